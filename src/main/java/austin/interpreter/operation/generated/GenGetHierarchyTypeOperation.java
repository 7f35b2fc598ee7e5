/*
 * Evaluates a hierarchy argument and returns the db field of its category tree type enum, rather
 * than the enum object itself.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

public class GenGetHierarchyTypeOperation extends COperation {

  // properties
  protected IOperation m_iopHierarchy = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopHierarchy = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Returned = null;

    java.lang.Object O_Hierarchy = (m_iopHierarchy != null) ? (ICategoryTree)m_iopHierarchy.invoke(structScriptVariables) : null;
    // The argument must yield a non-null ICategoryTree, because there is no guard before
    // getCategoryTreeTypeEnum.
    O_Returned = ((ICategoryTree) O_Hierarchy).getCategoryTreeTypeEnum().db;

    return O_Returned;
  }
}
