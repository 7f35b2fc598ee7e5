/*
 * Sets the attribute groups that a catalog or hierarchy should process, taking them from the
 * values of a map, and then always adds the container's default core group and user-defined core
 * group. A null map passes null to setAttributeGroupsToProcess before the two core groups are
 * added. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;

public class GenSetAttributeGroupsToProcessOperation
extends COperation
{

    protected IOperation m_iopCatalogOrHierarchy = null;
    protected IOperation m_iopHmAttrGroups = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopCatalogOrHierarchy = (IOperation)paramArrayList.get(0);
        m_iopHmAttrGroups = (IOperation)paramArrayList.get(1);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;
        IContainer varCatalogOrHierarchy = (IContainer)((m_iopCatalogOrHierarchy != null) ? m_iopCatalogOrHierarchy.invoke( paramHM ) : null);
        HashMap varHmAttrGroups = (HashMap)((m_iopHmAttrGroups != null) ? m_iopHmAttrGroups.invoke( paramHM ) : null);

        Collection ids = null;
        if (null != varHmAttrGroups)
        {
            // Only the map's values become the group collection; its keys play no part.
            ids = varHmAttrGroups.values();
        }
        varCatalogOrHierarchy.setAttributeGroupsToProcess(ids);
        // These adds run after the set call, so the map's contents can never leave out the two
        // core groups.
        varCatalogOrHierarchy.addToAttributeGroupsToProcess(varCatalogOrHierarchy.getDefaultCoreAttributeGroupId());
        varCatalogOrHierarchy.addToAttributeGroupsToProcess(varCatalogOrHierarchy.getUserDefinedCoreAttributeGroupId());
        return
            ret;

    }

}
