/*
 * Script operation that attaches a spec to a category as a secondary spec, looking the spec up by
 * name through the context's catalog manager. A flag controls whether the spec is included in
 * pictures. The context comes from the local variables under the CTX key, and the operands are
 * evaluated in the order category, spec name, flag. When the flag is false, an EntryPopulator
 * built from the context repopulates the category after the spec has been added.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

import cyvalor.common.EntryPopulator;

/*
 * This file is auto generated
 *
 */
public class GenAddSecondarySpecToCategoryOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopCategory = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopSSpecName = null;

    /** object operation parameter 2 : [Optional] */
    protected IOperation m_iopBAddToPicture = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopCategory = (IOperation)args.get(0);
        m_iopSSpecName = (IOperation)args.get(1);

        // The picture flag is optional. With two arguments it stays null, and the default below
        // applies.
        if (args.size() > 2)
        {
            m_iopBAddToPicture = (IOperation)args.get(2);
        }

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        AustinContext l_context = (AustinContext)COperation.getVariable(local_variables,
            ScriptContextEnum.CTX_ENUM.db);
        ICategory l_args0 = (m_iopCategory != null) ? (ICategory)m_iopCategory.invoke(local_variables) : null;
        String l_args1 = (m_iopSSpecName != null) ? (String)m_iopSSpecName.invoke(local_variables) : null;
        Boolean l_args2 = (m_iopBAddToPicture != null) ? (Boolean)m_iopBAddToPicture.invoke(local_variables) : null;

        int specId = l_context.getCatalogMgr().getSpecIdByName(l_args1);
        // Defaults to true, so an omitted or null flag includes the spec in pictures and skips the
        // repopulation step.
        boolean includeToPictures = true;

        if (l_args2 != null)
        {
            includeToPictures = l_args2.booleanValue();
        }

        l_args0.addSecondarySpecDefiningMyAttrById(specId, includeToPictures);

        // Only the false case runs the populator, and it runs after
        // addSecondarySpecDefiningMyAttrById has been called with the resolved spec id.
        if (!includeToPictures)
        {
            new EntryPopulator(l_context, false, false, false, false, true).populateEntry(l_args0, null);
        }

        return null;
    }

}
