/*
 * Adds locales, given as one comma-separated string, to an attribute group and saves the group.
 * LocaleUtils parses the string into a Set, so equal locales are held once. The group is updated
 * with addLocales and then written through save, using the context from the script scope.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import cyvalor.interfaces.IAttrGroup;

public class GenAddLocalesToAttrGroupOperation
    extends COperation
{
    protected IOperation m_iopAttrGroup = null;
    protected IOperation m_iopLocalesCSVString = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopAttrGroup  = (IOperation) vecParams.get(0);
        m_iopLocalesCSVString  = (IOperation) vecParams.get(1);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        AustinContext pContext = (AustinContext) 
            getVariable(mapScope, ScriptContextEnum.CTX_ENUM.db);
        IAttrGroup pGroup = m_iopAttrGroup != null ? (IAttrGroup) m_iopAttrGroup.invoke(mapScope) : null;
        String sLocalesCSVString = m_iopLocalesCSVString != null ? 
            (String) m_iopLocalesCSVString.invoke(mapScope) : null;

        Set localeList = LocaleUtils.getLocalesFromCSVLocaleString(sLocalesCSVString);

        pGroup.addLocales(pContext, localeList);

        // save runs after addLocales so that the saved group includes the newly added locales.
        pGroup.save(pContext);
        return null;
        
    }
}
