package alsanor.widgets;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.CategoryCommonAttrsEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCelCollEntryLock;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import alsanor.common.CtgView;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICtgView;
import alsanor.view.EntryNodeView;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.common.EntryPopulator;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.IWorkEntry;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

import calrenor.common.steps.AbstractStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * A Widget that handles a Container object.
 */
public class WorkEntryHolder extends AbstractWidget {
    /**
     * The class logger.
     */
    private static Logger logger = Logger.getLogger((WorkEntryHolder.workEntryHolderClass == null ? (workEntryHolderClass = loadClass("alsanor.widgets.WorkEntryHolder")) : WorkEntryHolder.workEntryHolderClass).getName());

    /**
     * Property for the WorkListHolder.
     */
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER
            = new IWidget.PropertyName("workListHolder");


    /**
     * The property key for the current Work Entry (IWorkEntry).
     */
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY
            = new IWidget.PropertyName("workEntry");

    /**
     * The property key for the current Work Entry State (String).
     */
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_STATE
            = new IWidget.PropertyName("workEntryState");

    /**
     * The property key for the current Work Entry marked (boolean).
     */
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_MARKED
            = new IWidget.PropertyName("workEntryMarked");

    /**
     * The property key for the current Entry (IEntry).
     */
    public static final IWidget.IPropertyName PROPERTY_ENTRY
            = new IWidget.PropertyName("entry");

    /**
     * The property for an EntryNode that has changed (Integer).  The value is
     * incremented every time a particular node changes.  This property is
     * modified cancelably - so you won't get an event if someone stops the
     * modification - but the property IS set if there is no onChange listening
     * for the property.
     *
     * This property is actually the root property for entrynodes that change.
     * To get a property value for a specific EntryNode in the tree, use the
     * getPropertyForEntryNode( EntryNode ) method to get the IPropertyName
     * and then use get/setProperty and addOnChange( yourpropname, etc. ) to
     * listen for when that particular EntryNode is modified.
     *
     * If you're listening on property PROPERTY_ENTRYNODE_CHANGED, you'll
     * receive one event whenever an entry node changes.  If you're listening on
     * an IPropertyName from getPropertyForEntryNode( en ), you'll only receive
     * events for that particular EntryNode.
     */
    public static final IWidget.IPropertyName PROPERTY_ENTRYNODE_CHANGED
            = new IWidget.PropertyName("entryNodeChanged");

    /**
     * The property key for the relative index of the current Entry (String).
     */
    public static final IWidget.IPropertyName PROPERTY_RELATIVE_INDEX = new IWidget.PropertyName("relativeIndex");

    /**
     * The property key for the absolute index of the current Entry (String).
     */
    public static final IWidget.IPropertyName PROPERTY_ABSOLUTE_INDEX = new IWidget.PropertyName("absoluteIndex");

    /**
     * The property key for the single-entry view (ICtgView).
     */
    public static final IWidget.IPropertyName PROPERTY_SINGLE_VIEW
            = new IWidget.PropertyName("singleView");

    /**
     * The property key for the search view (ICtgView).
     */
    public static final IWidget.IPropertyName PROPERTY_SEARCH_VIEW
            = new IWidget.PropertyName("searchView");

    /**
     * The property key for the multi-entry view (ICtgView).
     */
    public static final IWidget.IPropertyName PROPERTY_MULTI_VIEW
            = new IWidget.PropertyName("multiView");

    /**
     * Whether this row is a search entry or not.
     */
    public static final IWidget.IPropertyName PROPERTY_SEARCH_MODE
            = new IWidget.PropertyName("bSearchMode");

    /**
     * The pathname of the entrynode that is highlighted in this entry holder.
     */
    public static final IWidget.IPropertyName PROPERTY_HIGHLIGHTED_ENTRYNODE
            = new IWidget.PropertyName("highlight_entrynode");

    /**
     * The worklist holder that manages this entry holder.
     */
    private WorkListHolder m_wWorkListHolder = null;

    /**
     * The EntryNode change number.
     */
    private int m_nEntryNodeChanged = 0;

    /**
     * The work entry cached here for efficiency's sake.
     */
    private IWorkEntry m_workEntry = null;

    /**
     * The entry cached here for efficiency's sake.
     */
    private IEntry m_entry = null;

    /**
     * Whether this entry is reserved or not.
     */
    private boolean m_isEntryReserved = false;

    /**
     * Whether this entry is reserved by another user.
     */
    private boolean m_isEntryReservedByAnotherUser = false;

    /**
     * List of entry locking errors, if any.  This list is null until
     * it is initialized by a call to checkLocksForWithoutObtainingAnyLocks,
     * which is currently done when PROPERTY_WORKENTRY is set.
     */
    private List m_entryLockingErrs = null;

    /**
     * Whether this entry IS locked by anyone or not.
     */
    private boolean m_isEntryLocked = false;

    /**
     * Fake attribute path -> Locale storage and lookup for localized display names.
     */
    private static HashMap m_hmLocFakeAttribPath = new HashMap();

    /**
     * Returns a String UID for an EntryNode.  The UID is an arbitrary string that is
     * presently just a number.
     */
    public String getUID(EntryNode node) {
        //use the node's hashcode as the key in our hashmap
        Integer nodeKey = new Integer(node.hashCode());
        // Nodes are keyed by hashCode, so any two nodes with equal hash codes share one UID.
        Integer nodeCode = (Integer) m_hmEntryNodeUIDs.get(nodeKey);

        if (nodeCode == null) {
            //getUID(..) needs to always return the same UID for a given EntryNode.
            //So when we find an EntryNode that isn't in our hashmap, we add it to the hashmap.
            //This way when we find it again later we can get it's UID.
            nodeCode = new Integer(m_hmEntryNodeUIDs.size());
            // The UID is the map size before insertion, so UIDs are handed out in first-request
            // order: "0", "1", "2" and so on, per widget instance.
            m_hmEntryNodeUIDs.put(nodeKey, nodeCode);
        }

        return nodeCode + "";
    }

    /**
     * The Entry Node Unique Id mapping.
     */
    private HashMap m_hmEntryNodeUIDs = new HashMap();

    /**
     * Returns whether the path is a fake attribute path for a localized display name.
     */
    public static synchronized boolean isCategoryLocalizedDisplayName(String sPath) {
        // Only paths registered by getFakeAttribPathForLocale return true.
        return m_hmLocFakeAttribPath.get(sPath) != null;
    }

    /**
     * Returns whether this entry is a category common attribute or not.
     */
    public static boolean isCategoryCommonAttribute(String sPath) {
        return null != CategoryCommonAttrsEnum.getEnumFromDbName(sPath);
    }

    /**
     * Returns the fake-path-attribute for a Locale.  You can get the locale back
     * from a fake-attribute-path by calling getLocaleFromFakeAttribPath( fakePath ).
     */
    public static synchronized String getFakeAttribPathForLocale(Locale locale) {
        // For example, a French-France locale gives "Display Name fr_FR". The path is registered
        // in a map shared by all widgets, and the reverse lookups only know locales registered
        // here.
        String fakePath = "Display Name " + locale.toString();

        //Save this so we can lookup later quickly later...
        m_hmLocFakeAttribPath.put(fakePath, locale);

        return fakePath;
    }

    /**
     * Returns the Locale corresponding to this fake entry path, or null if there's
     * no such locale value specified.
     */
    public static synchronized Locale getLocaleFromFakeAttribPath(String fakeAttribPath) {
        // Returns null for any path not registered through getFakeAttribPathForLocale.
        return (Locale) m_hmLocFakeAttribPath.get(fakeAttribPath);
    }

    /**
     * Sets an entry node's value, retrieving the entry node by path.
     *
     * @return Whether or not the value was set (ie, actually changed.)
     */
    public boolean setEntryNodeValue(String sPath, String sValueString) throws AustinException {
        // Uses the cached entry and work entry, so an entry must already be set.
        return setEntryNodeValue(m_ctx, m_entry, sPath, sValueString, this, m_workEntry);
    }

    /**
     * Sets an entry node's value, retrieving the entry node by path, and marks
     * the entry as dirty if the value changed.
     *
     * @return Whether or not the value was set (ie, actually changed.)
     */
    public static boolean setEntryNodeValue(AustinContext ctx, IEntry entry, String sPath, String sValueString, WorkEntryHolder row, IWorkEntry work) throws AustinException {
        boolean success = false;
        entry.getMasterNode();

        //Delegate to the entry node version
        EntryNode en = entry.getMasterNode().getEntryNode(sPath);
        success = setEntryNodeValue(ctx, entry, en, sValueString, row, work);

        //set the entry dirty if appropriate
        en = entry.getMasterNode().getEntryNode(sPath);

        if (success) {

            //Set the flags iff the entry was actually changed.
            if (row != null) {
                row.markDirty();
                // The node is looked up again after the set, and that node is the one passed to
                // listeners.
                row.notifyEntryChanged(en);
            } else if (work != null) {
                work.markEntryDirty();
            }
        }

        return success;
    }

    /**
     * Sets an entry node's value.
     *
     * @return Whether or not the value was set (ie, actually changed.)
     */
    public boolean setEntryNodeValue(EntryNode en, String sValueString) throws AustinException {
        return setEntryNodeValue(m_ctx, m_entry, en, sValueString, this, m_workEntry);
    }

    /**
     * Sets an entry node's value and marks the entry as dirty if the value changed.
     *
     * @return Whether or not the value was set (ie, actually changed.)
     */
    public static boolean setEntryNodeValue(AustinContext ctx, IEntry entry, EntryNode en, String sValueString, WorkEntryHolder row, IWorkEntry work) throws AustinException {
        // A null node sets nothing and returns false.
        if (en == null)
            return false;

        INode n = en.getNode();
        AttrValue valueFromString = null;
        AttrValue originalValue = en.getValue();

        //See if we've changed the value...
        valueFromString = new AttrValue(sValueString, n.getAttrType(), false);

        //An empty flag value is treated as FALSE when compared against FALSE.
        if (n.getAttrType().num == BasicTypeEnum.FLAG) {
            // An empty original flag value is swapped for FALSE only when the new value is FALSE,
            // so writing FALSE to an unset flag counts as no change: it returns false and marks
            // nothing dirty.
            if (originalValue.getValueString().equals("") && valueFromString.getValueString().equals("FALSE")) {
                originalValue = new AttrValue("FALSE", n.getAttrType(), false);
            }
        }

        //Skip setting only when both values converted and they are equal.
        boolean needToSet = true;
        // If either value failed type conversion, the equality check is skipped and the value is
        // always written, so unconvertible input is stored and reported as a change.
        if (valueFromString.didTypeConversionFail() == false && originalValue.didTypeConversionFail() == false) {
            if (valueFromString.equals(originalValue)) {
                needToSet = false;
            }
        }

        //set the entry dirty if appropriate
        if (needToSet != false) {
            //Set the attribute value now.
            entry.setAttributeValueUsingPath(en.getExactPath(), valueFromString);

            //Set the flags iff the entry was actually changed.
            if (row != null) {
                row.markDirty();
                row.notifyEntryChanged(en);
            } else if (work != null) {
                work.markEntryDirty();
            }
        }

        // True whenever the value was written, including writes of unconverted values.
        return needToSet;
    }

    /**
     * Returns list of entry locking errors, if any.  This list is null until
     * it is initialized by a call to checkLocksForWithoutObtainingAnyLocks,
     * which is currently done when PROPERTY_WORKENTRY is set.
     */
    public List getLockingErrs() {
        return m_entryLockingErrs;
    }

    /**
     * Returns the lock info of this entry in the collaboration area of the
     * workflow worklist holder, or null if there is none.  Also updates the
     * cached reservation flags.
     *
     * @throws AustinException
     * @see austin.gendb.GenWflCelCollEntryLock
     */
    public GenWflCelCollEntryLock getActiveLockingInfo() throws AustinException {
        // Requires a work entry to be set.
        IEntry entry = getWorkEntry().getEntry();
        if (entry != null) {
            // Only workflow worklist holders with a collaboration area refresh the reservation
            // flags; otherwise null is returned and the flags keep their previous values.
            if (m_wWorkListHolder instanceof WorkflowWorkListHolder) {
                WorkflowWorkListHolder wko = (WorkflowWorkListHolder) m_wWorkListHolder;
                ICollaborationArea collArea = (ICollaborationArea) wko.getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA);

                if (collArea != null) {
                    IStepAtPath activeWfStep = wko.getWorkflowStep();
                    m_isEntryReserved = collArea.isEntryReserved(entry, activeWfStep);

                    int username = m_ctx.getSecurityContext().getUserId();
                    m_isEntryReservedByAnotherUser = collArea.isEntryReservedByAnotherUser(entry, activeWfStep, username);

                    return collArea.getEntryLockInfo(entry, activeWfStep);
                }
            }
        }

        return null;
    }

    /**
     * Returns whether this entry is currently reserved.
     */
    public boolean isEntryReserved() {
        // Holds the value from the last getActiveLockingInfo call, and false before the first one.
        return m_isEntryReserved;
    }

    /**
     * Returns whether this entry is currently reserved by another user.
     */
    public boolean isEntryReservedByAnotherUser() {
        return m_isEntryReservedByAnotherUser;
    }

    /**
     * Returns whether this entry is currently locked/marked read only or not.
     */
    public boolean isEntryLocked() {
        // Holds the value set by initEntryLockStatus, and false before it runs.
        return m_isEntryLocked;
    }

    /**
     * Returns whether an entry node is read only or not.
     *
     * This test is done against the entry state, locking and permissions for the given entry.
     * Editability of a node is tested by INode.isEditable().
     */
    public boolean isReadOnly(String nodePath) throws AustinException {

        //Let the user edit only if the entry is unset, marked for update processing, or new-- oh, and permissions
        return isReadOnly(
                m_ctx,
                m_entry,
                getPropertyAsString(WorkEntryHolder.PROPERTY_WORKENTRY_STATE),
                m_wWorkListHolder,
                m_workEntry != null ? m_workEntry.isMarkedNew() : false,
                m_isEntryLocked,
                nodePath);
    }

    /**
     * Returns whether the shown node is editable or not.
     * This test basically determines whether the data objects can have their values changed.
     * Since UI widgets have differing requirements and allowances for display, different logic
     * is needed for readonly tests.
     */
    private static boolean isReadOnly(AustinContext ctx, IEntry entry,
                                      String entryState, WorkListHolder workListHolder,
                                      boolean isNew, boolean isEntryLocked,
                                      String nodePath) throws AustinException {

        //Use the view of the active pane.
        ICtgView view = null;
        if (workListHolder != null) {
            // Active pane 2 selects the multi view; every other value selects the single view.
            if (workListHolder.getPropertyAsInt(WorkListHolder.PROPERTY_ACTIVE_PANE) == 2) {
                view = workListHolder.getMultiView();
            } else {
                view = workListHolder.getSingleView();
            }
        }

        ICollaborationArea workflowCollArea = null;
        if (workListHolder != null)
            workflowCollArea = (ICollaborationArea) workListHolder.getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA);

        //Get the locking information
        boolean isEntryReservedByAnotherUser = false;
        if (workListHolder != null) {
            if (workListHolder instanceof WorkflowWorkListHolder) {//XXX this should be a method on WorkListHolder!
                WorkflowWorkListHolder wko = (WorkflowWorkListHolder) workListHolder;

                if (workflowCollArea != null) {
                    IStepAtPath activeWfStep = wko.getWorkflowStep();
                    isEntryReservedByAnotherUser = workflowCollArea.isEntryReservedByAnotherUser(entry, activeWfStep, ctx.getSecurityContext().getUserId());

                    boolean isEntryReserved = workflowCollArea.isEntryReserved(entry, activeWfStep);

                    //If an entry is required to be reserved and it isn't reserved, return ReadOnly
                    AbstractStep activeWflStep = (AbstractStep) activeWfStep.getStep();
                    if (null != activeWflStep) {
                        // When the step requires reservation, an existing entry that is not
                        // reserved is read-only before any other test runs; new entries are
                        // exempt.
                        if (activeWflStep.getReserveEntriesFlag() && !isEntryReserved && !isNew) {
                            return true;
                        } else if (!activeWflStep.getReserveEntriesFlag()) {
                            // When the step does not require reservation, another user's
                            // reservation is ignored.
                            isEntryReservedByAnotherUser = false;
                        }
                    }
                }
            }
        }

        // Passes safe as false, so the node is looked up with entry.getNode directly.
        return isReadOnly(ctx, entry, entryState, workListHolder, view, workflowCollArea, isNew, isEntryLocked, isEntryReservedByAnotherUser, nodePath, false);
    }

    /**
     * Returns whether the shown node is editable or not.
     * This test basically determines whether the data objects can have their values changed.
     * Since UI widgets have differing requirements and allowances for display, different logic
     * is needed for readonly tests.
     *
     * @param collabArea This may be null, in which case collaboration areas will not be considered.
     * @param ctgView This may be null, in which case the test does not consider whether the node is editable in the tree view.
     * @param workListHolder This may be null, in which case no category for add is considered.
     */
    public static boolean isReadOnly(AustinContext ctx, IEntry entry,
                                     String entryState, WorkListHolder workListHolder,
                                     ICtgView ctgView, ICollaborationArea collabArea, boolean isNew,
                                     boolean isEntryLocked,
                                     String nodePath) throws AustinException {
        // This overload never considers another user's reservation and always resolves the node
        // through the master node.
        return isReadOnly(ctx, entry,
                entryState, workListHolder,
                ctgView, collabArea,
                isNew, isEntryLocked,
                false, nodePath, true);
    }

    /**
     * Returns whether the shown node is editable or not.
     * This test basically determines whether the data objects can have their values changed.
     * Since UI widgets have differing requirements and allowances for display, different logic
     * is needed for readonly tests.
     *
     * @param collabArea This may be null, in which case collaboration areas will not be considered.
     * @param ctgView This may be null, in which case the test does not consider whether the node is editable in the tree view.
     * @param workListHolder This may be null, in which case no category for add is considered.
     */
    public static boolean isReadOnly(AustinContext ctx, IEntry entry,
                                     String entryState, WorkListHolder workListHolder,
                                     ICtgView ctgView, ICollaborationArea collabArea, boolean isNew,
                                     boolean isEntryLocked,
                                     boolean isEntryReservedByAnotherUser,
                                     String nodePath, boolean safe) throws AustinException {

        //Punt for the simple case - a null entry.
        if (entry == null) {
            // A null entry is always read-only.
            return true;
        }

        IContainer c = entry.getContainer();
        // Only the latest version of the container is writable.
        boolean writable = c.isLatest();
        boolean addOK = true; //whether the user can modify hierarchy node attributes; true for other containers
        // A container with id -1 skips all permission checks below and starts out modifiable.
        boolean modifyOK = c.getId() == -1; //whether the user can modify the selected catalog

        //Try to get the category to test for adds
        ICategory parent = null;
        if (workListHolder != null)
            parent = workListHolder.getCategoryForAdd();

        if (c.getId() != -1) {
            //Is it a Catalog or Hierarchy?
            if (c.getContainerType().num == ContainerTypeEnum.CATALOG) {
                // For a CATALOG container, the checks run in order: container-level permission, then
                // the entry's own access, then, for new entries only, the parent category's
                // access.
                modifyOK = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__modify_items, c.getObjectGroupId());

                //If we couldn't be OK'd by the user's modify permission, then check string securities
                if (!modifyOK) {
                    modifyOK = CtgView.doesEntryHaveAccess(ctx, entry, ObjectActionInfo.SelectionMembers__modify_items);
                }

                //If the entry is new and the user can add entries to the selection holder set, why not?
                if (isNew && !modifyOK && parent != null) {
                    modifyOK = CtgView.doesEntryHaveAccess(ctx, parent, ObjectActionInfo.SelectionMembers__modify_items);
                }
            } else if (c.getContainerType().num == ContainerTypeEnum.CATEGORY_TREE) {
                int groupId = c.getObjectGroupId();

                addOK = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes, groupId);

                //If we couldn't be OK'd by the user's modify permission, then check string securities
                if (!addOK) {
                    addOK = CtgView.doesEntryHaveAccess(ctx, entry, ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes);
                }

                //If the entry is new and the user can add entries to the selection holder set, why not?
                if (isNew && !addOK && parent != null) {
                    addOK = CtgView.doesEntryHaveAccess(ctx, parent, ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes);
                }

                // For a CATEGORY_TREE container, the result of the node-attribute check decides both
                // modifyOK and addOK.
                modifyOK = addOK;
            } else {
                //Other container types are always modifiable.
                modifyOK = true;
            }
        }

        //Entries in a collaboration area are modifiable.
        boolean isInCA = entry.getContainer().isCollaborationArea();
        // Membership in a collaboration area overrides a failed modify check, but not a failed
        // addOK, which still makes general nodes read-only below.
        if (modifyOK == false && isInCA) {
            modifyOK = true;
        }

        boolean isBeingProcessed = true;

        // Only the PROCESSING state blocks editing; a null state counts as not processing.
        isBeingProcessed = entryState != null && entryState.equals(WorkEntryStateEnum.PROCESSING_ENUM.db);

        // The two category branches below ignore addOK and the node lookup, and a path that is a
        // common attribute is read-only even if it is also a registered display name path.
        boolean isReadOnly = true;

        //A node is read-only if the entry is being processed, locked, reserved by another
        //user, not the latest version or not modifiable, or if the node is missing, not
        //editable, calculated, or not editable in the given view.
        if (entry instanceof ICategory && isCategoryCommonAttribute(nodePath)) {
            isReadOnly = true; //never modify common attributes
        } else if (entry instanceof ICategory && isCategoryLocalizedDisplayName(nodePath)) {
            //localized display names of new entries are always editable
            isReadOnly = (isBeingProcessed || isEntryLocked || isEntryReservedByAnotherUser || !writable || !modifyOK) && !isNew;
        } else {
            INode node = null;

            // With safe set, the node comes from the master node's entry node, and a missing entry
            // node yields a null node, which makes the result read-only.
            if (!safe) {
                node = entry.getNode(nodePath);
            } else {
                //Get the entry node, then get the node from it
                EntryNode nodeVal = entry.getMasterNode().getEntryNode(nodePath);
                node = nodeVal != null ? nodeVal.getNode() : null;
            }

            // The null test comes before node.isEditable(), so short-circuit evaluation keeps a
            // missing node from being dereferenced.
            isReadOnly = isBeingProcessed || isEntryLocked || isEntryReservedByAnotherUser || !writable || !modifyOK || !addOK || node == null || !node.isEditable() || node.isCalculated();

            //If the node is otherwise editable, ask the view whether it allows editing the node.
            if (!isReadOnly && ctgView != null) {
                // The view is asked only when every other test allows editing, so node is non-null
                // here.
                boolean attrModifyOK = ctgView.isEditable(node, entry);

                isReadOnly = isReadOnly || !attrModifyOK;
            }
        }

        return isReadOnly;
    }

    /**
     * Returns a node's value by path.  Category common attributes and localized
     * display names are computed from the category.
     */

    public AttrValue getEntryAttrValue(String sPath) throws AustinException {
        return getEntryAttrValue(m_ctx, m_entry, sPath);
    }

    /**
     * Returns a node's value by path.  Category common attributes and localized
     * display names are computed from the category.
     */

    public static AttrValue getEntryAttrValue(AustinContext ctx, IEntry entry, String sPath) throws AustinException {
        austin.enum_.Enum attr = null;
        if (entry instanceof ICategory && (attr = CategoryCommonAttrsEnum.getEnumFromDbName(sPath)) != null) {
            austin.enum_.Enum ccAttr = attr;
            ICategory cat = (ICategory) entry;
            // Sorting makes the lexically smallest full path the one used, so repeated calls give
            // the same parent and level.
            ArrayList alPaths = cat.getFullPaths("\uf8ff", true);
            Collections.sort(alPaths);

            // A category with no paths uses an empty path, which gives level 0.
            String sPath0 = alPaths.size() > 0 ? (String) alPaths.get(0) : "";
            String sParent = StringUtils.getParentFromDelimitedPath(sPath0, "\uf8ff");

            String sName = cat.getName();
            // The level is the number of delimiters in the chosen path; three segments joined by
            // two delimiters give "Level 2".
            String sLevel = "Level " + StringUtils.countOccurences(sPath0, "\uf8ff");

            //It's a fake attribute entry thing
            switch (ccAttr.num) {
                // PARENT_PATH yields the parent path and LEVEL yields the level; any other
                // common attribute returns null.
                case CategoryCommonAttrsEnum.PARENT_PATH:
                    return new AttrValue(sParent);
                case CategoryCommonAttrsEnum.LEVEL:
                    return new AttrValue(sLevel);
            }

            return null;
        }

        //It's a localized display name, addressed by its fake attribute path.
        Locale l = null;
        // Only locales already registered through getFakeAttribPathForLocale are recognised here.
        if (entry instanceof ICategory && (l = WorkEntryHolder.getLocaleFromFakeAttribPath(sPath)) != null) {
            return new AttrValue(((ICategory) entry).getDisplayValueForLocale(l));
        }

        //It's a real attribute - go get it!
        EntryNode node = entry.getMasterNode().getEntryNode(sPath);

        // Requires sPath to resolve to an entry node in the master node.
        return node.getValue();
    }

    /**
     * Accessor methods.
     */
    public IWorkEntry getWorkEntry() {
        return m_workEntry;
    }


    public IEntry getEntry() {
        return m_entry;
    }


    public ICtgView getSingleView() {
        return (ICtgView) getProperty(PROPERTY_SINGLE_VIEW);
    }


    public ICtgView getMultiView() {
        return (ICtgView) getProperty(PROPERTY_MULTI_VIEW);
    }


    public ICtgView getSearchView() {
        return (ICtgView) getProperty(PROPERTY_SEARCH_VIEW);
    }


    /**
     * Gets the IPropertyName that will contain information about modifications to a particular EntryNode.
     */
    public IWidget.IPropertyName getPropertyForEntryNode(EntryNode en) {
        // The name is built from the root property and the node path, so nodes with the same path
        // share one property.
        return new IWidget.PropertyName(PROPERTY_ENTRYNODE_CHANGED, en.getPath());
    }

    /**
     * Marks the work entry held by the widget dirty.
     */
    protected void markDirty() {
        //If the entry is new, processing or already dirty, don't mark it or change the state.
        if (m_workEntry.getState().num != WorkEntryStateEnum.NEW
                && m_workEntry.getState().num != WorkEntryStateEnum.PROCESSING
                && m_workEntry.getState().num != WorkEntryStateEnum.DIRTY) {
            // The state property is re-read after markEntryDirty, so it reflects whatever state
            // that call leaves.
            setMarked(true);
            m_workEntry.markEntryDirty();
            setProperty(PROPERTY_WORKENTRY_STATE, m_workEntry.getState().db);
        }
    }


    /**
     * Sets whether this row is marked or not.
     */
    public void setMarked(boolean bMarked) {
        m_workEntry.setMarked(bMarked);
        // The property is set from the value read back from the work entry, not from bMarked.
        setProperty(PROPERTY_WORKENTRY_MARKED, m_workEntry.isMarked());
    }


    /**
     * Notifies all about an attribute change.
     */
    protected void notifyEntryChanged(EntryNode en) {
        IWidget.IPropertyName propName = getPropertyForEntryNode(en);
        // The counter is shared by all nodes and pre-incremented, so every notification carries a
        // new value, starting at 1, and change listeners fire even when the same node changes
        // twice.
        setProperty(propName, ++m_nEntryNodeChanged);
    }

    /**
     * Deletes an entry node and rebuilds the entry's ordering.
     */
    public void delEntryNode(EntryNode me) throws AustinException {
        // The node is deleted and the ordering rebuilt before the dirty mark and the notification,
        // and listeners receive the deleted node's path.
        EntryNodeView.delEntryNode(me, me.getNode().getId(), me.getOrder());
        m_entry.rebuildOrdering();
        markDirty();
        notifyEntryChanged(me);
    }

    /**
     * Sets the entry's use-overriden flag for the node.  For a flag node with an
     * empty localized value, the value is set to TRUE and then to FALSE.
     */
    public void setUseOverriden(EntryNode me, boolean bUseOverride) throws AustinException {
        me.getEntry().setUseOverridenFlag(me, bUseOverride);

        //If we set the overriden flag to TRUE on a flag node with an empty value,
        //set the value explicitly so that it registers as a change.
        if (bUseOverride == true && me.getNode().getAttrType() == BasicTypeEnum.FLAG_ENUM) {
            AttrValue valOld = me.getLocalizedValue();

            if (valOld != null && valOld.getValueString().equals("")) {
                me.getEntry().setAttributeValueUsingPath(
                        me.getExactPath(),
                        "TRUE");
                // The raw TRUE written just above makes the stored value differ from FALSE, so
                // this call is not skipped by the empty-equals-FALSE rule and goes through change
                // tracking.
                setEntryNodeValue(me, "FALSE");
            }
        }

        // The entry is marked dirty and listeners are notified even when the override flag is
        // cleared.
        markDirty();
        notifyEntryChanged(me);
    }

    /**
     * Adds a child entry node for the given node under the parent and populates it.
     */
    public EntryNode addEntryNode(EntryNode parent, INode childNode) throws AustinException {
        EntryNode newEn = m_entry.addEntryNode(parent, childNode, true);
        // The new node is populated before the ordering is rebuilt. The notification goes to the
        // parent's property, not the new node's.
        EntryPopulator pop = new EntryPopulator(m_ctx, false, false, false, false, true);
        pop.populateEntryNode(newEn);
        m_entry.rebuildOrdering();
        markDirty();
        notifyEntryChanged(parent);

        return newEn;
    }


    /**
     * Returns the worklist holder.
     */
    public WorkListHolder getWorkListHolder() {
        return m_wWorkListHolder;
    }

    /**
     * If the work entry's state does not match the stored state,
     * this method refreshes the widget from the cached work entry.
     */
    public void refreshIfStateChanged() {
        // FORCE re-sets the same work entry so the entry, lock status, marked flag and state are
        // all recomputed.
        if (m_workEntry != null && !m_workEntry.getState().db.equals(getPropertyAsString(PROPERTY_WORKENTRY_STATE))) {
            setProperty(PROPERTY_WORKENTRY, m_workEntry, IWidget.FORCE);
        }
    }


    //IMPL: AbstractWidget
    protected void _init() throws Exception {
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_RELATIVE_INDEX, "-1");
        setProperty(PROPERTY_ABSOLUTE_INDEX, "-1");
        setProperty(PROPERTY_WORKENTRY, null);
        setProperty(PROPERTY_WORKENTRY_STATE, "");
        setProperty(PROPERTY_WORKENTRY_MARKED, false);
        setProperty(PROPERTY_ENTRY, null);
        // CANCEL makes this change cancelable, as described for PROPERTY_ENTRYNODE_CHANGED.
        setProperty(PROPERTY_ENTRYNODE_CHANGED, m_nEntryNodeChanged, IWidget.CANCEL);
        setProperty(PROPERTY_SINGLE_VIEW, null);
        setProperty(PROPERTY_MULTI_VIEW, null);
        setProperty(PROPERTY_SEARCH_VIEW, null);
        setProperty(PROPERTY_SEARCH_MODE, false);

        //Pull the views from the worklist holder so that children can use them.
        pullPropertyFromWidget(PROPERTY_SINGLE_VIEW, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_SINGLE_VIEW);
        // Each view follows the matching property of whatever widget PROPERTY_WORKLIST_HOLDER
        // refers to.
        pullPropertyFromWidget(PROPERTY_SEARCH_VIEW, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_SEARCH_VIEW);
        pullPropertyFromWidget(PROPERTY_MULTI_VIEW, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_MULTI_VIEW);
    }

    protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flag) throws Exception //IMPL: AbstractWidget
    {
        // Setting a work entry cascades to the entry, lock status, marked flag and state using the
        // same flag; a null work entry leaves those unchanged.
        if (name.equals(PROPERTY_WORKENTRY)) {
            m_workEntry = (IWorkEntry) value;

            if (m_workEntry != null) {
                // The entry property is set before the lock check; initEntryLockStatus reads the
                // entry from the work entry, not from m_entry.
                setProperty(PROPERTY_ENTRY, m_workEntry.getEntry(), flag);

                //Update the cached lock information
                initEntryLockStatus();

                setProperty(PROPERTY_WORKENTRY_MARKED, m_workEntry.isMarked(), flag);
                setProperty(PROPERTY_WORKENTRY_STATE, m_workEntry.getState().db, flag);
            }
        } else if (name.equals(PROPERTY_ENTRY)) {
            m_entry = (IEntry) value;
        } else if (name.equals(PROPERTY_WORKLIST_HOLDER)) {
            m_wWorkListHolder = (WorkListHolder) value;
        } else if (name.equals(PROPERTY_WORKLIST_HOLDER)) {
            m_wWorkListHolder = (WorkListHolder) value;
        }
    }

    /**
     * Initialize the cached lock status for this entry.
     * This is used to control whether the user can edit
     * fields or not.
     *
     * This method assumes that the entry state is correct in
     * the workentry.
     */
    public void initEntryLockStatus() throws AustinException {
        // Requires m_workEntry to be non-null.
        IEntry entry = m_workEntry.getEntry();

        if (entry != null) {
            //Check for locks via a transient check.  This does
            //NOT obtain a lock.
            m_entryLockingErrs = entry.checkLocksForWithoutObtainingAnyLocks(
                    (m_workEntry.isMarkedNew()
                            ? DatabaseActionEnum.INSERT_ENUM
                            : DatabaseActionEnum.UPDATE_ENUM));

            // Any locking error counts as locked. With a null entry, the error list and the flag
            // keep their previous values.
            m_isEntryLocked = m_entryLockingErrs.size() > 0;

            m_workEntry.onEntryIsLocked(m_isEntryLocked);
        }
    }


    //Cached class object for the logger.
    private static Class workEntryHolderClass;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so it can be used in
     * the static logger initializer.
     */
    static Class loadClass(String classname)
    {
        try { return Class.forName(classname); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
}
