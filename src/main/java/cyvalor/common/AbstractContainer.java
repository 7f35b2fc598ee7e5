/*
 * Keeps a container's row, its attribute map and several caches that are filled lazily on first
 * use. The attribute map drives most look-ups: SPEC_ID gives the spec, loaded at the container's
 * version and reloaded when the id changes; DISPLAY_ATTRIBUTE gives the display node; the script
 * attributes name documents in the doc store. Processing options are read once, when the validator
 * and populator are first built, and the two are told to recalculate when the options change.
 * Attribute groups to process pile up in one AttributeCache, whose absence means every attribute
 * is processed. Rule and inherited-node caches are dropped whenever the shared
 * InheritanceRule.s_changes counter has moved.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import alsanor.common.CatalogMgr;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * The generic half of a container of entries (a catalog or a category tree): its row (DbContainer),
 * its attributes (name to the list of values; SPEC_ID names its spec, DISPLAY_ATTRIBUTE its display
 * node, the *_SCRIPT_NAME ones its scripts), the processing options that decide how entries are
 * populated and validated, the attribute groups to process, the inheritance rules it is the source
 * of, and caches of its spec's nodes. Catalog and CategoryTree add the rest.
 */
public abstract class AbstractContainer implements IContainer {

    /**
     * Failed node look-ups and failing attribute setters are logged here instead of being thrown
     * to the caller.
     */
    private static Logger logger = Logger.getLogger(AbstractContainer.class.getName());

    protected AustinContext m_ctx;
    protected DbContainer m_db;
    /**
     * Specs and inheritance rules are read at this version; isLatest compares it with
     * CatalogMgr.LATEST_VERSION.
     */
    protected int m_versionId = CatalogMgr.LATEST_VERSION;
    /** attribute name to the ArrayList of its values */
    protected HashMap m_attributes = new HashMap();

    /**
     * Cached spec; getSpec reloads it whenever SPEC_ID names another id, including after a direct
     * setAttributeValue that bypasses setSpec.
     */
    private ISpec m_spec;
    /**
     * Starts with every option on; setValidateOptions(null) turns them all off (NONE), not back to
     * ALL.
     */
    private ProcessingOptions m_options = ProcessingOptions.ALL;
    /**
     * Built on first request from the options in force at that moment; see setValidateOptions for
     * later changes.
     */
    private EntryValidator m_validator;
    private EntryPopulator m_populator;
    private boolean m_readOnly = false;
    private boolean m_inheritanceDisabled = false;
    /**
     * Both node maps are filled together by cacheNodes and cleared together by setSpec; they can
     * also hold nodes of secondary specs.
     */
    private HashMap m_nodesById = new HashMap();
    private HashMap m_nodesByPath = new HashMap();
    /** the attribute groups to process and their nodes; null processes every attribute */
    private AttributeCache m_attrCache = null;
    /**
     * Rule and inherited-node caches; null means not read yet since the last resetInheritance.
     */
    private Set m_ruleIds = null;
    private Set m_inheritedNodeIds = null;
    /**
     * The value of InheritanceRule.s_changes when the rule caches were last reset; a different
     * counter value makes the next read reset them.
     */
    private int m_rulesRead = -1;

    protected AbstractContainer(AustinContext ctx, DbContainer db) {
        m_ctx = ctx;
        m_db = db;
    }

    // ------------------------------------------------------------------ identity

    public int getId() {
        return m_db.getId();
    }

    public String getName() {
        return m_db.getName();
    }

    public int getCompanyId() {
        // The row's own company id when it is positive, else the context's; a row with company 0
        // reports the current context's company.
        return m_db.getCompanyId() > 0 ? m_db.getCompanyId() : m_ctx.getCompanyId();
    }

    public AustinContext getContext() {
        return m_ctx;
    }

    public ScriptContextEnum getScriptContextType() {
        // Only the catalog type maps to CTG; every other container type maps to CTR.
        return ContainerTypeEnum.CATALOG_ENUM == getContainerType() ? ScriptContextEnum.CTG_ENUM : ScriptContextEnum.CTR_ENUM;
    }

    public int getVersionId() {
        return m_versionId;
    }

    public boolean isLatest() {
        return m_versionId == CatalogMgr.LATEST_VERSION;
    }

    public int getObjectGroupId() throws AustinException {
        return m_db.getObjectGroupId();
    }

    public void setReadOnly(boolean b) {
        m_readOnly = b;
    }

    public boolean isReadOnly() {
        return m_readOnly;
    }

    // ------------------------------------------------------------------ attributes

    public HashMap getAttributes() {
        // The live map is returned, so a caller's changes alter the container's attributes
        // directly.
        return m_attributes;
    }

    /**
     * The first value of an attribute, or null.
     */
    public String getAttributeValue(String name) {
        ArrayList al = (ArrayList)m_attributes.get(name);
        // A missing attribute and one set to null both read as null, since setAttributeValue(name,
        // null) stores an empty list.
        return (al == null || al.isEmpty()) ? null : (String)al.get(0);
    }

    public ArrayList getAttributeValues(String name) {
        ArrayList al = (ArrayList)m_attributes.get(name);
        // A missing attribute yields a fresh list that is not stored; an existing one yields the
        // stored list itself, so adding to it changes the attribute.
        return al == null ? new ArrayList() : al;
    }

    public void setAttributeValue(String name, String value) throws AustinException {
        // Replaces every earlier value of the attribute with this single one (or with none for
        // null).
        ArrayList al = new ArrayList();
        if (value != null)
            al.add(value);
        m_attributes.put(name, al);
    }

    /**
     * True for the attributes the container keeps for itself (those of ContainerAttributeEnum).
     */
    public boolean isSystemAttribute(String attributeNameOrPath) {
        if (attributeNameOrPath == null)
            return false;
        // Keeps the text after the last '/': "Spec/a/SPEC_ID" checks "SPEC_ID"; with no slash
        // lastIndexOf gives -1 and the whole string is checked.
        String name = attributeNameOrPath.substring(attributeNameOrPath.lastIndexOf('/') + 1);
        return ContainerAttributeEnum.getEnumFromDbName(name) != null;
    }

    // ------------------------------------------------------------------ spec and nodes

    /**
     * The spec named by the SPEC_ID attribute, as it was at the container's version.
     */
    public ISpec getSpec() throws AustinException {
        int id = getSpecId();
        // getSpecId falls back to -1 when SPEC_ID has no value, so zero or less means the
        // container has no spec.
        if (id <= 0)
            return null;
        if (m_spec == null || m_spec.getId() != id)
            m_spec = SpecLoader.getByIdVersion(m_ctx, id, m_versionId);
        return m_spec;
    }

    public int getSpecId() throws AustinException {
        return StringUtils.checkInt(getAttributeValue(ContainerAttributeEnum.SPEC_ID_ENUM.db), -1);
    }

    public void setSpec(ISpec spec) throws AustinException {
        // The id is stored as text; a null spec stores an empty list, so getSpecId then gives -1.
        setAttributeValue(ContainerAttributeEnum.SPEC_ID_ENUM.db, spec == null ? null : spec.getId() + "");
        m_spec = spec;
        // The cached nodes belong to the previous spec, so both maps are emptied; they refill on
        // the next miss.
        m_nodesById.clear();
        m_nodesByPath.clear();
    }

    public void cacheNodes(ISpec spec) throws AustinException {
        if (spec == null)
            return;
        // Adds to the maps without clearing them, so nodes of several specs collect; a later node
        // with the same id or path replaces the earlier one.
        for (Iterator it = spec.getNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            m_nodesById.put(new Integer(n.getId()), n);
            m_nodesByPath.put(n.getPath(), n);
        }
    }

    /**
     * A node of the container's spec, or of another spec of the company (a secondary spec).
     */
    public INode getCachedNodeById(int nodeId) {
        // Look-up order: cache, then the container's own spec, then whichever spec SpecLoader says
        // holds the node, at the container's version.
        INode n = (INode)m_nodesById.get(new Integer(nodeId));
        if (n != null)
            return n;
        try {
            cacheNodes(getSpec());
            n = (INode)m_nodesById.get(new Integer(nodeId));
            if (n == null) {
                int specId = SpecLoader.getSpecIdForNode(m_ctx, nodeId);
                cacheNodes(SpecLoader.getByIdVersion(m_ctx, specId, m_versionId));
                n = (INode)m_nodesById.get(new Integer(nodeId));
            }
        } catch (AustinException e) {
            logger.error("Could not read the node " + nodeId, e);
        }
        return n;
    }

    /**
     * The node at a path ("Spec/a/b") of the container's spec or of the spec the path names.
     */
    public INode getCachedNodeByPath(String path) {
        if (path == null)
            return null;
        // Cache first, then the container's spec, then the spec named by the path's first segment.
        INode n = (INode)m_nodesByPath.get(path);
        if (n != null)
            return n;
        try {
            cacheNodes(getSpec());
            n = (INode)m_nodesByPath.get(path);
            // The first segment must be non-empty: "Other/a/b" loads spec "Other" of the context
            // company, while "/a" or a path without '/' gets no second try.
            if (n == null && path.indexOf('/') > 0) {
                cacheNodes(SpecLoader.getByName(m_ctx, path.substring(0, path.indexOf('/')), m_ctx.getCompanyId()));
                n = (INode)m_nodesByPath.get(path);
            }
        } catch (AustinException e) {
            logger.error("Could not read the node " + path, e);
        }
        return n;
    }

    public ArrayList getPrimaryNodes() throws AustinException {
        ISpec spec = getSpec();
        return spec == null ? new ArrayList() : spec.getNodeList();
    }

    public ArrayList getPrimaryNodeIds() throws AustinException {
        return ids(getPrimaryNodes());
    }

    public ArrayList getOrderedPrimaryNodes() throws AustinException {
        ISpec spec = getSpec();
        return spec == null ? new ArrayList() : spec.getOrderedNodeList();
    }

    public ArrayList getPrimaryStandAloneNodes() throws AustinException {
        return standAlone(getOrderedPrimaryNodes());
    }

    public ArrayList getPrimaryAttributeNodes() throws AustinException {
        ISpec spec = getSpec();
        return spec == null ? new ArrayList() : spec.getOrderedAttributeNodeList();
    }

    public ArrayList getPrimaryAttributeIds() throws AustinException {
        return ids(getPrimaryAttributeNodes());
    }

    public ArrayList getOrderedPrimaryAttributeNodes() throws AustinException {
        // Same list as getPrimaryAttributeNodes.
        return getPrimaryAttributeNodes();
    }

    public ArrayList getPrimaryAttributeStandAloneNodes() throws AustinException {
        return standAlone(getPrimaryAttributeNodes());
    }

    public ArrayList getOrderedPrimaryAttributeAndGroupingNodes() throws AustinException {
        // Every node of the ordered spec list except the root.
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedPrimaryNodes().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (!n.isRoot())
                al.add(n);
        }
        return al;
    }

    /**
     * The specs other than the container's own that define attributes of its entries; a catalog or
     * category tree overrides this (category specs). The base has none.
     */
    public ArrayList getSecondarySpecIds() throws AustinException {
        // A new empty list on each call, so callers may add to it.
        return new ArrayList();
    }

    public ArrayList getSecondaryNodes() throws AustinException {
        // Each secondary spec is loaded at the container's version; an id that loads no spec is
        // skipped, and the order follows getSecondarySpecIds.
        ArrayList al = new ArrayList();
        for (Iterator it = getSecondarySpecIds().iterator(); it.hasNext();) {
            ISpec spec = SpecLoader.getByIdVersion(m_ctx, ((Integer)it.next()).intValue(), m_versionId);
            if (spec != null)
                al.addAll(spec.getOrderedNodeList());
        }
        return al;
    }

    public ArrayList getSecondaryNodeIds() throws AustinException {
        return ids(getSecondaryNodes());
    }

    public ArrayList getSecondaryStandAloneNodes() throws AustinException {
        return standAlone(getSecondaryNodes());
    }

    public ArrayList getSecondaryAttributeNodes() throws AustinException {
        ArrayList al = new ArrayList();
        for (Iterator it = getSecondaryNodes().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (Spec.isAttributeNode(n, true))
                al.add(n);
        }
        return al;
    }

    public ArrayList getSecondaryAttributeIds() throws AustinException {
        return ids(getSecondaryAttributeNodes());
    }

    public ArrayList getSecondaryAttributeStandAloneNodes() throws AustinException {
        return standAlone(getSecondaryAttributeNodes());
    }

    public ArrayList getOrderedSecondaryAttributeAndGroupingNodes() throws AustinException {
        ArrayList al = new ArrayList();
        // Like the primary variant, this drops only the root nodes of the secondary specs.
        for (Iterator it = getSecondaryNodes().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (!n.isRoot())
                al.add(n);
        }
        return al;
    }

    /**
     * Node ids boxed as Integer, in the order of the given list.
     */
    private static ArrayList ids(List nodes) {
        ArrayList al = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();)
            al.add(new Integer(((INode)it.next()).getId()));
        return al;
    }

    /**
     * The nodes that are not inside a group that occurs several times.
     */
    private static ArrayList standAlone(List nodes) throws AustinException {
        ArrayList al = new ArrayList();
        // Walks up from each node's parent and stops at the root; any ancestor whose max
        // occurrence is not 1 drops the node. For a/b/c with b allowing 5, c is dropped but b
        // itself is kept, because a node's own occurrence is not checked.
        outer:
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            for (INode p = n.getParent(); p != null && !p.isRoot(); p = p.getParent())
                if (p.getMaxOccurrence() != 1)
                    continue outer;
            al.add(n);
        }
        return al;
    }

    /**
     * The node named by DISPLAY_ATTRIBUTE (a node id or path); the primary key node without one.
     */
    public INode getDisplayAttribute() throws AustinException {
        String s = getAttributeValue(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db);
        ISpec spec = getSpec();
        INode n = null;
        if (s != null) {
            // A positive number is taken as a node id and anything else as a path: "42" looks up
            // node 42, "Spec/name" looks up that path, and "0" is tried as a path.
            int id = StringUtils.checkInt(s, -1);
            n = (id > 0) ? getCachedNodeById(id) : getCachedNodeByPath(s);
        }
        // The primary key node is also used when the named node cannot be resolved.
        if (n == null && spec != null)
            n = spec.getPrimaryKeyNode();
        return n;
    }

    public INode getDisplayAttributeForViewing() throws AustinException {
        return getDisplayAttribute();
    }

    public void setDisplayAttributeId(String specNodeTag) {
        try {
            setAttributeValue(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db, specNodeTag);
        } catch (AustinException e) {
            logger.error(e);
        }
    }

    public void setDisplayAttribute(INode displayAttribute) {
        // Stores the id as text; null stores an empty list, so getDisplayAttribute falls back to
        // the primary key node.
        setDisplayAttributeId(displayAttribute == null ? null : displayAttribute.getId() + "");
    }

    public boolean isLocalized() throws AustinException {
        ISpec spec = getSpec();
        return spec != null && spec.isLocalized();
    }

    // ------------------------------------------------------------------ processing options

    public void setValidateOptions(ProcessingOptions options) {
        m_options = (options == null ? ProcessingOptions.NONE : options);
        // Only a validator or populator already built is told to recalculate; one built later
        // reads the current options when it is created.
        if (m_validator != null)
            m_validator.recalculateValidateOptions(this);
        if (m_populator != null)
            m_populator.recalculateValidateOptions(this);
    }

    public ProcessingOptions getValidateOptions() {
        return m_options;
    }

    public EntryValidator getEntryValidator() throws AustinException {
        // The flags are read once, here; the order of the arguments follows the EntryValidator
        // constructor.
        if (m_validator == null)
            m_validator = new EntryValidator(m_ctx, bTypeValidation(), bPossibleValueValidation(), bValidationRules(),
                                             bMinMaxOccurance(), bMinMaxLength(), bPattern(), bUnique(), bColAreaLocks());
        return m_validator;
    }

    public EntryPopulator getEntryPopulator() throws AustinException {
        // Same lazy pattern as the validator, with the five population flags.
        if (m_populator == null)
            m_populator = new EntryPopulator(m_ctx, bPreScript(), bPostScript(), bValueRules(), bSequences(), bDefaultValues());
        return m_populator;
    }

    private boolean has(ProcessingOptions o) {
        // Each b* method below tests one option through ProcessingOptions.hasOptions on the
        // current options.
        return m_options.hasOptions(o);
    }

    public boolean bPreScript() { return has(ProcessingOptions.PRE_SCRIPT); }
    public boolean bPostScript() { return has(ProcessingOptions.POST_SCRIPT); }
    public boolean bValueRules() { return has(ProcessingOptions.VALUE_RULES); }
    public boolean bSequences() { return has(ProcessingOptions.SEQUENCES); }
    public boolean bDefaultValues() { return has(ProcessingOptions.DEFAULT_VALUES); }
    public boolean bValidationRules() { return has(ProcessingOptions.VALIDATION_RULES); }
    public boolean bTypeValidation() { return has(ProcessingOptions.TYPE_VALIDATION); }
    public boolean bPossibleValueValidation() { return has(ProcessingOptions.POSSIBLE_VALUES); }
    public boolean bMinMaxOccurance() { return has(ProcessingOptions.MIN_MAX_OCCURANCE); }
    public boolean bMinMaxLength() { return has(ProcessingOptions.MIN_MAX_LENGTH); }
    public boolean bPattern() { return has(ProcessingOptions.PATTERN_VALIDATION); }
    public boolean bUnique() { return has(ProcessingOptions.UNIQUE_VALIDATION); }
    public boolean bColAreaLocks() { return has(ProcessingOptions.COL_AREA_LOCKS_VALIDATION); }
    public boolean bMergeWithOldVersion() { return has(ProcessingOptions.MERGE_WITH_OLD_VERSION); }
    public boolean bMergeProvidedAttributesOnly() { return has(ProcessingOptions.MERGE_PROVIDED_ATTRIBUTES_ONLY); }
    public boolean bProcessLocking() { return has(ProcessingOptions.LOCKING); }
    public boolean bProcessVersioning() { return has(ProcessingOptions.VERSIONING); }

    /**
     * Invalid entries are kept in collaboration areas only.
     */
    public boolean allowInvalidEntries() {
        // isCollaborationArea is left to the subclass.
        return isCollaborationArea();
    }

    // ------------------------------------------------------------------ scripts

    public void setEntryBuildScript(String name) {
        try {
            // Like setDisplayAttributeId, a failure is logged and not passed to the caller.
            setAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db, name);
        } catch (AustinException e) {
            logger.error(e);
        }
    }

    public String getEntryBuildScriptName() throws AustinException {
        return getAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db);
    }

    public Script getEntryBuildScript() throws AustinException {
        return loadScript(getEntryBuildScriptName());
    }

    public String[] getPreviewScriptNames() throws AustinException {
        ArrayList al = getAttributeValues(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db);
        return (String[])al.toArray(new String[al.size()]);
    }

    public String[] getScriptNames() throws AustinException {
        // The LinkedHashSet drops repeated names and keeps first-seen order: pre, post-save,
        // preview, then entry build; a name in both PRE and SCRIPT appears once, at the pre
        // position.
        LinkedHashSet names = new LinkedHashSet();
        names.addAll(getAttributeValues(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db));
        names.addAll(getAttributeValues(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db));
        names.addAll(getAttributeValues(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db));
        names.addAll(getAttributeValues(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db));
        return (String[])names.toArray(new String[names.size()]);
    }

    /**
     * The script named (by its document path) in one of the script attributes, or null.
     */
    public Script getScript(ContainerAttributeEnum attribute) throws AustinException {
        return loadScript(getAttributeValue(attribute.db));
    }

    private Script loadScript(String path) throws AustinException {
        // An empty or null name gives null, while a name with no document behind it throws an
        // error naming the container.
        if (StringUtils.isEmpty(path))
            return null;
        IDoc doc = m_ctx.getDocStoreMgr().get(path);
        if (doc == null)
            throw new AustinException("No script document " + path + " for " + getName());
        // The script is built from the document's content reader.
        return Script.getScript(m_ctx, doc.getContentReader(), false);
    }

    // ------------------------------------------------------------------ attribute groups to process

    public Collection getAttributeGroupsToProcess() {
        // Copied into a new list, so the caller may change it without touching the cache.
        Collection ags = (m_attrCache == null) ? null : m_attrCache.getAttributeGroups();
        return (ags == null) ? new ArrayList() : new ArrayList(ags);
    }

    public Set getAttributeGroupIdsToProcess() {
        Set ids = (m_attrCache == null) ? null : m_attrCache.getAttributeGroupIds();
        return (ids == null) ? new HashSet() : ids;
    }

    public String getAttributeGroupIdsToProcessAsString() {
        return StringUtils.getCommaSeperatedEntryIds(getAttributeGroupIdsToProcess());
    }

    /**
     * The ids of the specs whose nodes are processed (none when every node is processed).
     */
    public Set getSpecIdsToProcess() {
        return (m_attrCache == null) ? new HashSet() : m_attrCache.getSpecIds();
    }

    /**
     * The ids (as text) of the nodes in the groups to process; empty when every node is processed.
     */
    public Set getAttributesToProcess() {
        Set ids = (m_attrCache == null) ? null : m_attrCache.getAttributeIds();
        return (ids == null) ? new HashSet() : ids;
    }

    public String getAttributesToProcessAsString() {
        return StringUtils.getCommaSeperatedEntryIds(getAttributesToProcess());
    }

    /**
     * The SpecNodeIds of the nodes in the groups to process.
     */
    public Set getSpecNodeIdsToProcess() {
        return (m_attrCache == null) ? new HashSet() : m_attrCache.getSpecNodeIdSet();
    }

    public void addToAttributeGroupsToProcess(int id) throws AustinException {
        addToAttributeGroupsToProcess(AttrGroup.getById(m_ctx, id));
    }

    public void addToAttributeGroupsToProcess(int[] ids) throws AustinException {
        for (int i = 0; ids != null && i < ids.length; i++)
            addToAttributeGroupsToProcess(ids[i]);
    }

    public void addToAttributeGroupsToProcess(IAttrGroup ag) throws AustinException {
        if (ag == null)
            return;
        // The cache is created with the first group; until then every attribute counts as
        // processed.
        if (m_attrCache == null)
            m_attrCache = new AttributeCache();
        // Groups are always read at the latest version and for the current user, whatever the
        // container's version.
        m_attrCache.addAttributeGroupToCache(m_ctx, ag, CatalogMgr.LATEST_VERSION, m_ctx.getSecurityContext().getUserId(), getContainerType(), false);
    }

    public void addToAttributeGroupsToProcess(Collection ags) throws AustinException {
        // Accepts group objects or anything whose text is a group id; null elements are skipped.
        for (Iterator it = ags.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof IAttrGroup)
                addToAttributeGroupsToProcess((IAttrGroup)o);
            else if (o != null)
                addToAttributeGroupsToProcess(StringUtils.checkInt(o.toString(), -1));
        }
    }

    public void setAttributeGroupsToProcess(Collection ags) throws AustinException {
        // Earlier groups are dropped first; an empty collection leaves no cache, which means every
        // attribute is processed again.
        m_attrCache = null;
        addToAttributeGroupsToProcess(ags);
    }

    public void setAttributeGroupsToProcess(int[] ids) throws AustinException {
        m_attrCache = null;
        addToAttributeGroupsToProcess(ids);
    }

    /**
     * Narrows the processing to those of the given groups that are already to be processed.
     */
    public void setAttributeGroupFilter(Collection ags) {
        // Without a cache there are no groups to narrow, so the call does nothing.
        if (m_attrCache != null)
            m_attrCache.setAttributeGroupFilter(ags);
    }

    public void removeAttributeGroupFilter() {
        if (m_attrCache != null)
            m_attrCache.removeFilter();
    }

    /**
     * The SQL condition that keeps the rows of the nodes to process ("1 = 1" without groups).
     */
    public String getFilterNodeIdQuery(String dbName) {
        Set ids = getAttributesToProcess();
        // Both a missing cache and a cache whose groups hold no node ids yield the always-true
        // condition.
        if (m_attrCache == null || ids.isEmpty())
            return " 1 = 1 ";
        // Otherwise the node ids are joined by StringUtils.getCommaSeperatedEntryIds into an IN
        // list on the given column.
        return " " + dbName + " in (" + StringUtils.getCommaSeperatedEntryIds(ids) + ") ";
    }

    /**
     * True without groups to process, else when the node (for a locale node: its localized
     * attribute) is in them.
     */
    public boolean isAttributeToBeProcessed(INode node) throws AustinException {
        if (m_attrCache == null || node == null)
            return true;
        Set ids = getAttributesToProcess();
        // The ids are kept as text, hence String.valueOf. For a locale node 12 under node 10, "12"
        // is checked, then "10"; the walk stops at the first node that is not a locale node.
        for (INode n = node; n != null; n = n.isLocaleNode() ? n.getParent() : null)
            if (ids.contains(String.valueOf(n.getId())))
                return true;
        return false;
    }

    public int getDefaultCoreAttributeGroupId() throws AustinException {
        // An unset core group attribute gives -1; the getters below then return null.
        return StringUtils.checkInt(getAttributeValue(ContainerAttributeEnum.CORE_ATTRIBUTE_GROUP_ENUM.db), -1);
    }

    public int getUserDefinedCoreAttributeGroupId() throws AustinException {
        return StringUtils.checkInt(getAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db), -1);
    }

    public IAttrGroup getDefaultCoreAttributeGroup() throws AustinException {
        int id = getDefaultCoreAttributeGroupId();
        return id < 0 ? null : AttrGroup.getById(m_ctx, id);
    }

    public IAttrGroup getUserDefinedCoreAttributeGroup() throws AustinException {
        int id = getUserDefinedCoreAttributeGroupId();
        return id < 0 ? null : AttrGroup.getById(m_ctx, id);
    }

    // ------------------------------------------------------------------ inheritance

    /**
     * Inheritance is on (enable_inheritance), not disabled for this container, and a rule has the
     * container as its source.
     */
    public boolean hasInheritanceDefined() throws AustinException {
        if (m_inheritanceDisabled)
            return false;
        // The per-container flag is checked first, then the global InheritanceRulesMgr switch;
        // either one turns inheritance off.
        if (alsanor.common.InheritanceRulesMgr.inheritanceDisabled)
            return false;
        return hasInheritanceRulesDefined();
    }

    public void setInheritanceDisabled(boolean disabled) {
        m_inheritanceDisabled = disabled;
    }

    public boolean hasInheritanceRulesDefined() throws AustinException {
        return !getAssociatedRuleIds().isEmpty();
    }

    /**
     * The rules whose source is this container.
     */
    public List getAssociatedRules() throws AustinException {
        // Catalogs and category trees ask the rules manager by different calls; both use the
        // container's version.
        InheritanceRule[] rules = (ContainerTypeEnum.CATALOG_ENUM == getContainerType())
            ? m_ctx.getInheritanceRulesMgr().getInheritanceRulesForCatalog(getId(), m_versionId)
            : m_ctx.getInheritanceRulesMgr().getInheritanceRulesForCategory(getId(), m_versionId);
        ArrayList al = new ArrayList();
        // A null array or null entries are tolerated and left out of the list.
        for (int i = 0; rules != null && i < rules.length; i++)
            if (rules[i] != null)
                al.add(rules[i]);
        return al;
    }

    public Set getAssociatedRuleIds() throws AustinException {
        // A changed global counter means some rule changed since the cache was filled, so both
        // rule caches are dropped first.
        if (m_rulesRead != InheritanceRule.s_changes)
            resetInheritance();
        if (m_ruleIds == null) {
            HashSet hs = new HashSet();
            for (Iterator it = getAssociatedRules().iterator(); it.hasNext();)
                hs.add(new Integer(((InheritanceRule)it.next()).getId()));
            m_ruleIds = hs;
        }
        return m_ruleIds;
    }

    /**
     * The ids (Integer) of the nodes in the attribute groups of the container's rules.
     */
    public Set getInheritedNodeIds() throws AustinException {
        if (m_rulesRead != InheritanceRule.s_changes)
            resetInheritance();
        if (m_inheritedNodeIds == null) {
            HashSet groups = new HashSet();
            for (Iterator it = getAssociatedRules().iterator(); it.hasNext();)
                groups.addAll(((InheritanceRule)it.next()).getAttrGroups());
            HashSet hs = new HashSet();
            // The group look-up is skipped when the rules have no groups; node ids come from the
            // SpecNodeIds at the latest version.
            if (!groups.isEmpty())
                for (Iterator it = AttrGroup.getSpecNodeIdSetForIds(m_ctx, new ArrayList(groups), CatalogMgr.LATEST_VERSION).iterator(); it.hasNext();)
                    hs.add(new Integer(((SpecNodeId)it.next()).getNodeId()));
            m_inheritedNodeIds = hs;
        }
        return m_inheritedNodeIds;
    }

    /**
     * Forgets the rules read so far (after a rule of the container changed).
     */
    public void resetInheritance() {
        // Records the current counter so the next reads do not reset again until a rule changes.
        m_rulesRead = InheritanceRule.s_changes;
        m_ruleIds = null;
        m_inheritedNodeIds = null;
    }

    public boolean isInheritanceDefinedForNodeId(int nodeId) throws AustinException {
        return getInheritedNodeIds().contains(new Integer(nodeId));
    }

    public boolean isNodeTargetOfInheritance(int nodeId) throws AustinException {
        // Same test as isInheritanceDefinedForNodeId.
        return isInheritanceDefinedForNodeId(nodeId);
    }

    /**
     * A node that inherits and may occur several times collects the values of all its sources.
     */
    public boolean hasAccumulatedInheritanceDefined(int nodeId) throws AustinException {
        if (!isInheritanceDefinedForNodeId(nodeId))
            return false;
        INode n = getCachedNodeById(nodeId);
        // A node that cannot be resolved counts as not accumulating.
        return n != null && n.getMaxOccurrence() != 1;
    }

    // ------------------------------------------------------------------ collaboration

    /**
     * The collaboration info string of the entry with the given primary key ("" when it is not
     * checked out, null when there is no such entry).
     */
    public String getEntryCollabInfoByPrimaryKey(String primaryKey) throws AustinException {
        IEntry e = getEntryByPrimaryKey(primaryKey);
        // getEntryByPrimaryKey is left to the subclass.
        return e == null ? null : e.getColAreaInfoString();
    }

    public String toString() {
        // Uses the runtime class, so a catalog named Books with id 12 prints its subclass name,
        // then "Books [12]".
        return getClass().getName() + " " + getName() + " [" + getId() + "]";
    }
}
