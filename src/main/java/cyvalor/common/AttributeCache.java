package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.DelimitedStringTools;
import austin.util.LocaleUtils;
import austin.util.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * an AttributeCache
 * 
 * Abstraction for a collection of attribute groups.  Attribute groups can be added and
 * formula structures built around according to spec_id guidelines.
 * In addition, a "filter" AttributeCache can be created to hold a subset of
 * the groups of its parent AttributeCache.
 * 
 */
public class AttributeCache {
	private static Logger logger = Logger.getLogger(AttributeCache.class.getName());

	/** map of attr_grp_id's to AttributeGroups in this spec container */
	HashMap m_hmAttributeGroups=null;

	/** stored map of attribute group ids to list of corresponding spec node ids (filtering by locales) */
	HashMap m_hmAttrGroupSpecNodeIdCache=null;

	/** temporary string representation of attribute group ids */
	String m_strAttributeGroupIds=null;

	/** set of spec ids in this spec container */
	Set m_sSpecIds=null;

	/** set map of attribute ids to set of corresponding attr group ids in this spec container */
	HashMap m_hmAttributeIdToAttrGroupIds=null;

	/** temporary string representation of attribute ids */
	String m_strAttributeIds=null;

	/** "filter" attribute container that points to a subset of this one's attribute groups */
	AttributeCache m_filter=null;

	/**
	 * 
	 * This is the constructor.
	 */
	public AttributeCache()
	{
		// Every map and set here is keyed by the decimal string of an int id, so group 42 is
		// stored under "42". Any lookup must convert its id the same way.
		m_hmAttributeGroups = new HashMap();
		m_sSpecIds = new HashSet();
		m_hmAttributeIdToAttrGroupIds = new HashMap();
		m_hmAttrGroupSpecNodeIdCache = new HashMap();
	}
	
	 /**
	 * 
	 * populateStructures
	 * Populates the attribute structures of this cache.
	 * 
	 * @param attrGroup an attribute group
	 * @param specNodeIdSet a valid spec/node id set to populate from 
	 */
	private void populateStructures(IAttrGroup attrGroup, Set specNodeIdSet)
	{
		// A null set adds nothing, and null entries inside a set are skipped.
		if( null == specNodeIdSet )
		{
			return;
		}

		String tmpAttrGroupID = ""+attrGroup.getId();
		Iterator iterator = specNodeIdSet.iterator();
		while( iterator.hasNext() )
		{
			SpecNodeId specNodeId = (SpecNodeId) iterator.next();
			if( null != specNodeId )
			{
				String tmpSpecID = ""+specNodeId.getSpecId();
				String tmpNodeID = ""+specNodeId.getNodeId();				

				// The node id of each SpecNodeId is used as the attribute id key, so
				// getAttributeIds returns node ids.
				Set tmpAttrGroupIdSet = (Set) m_hmAttributeIdToAttrGroupIds.get(tmpNodeID);
				if( null == tmpAttrGroupIdSet )
				{
					tmpAttrGroupIdSet = new HashSet();
					m_hmAttributeIdToAttrGroupIds.put(tmpNodeID,tmpAttrGroupIdSet);
				}
				// map from attribute id to one or more connected attr group ids
				tmpAttrGroupIdSet.add(tmpAttrGroupID);

				// set of all spec ids in this attribute cache
				m_sSpecIds.add(tmpSpecID);
			}
		}
	}

	/**
	 * addAttributeGroupToCache
	 * Add an attribute group to this cache.  If this is populated via this method,
	 * filtering of the attribute set by locales is done.
	 * 
	 * @param ctx -ctx context
	 * @param attrGroup ag an AttributeGroup to add whose key is the attribute group id
	 * @param versionId - the version at which the group's spec nodes are read
	 * @param caller_userid - int
	 * @param catalogOrCatTree - ContainerTypeEnum - valid values are ContainerTypeEnum.CATALOG_ENUM or ContainerTypeEnum.CATEGORY_TREE_ENUM
	 * @param filterTheseAttrsForLocale true if attributes should be filtered by locales
	 */
	public void addAttributeGroupToCache(AustinContext ctx, IAttrGroup attrGroup, int versionId, int caller_userid, ContainerTypeEnum catalogOrCatTree, boolean filterTheseAttrsForLocale)
	throws AustinException {
		// Null groups and groups whose id is already cached are ignored. The first group added
		// under an id wins, and its spec node ids are not reloaded.
		if (null == attrGroup)
		{
			return;
		}
		String tmpAttrGroupID = "" + attrGroup.getId();
		if( null != this.m_hmAttributeGroups.get(tmpAttrGroupID) )
		{
			return;
		}

		// invalidate internal string representations of attr group ids and attr group ids
		m_strAttributeGroupIds = null;
		// Both cached id strings are cleared before the map changes, so the next string getter
		// rebuilds them.
		m_strAttributeIds = null;
			// put ag in attr group map
		m_hmAttributeGroups.put(tmpAttrGroupID, attrGroup);

		//Get the initial list of attrs.
		Set attrDescSpecAndNodeIds = new HashSet(AttrGroup.getSpecNodeIdSet(ctx, attrGroup.getId(), versionId));
		Set attrGroupLocales = attrGroup.getLocales(ctx);
		Set filteredAttrSpecAndNodeIds = new HashSet();

		//Special Case, if attribute group is not built specifically for a locale, use catalog or category tree (if there are any).
		if(filterTheseAttrsForLocale && (attrGroupLocales == null || attrGroupLocales.size() == 0)) {
			if(catalogOrCatTree == ContainerTypeEnum.CATALOG_ENUM) {
				attrGroupLocales = LocaleUtils.getLocalesForUserForCatalog(ctx, caller_userid);
			} else if(catalogOrCatTree == ContainerTypeEnum.CATEGORY_TREE_ENUM) {
				attrGroupLocales = LocaleUtils.getLocalesForUserForCategoryTree(ctx, caller_userid);
			}
		}

		//Again special case, if neither the attribute group nor catalog (or category tree) specify a locale, then use all the
		//company locales, which is the complete set of locales the attribute group needs to contain.
		if(filterTheseAttrsForLocale && (attrGroupLocales == null || attrGroupLocales.size() == 0)) {
			attrGroupLocales = LocaleUtils.getCompanyLocales(ctx);
		}
		
		//Filter attributes based on locale not being null:
		//(1) if no locales for attribute group are set, keep
		//(2) if node has blank or null locale, keep
		//(3) if node is in attr group locales, keep
		//(4) otherwise, ignore (e.g. spec is 'fr' but attr group is 'en_US')
		if(attrGroupLocales != null && attrGroupLocales.size() != 0) {
			Iterator it = attrDescSpecAndNodeIds.iterator();
			while(it.hasNext()) {
				SpecNodeId specNodeId2 = (SpecNodeId) it.next();
				int specId = specNodeId2.getSpecId();
				int nodeId = specNodeId2.getNodeId();
				ISpec spec = ctx.getCatalogMgr().getSpecById(specId);
				INode node = null;
				// Entries whose spec or node cannot be resolved are dropped from the result
				// without any log line.
				if(spec != null) {
					node = spec.getINode(nodeId);
				}
				if(null != node) {
					Locale l = node.getLocale();
					// The cast assumes every node with a locale is a Node. The message string is
					// built even when debug logging is off.
					logger.debug("Evaluating Node="+(l!=null?((Node)node).getLocalePath(l):node.getPath())+" in AG="+attrGroup.getName()+" for retention in AttributeCache");
					if(l == null || l.toString().equals("")) {
						logger.debug("  Node has null or blank locale; node RETAINED");
						//Non-localized (i.e. default) node
						filteredAttrSpecAndNodeIds.add(specNodeId2);
					} else if(l != null && attrGroupLocales.contains(l) &&
						((filterTheseAttrsForLocale && node.bDisplayNodeForLocale(ctx, attrGroupLocales)) ||
						 !filterTheseAttrsForLocale)) {
						logger.debug("  Non-null node locale contained in attribute group's locales; node RETAINED");
						//Localized node, OK to retain whether instance or root.
						filteredAttrSpecAndNodeIds.add(specNodeId2);
					} else {
						logger.debug("  Non-null node locale NOT contained in attribute group's locales; node DISCARDED");
					}
				}
			}
			//Locale filtering fully applied.
		} else {
			// No locales to filter by; keep all attributes
			filteredAttrSpecAndNodeIds = attrDescSpecAndNodeIds;
		}
		logger.debug("FINAL RETAINED SET of filtered specNodeIds for this attribute group:: "+filteredAttrSpecAndNodeIds);

		//Cache these filtered attributes

			// put in temp map to avoid multiple iterations
		m_hmAttrGroupSpecNodeIdCache.put(tmpAttrGroupID, filteredAttrSpecAndNodeIds);

		// this will populate attribute map structures with attributes
		populateStructures(attrGroup, filteredAttrSpecAndNodeIds);
	}

	/**
	 * bulkAddAttributeGroupsToCache
	 * Add multiple attribute groups to this cache using one database call for performance.
	 * Delegates the attribute group iteration but here is the method used by higher level objects.
	 * 
	 * @param ctx -ctx context
	 * @param attrGroups - collection of AttributeGroups to add to cache
	 * @param containerKey - ContainerKey
	 * @param caller_userid - int
	 * @param catalogOrCatTree - ContainerTypeEnum - valid values are ContainerTypeEnum.CATALOG_ENUM or ContainerTypeEnum.CATEGORY_TREE_ENUM
	 * @param filterTheseAttrsForLocale true if attributes should be filtered by locales
	 */
	public void bulkAddAttributeGroupsToCache(AustinContext ctx, Collection attrGroups, int containerKey, int caller_userid, ContainerTypeEnum catalogOrCatTree, boolean filterTheseAttrsForLocale)
	throws AustinException {
		if (attrGroups == null) {
			return;
		}

		// Duplicate groups collapse to one id here, and addAttributeGroupToCache skips the repeat
		// anyway. A null element throws on getId here, even though the single-add method tolerates
		// null.
		Set attrGroupIds = new HashSet(attrGroups.size());
		Iterator iter = attrGroups.iterator();
		while (iter.hasNext()) {
			IAttrGroup ag = (IAttrGroup) iter.next();
			attrGroupIds.add("" + ag.getId());
		}
		
		//	Get all SpecNodeIds for the Attribute Groups in one big bulk query
		AttrGroup.getSpecNodeIdHashMapForIds(ctx, StringUtils.getCommaSeperatedEntryIds(attrGroupIds), containerKey);

		//	Loop through the Attribute Groups
		iter = attrGroups.iterator();
		// The bulk lookup's result is not kept. Each group still goes through
		// addAttributeGroupToCache, which fetches its own spec node ids.
		while (iter.hasNext()) {
			addAttributeGroupToCache(ctx, (IAttrGroup)iter.next(), containerKey, caller_userid, catalogOrCatTree, filterTheseAttrsForLocale);
		}
	}
	
	/**
	 * addAttributeGroupToCacheFilter
	 * Add an attribute group to this cache's filter.  The filter attribute cache
	 * is automatically created if it does not exist.
	 * 
	 * The attribute group is added to the filter attribute cache only
	 * if it is also in this container's group of attribute groups.
	 * 
	 * @param attrGroup an AttributeGroup to add whose key is the attribute group id
	 */
	public void addAttributeGroupToCacheFilter(IAttrGroup attrGroup)
	{
		if (null == attrGroup)
		{
			return;
		}
		// Groups not already in this cache are silently ignored, so the filter always holds a
		// subset.
		if( isAttributeGroupInCache(attrGroup) )
		{
			String tmpAttrGroupID = ""+attrGroup.getId();

			// The filter is created on first use and never cleared here. Successive calls
			// accumulate groups until removeFilter.
			if( !filterExists() )
			{
				this.m_filter = new AttributeCache();
			}
			
			// invalidate internal string representations of attr group ids and attr group ids
			m_filter.m_strAttributeGroupIds=null;
			m_filter.m_strAttributeIds=null;

			// put ag in attr group map
		    m_filter.m_hmAttributeGroups.put(tmpAttrGroupID,attrGroup);

		    // get cached attr group into structures of filter
		    Set specProdSet = (Set) this.m_hmAttrGroupSpecNodeIdCache.get(tmpAttrGroupID);
		    // The filter stores the same Set instance as this cache, not a copy.
		    m_filter.m_hmAttrGroupSpecNodeIdCache.put(tmpAttrGroupID, specProdSet);
			m_filter.populateStructures(attrGroup, specProdSet);
		}
	}

	/**
	 * removeFilter
	 * Remove the filter from this container.
	 */
	public void removeFilter()
	{
		// Once the filter is removed, every getter reports this cache's full contents again.
		m_filter = null;
	}

	/**
	 * setAttributeGroupFilter
	 * Add a collection of attribute groups to this set's filter.  This container
	 * must already have the attribute groups in their full form, as well as attribute
	 * structure built already.
	 * 
	 * @param attrGroups - Collection
	 * @see addAttributeGroupToCacheFilter
	 */
	public void setAttributeGroupFilter(Collection attrGroups)
	{
		// check for valid container state first
		if( null == attrGroups || !isAttributeCachePopulated() )
		{
			// An empty cache or a null collection leaves any existing filter as it is. If no group
			// in the collection is cached, no filter is created and the getters still report
			// everything.
			return;
		}
		// now, add attribute groups to filter one group at a time
		Iterator iterator = attrGroups.iterator();
		while( iterator.hasNext() )
		{
			addAttributeGroupToCacheFilter( (IAttrGroup) iterator.next() );
		}
	}

	/**
	 * isAttributeGroupInCache
	 * Return true if this attribute group is in this cache.
	 * 
	 * @param attrGroup an attribute group
	 * @return true if in container, false otherwise
	 * @see isAttributeGroupIdInCache
	 */
	public boolean isAttributeGroupInCache(IAttrGroup attrGroup)
	{
		if( null != attrGroup )
		{
			return this.isAttributeGroupIdInCache(attrGroup.getId());
		}
		return false;
	}

	/**
	 * isAttributeGroupInCacheFilter
	 * Return true if this attribute group is in this cache's filter.  If no filter exists,
	 * automatically false.
	 * 
	 * @param attrGroup an attribute group
	 * @return true if in container's filter, false otherwise
	 */
	public boolean isAttributeGroupInCacheFilter(IAttrGroup attrGroup)
	{
		if( null != attrGroup && filterExists() )
		{
			return this.m_filter.isAttributeGroupIdInCache(attrGroup.getId());
		}
		return false;
	}

	/**
	 * isAttributeGroupIdInCache
	 * Return true if this attribute group id is in this cache.
	 * 
	 * @param attrGroupId an attribute group id
	 * @return true if in container, false otherwise
	 */
	public boolean isAttributeGroupIdInCache(int attrGroupId)
	{
		// An empty cache answers false for every id.
		if( isAttributeCachePopulated() )
		{
			return (null != this.m_hmAttributeGroups.get(""+attrGroupId));
		}
		return false;
	}

	/**
	 * getAttributeGroups
	 * Get a collection of attribute groups in this object or its filter.
	 * 
	 * @return Collection of attribute groups
	 */
	public Collection getAttributeGroups()
	{
		// Each getter delegates to the filter whenever one exists, so this cache's own data is
		// hidden until removeFilter.
		if( filterExists() )
		{
			return this.m_filter.getAttributeGroups();
		}
		else if( isAttributeCachePopulated() )
		{
			// A live view of the map, so groups added later show up in it.
			return m_hmAttributeGroups.values();
		}
		// Returns null, not an empty collection, when nothing has been added.
		return null;
	}

	/**
	 * getAttributeGroupIds
	 * Get the set of attribute group ids in this object or its filter.
	 * 
	 * @return Set of attribute group ids
	 */
	public Set getAttributeGroupIds()
	{
		if( filterExists() )
		{
			return this.m_filter.getAttributeGroupIds();
		}
		else if( isAttributeCachePopulated() )
		{
			return m_hmAttributeGroups.keySet();
		}
		return null;
	}

    /**
     * getAttributeGroupIdsAsString
     * Get the comma-separated string version of the attribute group ids in this object or its filter.
     * 
     * @return String of attribute group ids without brackets, Format:<br>
     *  attributeGroupIds ::= attributeGroupId{, attributeGroupId} 
	 */
	public String getAttributeGroupIdsAsString()
	{
		if( filterExists() )
		{
			return this.m_filter.getAttributeGroupIdsAsString();
		}

		// if no strings found, create and fill
		if( null == this.m_strAttributeGroupIds )
		{
			// get collection of attr group ids as collection
			Set agIds = getAttributeGroupIds();
			// Stays null, and is recomputed on each call, while the cache is empty. The order
			// follows HashMap iteration, so it is not sorted.
			if( null != agIds )
			{
				// comma-separated string of attr group ids
				this.m_strAttributeGroupIds = DelimitedStringTools.arrayListToDelim(agIds, ",");
			}
		}
		return this.m_strAttributeGroupIds;
	}

	/**
	 * getSpecIds
	 * Get the set of spec ids in this object or its filter.
	 * 
	 * @return Set of spec ids
	 */
	public Set getSpecIds()
	{
		if( filterExists() )
		{
			return this.m_filter.getSpecIds();
		}

		// Unlike the other getters this never returns null. It is the live set, empty until groups
		// are added.
		return m_sSpecIds;
	}

	/**
	 * getAttributeIds
	 * Get the set of attribute ids in this object or its filter.
	 * 
	 * @return Set of attribute ids
	 */
    public Set getAttributeIds()
    {
		if( filterExists() )
		{
			return this.m_filter.getAttributeIds();
		}
		else if( areAttributesPopulated() )
		{
			return this.m_hmAttributeIdToAttrGroupIds.keySet();
		}
		return null;
    }

    /**
     * getAttributeIdsAsString
     * Get the comma-separated string version of the attribute ids in this object or its filter.
     * 
     * @return String of attribute ids without brackets, Format:<br>
     *  attributeId ::= attributeId{, attributeId} 
	 */
	public String getAttributeIdsAsString()
	{
		if( filterExists() )
		{
			return this.m_filter.getAttributeIdsAsString();
		}

		// if no strings found, create and fill
		if( null == this.m_strAttributeIds )
		{
			if( areAttributesPopulated() )
			{
				// comma-separated string of attributes
				this.m_strAttributeIds = DelimitedStringTools.arrayListToDelim(getAttributeIds(), ",");
			}
		}
		return this.m_strAttributeIds;
	}

	/**
	 * getAttributeGroupIdSetForAttributeId
	 * Get the set of attribute groups ids for a given attribute in this object or its filter.
	 * 
	 * @param attribute_id - int
	 * @return Set of attributes
	 */
	public Set getAttributeGroupIdSetForAttributeId(int attribute_id)
	{
		if( filterExists() )
		{
			return this.m_filter.getAttributeGroupIdSetForAttributeId(attribute_id);
		}

		if( areAttributesPopulated() )
		{
			// Null when the attribute id belongs to no cached group.
			return (Set) this.m_hmAttributeIdToAttrGroupIds.get("" + attribute_id);
		}
		return null;
	}

	/**
	 * getSpecNodeIdSet
	 * Get the set of spec node ids for this object or its filter.
	 * 
	 * @return Set of spec node ids
	 */
	public Set getSpecNodeIdSet()
	{
		if( filterExists() )
		{
			return this.m_filter.getSpecNodeIdSet();
		}
		
		if( this.m_hmAttrGroupSpecNodeIdCache == null ) {
			return new HashSet();
		}

		// Builds a fresh union on every call, so callers may modify it without affecting the
		// cache.
		Set ret = new HashSet();
		Iterator iter = this.m_hmAttrGroupSpecNodeIdCache.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry e = (Map.Entry) iter.next();
			ret.addAll((Set)e.getValue());
		}

		return ret;
	}

	/**
	 * filterExists
	 * @return boolean - indicate whether a "filter" AttributeCache exists
	 */
	private boolean filterExists()
	{
		return null != m_filter;
	}

	/**
	 * @return boolean - indicate whether attribute groups have been added to this cache
	 */
	private boolean isAttributeCachePopulated()
	{
		return null != this.m_hmAttributeGroups && this.m_hmAttributeGroups.size() > 0;
	}

	/**
	 * @return boolean - indicate whether the attribute map exists and attribute groups have been added to this cache
	 */
	private boolean areAttributesPopulated()
	{
		// Checks the size of the group map, so groups whose attributes were all filtered out still
		// count as populated.
		return null != this.m_hmAttributeIdToAttrGroupIds && this.m_hmAttributeGroups.size() > 0;
	}
}
