/*
 * Builds an XML schema from a spec with CreateXMLSchema.createXMLSchema and returns the result as
 * an Object. Unlike the XML export, it reads nothing from the script context, so the spec is its
 * only input.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.impexp.xml_schema.impl.trigo.CreateXMLSchema;

import cyvalor.interfaces.IMutableSpec;

public class GenExportXSDOperation extends COperation {

    protected IOperation   m_iopSpc  = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopSpc           = (IOperation)ial.get(0);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        IMutableSpec spec = (IMutableSpec) ((m_iopSpc!=null)?
            m_iopSpc.invoke(hmContext):null);

        // The true flag is passed as it is, and the result's type is whatever createXMLSchema
        // returns.
        Object xsd = CreateXMLSchema.createXMLSchema( spec, true );
        return xsd;
    }
}
