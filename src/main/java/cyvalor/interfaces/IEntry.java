/*
 * Declares a single entry of a container: a tree of EntryNode values under a master node, whose
 * attribute values are read and written either by spec id plus spec node id or by dot path. It
 * also covers cloning, comparison with an original entry, validation, save result codes, locks and
 * reservation, collaboration-area info, exit values, and state listeners whose callbacks are
 * declared in IEntryStateListener. The nested CompareIEntry orders entries by container id
 * compared as text.
 */
package cyvalor.interfaces;

import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.EntryTypeEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.RelationshipDirectionEnum;
import austin.enum_.gen.TrigoEntityEnum;
import austin.error.AustinException;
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

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;

/**
    The <code>IEntry</code> interface represents a single entry of a container.<p>
    **/

public interface IEntry extends ITrigoObject, IVersioned {
    /**
     * Always true; it gives a name to the true value of a validation flag.
     */
    public static final boolean EVAL_VALIDATION_RULES = true;

    /**
     * Result codes run from UNKNOWN at -1 through VALIDATION_ERROR at 7, each a distinct int, so a
     * caller can switch on the value from getSaveResult.
     */
    public static final int UNKNOWN = -1;
    public static final int ADDED = 0;
    public static final int DELETED = 1;
    public static final int MODIFIED = 2;
    public static final int NOCHANGE = 3;
    public static final int NOT_FOUND = 4;
    public static final int LOCKED = 5;
    public static final int CONTAINER_LOCKED = 6;
    public static final int VALIDATION_ERROR = 7;
    
    /**
     * cloneId chooses whether the copy keeps this entry's id; the two-argument form also takes the
     * IContainer the copy belongs to.
     */
    public IEntry cloneEntry( boolean cloneId );

    public IEntry cloneEntry( boolean cloneId, IContainer container );

    public EntryTypeEnum getEntryType();

    public TrigoEntityEnum getTrigoEntityType();

    /**
     * Primary key as a String; getPrimaryKeyValue returns it as an AttrValue, and setPrimaryKey
     * takes a String.
     */
    public String getPrimaryKey() throws AustinException ;

    public IContainer getContainer();

    public void setContainer( IContainer container );

    public int getContainerId();

    /**
     * These ordered getters return raw ArrayList, so the element type is set only by each
     * implementation. Paths, attributes, attribute nodes and flat entry nodes (all, primary,
     * secondary) each have their own list.
     */
    public ArrayList getSpecsDefiningMyAttrs() throws AustinException ;

    public ArrayList getOrderedAttributePathList() throws AustinException ;

    public ArrayList getOrderedAttributeList() throws AustinException ;

    public ArrayList getOrderedAttributeNodeList() throws AustinException ;

    public ArrayList getOrderedFlatEntryNodes() throws AustinException ;

    public ArrayList getOrderedFlatPrimaryEntryNodes() throws AustinException ;

    public ArrayList getOrderedFlatSecondaryEntryNodes() throws AustinException ;

    public StringBuffer getScriptResults();

    public ArrayList getOrganizations() throws AustinException ;

    public void setName( String name ) throws AustinException ;

    public void setStatus( String status );

    public String getStatus();

    public EntryNode getMasterNode();

    /**
     * Addressing by the pair of spec id and spec node id is the numeric alternative to the
     * dot-path methods that follow.
     */
    public EntryNode getEntryNode( int specId, int specNodeId ) throws AustinException ;

    public AttrValue getAttributeValue( int specId, int specNodeId ) throws AustinException ;

    /**
     * Returns a single value for a dot path; the plural form below returns the values for the path
     * as a raw ArrayList.
     */
    public AttrValue getAttributeValueUsingPath( String dotPath ) throws AustinException ;

    public ArrayList getAttributeValuesUsingPath( String dotPath ) throws AustinException ;

    /**
     * The setAttributeValueUsingPath family is telescoping: each longer overload appends one flag,
     * always in the order bValiDate, bResetOrderingBefore, bRecordSystemChangeRequest. These four
     * also take a parentEntryNode, the next four omit it, and the last four take an AttrValue
     * instead of a String.
     */
    public void setAttributeValueUsingPath( String dotPath, String value, EntryNode parentEntryNode ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath, String value, EntryNode parentEntryNode,
                                            boolean bValiDate ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath, String value, EntryNode parentEntryNode,
                                            boolean bValiDate, boolean bResetOrderingBefore ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath, String value, EntryNode parentEntryNode,
                                            boolean bValiDate, boolean bResetOrderingBefore,
                                            boolean bRecordSystemChangeRequest ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath, String value ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath, String value, boolean bValiDate ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath, String value, boolean bValiDate,
                                            boolean bResetOrderingBefore ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath, String value, boolean bValiDate, 
                                            boolean bResetOrderingBefore, boolean bRecordSystemChangeRequest
                                          ) throws AustinException ;

    /**
     * Numeric form taking valPos and an AttrValue; here the validate flag is a required argument
     * rather than supplied by a shorter overload.
     */
    public void setAttributeValue( int specId, int specNodeId, int valPos, AttrValue av, boolean isValiDate ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath,	AttrValue av ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath, AttrValue av,
                                            boolean bValiDate ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath, AttrValue av,
                                            boolean bValiDate, boolean bResetOrderingBefore ) throws AustinException ;

    public void setAttributeValueUsingPath( String dotPath,
                                            AttrValue av, boolean bValiDate,
                                            boolean bResetOrderingBefore, boolean bRecordSystemChangeRequest
                                          ) throws AustinException ;

    public void setAccumulatedForGroupingNode( EntryNode groupingEntryNode ) throws AustinException ;


    /**
     * Deletion mirrors lookup: by spec id and spec node id here, and by dot path in the next
     * method.
     */
    public void deleteAttributeValue( int specId, int specNodeId ) throws AustinException ;

    public void deleteAttributeValueUsingPath( String dotPath ) throws AustinException ;

    /**
     * There are two forms: one with no argument and one taking an explicit roleid int.
     */
    public boolean isAccessibleAfterFilteredWithSelectionACGs();
    
    public boolean isAccessibleAfterFilteredWithSelectionACGs( int roleid );   

    /**
     * Creates an entry node for specNode under parentEntryNode; bCopyOrderingFromSpec selects
     * whether ordering is copied from the spec.
     */
    public EntryNode addEntryNode( EntryNode parentEntryNode, INode specNode,
                                   boolean bCopyOrderingFromSpec ) throws AustinException ;

    /**
     * The getAttributeSet overloads grow from no arguments to a Comparator, a flag to create
     * attribute value records when needed, and a recursive flag. All return a TreeSet, whose
     * iteration follows its sort order.
     */
    public TreeSet getAttributeSet() throws AustinException ;

    public TreeSet getAttributeSet( boolean bCreateAttributeValueRecordIfNeeded ) throws AustinException ;

    // to return an actual attribute set of full attribute-values for all entry nodes
    // sorted using passed-in comparator
    public TreeSet getAttributeSet( Comparator comparator ) throws AustinException ;

    public TreeSet getAttributeSet( Comparator comparator,
                                    boolean bCreateAttributeValueRecordIfNeeded ) throws AustinException ;

    public TreeSet getAttributeSet( Comparator comparator,
                                    boolean bCreateAttributeValueRecordIfNeeded,
                                    boolean recursive ) throws AustinException ;

    public HashSet getUnionOfAttributes( IEntry entry ) throws AustinException ;

    public void mergeAttributes( java.util.Set entryToMergeIntoKeyAttrSet,
                                 java.util.Set attrValuesToMergeInSet)  throws AustinException ;

    /**
     * Copies the attributes named in vecAttributeNames from sourceEntry.
     */
    public void copyAttributes( IEntry sourceEntry, ArrayList vecAttributeNames )
    throws AustinException ;

    public INode getNode( String nodePath ) throws AustinException ;

    public INode getNode( int specNodeId ) throws AustinException ;

    public void rebuildOrdering() throws AustinException ;

    public void setEnabledForAllAttributes( boolean b );

    public boolean getEnabledForAllAttributes();

    /**
     * Override state is kept per EntryNode: bOveride queries it, setOveride and unsetOveride
     * switch it, and setUseOverridenFlag takes a separate boolean.
     */
    public boolean bOveride( EntryNode en );

    public void setOveride( EntryNode en );

    public void unsetOveride( EntryNode en );

    public void initInheritOveride();

    public void setUseOverridenFlag( EntryNode en, boolean useOverriden );

    /**
     * Listeners are held both as a single listener and as a raw Set, with accessors for each.
     */
    public void addStateListener( IEntryStateListener l );

    public IEntryStateListener getSingleStateListener();

    public Set getListeners();

    public void setSingleStateListener( IEntryStateListener l );

    public void setListeners( Set s );

    /**
     * Each notify method takes the same argument as its IEntryStateListener callback; for example,
     * notifySaved(isIsolated) matches onEntrySaved(isIsolated). onEntryQueued and onEntryIsLocked
     * have no notify counterpart here.
     */
    public void notifySaved( boolean isIsolated );

    public void notifyValidated( List validationResult);

    public void notifyDoneProcessing();

    public void notifyCheckedOut( boolean isCheckedout);

    public void notifyReserved( boolean isReserved);

    public void notifyReleased( boolean isReleased);

    public void notifyFailedLeaveStep();

    public void notifyEnteredStep();

    /**
     * Checkout is queried for the whole entry here and per attribute by nodeid on the next method.
     */
    public boolean isCheckedOut();

    public boolean isAttributeCheckedOut( int nodeid );

    /**
     * Collaboration-area info comes as IAttributes for nodes and for groups, plus a String form.
     * Only the groups and the String have setters.
     */
    public IAttributes getColAreaInfoNodes();

    public IAttributes getColAreaInfoGroups();

    public String getColAreaInfoString();

    public ArrayList getEntryToEntryMaps();

    public void updateColAreaInfoFromDb();

    public void setColAreaInfoGroups( IAttributes nodes );

   public void setColAreaInfoString( String s );


//////////////////////////////////
//
// exit values
//
    public Map getExitValuesMap();

    public void setExitValuesMap( Map h );

    public String getExitValue( String key );

    public void setExitValue( String key, String value );
    
//
// get a list of examine or update locks that are imposed on
// this entry by the passed-in database action
//
    public List checkLocksFor( DatabaseActionEnum action )
        throws AustinException;

//
// get a list of examine or update locks that are imposed on
// this entry by the passed-in database action without actually
// obtaining any locks
//
    public List checkLocksForWithoutObtainingAnyLocks( DatabaseActionEnum action )
        throws AustinException;

    /**
     * Reports the lock type as a LockObjectEnum; reserve and release take no arguments, and
     * isReserved reports the state.
     */
    public LockObjectEnum getLockEntityType();

    public boolean isReserved();
    public void reserve();
    public void release();

    public List getBasicSelectionIdList()
	throws AustinException;

/**
 * Selects related entries by relationship direction, related container and map type, and returns
 * them as an IEntrySet.
 */
public IEntrySet getRelatedEntries(RelationshipDirectionEnum direction,
            IContainer relatedContainer, MapTypeEnum mapType)
            throws AustinException;



/**
 * Compares against originalEntry and returns a raw HashSet; the multi-occurrence sibling below
 * returns a HashMap instead.
 */
public HashSet getChangedEntryNodes( IEntry originalEntry )
throws AustinException;

// determines whether the passed-in entry node may be modified
public boolean isEntryNodeChangeable( EntryNode entryNodeToCheckForMods ) throws AustinException;

// same as getChangedEntryNodes, but does not skip groupings
public HashMap getChangedEntryNodesForMultiOccurrence( IEntry originalEntry )
throws AustinException;

// Returns the original entry this entry was loaded from, if any
public IEntry getOriginalEntry () throws AustinException;

//
// returns true if this entry has an associated original entry
public boolean hasOriginalEntry() throws AustinException;

// returns one of the result codes defined in this interface as the result of the 
// last save
public int getSaveResult();
//
// main validation routine
public boolean validate(List validationResult) throws AustinException;

//
// gets attrValue for container's primary key
public AttrValue getPrimaryKeyValue() throws AustinException;

//
// sets primary key
public void setPrimaryKey( String s );

//
// sets display attribute
public void setDisplayAttribute( String s );

//
// gets localized display value
public String getDisplayValueForLocale() throws AustinException;

//
// gets localized display value for passed in locale
public String getDisplayValueForLocale( Locale l ) throws AustinException;

//
// returns a set of valid locales defined for the tree of
// localized nodes
public Set getValidLocaleSet();

// sets set of locales
public void setValidLocaleSet( Set s );

// returns true if this entry is new
public boolean isNew();

// Represents the entry as a pipe delimited csv string
public String getPipeDelimitedCSVRepresentation() throws AustinException;

// Represents the entry as an XML string
public String getXMLRepresentation() throws AustinException;

// Class to compare container Ids of IEntries
    public static class CompareIEntry implements Comparator {

        /**
         * A two-argument helper, not an override of Object.equals(Object); it is true exactly when
         * compare returns 0, that is, when both entries have the same container id.
         */
        public boolean equals (Object o1, Object o2) {
            return (compare(o1,o2))==0;
        }
        /**
         * Orders by the decimal text of the container ids, character by character. For ids 9 and
         * 10, "9" is compared with "10" and the result is positive because '9' follows '1', so 10
         * sorts before 9. Equal ids give 0, and arguments that are not IEntry throw
         * ClassCastException.
         */
        public int compare(Object o1, Object o2) {
           return (((IEntry)o1).getContainerId() + "").compareTo( ((IEntry)o2).getContainerId() + "");
        }
    };

    public void addEntryNodeSubtreeForNode( EntryNode en ) throws AustinException;
}
