/*
 * Script operation that creates a catalog from a spec, a name, a category tree and an optional
 * property map, and inserts it. _invoke reads the map keys isLookupTable, useInheritance,
 * displayAttribute and accessControlGroup. It configures a fresh catalog from the catalog manager,
 * writes it with an INSERT and returns it. A lookup-table catalog discards the given category tree
 * and gets the default lookup hierarchy, fetched by name, instead.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenNewCatalogOperation extends COperation {

  protected IOperation m_iopSpec = null;
  protected IOperation m_iopName = null;
  protected IOperation m_iopCategoryTree = null;
  protected IOperation m_iopOptionalArgs = null;

  /**
   * Spec, name and category tree occupy positions 0 to 2 and are required; the property map at
   * position 3 is optional.
   */
  protected void _init(ArrayList params) throws AustinException {
    m_iopSpec = (IOperation) params.get(0);
    m_iopName = (IOperation) params.get(1);
    m_iopCategoryTree = (IOperation) params.get(2);
    if (params.size() > 3) {
      m_iopOptionalArgs = (IOperation) params.get(3);
    }
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    ISpec pviSpec = m_iopSpec != null ? (ISpec) m_iopSpec.invoke(context) : null;
    String pvsCatalogName = m_iopName != null ? (String) m_iopName.invoke(context) : null;
    ICategoryTree pviCategoryTree = m_iopCategoryTree != null ? (ICategoryTree) m_iopCategoryTree.invoke(context) : null;
    HashMap pvoProperties = m_iopOptionalArgs != null ? (HashMap) m_iopOptionalArgs.invoke(context) : null;

    Boolean useInheritance = null;
    Boolean isLookupTable = null;
    INode displayAttribute = null;
    GenSecObgObjectGroup genSecObgObjectGroup = null;
    // Missing keys stay null and are treated below as false or as absent; each cast throws
    // ClassCastException if a key holds a value of another type.
    if (pvoProperties!=null){
      isLookupTable = (Boolean)pvoProperties.get("isLookupTable");
      useInheritance = (Boolean)pvoProperties.get("useInheritance");
      displayAttribute = (INode)pvoProperties.get("displayAttribute");
      genSecObgObjectGroup = (GenSecObgObjectGroup)pvoProperties.get("accessControlGroup");

    }

    //Create the catalog
    ICatalog pviCatalog = c_poContext.getCatalogMgr().newCatalog();
    pviCatalog.setName(pvsCatalogName);
    pviCatalog.setSpec(pviSpec);
    // A null lookup flag means a regular catalog, and only a regular catalog gets the supplied
    // category tree as its primary tree.
    boolean isLutable = isLookupTable == null ? false : isLookupTable.booleanValue();
    if (!isLutable) {
      pviCatalog.setPrimaryCategoryTree(pviCategoryTree);
    }

    // The object group defaults to the security context's default group and is replaced by the id
    // of the accessControlGroup entry when one is given.
    int accessGroupId = c_poContext.getSecurityContext().getDefaultObjectGroupId();
    if (null != genSecObgObjectGroup) {
      accessGroupId = genSecObgObjectGroup.getId();
    }
    pviCatalog.setObjectGroupId(accessGroupId);

    // A lookup table gets a single-string lookup key type, the lookup catalog type and the tree
    // named "Default Lookup Table Hierarchy" as its primary tree.
    if (isLutable){
      pviCatalog.setAttributeValue(CatalogAttributeEnum.LOOKUP_KEY_TYPE_ENUM.db,
                                   CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db);
      pviCatalog.setCatalogType(CatalogTypeEnum.LOOKUP_TABLE_ENUM.db);
      ICategoryTree mLuTable = c_poContext.getCatalogMgr().getCategoryTreeByName("Default Lookup Table Hierarchy");
      pviCatalog.setPrimaryCategoryTree(mLuTable);

    }



    // Inheritance on a lookup table is refused with an AustinException before anything is written;
    // otherwise the spec's primary key attribute becomes the inheritance key.
    if ((useInheritance!=null)&&(useInheritance.booleanValue())){
      if (isLutable){
        throw new AustinException("You may not turn on inheritance for a lookup table in script operation 'new Catalog'");
      }
      pviCatalog.setInheritanceKeyNodeId(pviSpec.getPrimaryKeyAttribute());
    }

    if (null != displayAttribute) {
      pviCatalog.setDisplayAttribute(displayAttribute);
    }

    // All properties are set before the INSERT, and the same catalog object is returned to the
    // script.
    pviCatalog.toDB(DatabaseActionEnum.INSERT);
    returnValue = pviCatalog;

    return returnValue;
  }
}
