/*
 * Builds a drop-down of the company's data sources, with edit and new actions that lead to the
 * data source creation page. The source is wrapped in a NamedBean whose name is the source name
 * followed by its bean name in brackets, and doSelect rebuilds that name after loading the chosen
 * source. getCurrent fills the options from the data source table for eff_comp_id before handing
 * off to the parent's rendering.
 */
package austin.selectBeans;

import austin.austinBeans.DataSourceBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgDsoDataSource;
import austin.gendb.GenCtgDsoDataSourceTable;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.Checks;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * This bean is intended for selection data sources
 *
 */

public class SelectDataSource extends DropDownSelectBean {
   private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDataSource.java#1 $";
   private final static String cvsTagName = "$Name$";

  /**
   * constructor
   *
   * @param ctx the context
   * @param category the data source
   */
  public SelectDataSource(AustinContext ctx, DataSourceBean category) throws AustinException {
      // The name is the source name, plus "(name)" when the bean name is not null, e.g.
      // "Orders(main)".
      super(ctx,new NamedBean(category,
                               "data source",
                               category.get(DataSourceEnum.SOURCE_NAME_ENUM.db)
                               + (category.getName() != null ? "("+category.getName() + ")" : "")));
    viewOnly = false; // allow 'new' and 'edit'
    prefix = "datasource";
  }

  /**
   * getCurrent
   *
   * @param req HttpServletRequest
   * @return java.lang.StringBuffer
   * @exception austin.error.AustinException
   */
  public StringBuffer getCurrent(HttpServletRequest req)
	   throws AustinException
  {
    DataSourceBean theSource = (DataSourceBean)((NamedBean)bean).getBean();
    // The initial value is the source id, or empty when it has none.
    initialValue = StringUtils.checkString(theSource.get(DataSourceEnum.SOURCE_ID_ENUM.db),"");

    fmSelect = new FormMapping(url,getSelectBeanString(), nextSequence,
             new String[] { "source_name", "source_id" });
    // Edit goes to the creation page with the same field names as the select mapping.
    fmEdit = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE),"edit_source", -1,
             new String[] { "source_name", "source_id" });
    fmView = null;
    fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE),"new_source", -1, null);

    GenCtgDsoDataSource[] allSources = GenCtgDsoDataSourceTable.getDataSourcesList(ctx, eff_comp_id);
    // if not empty, let's put them in the drop down
    if(0 != allSources.length)
    {
     String[] selectTxts   = new String[allSources.length];
     String[] selectValues = new String[allSources.length];
     for(int i=0; i< allSources.length; i++)
     {
      selectTxts[i]   = allSources[i].getName();
      selectValues[i] = Integer.toString(allSources[i].getId());
     }
     this.selectTxts = selectTxts;
     this.selectValues  = selectValues;
    }

    return super.getCurrent(req);
  }

  /**
   * doSelect
   *
   * @param req HttpServletRequest
   */
  public void doSelect(HttpServletRequest req) throws AustinException
  {
    setRequest(req);
    DataSourceBean categ = (DataSourceBean)((NamedBean)bean).getBean();
    // Loads the chosen source into the bean through the id from Checks.checkDataSourceId before
    // its name is read below.
    categ.getById(Checks.checkDataSourceId(req.getParameter("source_id")));

    // update the name of the bean
    ((NamedBean)bean).setName(categ.get(DataSourceEnum.SOURCE_NAME_ENUM.db)
                         + (categ.getName() != null ? "("+categ.getName() + ")" : ""));
  }

}
