/*
 * Declares the contract of a container of entries, extending ISpecDriven and ITrigoObject. It
 * hands out entry ids and IEntrySet views, and exposes the spec nodes that define its primary and
 * secondary attributes. It also carries per-container processing settings: boolean step switches,
 * validation options, build and preview scripts, inheritance queries and a filter of attribute
 * groups to process. IEntry points back to it through getContainer, and IEntrySelection and
 * IEntrySet each return the container they belong to.
 */
package cyvalor.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import cyvalor.common.EntryPopulator;
import cyvalor.common.EntryValidator;
import cyvalor.common.ProcessingOptions;

import calrenor.interfaces.ICollaborationArea;

/**
 *       <p>
 *       The <code>IContainer</code> interface represents a container that holds entries.<p>
 *
 */
public interface IContainer extends ISpecDriven, ITrigoObject  {

    public ContainerTypeEnum getContainerType();

    /**
     * Values are looked up by a path string and returned as a raw ArrayList, so callers cast each
     * element themselves.
     */
    ArrayList getAttributeValues(String path);

    // tells the container to pull all data about every entry
    // and all of the entry's nodes and load this info into a
    // cached node list that this container then uses to traverse
    // the cache and extract whatever it needs from
    // it rather than going back to the DB for multiple
    // individual data lookups
    public void cacheNodes(ISpec spec) throws AustinException;

    /**
     * Single-node lookups named after the cache that cacheNodes fills; this one takes a numeric
     * node id and the next one takes a path string.
     */
    public INode getCachedNodeById(int nodeId);

    public INode getCachedNodeByPath(String sPath);

    public void setValidateOptions(ProcessingOptions options);

    public ProcessingOptions getValidateOptions();

    public EntryValidator getEntryValidator() throws AustinException;

    public EntryPopulator getEntryPopulator() throws AustinException;
    
    /**
     * Inheritance queries: whole-container checks here and in hasInheritanceRulesDefined, a switch
     * to disable inheritance, the associated rule ids as a raw Set, and three per-node checks
     * keyed by node id.
     */
    public boolean hasInheritanceDefined() throws AustinException;
    
    public void setInheritanceDisabled( boolean disabled );
    
    public boolean hasInheritanceRulesDefined() throws AustinException;
    
    public Set getAssociatedRuleIds() throws AustinException;
    
    public boolean isInheritanceDefinedForNodeId( int nodeId ) throws AustinException;    
    
    public boolean isNodeTargetOfInheritance( int nodeId ) throws AustinException;
    
    public boolean hasAccumulatedInheritanceDefined( int nodeId ) throws AustinException;
    
    public boolean allowInvalidEntries();
    
    /**
     * The build script is set by name only; getEntryBuildScript returns a Script object and can
     * throw AustinException, while getEntryBuildScriptName returns the name as a String.
     */
    public void setEntryBuildScript( String name );
    
    public Script getEntryBuildScript() throws AustinException;
    
    public String getEntryBuildScriptName() throws AustinException;
    
    public String[] getPreviewScriptNames() throws AustinException;

    /**
     * One of three getEntrySet overloads: this one takes no arguments, another takes an int array
     * of entry ids and the third takes a two-dimensional String array of keys.
     */
    public IEntrySet getEntrySet() throws AustinException;

    public AustinContext getContext();

    public SessionBeanEnum getTypeEnum();

    /**
     * The getters from here to getOrderedPrimaryAttributeAndGroupingNodes all return raw
     * ArrayList, so callers cast each element. Their names split them by primary versus secondary,
     * by ids versus nodes, and into ordered and stand-alone variants.
     */
    public ArrayList getPrimaryNodeIds() throws AustinException;

    //returns all primary nodes
    public ArrayList getPrimaryNodes() throws AustinException;

    public ArrayList getOrderedPrimaryNodes() throws AustinException;

    public ArrayList getPrimaryStandAloneNodes()  throws AustinException;

    public ArrayList getSecondarySpecIds() throws AustinException;
    
    public ArrayList getSecondaryNodeIds() throws AustinException;

    public ArrayList getSecondaryNodes() throws AustinException;

    public ArrayList getSecondaryStandAloneNodes()  throws AustinException;

    public ArrayList getPrimaryAttributeIds() throws AustinException;
    
    public ArrayList getPrimaryAttributeNodes() throws AustinException;

    public ArrayList getOrderedPrimaryAttributeNodes() throws AustinException;

    public ArrayList getPrimaryAttributeStandAloneNodes()  throws AustinException;
    
    public ArrayList getSecondaryAttributeIds() throws AustinException;

    public ArrayList getSecondaryAttributeNodes() throws AustinException;
    
    public ArrayList getSecondaryAttributeStandAloneNodes() throws AustinException;

    public ArrayList getOrderedSecondaryAttributeAndGroupingNodes() throws AustinException;

    public ArrayList getOrderedPrimaryAttributeAndGroupingNodes() throws AustinException;

       /**
        * Entry ids come back as a primitive int array, the same type the getEntrySet(int[])
        * overload accepts.
        */
       public int[] getEntryIds()  throws AustinException;

       public void setReadOnly( boolean b );

	   public boolean isReadOnly();

       /**
        * The b-prefixed boolean queries from here to bProcessVersioning each report one switch,
        * named for a step such as pre-script, type validation, uniqueness, locking or versioning.
        * This interface declares no setter for any of them.
        */
       public boolean bPreScript();

       public boolean bPostScript();

       public boolean bValueRules();

       public boolean bSequences();

       public boolean bDefaultValues();

       public boolean bValidationRules();

       public boolean bTypeValidation();

       public boolean bPossibleValueValidation();

       public boolean bMinMaxOccurance();

       public boolean bMinMaxLength();

       public boolean bPattern();

       public boolean bUnique();

       public boolean bColAreaLocks();

       public boolean bMergeWithOldVersion();

       public boolean bMergeProvidedAttributesOnly();

       public boolean bProcessLocking();

       public boolean bProcessVersioning();

       /**
        * Collaboration areas come back as an array of ICollaborationArea, a type from the calrenor
        * package.
        */
       public ICollaborationArea[] getCollaborationAreas() throws AustinException;

       public boolean isLookupTable();

       public boolean isCollaborationArea();

       public int getObjectGroupId() throws AustinException;
       
       public IEntrySet getEntrySet( int[] entryIds )  throws AustinException;
    
       public IEntrySet getEntrySet( String[][] keys )  throws AustinException;
       
       public boolean isLocalized()  throws AustinException;

       /**
        * The processing filter can be read as group objects in a raw Collection, as a Set of group
        * ids or as a String. The neighbouring getters report spec ids, attributes and spec node
        * ids to process in the same Set-or-String style.
        */
       public Collection getAttributeGroupsToProcess();

       public Set getAttributeGroupIdsToProcess();

       public String getAttributeGroupIdsToProcessAsString();
 
       public Set getSpecIdsToProcess();
       
       public Set getAttributesToProcess();
       
       public String getAttributesToProcessAsString();

       public Set getSpecNodeIdsToProcess();

       /**
        * Four add overloads accept one group id, an id array, one IAttrGroup or a Collection of
        * groups, and each can throw AustinException. setAttributeGroupFilter and
        * removeAttributeGroupFilter below declare no exception.
        */
       public void addToAttributeGroupsToProcess( int i )  throws AustinException;

       public void addToAttributeGroupsToProcess( int[] i ) throws AustinException ;

       public void addToAttributeGroupsToProcess( IAttrGroup ag )  throws AustinException;

       public void addToAttributeGroupsToProcess( Collection ags )  throws AustinException;

       /**
        * Named as replacing the groups to process rather than adding to them; one form takes a
        * Collection and the other an int array.
        */
       public void setAttributeGroupsToProcess( Collection ags )  throws AustinException;

       public void setAttributeGroupsToProcess( int[] ag ) throws AustinException;

       public void setAttributeGroupFilter( Collection ags );

       public void removeAttributeGroupFilter();
   
       /**
        * Takes a database name and returns the filter as a String query for it.
        */
       public String getFilterNodeIdQuery( String dbName );

       public boolean isAttributeToBeProcessed( INode containerAttributeNode )  throws AustinException;

       /**
        * Two core attribute groups, default and user defined, are each available as an int id and
        * as an IAttrGroup object.
        */
       public int getDefaultCoreAttributeGroupId()  throws AustinException;

       public int getUserDefinedCoreAttributeGroupId()  throws AustinException;

       public IAttrGroup getDefaultCoreAttributeGroup()  throws AustinException;

       public IAttrGroup getUserDefinedCoreAttributeGroup()  throws AustinException;

       public INode getDisplayAttribute()  throws AustinException;

       public INode getDisplayAttributeForViewing()  throws AustinException;

       /**
        * Takes a spec node tag string despite the Id in its name; setDisplayAttribute below takes
        * the INode itself.
        */
       public void setDisplayAttributeId( String specNodeTag );

       //sets display attr for this container to be dispAttr
       public void setDisplayAttribute( INode dispAttr ) ;

       /**
        * Scripts are keyed by ContainerAttributeEnum, and getScriptNames lists their names as a
        * String array.
        */
       public Script getScript( ContainerAttributeEnum containerAttributeEnum )  throws AustinException;

       public String[] getScriptNames()  throws AustinException;

       /**
        * Raw HashMap, so the key and value types are not declared.
        */
       public HashMap getAttributes();

       /**
        * The one String argument may be either a plain attribute name or a path.
        */
       public boolean isSystemAttribute( String attributeNameOrPath );
       
       /**
        * Looks up a single entry by one primary key value given as a String.
        */
       public IEntry getEntryByPrimaryKey( String primaryKeyValue )  throws AustinException;

}
