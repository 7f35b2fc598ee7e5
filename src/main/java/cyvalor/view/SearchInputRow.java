/*
 * Represents one row of a search input form as a linear data source with five cells in a fixed
 * order: include checkbox, label, negate checkbox, predicate select and search input. The
 * constructor stores only the context and the category spec attribute, and the control and label
 * fields are set directly by code in this package.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.error.AustinException;
import austin.web.webobjects.ILinearDataSource;
import austin.web.webobjects.controls.CheckboxInputCtrl;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;

import cyvalor.common.CategorySpecAttrib;

// this is not anywhere intended to be public.
class SearchInputRow implements ILinearDataSource
{
  String label;
  BasicTypeEnum type;
  CheckboxInputCtrl negateCtrl , includeCtrl;
  InputCtrl searchDataCtrl;
  SelectInputCtrl predicateCtrl;
  CategorySpecAttrib csa;
  AustinContext m_ctx;
  
  SearchInputRow(AustinContext ctx, CategorySpecAttrib c)
  {
    m_ctx = ctx;
    csa = c;
  }
  
  public int size()
  {
    return toArray().length;
  }
  
  /**
   * toArray always has five cells, so any index of 5 or more raises AustinException. A negative
   * index reaches the array and fails there.
   */
  public Object get(int index) throws AustinException
  {
    if(index>=size())
      throw new AustinException("Out of bounds access: "+index);
      
    return toArray()[index];
  }
  
  public Object[] toArray()
  {
    return new Object[]
    {
      includeCtrl,
      label,
      negateCtrl,
      predicateCtrl,
      searchDataCtrl
    };
  }

  public void setSortProperty(String column, boolean flag)
  {
  }

}
