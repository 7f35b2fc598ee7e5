/*
 * Renders one attribute of an entry as display text. The entry and an attribute path are
 * evaluated, and the node definition and the value at that path are resolved. Both go into an
 * AttrView whose text form is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;
import cyvalor.view.AttrView;

public class GenDisplayEntryAttribOperation extends COperation {

    protected IOperation   m_iopEntry  = null;
    protected IOperation   m_iopSEntryAttribPath  = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopEntry = (IOperation)ial.get(0);
           m_iopSEntryAttribPath = (IOperation)ial.get(1);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        AustinContext austinctx = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.contextName);

        IEntry entry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(hmContext):null;
        String sEntryAttribPath = m_iopSEntryAttribPath != null ? (String) m_iopSEntryAttribPath.invoke( hmContext ):null;

        // The value is fetched even when the node turns out to be null, because the check comes
        // after both lookups.
        INode lDef = entry.getNode( sEntryAttribPath );
        AttrValue tav = entry.getAttributeValueUsingPath( sEntryAttribPath );
        // A path with no node definition gives an empty string, not null.
        if ( null == lDef ) {
            return "";
        }

        // The node supplies the id and attribute type, and the value fetched above supplies the
        // content.
        AttrView av = new AttrView( austinctx, entry, lDef.getId() , -1, tav, lDef.getAttrType() );


        return av.toString( false );
        
    }
}
