/*
 * Serializes a spec to an XML string. The spec is evaluated and wrapped with the context in a
 * SpecBridge. The bridge's XML document is converted to text with XMLUtils.docToString, and that
 * string is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.impexp.SpecBridge;

import cyvalor.interfaces.IMutableSpec;

public class GenExportXMLOperation extends COperation {

    protected IOperation   m_iopSpc  = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopSpc           = (IOperation)ial.get(0);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        AustinContext context = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.contextName);
        IMutableSpec spec = (IMutableSpec) ((m_iopSpc!=null)?m_iopSpc.invoke(hmContext):null);

        // A new bridge is built on each call and is not kept after the string is produced.
        SpecBridge specB = new SpecBridge( context, spec );
        return XMLUtils.docToString( specB.toXML() );
    }
}
