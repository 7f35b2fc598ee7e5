/*
 * A category tree picker that gets its list of trees from an inheritance query for the current
 * company. It overrides only getCtrIdNamesToDisplay and leaves the rest of the selection behaviour
 * to SelectCategoryTree.
 */
package austin.selectBeans;

import austin.austinBeans.CategoryTreeBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.CategoryTreeAttributeEnum;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.error.AustinException;

import alsanor.common.CatalogMgr;

/**
 * @stereotype Bean
 */
public class SelectInheritanceCtr extends SelectCategoryTree
{
  public SelectInheritanceCtr( AustinContext ctx, CategoryTreeBean ctrBean )
   throws AustinException
  {
    super( ctx, ctrBean, null );
  }

  public String[][] getCtrIdNamesToDisplay()
    throws AustinException
  {
   // The company id fills both company arguments. The category and organization tree types are
   // both passed, and LATEST_VERSION is passed twice. The INHERITANCE_ON attribute db name is the
   // last argument.
   return QueryExec.getInhCtrIdNamesForCmp( ctx, ctx.getCompanyId(), CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db, ctx.getCompanyId(), CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION, CategoryTreeAttributeEnum.INHERITANCE_ON_ENUM.db );
  }

}
