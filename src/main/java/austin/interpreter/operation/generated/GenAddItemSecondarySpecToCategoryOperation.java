/*
 * Attaches a secondary item spec, looked up by name through the catalog manager, to a category,
 * optionally limited to a set of catalogs. The optional third parameter may be a single ICatalog
 * or a HashMap whose values are ICatalogs. Their ids are collected as strings and passed, together
 * with the spec id, to addItemSpecById.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;

public class GenAddItemSecondarySpecToCategoryOperation
    extends COperation
{
    protected IOperation m_iopCategory = null;
    protected IOperation m_iopSSpecName = null;
    protected IOperation m_iopCtgs = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopCategory  = (IOperation) vecParams.get(0);
        m_iopSSpecName  = (IOperation) vecParams.get(1);
        // With only two parameters, m_iopCtgs stays null and addItemSpecById receives an empty id
        // list.
        if (vecParams.size() > 2)
        {
            m_iopCtgs  = (IOperation) vecParams.get(2);
        }
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        AustinContext pContext = (AustinContext)
            getVariable(mapScope, ScriptContextEnum.CTX_ENUM.db);
        ICategory pCategory = m_iopCategory != null ? (ICategory) m_iopCategory.invoke(mapScope) : null;
        String sSSpecName = m_iopSSpecName != null ? (String) m_iopSSpecName.invoke(mapScope) : null;
        Object pCtgs = m_iopCtgs != null ? m_iopCtgs.invoke(mapScope) : null;
        //the document catalog ids
        ArrayList docCatalogIds = new ArrayList();

        int iSSpecId = pContext.getCatalogMgr().getSpecIdByName(sSSpecName);

        if(null != pCtgs){
            // A value of any other type is ignored and leaves the list empty, as null does. For
            // example, a map holding catalogs with ids 5 and 9 gives ["5","9"], in the map's
            // iteration order.
            if(pCtgs instanceof ICatalog){
                //pCtgs may be it self only one catalog
                docCatalogIds.add(((ICatalog)pCtgs).getId()+"");
            }
            else if(pCtgs instanceof HashMap){
                //or more catalogs
                HashMap hCtgs = (HashMap)pCtgs;
                Iterator iCtgsIter = hCtgs.values().iterator();
                for(;iCtgsIter.hasNext();){
                    docCatalogIds.add(((ICatalog)iCtgsIter.next()).getId()+"");
                }
            }
        }
        pCategory.addItemSpecById(iSSpecId,docCatalogIds);

        return null;
        
    }
}
