package austin.selectBeans;

import austin.austinBeans.CatalogBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.CatalogTypeEnum;
import austin.error.AustinException;

import alsanor.common.CatalogMgr;

/**
 * @stereotype Bean
 */
public class SelectInheritanceCtg extends SelectCtg
{
  public SelectInheritanceCtg( AustinContext ctx, CatalogBean ctgBean )
   throws AustinException
  {
    // SelectCtg receives null as its third argument.
    super( ctx, ctgBean, null );
  }


  /**
   * Catalogs come from the inheritance query for the current company and are filtered on the
   * inheritance key node id attribute. The company id fills both company parameters, and CatalogMgr.LATEST_VERSION
   * is passed in two places.
   */
  public String[][] getCtgIdNamesToDisplay()
    throws AustinException
  {
    return  QueryExec.getInhCtgIdNamesForCmp( ctx,
                                              ctx.getCompanyId(),
                                              CatalogTypeEnum.CATALOG_ENUM.db,
                                              ctx.getCompanyId(),
                                              CatalogMgr.LATEST_VERSION,
                                              CatalogMgr.LATEST_VERSION,
                                              CatalogAttributeEnum.INHERITANCE_KEY_NODE_ID_ENUM.db );
  }

}
