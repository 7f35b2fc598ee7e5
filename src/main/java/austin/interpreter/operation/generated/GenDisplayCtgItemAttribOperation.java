/*
 * Renders one attribute of a catalog item as display text. The item and an attribute path are
 * evaluated, and the node definition and the attribute value at that path are resolved. An
 * AttrView is built from them, and its text form is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.INode;
import cyvalor.view.AttrView;

public class GenDisplayCtgItemAttribOperation extends COperation {

    protected IOperation   m_iopItem  = null;
    protected IOperation   m_iopSItemAttribPath  = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopItem = (IOperation)ial.get(0);
           m_iopSItemAttribPath = (IOperation)ial.get(1);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        AustinContext austinctx = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.contextName);

        IItem ctgitem = m_iopItem != null ? (IItem) m_iopItem.invoke(hmContext):null;
        String sItemAttribPath = m_iopSItemAttribPath != null ? (String) m_iopSItemAttribPath.invoke( hmContext ):null;

        // The node and the value are both fetched before the null check, so
        // getAttributeValueUsingPath still runs for a path that has no node.
        INode lDef = ctgitem.getNode( sItemAttribPath );
        AttrValue tav = ctgitem.getAttributeValueUsingPath( sItemAttribPath );
        // A path with no node definition gives an empty string rather than null.
        if ( null == lDef ) {
            return "";
        }

        // The view is built from the context, the item, the node's id and attribute type, and the
        // fetched value, and toString(false) gives the returned text.
        AttrView av = new AttrView( austinctx, ctgitem, lDef.getId() , -1, tav, lDef.getAttrType() );


        return av.toString( false );
        
    }
}
