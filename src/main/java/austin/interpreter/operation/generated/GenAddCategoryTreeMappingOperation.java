/*
 * Adds one more destination category to the mappings of a source category in a category tree map.
 * It reads the destination ids already mapped from the first category and turns each one back into
 * a category through the map's destination side. It then appends the second category and passes
 * the whole list to setMappings, so the existing mappings are kept alongside the new one.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.MultiTypeList;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTreeMap;

public class GenAddCategoryTreeMappingOperation
    extends COperation
{
    protected IOperation m_iopCm = null;
    protected IOperation m_iopCateg1 = null;
    protected IOperation m_iopCateg2 = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopCm  = (IOperation) vecParams.get(0);
        m_iopCateg1  = (IOperation) vecParams.get(1);
        m_iopCateg2  = (IOperation) vecParams.get(2);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        ICategoryTreeMap iCm = m_iopCm != null ? (ICategoryTreeMap) m_iopCm.invoke(mapScope) : null;
        ICategory iCateg1 = m_iopCateg1 != null ? (ICategory) m_iopCateg1.invoke(mapScope) : null;
        ICategory iCateg2 = m_iopCateg2 != null ? (ICategory) m_iopCateg2.invoke(mapScope) : null;

        //get list of ids from from-Mappings
        MultiTypeList iMTLList = iCm.getDstCategoryIdList(iCateg1.getId());
        //form the list of categories needed
        ArrayList iCatList = new ArrayList();
        // Each list entry is read as an int category id; if the list is empty, only the new
        // category is passed to setMappings.
        for(int i = 0; i<iMTLList.size(); i++){
            iCatList.add(iCm.getDst().getCategory(iMTLList.getInt(i)));
        }
        //add the new category to the list
        iCatList.add(iCateg2);

        iCm.setMappings(iCateg1, iCatList);

        return null;
        
    }
}
