/*
 * Takes an IContainer from the single child operation and returns its attribute groups to process
 * as a HashMap built by ScriptUtils.buildHashMapFromCollection.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;

public class GenGetAttributeGroupsToProcessOperation extends COperation {
  protected IOperation m_iopCatalogOrHierarchy = null;

  protected void _init(ArrayList alChildren) throws AustinException {
    m_iopCatalogOrHierarchy = (IOperation) alChildren.get(0);
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException {
    Object retVal = null;
    IContainer catOrHierarchy = null;

    // Any object that implements IContainer is accepted here, and no context variable is read.
    catOrHierarchy = (m_iopCatalogOrHierarchy != null)?(IContainer)m_iopCatalogOrHierarchy.invoke(hmArgs):null;
    // The collection is passed to the helper as the container returns it, with no filtering.
    retVal = ScriptUtils.buildHashMapFromCollection(catOrHierarchy.getAttributeGroupsToProcess());

    return retVal;
  }
}
