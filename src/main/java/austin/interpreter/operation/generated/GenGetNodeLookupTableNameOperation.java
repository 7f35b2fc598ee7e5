/*
 * Script operation that returns the name of the lookup table a node refers to. _invoke evaluates
 * the node and acts only when its attribute type is LOOKUP_TABLE_ENUM: it reads the table id from
 * the node attribute named by the LOOKUP_TABLE_ENUM schema facet, loads the latest version of that
 * table through the AustinContext's lookup manager, and returns its name. Every other case returns
 * null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ILookupTable;

import cyvalor.interfaces.INode;

public class GenGetNodeLookupTableNameOperation extends COperation {
    protected IOperation m_iopNode = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopNode=(IOperation) iopl.get(0);        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        AustinContext austin_context = (AustinContext) COperation.getVariable(msg_ctx, ScriptContextEnum.CTX_ENUM.db);
        INode p1=(m_iopNode!=null) ? (INode) m_iopNode.invoke(msg_ctx) : null;

        // returns
        Object ret = null;
	    /** Checking the node basic type... */
        BasicTypeEnum node_basic_type = p1.getAttrType();
        if (BasicTypeEnum.LOOKUP_TABLE_ENUM == node_basic_type) {
		/** ...and if it is a lookup table, retrieving the lookup table name. */
		int lpk_id = StringUtils.checkInt(p1.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db), -1);
		// When the attribute does not parse as an integer, checkInt's default of -1 is passed on
		// as the id.
		ILookupTable lpk = austin_context.getLkpMgr().getById(lpk_id, CatalogMgr.LATEST_VERSION);
		// If getById finds no table, ret keeps its initial null.
		if (lpk != null) {
		    ret = lpk.getName();
		}
        }
        return ret;
    }

}
