/*
 * Represents one node of a spec tree. It holds a map of facet values, a parent link, a list of
 * children ordered by m_order, and the owning spec, which supplies the path prefix, company,
 * version, fallback locales and primary key path. The protected _set* and _addChild calls build
 * the tree. Getters then read facets through getAttributeValue; while USE_AGGRESSIVE_CACHING is
 * on, each answer stays in its m_cached* field until resetCaches restores the UNSET markers. A
 * write to a known facet or a display-name key clears those caches, and a spec, attribute-map or
 * locale-identifier change also drops the computed locale set. Static helpers find nodes through
 * SpecLoader, check names and copy attribute maps.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.NodeTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.error.AustinException;
import austin.locale.AustinMessage;
import austin.locale.ResourceList;
import austin.util.LocaleUtils;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.IUnique;

/**
 * A node of a spec: one attribute, grouping or locale value of the entries that follow the spec.
 *
 * The node's settings are its attributes, kept as a map from the facet name (SchemaFacetEnum db
 * name, or "<locale>_display_name") to the set of its values; single-valued facets hold one value.
 * The path of a node is the spec name followed by the node's relative path; the root's path is the
 * spec name. Getters read the attributes; with USE_AGGRESSIVE_CACHING on (read-only specs) the
 * answers are kept in the m_cached* fields, where the UNSET values mean "not read yet".
 */
public class Node implements INode {

    /** Keep answers of the attribute getters (read-only nodes); MutableNode turns it off. */
    protected boolean USE_AGGRESSIVE_CACHING = true;

    /**
     * A default of -1 marks the id, company and owning spec as not known yet. getCompanyId,
     * _setSpec and isSharedNode treat any value of 0 or below as unset.
     */
    protected int m_nodeId = -1;
    protected int m_companyId = -1;
    /**
     * Starts at the latest version; the five-argument constructor replaces it with the version the
     * node was read in.
     */
    protected int m_version = CatalogMgr.LATEST_VERSION;
    protected int m_owningSpecId = -1;
    /**
     * The sort key _addChild uses to place this node among its siblings; siblings with equal
     * orders keep the order they were added in.
     */
    protected int m_order = 0;
    protected String m_name;
    /**
     * Path below the root without the spec name, such as "info/color". When it is null,
     * getRelativePath rebuilds it from the parent chain and m_name.
     */
    protected String m_relativePath;
    /**
     * isRoot also requires ROOTNODE_ENUM, so a parentless node keeps this default type and is not
     * a root until its type is set.
     */
    protected NodeTypeEnum m_nodeType = NodeTypeEnum.ATTRIBUTE_ENUM;
    /**
     * Values are normally ordered sets, since both setters store a LinkedHashSet. The readers also
     * accept a plain String value.
     */
    protected HashMap m_attributes = new HashMap();
    protected ISpec m_spec;
    protected INode m_parent;
    /**
     * Raw list of children kept sorted by order. getSiblingList and getChildrenList hand out this
     * same list, so changes made through them reach the tree directly.
     */
    protected ArrayList m_children = new ArrayList();
    protected boolean m_processed = false;
    /**
     * Computed lazily by getLocales; null means it must be recomputed.
     */
    protected Set m_locales;

    /**
     * Each cache starts at its UNSET marker and is compared with it by ==. An int cache whose
     * stored value equals UNSET_LENGTH or UNSET_OCCURENCE is therefore read again on every call.
     */
    protected BasicTypeEnum m_cachedAttributeType = UNSET_ATTR_TYPE;
    protected String m_cachedCountryCode = UNSET_COUNTRY_CODE;
    protected String m_cachedDisplayName = UNSET_DISPLAY_NAME;
    protected Boolean m_cachedEditable = UNSET_EDITABLE;
    protected String m_cachedHelpUrl = UNSET_HELP_URL;
    protected Boolean m_cachedHidden = UNSET_HIDDEN;
    protected String m_cachedLanguageCode = UNSET_LANGUAGE_CODE;
    protected Boolean m_cachedLink = UNSET_LINK;
    /**
     * INVALID_LOCALE records a lookup that found no locale, so it is not retried; getLocale turns
     * it back into null.
     */
    protected Locale m_cachedLocale = UNSET_LOCALE;
    protected int m_cachedMaxLength = UNSET_LENGTH;
    protected int m_cachedMaxOccur = UNSET_OCCURENCE;
    protected int m_cachedMinLength = UNSET_LENGTH;
    protected int m_cachedMinOccur = UNSET_OCCURENCE;
    protected Boolean m_cachedNonPersisted = UNSET_NON_PERSISTED;
    protected String m_cachedNonPersistedAttributeRule = UNSET_NON_PERSISTED_ATTRIBUTE_RULE;
    protected String m_cachedPattern = UNSET_PATTERN;
    protected Boolean m_cachedUnique = UNSET_UNIQUE;
    protected String m_cachedValidationRule = UNSET_VALIDATION_RULE;
    protected String m_cachedValueRule = UNSET_VALUE_RULE;
    protected Boolean m_cached_cascade = UNSET_CASCADE;
    protected int m_cached_occurrences_to_display = UNSET_OCCURENCE;

    /**
     * All fields keep their defaults until the tree setters fill them.
     */
    public Node() {
    }

    /**
     * @param id database id
     * @param name the node's name (last segment of its path)
     * @param path the path relative to the spec root
     * @param attributes facet name to value set
     * @param version the version the node was read in
     */
    public Node(int id, String name, String path, HashMap attributes, int version) {
        m_nodeId = id;
        m_name = name;
        m_relativePath = path;
        // A null map keeps the empty map created with the field, so the readers never see a null
        // map. The name and path are stored as given, and getName prefers the last segment of the
        // path.
        if (attributes != null)
            m_attributes = attributes;
        m_version = version;
    }

    // ------------------------------------------------------------------ structure

    protected void _setParent(INode parent) {
        // Only records the link. The node is not removed from the children list of any former
        // parent.
        m_parent = parent;
    }

    protected void _setSpec(ISpec spec) {
        m_spec = spec;
        // The fallback locales come from the spec, so a new spec forces getLocales to rebuild its
        // set.
        m_locales = null;
        // The owning spec id is taken only while none is known. A node placed into another spec
        // later keeps its first owner, and isSharedNode can see the difference.
        if (spec != null && m_owningSpecId <= 0)
            m_owningSpecId = spec.getId();
    }

    /**
     * Adds a child, keeping the children sorted by their order.
     */
    protected void _addChild(Node child) {
        // A null child, or one already in the list by equals, is ignored. Adding a child twice
        // neither duplicates nor reparents it.
        if (child == null || m_children.contains(child))
            return;
        // Scans back from the end past children with a greater order. For example, with orders
        // [1,3,3], a new 3 goes in at index 3 and a new 2 at index 1.
        int i = m_children.size();
        while (i > 0 && ((INode)m_children.get(i - 1)).getOrder() > child.getOrder())
            i--;
        m_children.add(i, child);
        child._setParent(this);
        // Only the type cache is cleared, because getAttrType falls back to GROUPING once a node
        // has children.
        m_cachedAttributeType = UNSET_ATTR_TYPE;
    }

    protected void _setAttributes(HashMap attributes) {
        // Null becomes a new empty map. A caller's map is kept as is, not copied, so later changes
        // made through it show here.
        m_attributes = (attributes == null ? new HashMap() : attributes);
        m_locales = null;
        resetCaches();
    }

    protected void _setNodeType(NodeTypeEnum type) {
        m_nodeType = type;
    }

    protected void _setOrder(int order) {
        m_order = order;
    }

    protected void _setOwningSpecId(int id) {
        m_owningSpecId = id;
    }

    protected void _setRelativePath(String path) {
        m_relativePath = path;
        if (path != null) {
            // Keeps the name in step with the last segment, so "a/b/c" gives "c". A null path
            // leaves the old name.
            int i = path.lastIndexOf('/');
            m_name = (i < 0 ? path : path.substring(i + 1));
        }
    }

    /**
     * Restores every getter cache to its marker. m_locales is not touched here; the callers that
     * need it cleared do that themselves.
     */
    protected void resetCaches() {
        m_cachedAttributeType = UNSET_ATTR_TYPE;
        m_cachedCountryCode = UNSET_COUNTRY_CODE;
        m_cachedDisplayName = UNSET_DISPLAY_NAME;
        m_cachedEditable = UNSET_EDITABLE;
        m_cachedHelpUrl = UNSET_HELP_URL;
        m_cachedHidden = UNSET_HIDDEN;
        m_cachedLanguageCode = UNSET_LANGUAGE_CODE;
        m_cachedLink = UNSET_LINK;
        m_cachedLocale = UNSET_LOCALE;
        m_cachedMaxLength = UNSET_LENGTH;
        m_cachedMaxOccur = UNSET_OCCURENCE;
        m_cachedMinLength = UNSET_LENGTH;
        m_cachedMinOccur = UNSET_OCCURENCE;
        m_cachedNonPersisted = UNSET_NON_PERSISTED;
        m_cachedNonPersistedAttributeRule = UNSET_NON_PERSISTED_ATTRIBUTE_RULE;
        m_cachedPattern = UNSET_PATTERN;
        m_cachedUnique = UNSET_UNIQUE;
        m_cachedValidationRule = UNSET_VALIDATION_RULE;
        m_cachedValueRule = UNSET_VALUE_RULE;
        m_cached_cascade = UNSET_CASCADE;
        m_cached_occurrences_to_display = UNSET_OCCURENCE;
    }

    public ISpec getSpec() {
        return m_spec;
    }

    public int getOrder() {
        return m_order;
    }

    public int getId() {
        return m_nodeId;
    }

    public int getOwningSpecId() {
        return m_owningSpecId;
    }

    public String getFullId(IUnique owner) {
        // An owner with id 12 and a node with id 7 give "12_7"; without an owner the result is
        // "7".
        return (owner == null ? "" : owner.getId() + "_") + getId();
    }

    public String getName() {
        // The root takes the spec's name. Any other node takes the last segment of its relative
        // path, and falls back to m_name only when no path is stored.
        if (isRoot() && m_spec != null)
            return m_spec.getName();
        if (m_relativePath != null) {
            int i = m_relativePath.lastIndexOf('/');
            return i < 0 ? m_relativePath : m_relativePath.substring(i + 1);
        }
        return m_name;
    }

    public String getType() {
        return m_nodeType == null ? null : m_nodeType.db;
    }

    public String getPath() {
        // For spec "Prod" and relative path "info/color" the result is "Prod/info/color". Without
        // a spec only the relative path is returned, and a root without a spec gives m_name or "".
        String specName = (m_spec == null ? null : m_spec.getName());
        if (isRoot())
            return specName != null ? specName : StringUtils.checkString(m_name, "");
        String rel = getRelativePath();
        if (specName == null)
            return rel;
        return specName + "/" + rel;
    }

    public String getRelativePath() {
        // Runs only when no path was stored. It prefixes the parent's relative path, recursing up
        // to a child of the root, which contributes its bare name. The result is not stored.
        if (m_relativePath == null && !isRoot() && m_name != null) {
            if (m_parent == null || m_parent.isRoot())
                return m_name;
            return m_parent.getRelativePath() + "/" + m_name;
        }
        return m_relativePath;
    }

    /**
     * The path of this node's child for the given locale, e.g. "Spec/name/en_US".
     */
    public String getLocalePath(Locale locale) {
        if (locale == null)
            return null;
        return getPath() + "/" + locale.toString();
    }

    public int getCompanyId() {
        // A company id of 0 or below falls back to the spec's company. Without a spec the raw
        // value, -1 by default, is returned.
        if (m_companyId <= 0 && m_spec != null)
            return m_spec.getCompanyId();
        return m_companyId;
    }

    public int getCurrentVersion() throws AustinException {
        // A node without a spec reports the latest version.
        return m_spec == null ? CatalogMgr.LATEST_VERSION : m_spec.getCurrentVersion();
    }

    public int getVersionId() {
        return m_version;
    }

    public boolean isSharedNode() {
        // True only when both ids are positive and differ, such as owner 4 inside spec 9. Unknown
        // ids count as not shared.
        return m_spec != null && m_owningSpecId > 0 && m_spec.getId() > 0 && m_owningSpecId != m_spec.getId();
    }

    public int getOrderInSiblings() {
        // indexOf uses equals, so the result is -1 when this node is not in its parent's list.
        return getSiblingList().indexOf(this);
    }

    /**
     * The parent's (live) list of children; for the root, a list of the root alone.
     */
    public ArrayList getSiblingList() {
        // A Node parent's own list is returned, not a copy. A parentless node gets a fresh
        // one-element list, so changes to that list have no effect.
        if (m_parent instanceof Node)
            return ((Node)m_parent).m_children;
        if (m_parent != null)
            return m_parent.getChildrenList();
        ArrayList al = new ArrayList();
        al.add(this);
        return al;
    }

    public boolean isRoot() {
        // Both conditions must hold: a parentless ATTRIBUTE node is not a root.
        return m_parent == null && NodeTypeEnum.ROOTNODE_ENUM == m_nodeType;
    }

    public boolean isLeaf() {
        return m_children.isEmpty();
    }

    public INode getParent() {
        return m_parent;
    }

    public boolean isAncestor(INode node) {
        // Walks upward from the parent, so a node is never its own ancestor. A match is the same
        // object or, when the id is positive, the same id, so a separately loaded copy of an
        // ancestor also counts.
        for (INode p = m_parent; p != null; p = p.getParent())
            if (p == node || (node != null && p.getId() > 0 && p.getId() == node.getId()))
                return true;
        return false;
    }

    public INode getParentForSpecDrivenDisplay() {
        return m_parent;
    }

    public INode[] getChildren() {
        // Returns a new array, a snapshot that later changes to the children do not affect.
        return (INode[])m_children.toArray(new INode[m_children.size()]);
    }

    public ArrayList getChildrenList() {
        return m_children;
    }

    public INode[] getChildrenForSpecDrivenDisplay(AustinContext context, Set locales) {
        // Delegates with hidden children left out.
        return getChildrenForSpecDrivenDisplay(context, locales, false);
    }

    public INode[] getChildrenForSpecDrivenDisplay(AustinContext context, Set locales, boolean withHidden) {
        ArrayList al = getChildrenListForSpecDrivenDisplay(context, locales, withHidden);
        return (INode[])al.toArray(new INode[al.size()]);
    }

    public ArrayList getChildrenListForSpecDrivenDisplay(AustinContext context, Set locales) {
        return getChildrenListForSpecDrivenDisplay(context, locales, false);
    }

    /**
     * The children to show: hidden ones only when asked, locale nodes only for the given locales
     * (all of them when locales is null).
     */
    public ArrayList getChildrenListForSpecDrivenDisplay(AustinContext context, Set locales, boolean withHidden) {
        ArrayList al = new ArrayList();
        // Keeps the children in their sorted order. A locale node is left out when its locale is
        // not in the given set, which the test compares with equals.
        for (Iterator it = m_children.iterator(); it.hasNext();) {
            INode child = (INode)it.next();
            if (!withHidden && child.isHidden())
                continue;
            if (locales != null && child.isLocaleNode() && !locales.contains(child.getLocale()))
                continue;
            al.add(child);
        }
        return al;
    }

    public boolean getProcessed() {
        return m_processed;
    }

    public boolean canContainChildren() {
        // The root always qualifies. Otherwise the node must be a grouping or a period, or be
        // localized so that it can hold its locale nodes.
        if (isRoot())
            return true;
        BasicTypeEnum t = getAttrType();
        return BasicTypeEnum.GROUPING_ENUM == t || BasicTypeEnum.PERIOD_ENUM == t || isLocalized();
    }

    // ------------------------------------------------------------------ attributes

    public HashMap getAttributes() {
        return m_attributes;
    }

    /**
     * The first value of a facet, or null.
     */
    public String getAttributeValue(String attributeName) {
        // For a set, the first element in iteration order is returned; with the LinkedHashSet the
        // setters use, that is the first value added. An empty set gives null, just like a missing
        // key.
        Object o = m_attributes.get(attributeName);
        if (o instanceof Set) {
            Set s = (Set)o;
            if (s.isEmpty())
                return null;
            return (String)s.iterator().next();
        }
        return (String)o;
    }

    /**
     * The values of a facet; an empty set when it has none.
     */
    public Set getAttributeValues(String attributeName) {
        // A stored set is returned itself, so changing it alters the node without clearing any
        // cache. A plain value, or no value, is wrapped in a new set.
        Object o = m_attributes.get(attributeName);
        if (o instanceof Set)
            return (Set)o;
        HashSet hs = new LinkedHashSet();
        if (o != null)
            hs.add(o);
        return hs;
    }

    /**
     * Sets a facet to the single given value.
     */
    public void setAttributeValue(String attributeName, String value) {
        // A null value stores an empty set rather than removing the key. getAttributeValue then
        // returns null, but the key still gets a row in getHTMLForAttributes.
        HashSet hs = new LinkedHashSet();
        if (value != null)
            hs.add(value);
        m_attributes.put(attributeName, hs);
        resetCache(attributeName);
    }

    public void setAttributeValues(String attributeName, HashSet values) {
        // Copies into a new ordered set so the caller's set is not shared; a null set stores an
        // empty one.
        HashSet hs = new LinkedHashSet();
        if (values != null)
            hs.addAll(values);
        m_attributes.put(attributeName, hs);
        resetCache(attributeName);
    }

    private void resetCache(String attributeName) {
        // Keys that are neither known facets nor display-name keys leave the caches as they are.
        // Any other write clears every cache at once, and a locale-identifier write also drops the
        // locale set.
        SchemaFacetEnum e = SchemaFacetEnum.getEnumFromDbName(attributeName);
        if (e != null || isAttributeDisplayName(attributeName))
            resetCaches();
        if (SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM == e)
            m_locales = null;
    }

    /**
     * Whether a facet holds one value; the enumerations and the locales (LOCALE_IDENTIFIER: the
     * locales a localized node is translated into, the one locale of a locale node) hold several.
     */
    public boolean isSingleValued(SchemaFacetEnum facet) {
        // Every facet other than these three counts as single-valued.
        return !(SchemaFacetEnum.STRING_ENUMERATION_ENUM == facet
                 || SchemaFacetEnum.NUMBER_ENUMERATION_ENUM == facet
                 || SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM == facet);
    }

    public boolean isAttributeDisplayName(String key) {
        // The key must be longer than the postfix, so the bare postfix alone is not a display-name
        // key.
        return key != null && key.length() > DISPLAY_NAME_POSTFIX.length() && key.endsWith(DISPLAY_NAME_POSTFIX);
    }

    /**
     * The locale named by a display name key like "fr_FR_display_name".
     */
    public Locale getLocaleFromDisplayName(String key) {
        if (!isAttributeDisplayName(key))
            return null;
        // Strips the postfix and parses what is left as a locale string.
        return LocaleUtils.getLocaleFromLocaleString(key.substring(0, key.length() - DISPLAY_NAME_POSTFIX.length()));
    }

    /**
     * A missing facet yields the default. Otherwise the result is true only for
     * BOOLEAN_DB_STRING_TRUE or "true" in any case, so any other text reads as false.
     */
    private boolean isYes(String facet, boolean dflt) {
        String v = getAttributeValue(facet);
        if (v == null)
            return dflt;
        return BOOLEAN_DB_STRING_TRUE.equalsIgnoreCase(v) || "true".equalsIgnoreCase(v);
    }

    private String facet(SchemaFacetEnum e) {
        return e.db;
    }

    public BasicTypeEnum getAttrType() {
        // When the TYPE facet is missing or maps to no enum, roots, nodes with children and TYPE
        // nodes count as GROUPING and all others as STRING. This fallback depends on the children,
        // which is why _addChild clears this cache.
        if (!USE_AGGRESSIVE_CACHING || m_cachedAttributeType == UNSET_ATTR_TYPE) {
            BasicTypeEnum t = null;
            String s = getAttributeValue(facet(SchemaFacetEnum.TYPE_ENUM));
            if (s != null)
                t = BasicTypeEnum.getEnumFromDbName(s);
            if (t == null)
                t = (isRoot() || !m_children.isEmpty() || NodeTypeEnum.TYPE_ENUM == m_nodeType) ? BasicTypeEnum.GROUPING_ENUM : BasicTypeEnum.STRING_ENUM;
            m_cachedAttributeType = t;
        }
        return m_cachedAttributeType;
    }

    public NodeTypeEnum getNodeType() {
        return m_nodeType;
    }

    public boolean isSequence() {
        return BasicTypeEnum.SEQUENCE_ENUM == getAttrType();
    }

    public boolean isPrimaryKey() {
        // Compares full paths with the spec's key path. A failure to read that path counts as not
        // a key, and roots and nodes without a spec are never keys.
        if (m_spec == null || isRoot())
            return false;
        try {
            String pk = m_spec.getPrimaryKeyAttributePath();
            return pk != null && pk.equals(getPath());
        } catch (AustinException e) {
            return false;
        }
    }

    public boolean isUnique() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedUnique == UNSET_UNIQUE)
            m_cachedUnique = Boolean.valueOf(isYes(facet(SchemaFacetEnum.UNIQUE_ENUM), false));
        return m_cachedUnique.booleanValue();
    }

    public boolean isLink() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedLink == UNSET_LINK)
            m_cachedLink = Boolean.valueOf(isYes(facet(SchemaFacetEnum.LINK_TO_CATALOG_ENUM), false));
        return m_cachedLink.booleanValue();
    }

    public boolean isEditable() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedEditable == UNSET_EDITABLE)
            m_cachedEditable = Boolean.valueOf(isYes(facet(SchemaFacetEnum.EDITABLE_ENUM), true));
        return m_cachedEditable.booleanValue();
    }

    public boolean isRequired() {
        // Min occurrence defaults to 0, so a node without the facet is optional.
        return getMinOccurrence() > 0;
    }

    public boolean isModifiable() {
        // A node with a value rule is calculated, so it is not modifiable even when it is
        // editable.
        return isEditable() && !isCalculated();
    }

    public boolean isGrouping() {
        return BasicTypeEnum.GROUPING_ENUM == getAttrType();
    }

    public boolean isCalculated() {
        return hasValueRule();
    }

    public boolean isValidated() {
        return !StringUtils.isEmpty(getValidationRule());
    }

    public boolean isLocalized() {
        // Not cached: the facet is read on every call, which isLocaleNode and getLocale rely on
        // through the parent.
        return isYes(facet(SchemaFacetEnum.LOCALIZED_ENUM), false);
    }

    /**
     * True for free-text kinds of leaf (and already localized) nodes; false for locale nodes.
     */
    public boolean isLocalizeable() {
        // A localized node qualifies even when it has children. Otherwise only leaves of the
        // listed text-like or media types qualify.
        if (isRoot() || isLocaleNode())
            return false;
        if (isLocalized())
            return true;
        if (!isLeaf())
            return false;
        switch (getAttrType().num) {
        case BasicTypeEnum.BINARY:
        case BasicTypeEnum.IMAGE:
        case BasicTypeEnum.IMAGE_URL:
        case BasicTypeEnum.LOOKUP_TABLE:
        case BasicTypeEnum.STRING:
        case BasicTypeEnum.STRING_ENUMERATION:
        case BasicTypeEnum.THUMBNAIL_IMAGE:
        case BasicTypeEnum.THUMBNAIL_IMAGE_URL:
        case BasicTypeEnum.URL:
        case BasicTypeEnum.LONG_TEXT:
            return true;
        default:
            return false;
        }
    }

    /**
     * A locale node is the child of a localized node that holds the value for one locale (it has a
     * language code or a locale identifier).
     */
    public boolean isLocaleNode() {
        // Depends on the parent's localized flag, so the answer changes when the parent changes;
        // it is not cached.
        return m_parent != null && m_parent.isLocalized()
            && (getAttributeValue(facet(SchemaFacetEnum.LANGUAGE_CODE_ENUM)) != null
                || getAttributeValue(facet(SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM)) != null);
    }

    public boolean hasValueRule() {
        return !StringUtils.isEmpty(getValueRule());
    }

    public boolean hasNonPersistedAttributeRule() {
        return !StringUtils.isEmpty(getNonPersistedAttributeRule());
    }

    public boolean hasPattern() {
        return !StringUtils.isEmpty(getPattern());
    }

    public boolean isLinkable() {
        return m_spec != null && m_spec.isLinkable();
    }

    public boolean allowsUniqueness() {
        // With no spec these allow* checks return true, while isLinkable returns false.
        return m_spec == null || m_spec.allowsUniqueness();
    }

    public boolean allowsEditability() {
        return m_spec == null || m_spec.allowsEditability();
    }

    public boolean allowsCascade() {
        // Cascade is offered only on localized nodes.
        return isLocalized();
    }

    public boolean allowsHidden() {
        return m_spec == null || m_spec.allowsHidden();
    }

    public boolean allowsNonPersisted() {
        return m_spec == null || m_spec.allowsNonPersisted();
    }

    public boolean isHidden() {
        // Hidden nodes are skipped by getChildrenListForSpecDrivenDisplay unless withHidden is
        // set.
        if (!USE_AGGRESSIVE_CACHING || m_cachedHidden == UNSET_HIDDEN)
            m_cachedHidden = Boolean.valueOf(isYes(facet(SchemaFacetEnum.HIDDEN_ENUM), false));
        return m_cachedHidden.booleanValue();
    }

    public boolean isNonPersisted() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedNonPersisted == UNSET_NON_PERSISTED)
            m_cachedNonPersisted = Boolean.valueOf(isYes(facet(SchemaFacetEnum.NON_PERSISTED_ENUM), false));
        return m_cachedNonPersisted.booleanValue();
    }

    public boolean isCascade() {
        if (!USE_AGGRESSIVE_CACHING || m_cached_cascade == UNSET_CASCADE)
            m_cached_cascade = Boolean.valueOf(isYes(facet(SchemaFacetEnum.CASCADE_ENUM), false));
        return m_cached_cascade.booleanValue();
    }

    public int getLength() {
        return getMaxLength();
    }

    public int getMinLength() {
        // INVALID_LENGTH is passed as the default when the facet has no value; getLength and
        // getMaxLength use the same default.
        if (!USE_AGGRESSIVE_CACHING || m_cachedMinLength == UNSET_LENGTH)
            m_cachedMinLength = StringUtils.checkInt(getAttributeValue(facet(SchemaFacetEnum.MINLENGTH_ENUM)), INVALID_LENGTH);
        return m_cachedMinLength;
    }

    public int getMaxLength() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedMaxLength == UNSET_LENGTH)
            m_cachedMaxLength = StringUtils.checkInt(getAttributeValue(facet(SchemaFacetEnum.MAXLENGTH_ENUM)), INVALID_LENGTH);
        return m_cachedMaxLength;
    }

    /**
     * MIN_OCCURRENCE, 0 when the node does not say.
     */
    public int getMinOccurrence() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedMinOccur == UNSET_OCCURENCE)
            m_cachedMinOccur = StringUtils.checkInt(getAttributeValue(facet(SchemaFacetEnum.MIN_OCCURRENCE_ENUM)), 0);
        return m_cachedMinOccur;
    }

    /**
     * MAX_OCCURRENCE, 1 when the node does not say.
     */
    public int getMaxOccurrence() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedMaxOccur == UNSET_OCCURENCE)
            m_cachedMaxOccur = StringUtils.checkInt(getAttributeValue(facet(SchemaFacetEnum.MAX_OCCURRENCE_ENUM)), 1);
        return m_cachedMaxOccur;
    }

    public int getOccurrencesToDisplay() {
        // Passes 1 as the default, like getMaxOccurrence.
        if (!USE_AGGRESSIVE_CACHING || m_cached_occurrences_to_display == UNSET_OCCURENCE)
            m_cached_occurrences_to_display = StringUtils.checkInt(getAttributeValue(facet(SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM)), 1);
        return m_cached_occurrences_to_display;
    }

    public String getPattern() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedPattern == UNSET_PATTERN)
            m_cachedPattern = getAttributeValue(facet(SchemaFacetEnum.PATTERN_ENUM));
        return m_cachedPattern;
    }

    public String getValueRule() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedValueRule == UNSET_VALUE_RULE)
            m_cachedValueRule = getAttributeValue(facet(SchemaFacetEnum.VALUE_RULE_ENUM));
        return m_cachedValueRule;
    }

    public String getNonPersistedAttributeRule() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedNonPersistedAttributeRule == UNSET_NON_PERSISTED_ATTRIBUTE_RULE)
            m_cachedNonPersistedAttributeRule = getAttributeValue(facet(SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM));
        return m_cachedNonPersistedAttributeRule;
    }

    public String getValidationRule() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedValidationRule == UNSET_VALIDATION_RULE)
            m_cachedValidationRule = getAttributeValue(facet(SchemaFacetEnum.VALIDATION_RULE_ENUM));
        return m_cachedValidationRule;
    }

    public String getLanguageCode() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedLanguageCode == UNSET_LANGUAGE_CODE)
            m_cachedLanguageCode = StringUtils.checkString(getAttributeValue(facet(SchemaFacetEnum.LANGUAGE_CODE_ENUM)), INVALID_LANGUAGE_CODE);
        return m_cachedLanguageCode;
    }

    public String getCountryCode() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedCountryCode == UNSET_COUNTRY_CODE)
            m_cachedCountryCode = StringUtils.checkString(getAttributeValue(facet(SchemaFacetEnum.COUNTRY_CODE_ENUM)), INVALID_COUNTRY_CODE);
        return m_cachedCountryCode;
    }

    /**
     * The locale of a locale node (from its codes, else its identifier), or of the locale node it
     * is in; null for other nodes.
     */
    public Locale getLocale() {
        // Only a direct child of a locale node inherits that node's locale; deeper nodes and all
        // other nodes get null.
        if (!isLocaleNode())
            return (m_parent != null && m_parent.isLocaleNode()) ? m_parent.getLocale() : null;
        if (!USE_AGGRESSIVE_CACHING || m_cachedLocale == UNSET_LOCALE) {
            // The language code wins over the identifier. Language "fr" with country "CA" gives
            // fr_CA, and with no country the locale has the language alone. Without a language
            // code, the identifier string is parsed instead.
            String lang = getAttributeValue(facet(SchemaFacetEnum.LANGUAGE_CODE_ENUM));
            if (lang != null)
                m_cachedLocale = new Locale(lang, StringUtils.checkString(getAttributeValue(facet(SchemaFacetEnum.COUNTRY_CODE_ENUM)), ""));
            else
                m_cachedLocale = LocaleUtils.getLocaleFromLocaleString(getAttributeValue(facet(SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM)));
            if (m_cachedLocale == null)
                m_cachedLocale = INVALID_LOCALE;
        }
        return m_cachedLocale == INVALID_LOCALE ? null : m_cachedLocale;
    }

    public INode getLocaleNode(Locale locale) {
        // A locale node returns itself for any locale. A localized node returns the first child
        // whose locale is equal, and null when none matches or the locale is null.
        if (isLocaleNode())
            return this;
        if (!isLocalized() || locale == null)
            return null;
        for (Iterator it = m_children.iterator(); it.hasNext();) {
            INode child = (INode)it.next();
            if (locale.equals(child.getLocale()))
                return child;
        }
        return null;
    }

    public String getDisplayName() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedDisplayName == UNSET_DISPLAY_NAME)
            m_cachedDisplayName = StringUtils.checkString(getAttributeValue(facet(SchemaFacetEnum.DISPLAY_NAME_ENUM)), getName());
        return m_cachedDisplayName;
    }

    public String getHelpURL() {
        if (!USE_AGGRESSIVE_CACHING || m_cachedHelpUrl == UNSET_HELP_URL)
            m_cachedHelpUrl = getAttributeValue(facet(SchemaFacetEnum.HELP_URL_ENUM));
        return m_cachedHelpUrl;
    }

    /**
     * The display name in the user's locale; a locale node adds its locale.
     */
    public String getEntryNodeDisplayName(AustinContext context) throws AustinException {
        // A parent named "Color" and a locale node for fr_FR give "Color (fr_FR)". A null context
        // uses the plain display name.
        Locale l = (context == null ? null : context.getLocaleContext().getLocale());
        if (isLocaleNode() && m_parent != null)
            return m_parent.getDisplayNameForLocale(l) + " (" + getLocale() + ")";
        return getDisplayNameForLocale(l);
    }

    public String getDisplayNameForLocale(Locale preferredLocale) {
        if (preferredLocale != null) {
            // Looks up the key made of the locale string and the postfix; when that facet is
            // missing, the plain display name is used.
            String s = getAttributeValue(preferredLocale.toString() + DISPLAY_NAME_POSTFIX);
            if (s != null)
                return s;
        }
        return getDisplayName();
    }

    public String getDefaultValue() {
        // Not cached; read from the attributes on every call.
        return getAttributeValue(facet(SchemaFacetEnum.DEFAULT_VALUE_ENUM));
    }

    /**
     * The locales this node is translated into: those its LOCALE_IDENTIFIER values name, else the
     * spec's. The set is kept, so a locale added to it stays with the node.
     */
    public Set getLocales(AustinContext context) throws AustinException {
        if (m_locales == null) {
            Set s = new LinkedHashSet();
            // A locale node ignores its own identifier, which names its one locale, and so takes
            // the spec's locales. A localized node with no identifiers also falls back to the
            // spec.
            Set supported = isLocaleNode() ? new HashSet() : getAttributeValues(facet(SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM));
            for (Iterator it = supported.iterator(); it.hasNext();)
                s.add(LocaleUtils.getLocaleFromLocaleString((String)it.next()));
            if (s.isEmpty() && m_spec != null)
                s.addAll(m_spec.getLocales(context));
            // The set is stored even when it is empty because there is no spec. It is kept until
            // _setSpec, _setAttributes or a locale-identifier write clears it.
            m_locales = s;
        }
        return m_locales;
    }

    public String getHTMLForAttributes(AustinContext context) throws AustinException {
        return getHTMLForAttributes(context, true);
    }

    /**
     * A two-column table: the node's icon, then a table of its attributes and their values.
     */
    public String getHTMLForAttributes(AustinContext context, boolean withHidden) throws AustinException {
        StringBuffer sb = new StringBuffer();
        // The display name, every key and every value are HTML-escaped. Keys are sorted, so the
        // row order is stable.
        sb.append("<table><tr><td valign=\"top\">").append(StringUtils.escapeForHTML(getDisplayName())).append("</td><td><table>");
        ArrayList keys = new ArrayList(m_attributes.keySet());
        Collections.sort(keys);
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String key = (String)it.next();
            // Only the HIDDEN facet's row is left out; the table is built whatever the node's
            // hidden value is.
            if (!withHidden && facet(SchemaFacetEnum.HIDDEN_ENUM).equals(key))
                continue;
            StringBuffer vals = new StringBuffer();
            // Several values share one cell, joined with ", ".
            for (Iterator vi = getAttributeValues(key).iterator(); vi.hasNext();) {
                if (vals.length() > 0)
                    vals.append(", ");
                vals.append(vi.next());
            }
            sb.append("<tr><td>").append(StringUtils.escapeForHTML(key)).append("</td><td>")
              .append(StringUtils.escapeForHTML(vals.toString())).append("</td></tr>");
        }
        sb.append("</table></td></tr></table>");
        return sb.toString();
    }

    /**
     * A facet of this node or of a descendant: attributeName is "/<ATTR>" or "/<child path>/<ATTR>".
     */
    public String getAttrValueUsingRelativePathAttr(String attributeName) throws AustinException {
        // The paths are joined by plain concatenation, so attributeName must begin with "/". For
        // node "Spec/a" and "/b/X" the spec is asked for "Spec/a/b/X".
        return m_spec == null ? null : m_spec.getAttrValueUsingPathAttr(getPath() + attributeName);
    }

    public Set getAttrValuesUsingRelativePathAttr(String attributeName) throws AustinException {
        return m_spec == null ? new HashSet() : m_spec.getAttrValuesUsingPathAttr(getPath() + attributeName);
    }

    /**
     * A single-valued, non-localized leaf outside any multi-occurring group, of a type that can be
     * compared as a key.
     */
    public boolean isPrimaryKeyCandidate() {
        // The node must be a persisted, non-locale, non-localized leaf with max occurrence 1.
        if (isRoot() || !isLeaf() || isLocalized() || isLocaleNode() || isNonPersisted())
            return false;
        if (getMaxOccurrence() != 1)
            return false;
        // Every ancestor below the root must also have max occurrence 1, so a leaf inside a
        // repeating group is refused. A failure to read an ancestor refuses as well.
        for (INode p = m_parent; p != null && !p.isRoot(); p = p.getParent()) {
            try {
                if (p.getMaxOccurrence() != 1)
                    return false;
            } catch (AustinException e) {
                return false;
            }
        }
        // Structural, binary, image, password and long-text types are refused; every other type is
        // accepted.
        switch (getAttrType().num) {
        case BasicTypeEnum.GROUPING:
        case BasicTypeEnum.PERIOD:
        case BasicTypeEnum.RELATIONSHIP:
        case BasicTypeEnum.BINARY:
        case BasicTypeEnum.IMAGE:
        case BasicTypeEnum.THUMBNAIL_IMAGE:
        case BasicTypeEnum.PASSWORD:
        case BasicTypeEnum.LONG_TEXT:
            return false;
        default:
            return true;
        }
    }

    /**
     * The path made of the display names in the user's locale, below the root.
     */
    public String getLocalizedPath(AustinContext context) throws AustinException {
        if (isRoot())
            return getDisplayName();
        Locale l = (context == null ? null : context.getLocaleContext().getLocale());
        StringBuffer sb = new StringBuffer();
        // Walks up to the root, prepending each segment and leaving the root out. A locale node
        // contributes its locale string, so "Info", then "Name", then locale node fr_FR give
        // "Info/Name/fr_FR".
        for (INode n = this; n != null && !n.isRoot(); n = n.getParent()) {
            String seg = n.isLocaleNode() ? String.valueOf(n.getLocale()) : n.getDisplayNameForLocale(l);
            sb.insert(0, sb.length() == 0 ? seg : seg + "/");
        }
        return sb.toString();
    }

    public String getFullLocalizedPath(IContainer doc, AustinContext context) throws AustinException {
        String lp = getLocalizedPath(context);
        // A null container leaves the localized path without a prefix.
        return doc == null ? lp : doc.getName() + "/" + lp;
    }

    /**
     * False for a locale node whose locale is not among trgLoc (null: every locale is shown).
     */
    public boolean bDisplayNodeForLocale(AustinContext context, Set trgLoc) throws AustinException {
        // A node that is not a locale node is always shown.
        if (trgLoc == null || !isLocaleNode())
            return true;
        return trgLoc.contains(getLocale());
    }

    public String toString() {
        // Prints the full path and id, such as "Spec/a [7]".
        return getPath() + " [" + getId() + "]";
    }

    // ------------------------------------------------------------------ statics

    /**
     * The path of a node of a spec, read at the given version; null when it does not exist.
     */
    public static String getFullPathFromId(AustinContext ctx, int specId, int nodeId, int version) throws AustinException {
        // Loads the spec at the requested version and resolves the node inside it; a missing spec
        // or node gives null.
        ISpec spec = SpecLoader.getByIdVersion(ctx, specId, version);
        if (spec == null)
            return null;
        INode node = spec.getINode(nodeId);
        return node == null ? null : node.getPath();
    }

    /**
     * The attribute type of the node with the given id (latest version); null when unknown.
     */
    public static BasicTypeEnum getNodeTypeById(AustinContext ctx, Integer nodeId) throws AustinException {
        if (nodeId == null)
            return null;
        // First finds the owning spec id; 0 or below means the node is unknown. The spec is then
        // always read at the latest version.
        int specId = SpecLoader.getSpecIdForNode(ctx, nodeId.intValue());
        if (specId <= 0)
            return null;
        ISpec spec = SpecLoader.getByIdVersion(ctx, specId, CatalogMgr.LATEST_VERSION);
        INode node = (spec == null ? null : spec.getINode(nodeId.intValue()));
        return node == null ? null : node.getAttrType();
    }

    public static BasicTypeEnum getNodeTypeById(AustinContext ctx, int nodeId) throws AustinException {
        // Boxes the id so that the Integer overload does the work.
        return getNodeTypeById(ctx, new Integer(nodeId));
    }

    /**
     * The error message for a node name holding a character not allowed in paths; null when valid.
     */
    public static AustinMessage isNameValid(AustinContext ctx, String name) {
        // An empty name fails as well. The message receives the quoted name and the list of
        // refused characters as its two arguments.
        if (StringUtils.isEmpty(name) || !StringUtils.checkValidChars(name))
            return new AustinMessage(ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME,
                                  new String[] { "node [" + StringUtils.checkString(name, "") + "]", "[]{}:\\/\"'#@<>,*|" }));
        return null;
    }

    /**
     * Copies the facets of a map of attributes (sets are copied, not shared).
     */
    protected static HashMap copyAttributes(Map attributes) {
        HashMap hm = new HashMap();
        for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            Object v = e.getValue();
            // Copies only the sets themselves; their elements and any non-set values are shared
            // with the source map. attributes must not be null.
            hm.put(e.getKey(), v instanceof Set ? new LinkedHashSet((Set)v) : v);
        }
        return hm;
    }
}
