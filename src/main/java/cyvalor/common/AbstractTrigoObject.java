/*
 * Declares the abstract base for an entry object that subclasses must fill in. It lists operations
 * for reading and writing attributes by path or by id and occurrence index, locking and
 * reservation, state-listener notifications, exit-script values, cloning, and export to XML or
 * pipe-delimited text. The only concrete behaviour is holding an AustinContext in m_ctx and
 * reading the company id through it, so a subclass must assign m_ctx before getCompanyId is
 * called. The isLatest check comes from AbstractVersioned, which compares getVersionId against
 * CatalogMgr.LATEST_VERSION.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.EntryTypeEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.RelationshipDirectionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.TrigoEntityEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IEntryStateListener;
import cyvalor.interfaces.INode;

/**
 * This class provides some basic functionality for persisting or getting objects
 * from persistent storage structure
 */
abstract public class AbstractTrigoObject extends AbstractVersioned implements IEntry {

    private static final String cvsHeader = "$Header: //depot/dev/main/src/java/cyvalor/common/AbstractTrigoObject.java#97 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * No constructor here assigns this field, so it stays null until a subclass sets it;
     * getContext returns it as is and getCompanyId dereferences it.
     */
    protected AustinContext m_ctx;

    private static Logger logger = Logger.getLogger(AbstractTrigoObject.class.getName());

    /**
     * Each concrete subclass reports which script context value applies to it; nothing in this
     * class uses the result.
     */
    abstract public ScriptContextEnum getScriptContextType();

    /** 
     * @return companyID
     */
    public int getCompanyId() {
        // Delegates to the context on every call rather than caching, so the id follows whatever
        // context m_ctx holds at that moment; a null m_ctx ends in a NullPointerException.
        return getContext().getCompanyId();
    }

    public AustinContext getContext() {
        // Returns the held reference itself, so callers share the subclass's context object.
        return m_ctx;
    }

    // used for creation
    abstract public void addEntryNodeSubtreeForNode(EntryNode entryNode) throws AustinException;

    /**
     * The two export forms are both left to the subclass and both may fail with AustinException.
     */
    abstract public String getXMLRepresentation() throws AustinException;

    abstract public String getPipeDelimitedCSVRepresentation() throws AustinException;

    abstract public boolean isNew();

    abstract public void setValidLocaleSet(Set set);

    abstract public Set getValidLocaleSet();

    abstract public String getDisplayValueForLocale(Locale locale) throws AustinException;

    abstract public String getDisplayValueForLocale() throws AustinException;

    abstract public void setDisplayAttribute(String displayAttributePath);

    abstract public void setPrimaryKey(String primaryKeyName);

    abstract public AttrValue getPrimaryKeyValue() throws AustinException;

    /**
     * Returns a boolean and also receives a caller-supplied list; how the list is filled is
     * decided by the subclass.
     */
    abstract public boolean validate(java.util.List failedValidations) throws AustinException;

    abstract public int getSaveResult();

    /**
     * These methods work against an original entry: hasOriginalEntry and getOriginalEntry expose
     * it, and the change queries take an entry to compare against.
     */
    abstract public boolean hasOriginalEntry() throws AustinException;

    abstract public IEntry getOriginalEntry() throws AustinException;

    abstract public HashMap getChangedEntryNodesForMultiOccurrence(IEntry original) throws AustinException;

    abstract public boolean isEntryNodeChangeable(EntryNode originalEntryNode) throws AustinException;

    abstract public HashSet getChangedEntryNodes(IEntry original) throws AustinException;

    //TODO not sure this is really the interface we need.
    abstract public IEntrySet getRelatedEntries(RelationshipDirectionEnum relationshipDirectionType, IContainer relationshipGroupObject, MapTypeEnum mapType) throws AustinException;

    abstract public List getBasicSelectionIdList() throws AustinException;

    /**
     * Reservation is a three-method contract here, with reserve, release and the isReserved query;
     * notifyReserved and notifyReleased below carry a success flag for the same actions.
     */
    abstract public void release();

    abstract public void reserve();

    abstract public boolean isReserved();

    abstract public LockObjectEnum getLockEntityType();

    /**
     * Two lock checks for a database action, both returning a List; the first is named as not
     * taking any locks, which is the only stated difference.
     */
    abstract public List checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum dbActionType) throws AustinException;

    abstract public List checkLocksFor(DatabaseActionEnum action) throws AustinException;

    // data structures

    // used to keep track of exit script data
    abstract public void setExitValue(String name, String value);

    abstract public String getExitValue(String name);

    abstract public void setExitValuesMap(Map exit_values_map);

    abstract public Map getExitValuesMap();

    abstract public void setColAreaInfoString(String col_area_info_string);

    abstract public void setColAreaInfoGroups(IAttributes ca_info_groups);

    abstract public void updateColAreaInfoFromDb();

    // used for transformation mapping
    abstract public java.util.ArrayList getEntryToEntryMaps();

    abstract public String getColAreaInfoString();

    abstract public IAttributes getColAreaInfoGroups();

    abstract public IAttributes getColAreaInfoNodes();

    abstract public boolean isAttributeCheckedOut(int attribute_id);

    abstract public boolean isCheckedOut();

    // state listeners
    abstract public void notifyEnteredStep();

    abstract public void notifyFailedLeaveStep();

    /**
     * The notify methods that report an outcome take a success flag, while notifyEnteredStep,
     * notifyFailedLeaveStep and notifyDoneProcessing take none.
     */
    abstract public void notifyReleased(boolean success);

    abstract public void notifyReserved(boolean success);

    abstract public void notifyCheckedOut(boolean success);

    abstract public void notifyDoneProcessing();

    abstract public void notifyValidated(java.util.List failedValidations);

    abstract public void notifySaved(boolean success);

    /**
     * Listeners come in two forms, a set and a single listener, each with its own setter and
     * getter; addStateListener adds one more.
     */
    abstract public void setListeners(java.util.Set listeners);

    abstract public void setSingleStateListener(IEntryStateListener listener);

    abstract public Set getListeners();

    abstract public IEntryStateListener getSingleStateListener();

    abstract public void addStateListener(IEntryStateListener listener);

    // should be protected
    abstract public void setUseOverridenFlag(EntryNode eNode, boolean on);

    abstract public void initInheritOveride();

    abstract public void unsetOveride(EntryNode entryNode);

    abstract public void setOveride(EntryNode entryNode);

    abstract public boolean bOveride(EntryNode entryNode);

    // !!! get rid of this crap...
    abstract public boolean getEnabledForAllAttributes();

    abstract public void setEnabledForAllAttributes(boolean boolean1);

    abstract public void rebuildOrdering() throws AustinException;

    // direct graph access

    abstract public INode getNode(int nodeId) throws AustinException;
    abstract public INode getNode(String nodePath) throws AustinException;

    abstract public void copyAttributes(IEntry entry, java.util.ArrayList attributeList) throws AustinException;

    abstract public void mergeAttributes(Set mergedAttributesSet, Set filteredAttributesSet) throws AustinException;

    abstract public HashSet getUnionOfAttributes(IEntry entry) throws AustinException;

    /**
     * The five overloads narrow by dropping trailing arguments, from comparator plus viewable plus
     * prohibitLookup down to no arguments; the defaults they use are left to the subclass.
     */
    abstract public TreeSet getAttributeSet(Comparator c, boolean viewable, boolean prohibitLookup) throws AustinException;

    abstract public TreeSet getAttributeSet(Comparator c, boolean viewable) throws AustinException;

    abstract public TreeSet getAttributeSet(Comparator c) throws AustinException;

    abstract public TreeSet getAttributeSet(boolean viewable) throws AustinException;

    abstract public TreeSet getAttributeSet() throws AustinException;

    // Inserts an entrynode below a node
    abstract public EntryNode addEntryNode(EntryNode entryNode, INode parentNode, boolean overridenOnly) throws AustinException;

    // filtered gets
    abstract public boolean isAccessibleAfterFilteredWithSelectionACGs(int userId);

    abstract public boolean isAccessibleAfterFilteredWithSelectionACGs();

    // PEN_PROBLEM - may not be needed for GEL because the ordering actually DOES have all of the
    //               attributes.  Note also, is can be closed to getting attributes
    abstract public void deleteAttributeValueUsingPath(String attributePath) throws AustinException;

    /**
     * Argument order here is occurrence index first, then attribute id, the reverse of
     * getAttributeValue(int, int) and getEntryNode below.
     */
    abstract public void deleteAttributeValue(int occurrenceIndex, int attributeId) throws AustinException;

    abstract public void setAccumulatedForGroupingNode(EntryNode pen) throws AustinException;

    // these MUST go away
    abstract public void setAttributeValueUsingPath(String attributePath, AttrValue attributeValue, boolean minorChange, boolean xmlExport, boolean throwExceptionOnUnknownAttribute) throws AustinException;

    /**
     * The AttrValue overloads drop trailing flags one at a time: first
     * throwExceptionOnUnknownAttribute, then xmlExport, then minorChange.
     */
    abstract public void setAttributeValueUsingPath(String attributePath, AttrValue attributeValue, boolean minorChange, boolean xmlExport) throws AustinException;

    abstract public void setAttributeValueUsingPath(String attributePath, AttrValue attributeValue, boolean minorChange) throws AustinException;

    abstract public void setAttributeValueUsingPath(String attributePath, AttrValue attributeValue) throws AustinException;

    /**
     * Also takes occurrence index before attribute id, followed by an entry node id.
     */
    abstract public void setAttributeValue(int occurrenceIndex, int attributeId, int entryNodeId, AttrValue attributeValue, boolean minorChange) throws AustinException;

    /**
     * String-valued twins of the AttrValue path setters, with the same flag order and the same
     * step-by-step shortening.
     */
    abstract public void setAttributeValueUsingPath(String attributePath, String attributeValue, boolean minorChange, boolean xmlExport, boolean throwExceptionOnUnknownAttribute) throws AustinException;

    abstract public void setAttributeValueUsingPath(String attributePath, String attributeValue, boolean minorChange, boolean xmlExport) throws AustinException;

    abstract public void setAttributeValueUsingPath(String attributePath, String attributeValue, boolean minorChange) throws AustinException;

    abstract public void setAttributeValueUsingPath(String attributePath, String attributeValue) throws AustinException;

    // can only be used when attribute is first being created
    abstract public void setAttributeValueUsingPath(String attributePath, String attributeValue, EntryNode parentEntryNode, boolean xmlExport, boolean minorChange, boolean throwExceptionOnUnknownAttribute) throws AustinException;

    /**
     * In these parentEntryNode overloads xmlExport comes before minorChange, unlike the plain path
     * setters, which list minorChange first.
     */
    abstract public void setAttributeValueUsingPath(String attributePath, String attributeValue, EntryNode parentEntryNode, boolean xmlExport, boolean minorChange) throws AustinException;

    abstract public void setAttributeValueUsingPath(String attributePath, String attributeValue, EntryNode parentEntryNode, boolean minorChange) throws AustinException;

    abstract public void setAttributeValueUsingPath(String attributePath, String attributeValue, EntryNode parentEntryNode) throws AustinException;

    /**
     * Path lookup in two shapes: a list of values here, and a single AttrValue from the next
     * method.
     */
    abstract public ArrayList getAttributeValuesUsingPath(String attributePath) throws AustinException;

    abstract public AttrValue getAttributeValueUsingPath(String attributePath) throws AustinException;

    /**
     * Takes attribute id first, then occurrence index; the same order applies to getEntryNode.
     */
    abstract public AttrValue getAttributeValue(int attributeId, int occurrenceIndex) throws AustinException;

    abstract public EntryNode getEntryNode(int attributeId, int occurrenceIndex) throws AustinException;

    abstract public EntryNode getMasterNode();

    // general state management - should be interchanged with DB version
    abstract public String getStatus();

    abstract public void setStatus(String status);

    abstract public void setName(String partName) throws AustinException;

    abstract public ArrayList getOrganizations() throws AustinException;

    abstract public StringBuffer getScriptResults();

    abstract public ArrayList getOrderedFlatSecondaryEntryNodes() throws AustinException;

    abstract public ArrayList getOrderedFlatPrimaryEntryNodes() throws AustinException;

    abstract public ArrayList getOrderedFlatEntryNodes() throws AustinException;

    abstract public ArrayList getOrderedAttributeNodeList() throws AustinException;

    abstract public ArrayList getOrderedAttributeList() throws AustinException;
    
    /** 
     * @return The attribute path list 
     */
    abstract public ArrayList getOrderedAttributePathList() throws AustinException;

    abstract public ArrayList getSpecsDefiningMyAttrs() throws AustinException;

    abstract public int getContainerId();

    abstract public void setContainer(IContainer ics);

    abstract public IContainer getContainer();

    // Specific get data methods

    abstract public String getPrimaryKey() throws AustinException;

    abstract public TrigoEntityEnum getTrigoEntityType();

    abstract public EntryTypeEnum getEntryType();

    /**
     * Both clone variants take a flag for copying database ids; the first also names a destination
     * container.
     */
    abstract public IEntry cloneEntry(boolean copyDatabaseIds, IContainer destinationContainer);

    abstract public IEntry cloneEntry(boolean copyDatabaseIds);

    // This seems to be completely unnecessary!
    abstract public void setAttributeValue(String attrPath, String newValue) throws AustinException;

    /**
     * Path-based string accessor; unlike getAttributeValueUsingPath it returns a String rather
     * than an AttrValue.
     */
    abstract public String getAttributeValue(String attrPath) throws AustinException;

    /**
     * Identity accessors left to the subclass; getCompanyId above is the only identity value this
     * class computes itself.
     */
    abstract public int getId();

    abstract public String getName();

    abstract public String getType();

}
