/*
 * Adds a lookup-table attribute node to an editable spec. The node is created at the given path
 * and given the type facet, the lookup table name, an occurrence range of 0 to 1, a maximum length
 * of 3000 and the given order. The node is returned, or null when the spec creates none.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.NodeTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;

public class BuildSpecLKPNodeOperation extends COperation
{
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/BuildSpecLKPNodeOperation.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    IOperation m_iopSpecObj = null;
    IOperation m_iopNodePath = null;
    IOperation m_iopLKPName = null;
    IOperation m_iopNodeOrder = null;
    
    /**
     * Requires four children in the order spec, node path, lookup table name, node order.
     */
    protected void _init(ArrayList alChildren) throws AustinException
    {
        m_iopSpecObj = (IOperation) alChildren.get(0);
        m_iopNodePath = (IOperation) alChildren.get(1);
        m_iopLKPName = (IOperation) alChildren.get(2);
        m_iopNodeOrder = (IOperation) alChildren.get(3);
    }

    protected Object _invoke(HashMap hmTempEnv) throws AustinException
    {
        AustinContext cntx = (AustinContext)getVariable
            (hmTempEnv, ScriptContextEnum.CTX_ENUM.db);

        Object oSpec = m_iopSpecObj.invoke(hmTempEnv);
        // Any value that is not an IMutableSpec, null included, is rejected with an exception.
        if (!(oSpec instanceof IMutableSpec)) {
            throw new AustinException("This spec is not editable");
        }
 
        IMutableSpec spec = (IMutableSpec)oSpec;

        String sNodePath = (String)m_iopNodePath.invoke(hmTempEnv);
        // If newNode returns null, the remaining children are still evaluated, but no facets are
        // set and null is returned.
        IMutableNode retval = spec.newNode(sNodePath);

        String sLKPName = (String)m_iopLKPName.invoke(hmTempEnv);
        
        // The order child must yield an Integer or null; any other type throws ClassCastException.
        Integer iNodeOrder = (Integer)m_iopNodeOrder.invoke(hmTempEnv);

        if (null != retval) {
            retval.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
            // The type facet marks the node as a lookup table, and the next entry, keyed by that
            // same lookup-table value, records which table it uses.
            retval.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db,BasicTypeEnum.LOOKUP_TABLE_ENUM.db);
            retval.addToAttributeValues(BasicTypeEnum.LOOKUP_TABLE_ENUM.db, sLKPName);
            retval.addToAttributeValues(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, "1");
            retval.addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "0");
            retval.addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, "3000");
            retval.setOrder(iNodeOrder);
        }

        return retval;
    }

}
