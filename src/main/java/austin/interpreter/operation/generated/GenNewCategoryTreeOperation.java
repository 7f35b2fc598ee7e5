/*
 * Script operation that creates a category tree from a spec and a name, with an optional property
 * map, and inserts it. _invoke reads useInheritance, isOrganizationTree, displayAttribute,
 * pathAttribute and accessControlGroup from the map and fills in defaults. It then builds the tree
 * through the catalog manager and saves it as a script save. Save errors are collected in a list
 * and logged as a warning rather than thrown, in which case the operation returns null instead of
 * the tree.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Category;

import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenNewCategoryTreeOperation extends COperation {

  protected IOperation m_iopCtrSpec = null;
  protected IOperation m_iopSCtrName = null;
  protected IOperation m_iopOptionalArgs = null;

  /**
   * Spec and name are required at positions 0 and 1; the property map at position 2 is optional.
   */
  protected void _init(ArrayList params) throws AustinException {
    m_iopCtrSpec = (IOperation) params.get(0);
    m_iopSCtrName = (IOperation) params.get(1);
    if (params.size() > 2) {
      m_iopOptionalArgs = (IOperation) params.get(2);
    }
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    ISpec pviCtrSpec = m_iopCtrSpec != null ? (ISpec) m_iopCtrSpec.invoke(context) : null;
    String pvsSCtrName = m_iopSCtrName != null ? (String) m_iopSCtrName.invoke(context) : null;
    HashMap pvoProperties = m_iopOptionalArgs != null ? (HashMap) m_iopOptionalArgs.invoke(context) : null;

    Boolean boolInheritance = null;
    Boolean boolOrganization = null;
    INode pviDisplayAttribute = null;
    INode pviPathAttribute = null;
    GenSecObgObjectGroup genSecObgObjectGroup = null;
    if (pvoProperties!=null) {
      boolInheritance = (Boolean)pvoProperties.get("useInheritance");
      boolOrganization = (Boolean)pvoProperties.get("isOrganizationTree");
      pviDisplayAttribute = (INode)pvoProperties.get("displayAttribute");
      pviPathAttribute = (INode)pvoProperties.get("pathAttribute");
      genSecObgObjectGroup = (GenSecObgObjectGroup)pvoProperties.get("accessControlGroup");
    }

    // Only an explicit true for isOrganizationTree gives an organization tree; both null and false
    // give a plain category tree.
    String pvsCtrType = (( boolOrganization != null) ? (boolOrganization.booleanValue() ? CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db : CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db ) : CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db );
    // A missing useInheritance entry means no inheritance.
    boolean boolUseInheritance = boolInheritance!=null ? boolInheritance.booleanValue() : false;

    // The object group id comes from the default object group and is overridden by the
    // accessControlGroup entry when one is present.
    int intObjectGroupId = c_poContext.getSecurityContext().getDefaultObjectGroup().getId();
    if (null != genSecObgObjectGroup) {
      intObjectGroupId = genSecObgObjectGroup.getId();
    }

    // The path defaults to the spec's primary key node, and the display attribute then defaults to
    // the path, so when neither key is given both are the primary key node.
    if (pviPathAttribute == null) {
      pviPathAttribute = pviCtrSpec.getPrimaryKeyNode();
    }

    if (pviDisplayAttribute == null) {
      pviDisplayAttribute= pviPathAttribute;
    }

    ICategoryTree pviCategoryTree = c_poContext.getCatalogMgr().newCategoryTree(c_poContext,
                                                                                pvsSCtrName,
                                                                                pvsCtrType,
                                                                                pviCtrSpec,
                                                                                pviDisplayAttribute,
                                                                                pviPathAttribute,
                                                                                boolUseInheritance,
                                                                                intObjectGroupId);

    // toDB receives this list, and any entries in it after the call are treated as a failed save.
    ArrayList listErrorFields = new ArrayList();

    pviCategoryTree.toDB(DatabaseActionEnum.INSERT,
                         listErrorFields,
                         SaveEventTypeEnum.SCRIPT_SAVE_CTR_ENUM);

    // On errors, the formatted messages go to the CategoryTree logger as a warning and returnValue
    // stays null, so the script sees null rather than an exception.
    if (listErrorFields.size() > 0) {
      String errors = StringUtils.formatErrors(listErrorFields);
      ((Category) Logger.getLogger("CategoryTree")).warn(errors);
    }
    else {
      returnValue = pviCategoryTree;
    }

    return returnValue;
  }
}
