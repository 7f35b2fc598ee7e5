package cyvalor.common;

import austin.context.AustinContext;
import austin.context.interfaces.IDBContext;
import austin.db.AbstractRsProcessor;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.db.Int2DProcessor;
import austin.db.Query;
import austin.db.QueryExec;
import austin.db.QueryXML;
import austin.db.String2DProcessor;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.NodeTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgAgdAttrGroupDynNode;
import austin.gendb.GenCtgAgdAttrGroupDynNodeTable;
import austin.gendb.GenCtgAglAttrGroupLocale;
import austin.gendb.GenCtgAglAttrGroupLocaleTable;
import austin.gendb.GenCtgAgnAttrGroupNode;
import austin.gendb.GenCtgAgnAttrGroupNodeTable;
import austin.gendb.GenCtgAtgAttrGroup;
import austin.gendb.GenCtgAtgAttrGroupTable;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.DelimitedStringTools;
import austin.util.IdName;
import austin.util.LocaleUtils;
import austin.util.SQLConstJava;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.INode;

/**
 * Wraps one attribute group row together with its locale rows. The static methods maintain
 * versioned membership rows in agn (nodes) and agd (dynamic entries). A row counts at version v
 * when its version_id <= v and its next_version_id >= v. Methods that change membership clear the
 * view cache for the group, because reads at the latest version are served from AttrGroupCache.
 */
public class AttrGroup implements IAttrGroup {
	private static final String DELIMITER = "::";
	private GenCtgAtgAttrGroup m_genAtg = null;
	private GenCtgAglAttrGroupLocale[] m_genAgl = null;
	/**
	 * null means not loaded yet, which differs from an empty set. The first read through
	 * getLocales, addLocales or removeLocales loads the set from the locale rows.
	 */
	private Set m_locales = null;	// set of Locale objects

	/**
	 * Passed as both bounds of the version window when the locales are loaded; it starts at
	 * CatalogMgr.LATEST_VERSION.
	 */
	private int m_versionId = CatalogMgr.LATEST_VERSION;

	private static Logger logger = Logger.getLogger(
			cyvalor.common.AttrGroup.class.getName());
	// Values for the agn_included field.
	// This field is a char(1) so when comparing the values make sure the
	// values selected are not strings with more than one character.
	public static final String AGN_INCLUDED_ROOT	= "R";
	/**
	 * Markers used in this class: R on the root node row of a dynamic spec, G on a dynamic
	 * grouping node, L on a leaf added on its own, and N on rows filled in by populateAgn or
	 * updateAttrGroupForDynamicSpec.
	 */
	public static final String AGN_INCLUDED_GROUPING = "G";
	public static final String AGN_INCLUDED_LEAF	= "L";
	public static final String AGN_INCLUDED_NONE	= "N";

	/*******************************************************************************************
	 * Uninitialized constructor	
	 *******************************************************************************************/
	public AttrGroup(int companyId, String name, AttributeGroupTypeEnum groupType, String description) {
		// With the default id, save() inserts and assigns a fresh id.
		this(companyId, Checks.ATTR_GROUP_ID_DEFAULT_VALUE, name, groupType, description);
	}

	/*******************************************************************************************
	 * complete initialization constructor
	 *******************************************************************************************/
	public AttrGroup(int companyId, int id, String name, AttributeGroupTypeEnum groupType,
			String description) {
		// The type is stored in its db form, and getType maps it back.
		this(new GenCtgAtgAttrGroup(id, companyId, name, groupType.db, description));
	}

	/*******************************************************************************************
	 * constructor with base db object - GenCtgAtgAttrGroup
	 *******************************************************************************************/
	public AttrGroup(GenCtgAtgAttrGroup genAtg) {
		// Holds the given object rather than a copy, so setDescription and setId write through to
		// it. Locales are loaded lazily.
		m_genAtg = genAtg;
	}

	/*******************************************************************************************
	@method		getType
	@return		<code>AttributeGroupTypeEnum</code> enumeration
	@desc		Returns the <code>AttributeGroupTypeEnum</code> object corresponding from the database
					attribute group object.
	*******************************************************************************************
	*/
	public AttributeGroupTypeEnum getType() {
		return AttributeGroupTypeEnum.getEnumFromDbName(m_genAtg.getType());
	}

	/*******************************************************************************************
	 * returns the locales this AttrGroup is available in
	 *
	 * @param c	
	 * @return
	 *******************************************************************************************/
	public Set getLocales(AustinContext c) {
		// The returned view is read-only. Later addLocales, removeLocales and setLocales calls
		// still show through it, because they change the underlying set. setLocales replaces that
		// set, though, so a view taken earlier keeps the old one.
		if (m_locales == null) lazyInitLocales(c);
		return Collections.unmodifiableSet(m_locales);
	}
	
	/*******************************************************************************************
	 * get the locales in which this attribute group is defined from the database
	 *******************************************************************************************/
	public static Set getLocalesFromDb(AustinContext c, int attrGroupId, int queryVersionId) { 
		// The same version serves as both lower and upper bound. A null result from the table
		// gives an empty set.
		GenCtgAglAttrGroupLocale[] genAgl = GenCtgAglAttrGroupLocaleTable.getByAttrGroupVersion(c, attrGroupId, queryVersionId, queryVersionId);
		Set locales = new HashSet();
		if (genAgl != null) {
			for (int i=0; i<genAgl.length; i++) {
				locales.add(LocaleUtils.getLocaleFromLocaleString(genAgl[i].getLocale()));
			}
			return locales;
		}
		return locales;
	}
	
	/*******************************************************************************************
	 * bulk get the locales in which the specified attribute groups are defined from the database
	 *******************************************************************************************/
	public static Map bulkGetLocalesByIds(AustinContext c, int[] attrGroupIds) { 
		// A null or empty array returns an empty map without a query.
		if(attrGroupIds != null && attrGroupIds.length > 0) {
			return bulkGetLocalesByIds(c, StringUtils.getCommaSeperatedEntryIds(attrGroupIds));
		}
		return new HashMap();
	}

	/*******************************************************************************************
	 * bulk get the locales in which the specified attribute groups are defined from the database
	 *******************************************************************************************/
	public static Map bulkGetLocalesByIds(AustinContext c, String attrGroupIds) { 
		// An empty string returns an empty map; callers must pass a non-null string.
		if (attrGroupIds.length() <= 0)
			return new HashMap();
		c.getPerfLog() .beginIteration("AttrGroup::bulkGetByIds");

		// The window is pinned at the latest version, so only rows still open there are read.
		String sqlStr =
			new StringBuffer()
				.append("\n SELECT * ")
				.append("\n   FROM tctg_agl_attr_group_locale ")
				.append("\n  WHERE ")
				.append(DelimitedStringTools.fixInStatementMaxExpression("agl_attr_group_id in", attrGroupIds, false))
				.append("\n")
				.append("    AND agl_version_id <= ").append(CatalogMgr.LATEST_VERSION)
				.append("\n")
				.append("    AND agl_next_version_id >= ").append(CatalogMgr.LATEST_VERSION)
				.toString();

		GenCtgAglAttrGroupLocale[] genAgls = null;
		try {
			Query query = new Query(c, sqlStr, null);
			genAgls = (GenCtgAglAttrGroupLocale[]) query.execute(GenCtgAglAttrGroupLocaleTable.inst());
		} catch (AustinException ae) {
			logger.error(ae);
			c.getPerfLog() .endIteration("AttrGroup::bulkGetByIds");
			return new HashMap();
		}

		// Keys are group ids as strings, for example 42 becomes "42"; values are sets of Locale.
		// Groups without locale rows get no key.
		Map map = new HashMap();
		for (int i=0; i<genAgls.length; i++) {
			Set locales = (Set)map.get(genAgls[i].getAttrGroupId()+"");
			if(locales == null) {
				locales = new HashSet();
				map.put(genAgls[i].getAttrGroupId()+"", locales);
			}
			locales.add(LocaleUtils.getLocaleFromLocaleString(genAgls[i].getLocale()));
		}
		c.getPerfLog() .endIteration("AttrGroup::bulkGetByIds");
		return map;
	}

	/**
	 * Copies the caller's set, so later changes to it have no effect here. It also counts as
	 * loaded, so the database is not read afterwards. A null argument throws from addAll.
	 */
	public void setLocales(Set locales) {
		m_locales = new HashSet();
		m_locales.addAll(locales);
	}
	
/*******************************************************************************************
	@method		removeLocales
	@param locales
	@return		<code>void</code>
	@desc		removes locales from the AttrGroup
*******************************************************************************************/
	public void removeLocales(AustinContext c, Set locales) {
		// The stored locales are loaded first, so the removal applies to them. Nothing is written
		// until save(), but the cache is cleared at once.
		if (m_locales == null) lazyInitLocales(c);
		m_locales.removeAll(locales);
		c.getCtgViewMgr().cleanCacheForAttrGroup(getId());
	}

/*******************************************************************************************
	@method		addLocales
	@param locales
	@return		<code>void</code>
	@desc		adds locales to the AttrGroup
*******************************************************************************************/
	public void addLocales(AustinContext c, Set locales) {
		// Same as removeLocales: the stored locales are loaded, changed in memory, and the cache
		// is cleared before any save().
		if (m_locales == null) lazyInitLocales(c);
		m_locales.addAll(locales);
		c.getCtgViewMgr().cleanCacheForAttrGroup(getId());
	}

	/**
	 * populates the <code>locales</code> Set from the local locale
	 * table associated with this objects generic object.
	 */
	private void lazyInitLocales(AustinContext context) {
		// The empty set is assigned before reading, so a null result still leaves the object
		// loaded, with no locales.
		m_locales = new HashSet();
		// Locale rows already fetched are reused rather than read again.
		if (m_genAgl == null) {
			int startVer = getVersionId();
			int endVer = getVersionId();
			m_genAgl = GenCtgAglAttrGroupLocaleTable.getByAttrGroupVersion(context, getId(), startVer, endVer);
		}
		if (m_genAgl != null) {
			for (int i=0; i<m_genAgl.length; i++) {
				m_locales.add(LocaleUtils.getLocaleFromLocaleString(m_genAgl[i].getLocale()));
			}
			return;
		}
	}
	
	/**
	 *	checks for the existence of an <code>AttrGroup</code> with the
	 *		given name.
	 */
	public static boolean exists(AustinContext context, String name) throws AustinException {
		GenCtgAtgAttrGroup genAtg = GenCtgAtgAttrGroupTable.getByName(context, context.getCompanyId(), name);
		return genAtg != null;
	}
	
	/*******************************************************************************************
	 * get a set of AttrGroups for a given list of attribute group ids
	 *
	 * @param c
	 * @param attrGroupIds array of AttrGroup ids
	 * @return Set of AttrGroup objects
	 *******************************************************************************************/
	public static Set bulkGetByIds(AustinContext c, int[] attrGroupIds) {
		// A null or empty array returns an empty set without a query.
		if ((attrGroupIds != null) && (attrGroupIds.length > 0)) {
			return bulkGetByIds(c, StringUtils.getCommaSeperatedEntryIds(attrGroupIds));
		}
		return new HashSet();
	}

	/*******************************************************************************************
	 * get a set of AttrGroups for a given list of attribute group ids
	 *
	 * @param c
	 * @param attrGroupIds list of AttrGroup ids
	 * @return Set of AttrGroup objects
	 *******************************************************************************************/
	public static Set bulkGetByIds(AustinContext c, ArrayList attrGroupIds) {
		if ((attrGroupIds != null) && (attrGroupIds.size() > 0)) {
			return bulkGetByIds(c, StringUtils.getCommaSeperatedEntryIds(attrGroupIds));
		}
		return new HashSet();
	}

	/*******************************************************************************************
	 * get a set of AttrGroups for a comma separated list of attribute group ids
	 *
	 * @param c
	 * @param attrGroupIds comma separated AttrGroup ids
	 * @return Set of AttrGroup objects
	 *******************************************************************************************/
	public static Set bulkGetByIds(AustinContext c, String attrGroupIds) {
		// An empty string returns an empty set; null is not accepted.
		if (attrGroupIds.length() <= 0)
			return new HashSet();
		String methodName = "AttrGroup::bulkGetByIds";
		c.getPerfLog() .beginIteration(methodName);
		String sqlStr =
			new StringBuffer()
				.append("\n SELECT * ")
				.append("\n   FROM tctg_atg_attr_group ")
				.append("\n  WHERE ")
				.append(DelimitedStringTools.fixInStatementMaxExpression("atg_id in", attrGroupIds, false))
				.toString();

		GenCtgAtgAttrGroup[] genAtgs = null;

		try {
			Query query = new Query(c, sqlStr, null);
			genAtgs = (GenCtgAtgAttrGroup[]) query.execute(GenCtgAtgAttrGroupTable.inst());
		} catch (AustinException ae) {
			logger.error(ae);
			c.getPerfLog() .endIteration(methodName);
			return new HashSet();
		}

		// Each row becomes one AttrGroup.
		Set retGroups = new HashSet(genAtgs.length);
		for (int i=0; i<genAtgs.length; i++) {
			retGroups.add(new AttrGroup(genAtgs[i]));
		}
		c.getPerfLog() .endIteration(methodName);
		return retGroups;
	}

	/*******************************************************************************************
	 * get the attr group by id
	 *
	 * @param c
	 * @param int id
	 * @return IAttrGroup object
	 *******************************************************************************************/
	public static IAttrGroup getById(AustinContext c, int id) {
		try {
			GenCtgAtgAttrGroup genAtg = GenCtgAtgAttrGroupTable.getById(c, id);
			// Returns null both when no row exists and when the lookup fails; failures are logged.
			if (genAtg == null) return null;
			return new AttrGroup(genAtg);
		} catch (AustinException ae) {
			logger.error("Error retrieving AttrGroup", ae);
			return null;
		}
	}

 	/*******************************************************************************************
	@method		getByName
	@param c	database connection
	@param name	String name
	@return		AttrGroup
	@desc		Returns the AttrGroup object with the given name.
				Returns null if no attribute group with the specified name and company id is found.
				This method depends only on the company.
	*******************************************************************************************
	*/
	public static IAttrGroup getByName(AustinContext c, String name) {
		try {
			GenCtgAtgAttrGroup genAtg = GenCtgAtgAttrGroupTable.getByName(c, c.getCompanyId(), name);
			if (genAtg != null) {
				return new AttrGroup(genAtg);
			}
			return null;
		} catch (AustinException ae) {
			logger.error("Error retrieving AttrGroup", ae);
			return null;
		}
	}

	/*******************************************************************************************
	@method		save
	@param c	database connection
	@return		<code>void</code>
	@desc		inserts the object into the database if it has no id yet,
				otherwise updates it.
*******************************************************************************************
	*/
	public void save(AustinContext c) throws AustinException {
		// An id equal to ATTR_GROUP_ID_DEFAULT_VALUE marks an object that has not been saved yet.
		if (getId() == Checks.ATTR_GROUP_ID_DEFAULT_VALUE) {
			insert(c);
		}
		else {
			update(c);
		}
	}

	/*******************************************************************************************
	@method		update
	@param c	database connection
	@return		<code>void</code>
	@desc		Updates the object in the database.
			Replaces the current version of the locale rows with the locales of this object.	
	*******************************************************************************************
	*/
	private void update(AustinContext c) throws AustinException {
		GenCtgAtgAttrGroupTable.update(c, m_genAtg);

		int verId = c.getCatalogMgr().getCurrentVersion();
		// Loads the stored locales if they were never touched, so an unchanged set is rewritten as
		// it stands.
		Set locales = getLocales(c);
		int companyId = c.getCompanyId();
		int atgId = getId();
		IDBContext cxt = c.getDBContext();
		// Locale rows written earlier in this same catalog version are removed outright. They have
		// no earlier version to keep, and the loop below rewrites them.
		cxt.executeUpdate(
				new StringBuffer()
				.append(" DELETE FROM tctg_agl_attr_group_locale ")
				.append(" WHERE agl_company_id = ").append(companyId)
				.append("   AND agl_attr_group_id = ").append(atgId)
				.append("   AND agl_version_id = ").append(verId)
				.append("   AND agl_next_version_id = ").append(CatalogMgr.LATEST_VERSION)
				.toString()
			);
		// Runs after the delete above for the same reason as in deleteDynamicSpec. Only open rows
		// from earlier versions are left to close. Example with verId 12: (10, 999999999) becomes
		// (10, 11), and the inserts below then open fresh rows at (12, 999999999).
		cxt.executeUpdate(
				new StringBuffer()
				.append("update tctg_agl_attr_group_locale set agl_next_version_id = ")
				.append(verId - 1)
				.append(" where agl_company_id = ")
				.append(companyId)
				.append(" and agl_attr_group_id = ")
				.append(atgId)
				.append(" and agl_next_version_id = ")
				.append(CatalogMgr.LATEST_VERSION)
				.append(" and agl_version_id < ")
				.append(CatalogMgr.LATEST_VERSION)
				.toString()
			);

		for (Iterator i = locales.iterator(); i.hasNext(); ) {
			// Locale.toString gives forms such as "en_US". The value is escaped before it goes
			// into the statement, and the values follow the table's column order: group, company,
			// locale, version, next version.
			String localeStr = i.next() + "";
			cxt.executeUpdate(
				new StringBuffer()
					.append("insert into tctg_agl_attr_group_locale values(")
					.append(atgId)
					.append(",")
					.append(companyId)
					.append(", '")
					.append(StringUtils.escapeSqlExact(localeStr))
					.append("', ")
					.append(verId)
					.append(", ")
					.append(CatalogMgr.LATEST_VERSION)
					.append(")")
					.toString()
				);
		}
	}

	/*******************************************************************************************
	 * get the id of the Attributegroup for a given name
	 *******************************************************************************************/
	public static int getIdByName(AustinContext c, String name) {
		IAttrGroup attrGroup = getByName(c, name);
		// A missing name gives ATTR_GROUP_ID_DEFAULT_VALUE, the same value an unsaved group
		// carries.
		if (attrGroup == null) return Checks.ATTR_GROUP_ID_DEFAULT_VALUE;
		return attrGroup.getId();
	}
	
	/*******************************************************************************************
	 * get the name of the Attributegroup for a given id
	 *******************************************************************************************/
	public static String getNameById(AustinContext c, int ctgAgIid) {
		IAttrGroup attrGroup = getById(c, ctgAgIid);
		// null means not found, or that the lookup failed.
		if (attrGroup == null) return null;
		return attrGroup.getName();
	}
	
	/*******************************************************************************************
	 * get the list of idName object for a given list of attribute group ids
	 *
	 * @param c
	 * @param attrGroupIds list of ids
	 * @return list of IdName objects
	 *******************************************************************************************/
	public static ArrayList getNamesByIds(AustinContext c, ArrayList attrGroupIds) {
		return getNamesByIds(c, StringUtils.getCommaSeperatedEntryIds(attrGroupIds));
	}
	
	/*******************************************************************************************
	 * get the list of idName object for a given set of attribute group ids
	 *
	 * @param c
	 * @param attrGroupIds set of ids
	 * @return list of IdName objects
	 *******************************************************************************************/
	public static ArrayList getNamesByIds(AustinContext c, int[] attrGroupIds) {
		return getNamesByIds(c, StringUtils.getCommaSeperatedEntryIds(attrGroupIds));
	}

	/*******************************************************************************************
	 * get the list of idName object for a given comma separated list of attribute group ids
	 *
	 * @param c
	 * @param attrGroupIds list of ids
	 * @return list of IdName objects
	 *******************************************************************************************/
	public static ArrayList getNamesByIds(AustinContext c, String attrGroupIds) {
		ArrayList idNames = new ArrayList();

		// An empty string returns an empty list; null is not accepted.
		if (attrGroupIds.length() <= 0)
			return idNames;

		String sqlStr =
			new StringBuffer()
				.append("\n SELECT atg_id, atg_name ")
				.append("\n   FROM tctg_atg_attr_group ")
				.append("\n  WHERE ")
				.append(DelimitedStringTools.fixInStatementMaxExpression("atg_id in", attrGroupIds, false))
				.toString();

		String[][] resArray = null;

		try {
			Query query = new Query(c, sqlStr, null);
			resArray = (String[][]) query.execute(String2DProcessor.inst());
		} catch (AustinException ae) {
			// A failure is logged with its SQL, and an empty list is returned.
			logger.error(new StringBuffer().append("Failed to execute query: ").append(sqlStr).toString(), ae);
		}

		if (resArray == null) return idNames;

		for (int loop = 0; loop < resArray.length; loop++) {
			// Column 0 is the id, checked through Checks.checkAttrGroupId; column 1 is the name.
			idNames.add(new IdName(Checks.checkAttrGroupId(resArray[loop][0]), resArray[loop][1]));
		}
		return idNames;
	}

	/*******************************************************************************************
	@method		insert
	@param c	database connection
	@return		<code>void</code>
	@desc		Inserts the object in the database.
				Populates the id field of the object.
*******************************************************************************************
	*/
	private void insert(AustinContext c) throws AustinException {
		// A duplicate name in the company throws before any sequence value is drawn.
		if(getIdByName(c, getName()) != Checks.ATTR_GROUP_ID_DEFAULT_VALUE) {
			throw new AustinException("Attr group with name: [" + getName() + "] already exists in the db");
		}

		// The id is set before insertAll, so the group row and its locale rows carry the new id.
		setId(GenCtgAtgAttrGroupTable.getSequence(c));
		GenCtgAtgAttrGroupTable.insertAll(c, m_genAtg);
		int groupId = getId();

		int verId = c.getCatalogMgr().getCurrentVersion();
		int companyId = c.getCompanyId();
		// Each locale gets a row opening at the current catalog version with next version
		// CatalogMgr.LATEST_VERSION.
		for (Iterator i = getLocales(c).iterator(); i.hasNext(); ) {
			String localeStr = i.next().toString();
			GenCtgAglAttrGroupLocale genAgl = new GenCtgAglAttrGroupLocale(groupId, companyId, localeStr, verId, CatalogMgr.LATEST_VERSION);
			GenCtgAglAttrGroupLocaleTable.insert(c, genAgl);
		}
	}

	/*******************************************************************************************
	 * get all the nodes that are included in the attr group spec map
	 *******************************************************************************************/
	public static Set getSpecNodeIdSet(AustinContext c, int attrGroupId, int versionId) {
		// One id as a string, for example 42 becomes "42".
		return getSpecNodeIdSetForIds(c, attrGroupId+"", versionId);
	}

	/*******************************************************************************************
	 * get attribute groups for the given list of ids
	 *******************************************************************************************/
	public static Set getSpecNodeIdSetForIds(AustinContext c, ArrayList attrGroupIds, int versionId) {
		return getSpecNodeIdSetForIds(c, StringUtils.getCommaSeperatedEntryIds(attrGroupIds), versionId);
	}

	/*******************************************************************************************
	 * get attribute groups for the given list of ids
	 *******************************************************************************************/
	public static Set getSpecNodeIdSetForIds(AustinContext c, int[] attrGroupIds, int versionId) {
		return getSpecNodeIdSetForIds(c, StringUtils.getCommaSeperatedEntryIds(attrGroupIds), versionId);
	}

	/*******************************************************************************************
	 * get attribute groups for the given list of ids
	 *******************************************************************************************/
	public static Set getSpecNodeIdSetForIds(AustinContext c, String attrGroupIds, int versionId) {
		// A null or empty id string returns an empty set.
		if( (attrGroupIds != null) && (attrGroupIds.length() > 0) ) {
			// The latest version is answered from AttrGroupCache; only other versions query agn.
			if(versionId == CatalogMgr.LATEST_VERSION) {
				return AttrGroupCache.getInstance().getSpecNodeIdSet(c, attrGroupIds);
			}
			
			String methodName = "AttrGroup::getSpecNodeIdSetForIds";
			c.getPerfLog() .beginIteration(methodName);
			
			String sqlStr = 
				new StringBuffer()
				 .append("\n SELECT agn_spec_id, agn_node_id ")
				 .append("\n   FROM tctg_agn_attr_group_node ")
				 .append("\n  WHERE ")
				 .append(DelimitedStringTools.fixInStatementMaxExpression("agn_attr_group_id in", attrGroupIds, false))
				 .append("\n")
				 .append("    AND agn_version_id <= ").append(versionId)
				 .append("\n")
				 .append("    AND agn_next_version_id >= ").append(versionId)
				 .toString();
	
			IQuery query = new Query(c, sqlStr, null);
			query.setErrMsg(new StringBuffer().append("Failed to execute AGN query: ").append(sqlStr).toString());

			final Set specNodeIdList = new HashSet();
			try {
				query.execute(new AbstractRsProcessor() {
					public Object processRecord(AustinContext c, ResultSet rs) throws AustinException, SQLException {
						int specId = rs.getInt(1);
						int nodeId = rs.getInt(2);
						SpecNodeId specNodeId = new SpecNodeId(specId, nodeId);
						specNodeIdList.add(specNodeId);
						return null;
					}
				});
			} catch (Exception e) {
				logger.error(e);
			}
			
			c.getPerfLog() .endIteration(methodName);
	
			return specNodeIdList;
		}
		return new HashSet();
	}
	
	/*******************************************************************************************
	 * get attribute groups for the given list of ids
	 *******************************************************************************************/
	public static Set getSpecNodeIdSetForIds(AustinContext c, String attrGroupIds, int versionId, boolean isEmpty) {
		// With isEmpty true, no query runs and an empty set is returned. This overload never
		// consults the cache, and it does not check the id string.
		final HashSet specNodeIdList = new HashSet();
		if(!isEmpty) {
			String methodName = "AttrGroup::getSpecNodeIdSetForIds";
			c.getPerfLog() .beginIteration(methodName);
			
			String sqlStr = 
				new StringBuffer()
				 .append("\n SELECT agn_spec_id, agn_node_id ")
				 .append("\n   FROM tctg_agn_attr_group_node ")
				 .append("\n  WHERE ")
				 .append(DelimitedStringTools.fixInStatementMaxExpression("agn_attr_group_id in", attrGroupIds, false))
				 .append("\n")
				 .append("    AND agn_version_id <= ").append(versionId)
				 .append("\n")
				 .append("    AND agn_next_version_id >= ").append(versionId)
				 .toString();
	
			IQuery query = new Query(c, sqlStr, null);
			query.setErrMsg(new StringBuffer().append("Failed to execute AGN query: ").append(sqlStr).toString());

			try {
				query.execute(new AbstractRsProcessor() {
					public Object processRecord(AustinContext c, ResultSet rs) throws AustinException, SQLException {
						int specId = rs.getInt(1);
						int nodeId = rs.getInt(2);
						SpecNodeId specNodeId = new SpecNodeId(specId, nodeId);
						specNodeIdList.add(specNodeId);
						return null;
					}
				});
			} catch (Exception e) {
				logger.error(e);
			}
			
			c.getPerfLog() .endIteration(methodName);
		}
		return specNodeIdList;
	}

	
	/*******************************************************************************************
	 * get attribute groups for the given list of ids
	 * 
	 * @param c
	 * @param attrGroupIds agn_attr_group_id list
	 * @return List of SpecNodeId objects
	 *******************************************************************************************/
	public static List getOrderedSpecNodeIdListForIds(AustinContext c, String attrGroupIds, int versionId) {
		if( (attrGroupIds != null) && (attrGroupIds.length() > 0) ) {
			if(versionId == CatalogMgr.LATEST_VERSION) {
				// The latest version comes from the cache, as in getSpecNodeIdSetForIds.
				return AttrGroupCache.getInstance().getOrderedSpecNodeIdList(c, attrGroupIds);
			}
			
			String methodName = "AttrGroup::getOrderedSpecNodeIdListForIds";
			c.getPerfLog() .beginIteration(methodName);
			
			// Joins to the node table at the same version to order by node name. nod_name is not
			// read back. An agn row with no node row at that version is left out.
			String sqlStr = 
				new StringBuffer()
				 .append("\n SELECT agn_spec_id, agn_node_id, nod_name ")
				 .append("\n   FROM tctg_agn_attr_group_node, tctg_nod_node ")
				 .append("\n  WHERE ")
				 .append(DelimitedStringTools.fixInStatementMaxExpression("agn_attr_group_id in", attrGroupIds, false))
				 .append("\n")
				 .append("    AND agn_spec_id = nod_spec_id ")
				 .append("\n")
				 .append("    AND agn_node_id = nod_id ")
				 .append("\n")
				 .append("    AND agn_version_id <= ").append(versionId)
				 .append("\n")
				 .append("    AND agn_next_version_id >= ").append(versionId)
				 .append("\n")
				 .append("    AND nod_version_id <= ").append(versionId)
				 .append("\n")
				 .append("    AND nod_next_version_id >= ").append(versionId)
				 .append("\n")
				 .append(" ORDER BY nod_name ")
				 .toString();
	
			IQuery query = new Query(c, sqlStr, null);
			query.setErrMsg(new StringBuffer().append("Failed to execute AGN query: ").append(sqlStr).toString());

			// A list, so the order of the query is kept.
			final List specNodeIdList = new ArrayList();
			try {
				query.execute(new AbstractRsProcessor() {
					public Object processRecord(AustinContext c, ResultSet rs) throws AustinException, SQLException {
						int specId = rs.getInt(1);
						int nodeId = rs.getInt(2);
						SpecNodeId specNodeId = new SpecNodeId(specId, nodeId);
						specNodeIdList.add(specNodeId);
						return null;
					}
				});
			} catch (Exception e) {
				logger.error(e);
			}
			
			c.getPerfLog() .endIteration(methodName);
	
			return specNodeIdList;
		}
		return new ArrayList();
	}
	
	/*******************************************************************************************
	 * get a map from attribute group id (as String) to the Set of its SpecNodeId objects
	 * @param c
	 * @param attrGroupIds
	 * @param versionId
	 * @return
	 *******************************************************************************************/
	public static Map getSpecNodeIdHashMapForIds(AustinContext c, String attrGroupIds, int versionId) {
		if( (attrGroupIds != null) && (attrGroupIds.length() > 0) ) {
			if(versionId == CatalogMgr.LATEST_VERSION) {
				// The latest version comes from the cache.
				return AttrGroupCache.getInstance().getSpecNodeIdHashMap(c, attrGroupIds);
			}
			
			String methodName = "AttrGroup::getSpecNodeIdHashMapForIds";
			c.getPerfLog() .beginIteration(methodName);
			
			String sqlStr = 
				new StringBuffer()
				 .append("\n SELECT agn_attr_group_id, agn_spec_id, agn_node_id ")
				 .append("\n   FROM tctg_agn_attr_group_node ")
				 .append("\n  WHERE ")
				 .append(DelimitedStringTools.fixInStatementMaxExpression("agn_attr_group_id in", attrGroupIds, false))
				 .append("\n")
				 .append("    AND agn_version_id <= ").append(versionId)
				 .append("\n")
				 .append("    AND agn_next_version_id >= ").append(versionId)
				 .toString();
	
			IQuery query = new Query(c, sqlStr, null);
			query.setErrMsg(new StringBuffer().append("Failed to execute getSpecNodeIdHashMapForIds query: ").append(sqlStr).toString());

			final HashMap hmAttrGroupIdSpecNodeSet = new HashMap();
			try {
				query.execute(new AbstractRsProcessor() {
					public Object processRecord(AustinContext c, ResultSet rs) throws AustinException, SQLException {
						int attrGroupId = rs.getInt(1);
						int specId = rs.getInt(2);
						int nodeId = rs.getInt(3);

						// Entries are grouped by the group id as a string, for example 7 becomes
						// "7".
						Set specNodeIdSet = (Set)hmAttrGroupIdSpecNodeSet.get(attrGroupId+"");
						if(specNodeIdSet == null) {
							specNodeIdSet = new HashSet();
							hmAttrGroupIdSpecNodeSet.put(attrGroupId+"", specNodeIdSet);
						}
						
						SpecNodeId specNodeId = new SpecNodeId(specId, nodeId);
						specNodeIdSet.add(specNodeId);
						return null;
					}
				});
			} catch (Exception e) {
				logger.error(e);
			}
			
			c.getPerfLog() .endIteration(methodName);
	
			return hmAttrGroupIdSpecNodeSet;
		}
		return new HashMap();
	}
	
	/*****************************
	 * private ctg methods		 *
	 *****************************/
	/**
	 * Sets the value of the id field of this objects generic object.
	 */
	private void setId(int id) { 
		m_genAtg.setId(id);
	}


	/*****************************
	 * public ctg methods		 *
	 *****************************/
	public int getId() { return m_genAtg.getId(); }
	public String getName() { return m_genAtg.getName(); }
	public String getDescription() { return m_genAtg.getDescription(); }
	public void setDescription(String s) {
		m_genAtg.setDescription(s);
	}

	/*****************************
	 * getters					 *
	 *****************************/
	public int getVersionId() { return m_versionId; }

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(new StringBuffer().append("AttrGroup Id: [").append(getId()).append("] Name: [").append(getName()).append("]\n").toString());
		return s.toString();
	}

	/////////////////////
	// static methods
	/////////////////////
	
	/**
	 * Returns a Set of IdName objects for all the AttrGroups which are owned by the current Company. 
	 */
	public static Set getAllAttrGroupIdName(AustinContext c) throws AustinException {
		int companyId = c.getCompanyId();
		String[][] resArray = QueryExec.getAllAttrGroups(c, companyId);
		// Sized to the number of rows returned.
		Set attrGroupIdName = new HashSet(resArray.length);
		for (int loop = 0; loop < resArray.length; loop++) {
			attrGroupIdName.add(new IdName(Checks.checkAttrGroupId(resArray[loop][0]), resArray[loop][1]));
		}
		return attrGroupIdName;
	}
	
	
	/**
	 *	Returns a Set of IdName objects for all the AttrGroups of the given type
	 *	which are owned by the current Company.
	 * 
	 *	@param c				database connection
	 *	@param attrGroupType	type of the attribute groups
	 */
	public static Set getAllAttrGroupIdNameByType(AustinContext c , AttributeGroupTypeEnum attrGroupType) throws AustinException {
		int companyId = c.getCompanyId();
		String[][] resArray = QueryExec.getAllAttrGroupsOfType(c, companyId, attrGroupType.db);
		Set attrGroupIdName = new HashSet(resArray.length);
		for (int loop = 0; loop < resArray.length; loop++) {
			attrGroupIdName.add(new IdName(Checks.checkAttrGroupId(resArray[loop][0]), resArray[loop][1]));
		}
		return attrGroupIdName;
	} 
	
	/**
	 * Joins names with commas in the set's iteration order: names a and b give "a,b", and an empty
	 * set gives "". Names are not escaped.
	 */
	public static String getCSVStringForIdName(Set idNames) {
		int size = idNames.size();
		Iterator idNameIter = idNames.iterator();
		StringBuffer resultStr = new StringBuffer();

		for (int i=0; i<size; i++) {
			IdName idName = (IdName)idNameIter.next();
			resultStr.append(new StringBuffer().append((i==0?"":",")).append(idName.getName()).toString());
		}

		return resultStr.toString();
	}
	
	/////////////////////////////////////
	// static insert/delete methods
	//

	/**
	 * Adds all the attributes, localized grouping nodes and dynamic specs
	 * contained in a <code>StaticAttributeSelection</code> to an <code>AttrGroup</code>.
	 * 
	 * @param c
	 * @param attrGroupId		id of attr group to add the nodes to
	 * @param selection			contains all the nodes and specs to add
	 * @throws Exception
	 */
	public static void add(AustinContext c, int attrGroupId, StaticAttributeSelection selection) throws Exception {
		// Static attributes are added as leaves, localized nodes as dynamic grouping nodes, and
		// spec ids as dynamic specs. Per-item cache clearing is turned off, and the cache is
		// cleared once at the end.
		List attributes = selection.getAttributes();
		for (Iterator i = attributes.iterator(); i.hasNext(); ) {
			SpecNodeId attr = (SpecNodeId) i.next();
			add(c, attrGroupId, attr, false);
		}

		SpecNodeId[] locAttrs = selection.getLocalized();
		for (int i = 0; i < locAttrs.length; i++) {
			SpecNodeId s = locAttrs[i];
			addDynamicGroupingNode(c, attrGroupId, s.getSpecId(), s.getNodeId(), false);
		}

		addDynamicSpecs(c, attrGroupId, selection.getSpecIds());
		c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
	}

	/**
	 * Removes a spec/node from an attribute group in agn.
	 * Rows added in the current version are deleted; if none were deleted,
	 * the next version of the live rows is set to the previous version.
	 * 
	 * @param c AustinContext 
	 * @param attrGroupId id of the attribute group
	 */
	private static void versionDeleteFromAgn(AustinContext c, int attrGroupId, int specId, int nodeId) {
		// A row is visible at version v when version_id <= v <= next_version_id. This deletes rows
		// opened in the current version. Only if none were deleted are the open rows closed at
		// versionId - 1. Errors are logged and not thrown, so the caller goes on with its next
		// step.
		try {
			int versionId = c.getCatalogMgr().getCurrentVersion();
			int rowsDeleted = GenCtgAgnAttrGroupNodeTable.delByAttrGroupSpecNodeId(c, attrGroupId, specId, nodeId, 
					versionId, CatalogMgr.LATEST_VERSION);
			if(rowsDeleted < 1) {
				QueryExec.updateAgnNextVersion(c, versionId - 1, attrGroupId, 
						specId, nodeId, versionId);
			}
		} catch (AustinException ae) {
			logger.error(ae);
		}
	}

	/**
	 * Removes a spec/node from an attribute group in agd.
	 * Rows added in the current version are deleted; if none were deleted,
	 * the next version of the live rows is set to the previous version.
	 * 
	 * @param c AustinContext 
	 * @param attrGroupId id of the attribute group
	 */
	private static void versionDeleteFromAgd(AustinContext c, int attrGroupId, int specId, int nodeId) {
		try {
			int versionId = c.getCatalogMgr().getCurrentVersion();
			int rowsDeleted = GenCtgAgdAttrGroupDynNodeTable.delByAttrGroupSpecNodeId(c, attrGroupId, specId, nodeId,
					versionId, CatalogMgr.LATEST_VERSION);
			if(rowsDeleted < 1) {
				QueryExec.updateAgdNextVersion(c, versionId - 1, attrGroupId, 
						specId, nodeId, versionId);
			}
		} catch (AustinException ae) {
			logger.error(ae);
		}
	}

	/**
	 * Physically deletes the AGN_INCLUDED_NONE rows of this group for the given specs. No version
	 * closing happens here, so rows of every version are removed. Nodes found under any
	 * AGN_INCLUDED_GROUPING node of the group are kept. The versionId argument is not read.
	 */
	private static void purgeAgn(AustinContext c, int attrGroupId, Collection specIds, int versionId) throws AustinException {
		String attrGroupGroupingNodeIdsQuery = "select agn_node_id from agn where agn_attr_group_id = " + attrGroupId +
                                               " and agn_included = '" + AGN_INCLUDED_GROUPING + "'";

		String[][] gps = c.getDBContext().newQuery(attrGroupGroupingNodeIdsQuery).execute();
		String[] groupingIds = new String[gps.length];
		for (int i = 0; i < gps.length; i++) {
			groupingIds[i] = gps[i][0];
		}

		Collection totalSkippedNodes = new ArrayList();
		for (Iterator i = specIds.iterator(); i.hasNext(); ) {
			Integer specId = (Integer) i.next();
			for (int j = 0; j < groupingIds.length; j++) {
				String groupingId = groupingIds[j];
				// The grouping node ids come back as strings and are parsed here, so a non-numeric
				// value throws NumberFormatException.
				String skippedNodeIdsQuery = SQLConstJava.specExplorerServerSearchQuery(specId.intValue(), Integer.parseInt(groupingId));
				String[][] skippedNodeIds = c.getDBContext().newQuery(skippedNodeIdsQuery).execute();
				for (int k = 0; k < skippedNodeIds.length; k++) {
					totalSkippedNodes.add(skippedNodeIds[k][0]);
				}
			}
		}

		String purgeAgnQuery = "delete from agn where agn_attr_group_id = " + attrGroupId +
                               "  and agn_included = '" + AGN_INCLUDED_NONE + "'";
		// With a null or empty spec collection the spec filter is left out, and every
		// AGN_INCLUDED_NONE row of the group is eligible for deletion.
		if ((specIds != null) && (specIds.size() > 0)) {
			String dbSpecIdCollection = DelimitedStringTools.fixInStatementMaxExpression("agn_spec_id in", specIds, false);
			purgeAgnQuery += " and " + dbSpecIdCollection;
		}
		// Only when at least one node was found under a grouping node is a "not in" filter added
		// to keep those nodes.
		if (totalSkippedNodes.size() > 0) {
			String dbInCollection = DelimitedStringTools.fixInStatementMaxExpression("agn_node_id not in", totalSkippedNodes, false);
			purgeAgnQuery += " and " + dbInCollection;
		}
		c.getDBContext().executeUpdate(purgeAgnQuery);
	}

	private static void populateAgn(AustinContext c, int attrGroupId, int versionId) throws AustinException {
		// Fills in the AGN_INCLUDED_NONE rows of the group, opening at versionId with next version
		// CatalogMgr.LATEST_VERSION.
		SQLConstJava.attrGroupPopulateAgn(c, attrGroupId, AGN_INCLUDED_NONE, CatalogMgr.LATEST_VERSION, versionId);
	}

    /**
	 * Removes all of the Nodes contained in a <code>StaticAttributeSelection</code>
	 * object from an <code>AttrGroup</code> on the database.
	 * This cleans up the attribute group to reflect only the contents of the selection.
	 * This must keep the agn table consistent when the de facto includes
	 * for the group were larger than what is in the selection.
	 * 
	 * @param c 
	 * @param attrGroupId		id of attr group to remove all the nodes from
	 * @param selection			contains all the nodes and specs to remove
	 * @throws Exception
	 */
	public static void remove(AustinContext c, int attrGroupId, StaticAttributeSelection selection) throws Exception {
		// Steps in order: purge the 'N' rows, version-delete the listed attributes, then the nodes
		// under each localized grouping node, then the dynamic specs. Last, the 'N' rows are
		// rebuilt at the same version and the cache is cleared. The rebuild runs after every
		// removal, all stamped with dbCurrentVersion.
		int dbCurrentVersion = c.getCatalogMgr().getCurrentVersion();
		//need to purge previously excluded nodes before running other operation queries
		//since they will be placed in the same version
		purgeAgn(c, attrGroupId, selection.getAllSpecIds(), dbCurrentVersion);

		List includedAttributeSpecNodeIds = selection.getAttributes();
		for (Iterator i = includedAttributeSpecNodeIds.iterator(); i.hasNext(); ) {
			SpecNodeId attrNode = (SpecNodeId) i.next();
			versionDeleteFromAgn(c, attrGroupId, attrNode.getSpecId(), attrNode.getNodeId());
		}
			
		// for each of the localized attributes find the actual nodes 
		// under the spec and make the nodes non-included
		SpecNodeId[] locAttrs = selection.getLocalized();
		for (int i = 0; i < locAttrs.length; i++) {
			SpecNodeId s = locAttrs[i];
			int specId = s.getSpecId();
			int nodeId = s.getNodeId();
			String localNodeIdsQuery = SQLConstJava.specExplorerServerSearchQuery(specId, nodeId);
			// Column 0 of each row is a node id under the localized node. Each one is removed from
			// both agn and agd.
			String[][] actualLocalNodeIds = c.getDBContext().newQuery(localNodeIdsQuery).execute();
			List excludedLocalNodes = new ArrayList();

			for (int j = 0; j < actualLocalNodeIds.length; j++) {
				String attrId = actualLocalNodeIds[j][0];
				excludedLocalNodes.add(attrId);
				versionDeleteFromAgn(c, attrGroupId, specId, Integer.parseInt(attrId));
				versionDeleteFromAgd(c, attrGroupId, specId, Integer.parseInt(attrId));
			}
		}

		List specIds = selection.getSpecIds();
		// A null spec list is skipped; the other steps still run.
		if(specIds != null) {
			for (Iterator i = specIds.iterator(); i.hasNext(); ) {
					Integer specId = (Integer) i.next();
					deleteDynamicSpec(c, attrGroupId, specId.intValue(), dbCurrentVersion);
			}
		}

		populateAgn(c, attrGroupId, dbCurrentVersion);
		c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
	}
	
	/**
	 * Removes all the nodes from the specified attribute Group.
	 * 
	 * @param c 
	 * @param attrGroupId
	 */
	public static void removeAll(AustinContext c, int attrGroupId) throws AustinException {
		// Same delete-then-close pattern as deleteDynamicSpec, applied to agn and then agd for the
		// whole group. Each delete has to run before its update; otherwise rows opened at
		// dbCurrentVersion would get a next version lower than their own version.
		int dbCurrentVersion = c.getCatalogMgr().getCurrentVersion();

        //removing all of the static nodes
        GenCtgAgnAttrGroupNodeTable.delByAttrGroupIdVerId(c, attrGroupId, dbCurrentVersion, 
        		CatalogMgr.LATEST_VERSION);
        
        //The remaining rows need to have their next version decremented so that they are excluded
        //from the live view of the agn table without the changes from the previous
        //version being lost.
		String stmt = new StringBuffer()
				.append("update agn set agn_next_version_id = ")
				.append(dbCurrentVersion-1)
				.append(" where agn_attr_group_id = ")
				.append(attrGroupId)
				.append(" and agn_next_version_id = ").append(CatalogMgr.LATEST_VERSION)
				.toString();
		c.getDBContext().executeUpdate(stmt);
		
        GenCtgAgdAttrGroupDynNodeTable.delByAttrGroupIdVerId(c, attrGroupId, dbCurrentVersion, 
				CatalogMgr.LATEST_VERSION);
		
		stmt = new StringBuffer()
		.append("update agd set agd_next_version_id = ")
		.append(dbCurrentVersion-1)
		.append(" where agd_attr_group_id = ")
		.append(attrGroupId)
		.append(" and agd_next_version_id = ").append(CatalogMgr.LATEST_VERSION)
		.toString();
		c.getDBContext().executeUpdate(stmt);
		
		c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
	}
	
    /**
	 * Adds all the nodes contained in a <code>AttributeSelection</code>
	 * object to an <code>AttrGroup</code> on the database.
	 * 
	 * @param c
	 * @param attrGroupId		id of attr group to add the nodes to
	 * @param selection			contains all the nodes and specs to add
	 * @return the spec id and node id of the first node added, -1 if none
	 * @throws Exception
	 */
	public static int[] add(AustinContext c, int attrGroupId, AttributeSelection selection) 
											throws Exception {
		//the return values are -1 by default
		int dbFirstSpecId = -1;
		int dbFirstNodeId = -1;

		// Both this lookup and the insert below use attrGroupAddNoDupsQuery with the same
		// attrGroupId. The returned pair therefore comes from the same candidate set that gets
		// inserted. Only the first row after ordering is fetched, via the range 0..1.
		String firstNodeSqlStr = SQLConstJava.attrGroupAddNoDupsQuery(
				"spc_id, nod_id, upper(spc_name), noh_order",
				selection.getNodesQueryStr("spc_id, nod_id, spc_name, noh_order", false),
				attrGroupId);
		String[][] firstNodeResultSet = (String[][]) c.getDBContext().newQuery(firstNodeSqlStr)
				.getOrderByQuery(new int[]{2, 3}, true).getRangeQuery(0, 1).execute(String2DProcessor.inst());
		
		// Without a candidate row, both return values stay -1, so the caller gets {-1, -1}.
		if (firstNodeResultSet != null && firstNodeResultSet.length>0) {
			dbFirstSpecId = Integer.parseInt(firstNodeResultSet[0][0]);
			dbFirstNodeId = Integer.parseInt(firstNodeResultSet[0][1]);
		}

		int companyId = c.getCompanyId();
		int verId = c.getCatalogMgr().getCurrentVersion();

		// The selected expressions must follow the column order of tctg_agn_attr_group_node:
		// group, company, spec, node, AGN_INCLUDED_LEAF, current version, then CatalogMgr.LATEST_VERSION as next
		// version.
		String newSqlStr = 
			SQLConstJava.attrGroupAddNoDupsQuery(
					attrGroupId + ", " +
					companyId + ", " +
					"spc_id, nod_id, " +
					"'" + AGN_INCLUDED_LEAF + "', " +
					verId + ", " +
					CatalogMgr.LATEST_VERSION,
					selection.getNodesQueryStr("spc_id, nod_id", false),
                    attrGroupId);

		String sqlStr =
			new StringBuffer()
				.append(" insert into tctg_agn_attr_group_node (")
				.append(newSqlStr)
				.append(") ")
				.toString();

		c.getDBContext().executeUpdate(sqlStr);

		// The 'N' rows are filled in after the leaf rows exist, at the same version.
		populateAgn(c, attrGroupId, verId);
		c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
		
		return new int[]{dbFirstSpecId, dbFirstNodeId};
	}


    /**
	 * Populates smb for all of the future spec-node combinations
	 * 
	 * @param c
	 * @param attrGroupId  id of attribute group to operate on
	 * @param specId  section of selection that applies to a spec
	 * @param nodeId  Node for which we're adding
	 */
	private static void addChildNodes(AustinContext c, int attrGroupId, int specId, int nodeId, int versionId) throws AustinException {
		String methodName = "AttrGroup::addChildNodes";
		c.getPerfLog().beginIteration(methodName);
		
		int compId = c.getCompanyId();
		c.getDBContext().executeUpdate(SQLConstJava.attrGroupAddChildNodesSql(attrGroupId, compId, specId, 
				versionId, CatalogMgr.LATEST_VERSION, nodeId));
		
		c.getPerfLog().endIteration(methodName);
	}

    /**
	 * Deletes smb for all of the future spec-node combinations
	 * 
	 * @param c
	 * @param attrGroupId  id of attribute group to operate on
	 * @param specId  section of selection that applies to a spec
	 * @param nodeId  Node for which we're deleting
	 */
	private static void deleteChildNodes(AustinContext c, int attrGroupId, int specId, int nodeId, int versionId) throws AustinException {
		String methodName = "AttrGroup::deleteChildNodes";
		c.getPerfLog().beginIteration(methodName);
		
		int compId = c.getCompanyId();
		SQLConstJava.attrGroupDeleteChildNodes(c, attrGroupId, compId, specId,
				versionId, CatalogMgr.LATEST_VERSION, nodeId);
		
		c.getPerfLog().endIteration(methodName);
	}

    /**
	 * Populates smb for all of the future spec-node combinations
	 * 
	 * @param c
	 * @param attrGroupId  id of attribute group to operate on
	 * @param specId  section of selection that applies to a spec
	 * @param nodeId  Node for which we're adding
	 */
	private static void addParentNodes(AustinContext c, int attrGroupId, int specId, int nodeId, int versionId) throws AustinException {
		String methodName = "AttrGroup::addParentNodes";
		c.getPerfLog().beginIteration(methodName);

		int compId = c.getCompanyId();
		c.getDBContext().executeUpdate(SQLConstJava.attrGroupAddParentNodesSql(attrGroupId, compId, specId, nodeId, 
				versionId, CatalogMgr.LATEST_VERSION));
		
		c.getPerfLog().endIteration(methodName);
	}

	/**
	 * Adds a single <code>Attribute</code> to an
	 * <code>AttrGroup</code>.
	 * 
	 * @param c
	 * @param attrGroupId	id of attr group to add node to
	 * @param attr 			the attribute to add
	 * @param clearCache		clear catalog cache
	 * @throws AustinException
	 */
	public static void add(AustinContext c, int attrGroupId, SpecNodeId attr, boolean clearCache) 
										throws AustinException {
		// The leaf row and its parent rows are written at the current version. If the insert
		// throws, the parent step is skipped along with it, and the error is logged rather than
		// rethrown.
		int companyId = c.getCompanyId();
		int versionId = c.getCatalogMgr().getCurrentVersion();
		int specId = attr.getSpecId();
		int nodeId = attr.getNodeId();
		
		try {
			// agn_included is char(1), so the one-character constant is passed as a char.
			GenCtgAgnAttrGroupNode genAgn = new GenCtgAgnAttrGroupNode(attrGroupId, companyId, specId, nodeId, AGN_INCLUDED_LEAF.charAt(0), versionId, CatalogMgr.LATEST_VERSION);
			GenCtgAgnAttrGroupNodeTable.insert(c, genAgn);

	        //Adds A to the smb whether it's a dynamic or static group
	        addParentNodes(c, attrGroupId, specId, nodeId, versionId);
		} catch (AustinException ae) {
			//if the insert fails the trigger that prevents duplicate rows throws an app exception.
			//the smb table will remain in its original state and the operation will be an no-op.
			logger.error(new StringBuffer()
			.append("AttrGroup::add() <<Insert Failed>> NodeId:[").append(nodeId).append("] SpecId:[")
			.append(specId).append("] already exists in AttrGroupId:[").append(attrGroupId).append("]")
			.toString());
		}

		if (clearCache) {
			c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
		}		
	}

	/**
	 * Adds a collection of <code>Attribute</code>s to an
	 * <code>AttrGroup</code>.
	 * 
	 * @param c
	 * @param attrGroupId	id of attr group to add node to
	 * @param attrs 		Collection the attributes to add
	 * @throws AustinException
	 */
	public static void addAll(AustinContext c, int attrGroupId, List attrs) throws AustinException {
		// Accepts INode or SpecNodeId items; nulls and other types are skipped without error. The
		// cache is cleared even for a null or empty list.
		if ((null != attrs) && (attrs.size() > 0)) {
			for (Iterator i = attrs.iterator(); i.hasNext(); ) {
				Object o = i.next();
				if (null != o) {
					SpecNodeId attr = null;
					if (o instanceof INode) {
						attr = new SpecNodeId((INode) o);
					}
					if (o instanceof SpecNodeId) {
						attr = (SpecNodeId) o;
					}
					if (null != attr) add(c, attrGroupId, attr, false);
				}
			}
		}
		c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
	}

    /**
	 * Removes all the nodes contained in a <code>AttributeSelection</code>
	 * object from an <code>AttrGroup</code> on the database.
	 * 
	 * @param c
	 * @param attrGroupId		id of attr group to remove the nodes from
	 * @param selection			contains all the nodes and specs to remove
	 * @throws Exception
	 */
	public static void remove(AustinContext c, int attrGroupId, AttributeSelection selection) 
										throws Exception {
		// An all-specs selection falls through to removeAll. Otherwise only agn rows matching the
		// selection are handled, and agd is not touched in this branch.
		if (selection.isAllSpecs()) removeAll(c, attrGroupId);
		else {
			int dbCurrentVersion = c.getCatalogMgr().getCurrentVersion();
			String whereCondition = selection.getNodesQueryStr("spc_id, nod_id");
			SQLConstJava.deleteAgnAttrGroupName(c, attrGroupId, 
                    whereCondition, dbCurrentVersion, CatalogMgr.LATEST_VERSION);
			c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
		}
	}
	
	/**
	 * Removes a single <code>Attribute</code> from an
	 * <code>AttrGroup</code>.
	 * 
	 * @param c
	 * @param attrGroupId	id of attr group to remove node from
	 * @param attr			the attribute to remove
	 * @param clearCache	clear catalog cache
	 * @throws AustinException
	 */
	public static void remove(AustinContext c, int attrGroupId, SpecNodeId attr, boolean clearCache) throws AustinException {
		// Removes the entry from both agn and agd. Errors are only logged, inside the helpers.
		int specId = attr.getSpecId();
		int nodeId = attr.getNodeId();
		versionDeleteFromAgn(c, attrGroupId, specId, nodeId);
		versionDeleteFromAgd(c, attrGroupId, specId, nodeId);

		if (clearCache)	c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
	}

	/**
	 * Removes every <code>Attribute</code> in a collection from an
	 * <code>AttrGroup</code>.
	 * 
	 * @param c
	 * @param attrGroupId	id of attr group to remove nodes from
	 * @param attrs 		Collection the attributes to remove
	 * @throws AustinException
	 */
	public static void removeAll(AustinContext c, int attrGroupId, Set attrs)
			throws AustinException {
		// Same item rules as addAll. Here the cache is cleared only when the set is non-empty.
		if ((null != attrs) && (attrs.size() > 0)) {
			for (Iterator i = attrs.iterator(); i.hasNext();) {
				Object o = i.next();
				if (null != o) {
					SpecNodeId attr = null;
					if (o instanceof INode) {
						attr = new SpecNodeId((INode) o);
					}
					if (o instanceof SpecNodeId) {
						attr = (SpecNodeId) o;
					}
					if (null != attr) remove(c, attrGroupId, attr, false);
				}
			}
			c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
		}
	}


	/**
	 * Removes all of the nodes from a group.
	 * 
	 * @param c 
	 * @param attrGroupId		id of attr group to clear
	 * @throws AustinException 
	 */
	public static void clear(AustinContext c, int attrGroupId) throws AustinException {
		// Reads the current set at the latest version, which comes from the cache, then removes each entry.
		Set attrs = AttrGroup.getSpecNodeIdSet(c, attrGroupId, CatalogMgr.LATEST_VERSION);
		removeAll(c, attrGroupId, attrs);
	}

	/**
	 * The agd rows of this spec/node are physically deleted across every group and version of the
	 * company. No versioning is applied.
	 */
	public static void removeAttributeFromAllAttrGroups(AustinContext c, SpecNodeId attr) throws AustinException {
		String deleteDynamicAttrsQuery =
			new StringBuffer()
			.append("\n DELETE FROM tctg_agd_attr_group_dyn_node ")
			.append("\n       WHERE agd_spec_id = ").append(attr.getSpecId())
			.append("\n").append("         AND agd_node_id = ").append(attr.getNodeId())
			.append("\n").append("         AND agd_company_id = ").append(c.getCompanyId())
			.toString();
		c.getDBContext().executeUpdate(deleteDynamicAttrsQuery);

		int specId = attr.getSpecId();
		int nodeId = attr.getNodeId();
		// Child rows are cleaned per group at the latest version before the agn rows for the spec/node are
		// deleted. When no group is found, the agn delete is skipped as well.
		int[] attrGroupIds = getAttributeGroupIdsForSpecNode(c, specId, nodeId);
		if ((attrGroupIds != null) && (attrGroupIds.length > 0)) {
			for (int i = 0; i < attrGroupIds.length; i++) {
				deleteChildNodes(c, attrGroupIds[i], specId, nodeId, CatalogMgr.LATEST_VERSION);
			}

			//finally delete the agn rows
			String deleteAttrsQuery =
				new StringBuffer()
					.append("\n DELETE FROM tctg_agn_attr_group_node ")
					.append("\n       WHERE agn_spec_id = ").append(specId)
					.append("\n").append("         AND agn_node_id = ").append(nodeId)
					.append("\n").append("         AND agn_company_id = ").append(c.getCompanyId())
					.toString();
			c.getDBContext().executeUpdate(deleteAttrsQuery);

		}
	}

	/*******************************************************************************************
	@method		addDynamicSpecs
	@param c	database connection
	@param selection
	@return		<code>int</code>
	@desc		used to add all the top level dynamic attributes based on the specs query of the selection
				returns the dyn spec id that matches the first returned row of the query, -1 if none
*******************************************************************************************
	*/

	public static int addDynamicSpecs(AustinContext c, int attrGroupId, AttributeSelection selection) throws AustinException {
		// The spec id is read from the second column of the spec query. A non-numeric value throws
		// NumberFormatException. The first row gives the value returned, and -1 means no specs;
		// the cache is cleared only when specs were found.
		int firstSpecId = -1;
		String specIdQueryStr = selection.getSpecsQueryStr();
		String[][] specs = (String[][]) c.getDBContext().newQuery(specIdQueryStr).execute(String2DProcessor.inst());
		if ((null != specs) && (specs.length > 0)) {
			List specIDs = new ArrayList(specs.length);
			for (int loop = 0; loop < specs.length; loop++) {
				Integer specId = new Integer(specs[loop][1]);
				specIDs.add(specId);
				//retrieve the first spec id in this list
				if (firstSpecId == -1) {
					firstSpecId = specId.intValue();
				}
			}
			addDynamicSpecs(c, attrGroupId, specIDs);
			c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
			return firstSpecId;
		}
		return -1;
	}

	/**
	 * used to add collection of dynamic specs
	 * @param c
	 * @param attrGroupId
	 * @param specIds
	 * @throws AustinException
	 */
	public static void addDynamicSpecs(AustinContext c, int attrGroupId, List specIds) throws AustinException {
		// No cache clearing here; callers clear it once after the loop.
		for (Iterator i = specIds.iterator(); i.hasNext(); ) {
			Integer specId = (Integer) i.next();
			addDynamicSpec(c, attrGroupId, specId.intValue(), false);
		}
	}

	/**
	 * used to add a single top Node to a dynamic spec
	 * @param c
	 * @param attrGroupId
	 * @param specId
	 * @param clearCache
	 * @throws AustinException
	 */
	public static void addDynamicSpec(AustinContext c, int attrGroupId, int specId, boolean clearCache) throws AustinException {
		// Does nothing when an agd row for the spec's root node already exists at the current
		// version. Otherwise it first retires every earlier row of the spec in this group. Then it
		// writes the agd row, then the agn row as AGN_INCLUDED_ROOT, then the child rows, all at
		// the current version.
		int companyId = c.getCompanyId();
		int versionId = c.getCatalogMgr().getCurrentVersion();
		// Throws AustinException unless exactly one root node exists for the spec at this version.
		int nodeId = getRootNodeIdForSpec(c, specId, versionId);
		
		//if an agd row already exists then the nodes associated with this spec have
		//already been added to the agn table
		GenCtgAgdAttrGroupDynNode checkObj = GenCtgAgdAttrGroupDynNodeTable.getByAttrGroupSpecNodeVersion(c, attrGroupId, specId, nodeId, versionId, CatalogMgr.LATEST_VERSION);
		// This early return also skips cache clearing, even when clearCache is true.
		if(checkObj != null) return;

		//remove the dynamic spec and all the entries associated with it from the group
		deleteDynamicSpec(c, attrGroupId, specId, versionId);

		//first add the agd record for the root spec
		GenCtgAgdAttrGroupDynNode genAgd = new GenCtgAgdAttrGroupDynNode(attrGroupId, companyId, specId, nodeId, versionId, CatalogMgr.LATEST_VERSION);
		GenCtgAgdAttrGroupDynNodeTable.insert(c, genAgd);

		//then add the agn record for the root spec
		GenCtgAgnAttrGroupNode genAgn = new GenCtgAgnAttrGroupNode(attrGroupId, companyId, specId, nodeId, AGN_INCLUDED_ROOT.charAt(0), versionId, CatalogMgr.LATEST_VERSION);
		GenCtgAgnAttrGroupNodeTable.insert(c, genAgn);

		//then populate the agn entries for all the nodes under the root spec
		addChildNodes(c, attrGroupId, specId, nodeId, versionId);
		if (clearCache) c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
	}

	private static int getRootNodeIdForSpec(AustinContext c, int specId, int versionId) throws AustinException {
		// The order must match the placeholders of GET_ROOTNODE_ID_FOR_SPEC_ID: company, spec,
		// then the version twice.
		int[] intParams = new int[]{c.getCompanyId(), specId, versionId, versionId};
		String[] stringParams = new String[]{NodeTypeEnum.ROOTNODE_ENUM.db};
		IQuery iQuery = c.getDBContext().newQuery(
			QueryXML.GET_ROOTNODE_ID_FOR_SPEC_ID, intParams, stringParams);
		iQuery.setErrMsg("Failed to get root node id for spec");
		int[] nodeIds = (int[]) iQuery.execute(Int1DProcessor.inst());
		// Exactly one row is accepted; zero or several rows throw AustinException.
		if((nodeIds != null) && (nodeIds.length == 1)) return nodeIds[0];
		
		throw new AustinException("Root node not found for spec: " + specId);
	}
	
	/**
	 * used to add the top level attributes based on a given company and version, to an attributegroup based on a specId.
	 * 
	 * @param c
	 * @param attrGroupId
	 * @param specId
	 * @param versionId
	 * @throws AustinException
	 */
	public static void updateAttrGroupForDynamicSpec(
		AustinContext c,
		int attrGroupId,
		int specId,
		int versionId)
		throws AustinException {

		// Deletes the spec's rows through delByAttrGroupSpecId at the latest version. It then reinserts
		// every node of the spec as 'N', the same value as AGN_INCLUDED_NONE, opening at
		// versionId. Leaf and root markers of the spec in this group are not restored.
		int companyId = c.getCompanyId();
		
		//delete the old records with specid = specId - 
		GenCtgAgnAttrGroupNodeTable.delByAttrGroupSpecId(c, attrGroupId, specId, CatalogMgr.LATEST_VERSION);
		//now reinsert the new nodes - existing ones are already closed off - exclusions ARE lost

		String attr = 
			new StringBuffer()
			.append(attrGroupId)
			.append(", ")
			.append(companyId)
			.append(", ")
			.append(specId)
			.append(", ")
			.append(" nod_id ")
			.append(", ")
			.append(" 'N' ")
			.append(", ")
			.append(versionId)
			.append(", ")
			.append(CatalogMgr.LATEST_VERSION)
			.toString();

		// Nodes are taken from the node table at the latest version, whatever versionId is. The select list
		// must follow the column order of tctg_agn_attr_group_node.
		String sqlStr = 
			new StringBuffer()
			 .append("\n INSERT INTO tctg_agn_attr_group_node ")
			 .append("\n      SELECT ").append(attr)
			 .append("\n").append("        FROM tctg_nod_node ")
			 .append("\n").append("       WHERE nod_company_id = ").append(companyId)
			 .append("\n").append("         AND nod_spec_id = ").append(specId)
			 .append("\n").append("         AND nod_version_id <= ").append(CatalogMgr.LATEST_VERSION)
			 .append("\n").append("         AND nod_next_version_id >= ").append(CatalogMgr.LATEST_VERSION)
			 .toString();
		c.getDBContext().executeUpdate(sqlStr);
	}

	/*******************************************************************************************
	@method		removeDynamicSpec
	@param c	database connection
	@param attrGroupId
	@param specId
	@return		<code>void</code>
	@desc		Removes the dynamic entry for the root node of the spec from agd
				and deletes the agn rows of the spec for the attribute group.
	******************************************************************************************
	 * @throws AustinException */
	public static void removeDynamicSpec(AustinContext c, int attrGroupId, int specId) throws AustinException {

		// The agd entry is closed through versionDeleteFromAgd, whose errors are only logged. The
		// agn rows are then removed through delByAttrGroupSpecId at the latest version.
		versionDeleteFromAgd(c, attrGroupId, specId, getRootNodeIdForSpec(c, specId, c.getCatalogMgr().getCurrentVersion()));
		GenCtgAgnAttrGroupNodeTable.delByAttrGroupSpecId(c, attrGroupId, specId, CatalogMgr.LATEST_VERSION);
		c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
	}

	/******************************
	 * dynamic attr group functions
	 *******************************/
	
	/**
	 * removes a dynamic grouping node and its entries from an attr group.
	 * 
	 * @param c
	 * @param attrGroupId
	 * @param specId
	 * @param nodeId
	 * @throws AustinException
	 */
	public static void deleteDynamicGroupingNode(AustinContext c, int attrGroupId, int specId, int nodeId) throws AustinException {
		// Handles only rows for this version; no cache is cleared, so callers clear it.
		int versionId = c.getCatalogMgr().getCurrentVersion();		
		GenCtgAgnAttrGroupNodeTable.delByAttrGroupSpecNodeId(c, attrGroupId, specId, nodeId, versionId, CatalogMgr.LATEST_VERSION);
		SQLConstJava.attrGroupDeleteDynamicGroupingNodeSql(c, attrGroupId, c.getCompanyId(), specId, nodeId, 
				versionId, CatalogMgr.LATEST_VERSION);
		GenCtgAgdAttrGroupDynNodeTable.delByAttrGroupSpecNodeId(c, attrGroupId, specId, nodeId,
				versionId, CatalogMgr.LATEST_VERSION);
	}

	/**
	 * Retires every agn and agd row of one spec in this group at versionId, in two steps per
	 * table. Rows opened at versionId and still open at the latest version never existed in an earlier
	 * version, so they are deleted. Every other row still open is closed at versionId - 1. Example
	 * with versionId 12: a row (12, 999999999) is deleted, and a row (10, 999999999) becomes (10,
	 * 11), so it still shows at versions 10 and 11 but not at 12. The delete must come before its
	 * update; otherwise the row from version 12 would become (12, 11) and show at no version
	 * instead of being removed.
	 */
	private static void deleteDynamicSpec(AustinContext c, int attrGroupId, int specId, int versionId) throws AustinException {
		String query = new StringBuffer()
			.append("delete from agn where agn_attr_group_id = ")
			.append(attrGroupId)
			.append(" and agn_spec_id = ")
			.append(specId)
			.append(" and agn_next_version_id = ").append(CatalogMgr.LATEST_VERSION)
			.append(" and agn_version_id = ")
			.append(versionId)
			.toString();
		c.getDBContext().executeUpdate(query);

		query = new StringBuffer()
			.append("update agn set agn_next_version_id = ")
			.append(versionId - 1)
			.append(" where agn_attr_group_id = ")
			.append(attrGroupId)
			.append(" and agn_spec_id = ")
			.append(specId)
			.append(" and agn_next_version_id = ").append(CatalogMgr.LATEST_VERSION)
			.toString();
		c.getDBContext().executeUpdate(query);

		query = new StringBuffer()
			.append("delete from agd where agd_attr_group_id = ")
			.append(attrGroupId)
			.append(" and agd_spec_id = ")
			.append(specId)
			.append(" and agd_next_version_id = ").append(CatalogMgr.LATEST_VERSION)
			.append(" and agd_version_id = ")
			.append(versionId)
			.toString();
		c.getDBContext().executeUpdate(query);

		query = new StringBuffer()
			.append("update agd set agd_next_version_id = ")
			.append(versionId - 1)
			.append(" where agd_attr_group_id = ")
			.append(attrGroupId)
			.append(" and agd_spec_id = ")
			.append(specId)
			.append(" and agd_next_version_id = ").append(CatalogMgr.LATEST_VERSION)
			.toString();
		c.getDBContext().executeUpdate(query);
	}

	/**
	 * used to add a dynamic grouping node to an attr group.
	 * 
	 * @param c
	 * @param attrGroupId
	 * @param specId
	 * @param nodeId
	 * @param clearCache
	 * @throws AustinException
	 */
	public static void addDynamicGroupingNode(AustinContext c, int attrGroupId, int specId, int nodeId, boolean clearCache)
			throws AustinException {

		// Does nothing when the node itself, or the root node of its spec, already has an agd row
		// at the current version. In the second case the whole spec is already dynamic in this
		// group.
		int companyId = c.getCompanyId();
		int versionId = c.getCatalogMgr().getCurrentVersion();

		GenCtgAgdAttrGroupDynNode genAgd = GenCtgAgdAttrGroupDynNodeTable
				.getByAttrGroupSpecNodeVersion(c, attrGroupId, specId,
						nodeId, versionId, CatalogMgr.LATEST_VERSION);		
		if (genAgd != null) return;

		// The root node id here comes from the catalog manager, not from getRootNodeIdForSpec.
		genAgd = GenCtgAgdAttrGroupDynNodeTable.getByAttrGroupSpecNodeVersion(
				c, attrGroupId, specId, c.getCatalogMgr().getSpecById(specId)
						.getRootNode().getId() // root node id
				, versionId, CatalogMgr.LATEST_VERSION);
		if (genAgd != null) return;

		//remove the dynamic node and all the entries associated with it from the group
		deleteDynamicGroupingNode(c, attrGroupId, specId, nodeId);

		//first add the agd record for the dynamic grouping node
		genAgd = new GenCtgAgdAttrGroupDynNode(attrGroupId, companyId, specId, nodeId, versionId, CatalogMgr.LATEST_VERSION);
		GenCtgAgdAttrGroupDynNodeTable.insert(c, genAgd);

		//then add the agn record for the dynamic grouping node
		GenCtgAgnAttrGroupNode genAgn = new GenCtgAgnAttrGroupNode(attrGroupId, companyId, specId, nodeId, AGN_INCLUDED_GROUPING.charAt(0), versionId, CatalogMgr.LATEST_VERSION);
		GenCtgAgnAttrGroupNodeTable.insert(c, genAgn);

		//then populate the agn entries for all the nodes under the given grouping node spec
		addChildNodes(c, attrGroupId, specId, nodeId, versionId);

		//populate the agn entries for all the nodes above the given grouping node spec
		addParentNodes(c, attrGroupId, specId, nodeId, versionId);
		
		if (clearCache) {
			c.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
		}
	}

	/*******************************************************************************************
	@method		delete
	@param c						database connection
	@param attributeGroupID			ID of attribute group to remove from the database
	@return		<code>boolean</code> false if the attribute group is still used by views or caps
	@desc		Removes the AttrGroup with the given id and its rows from the database.
	* @throws AustinException 
	 */
	public static boolean delete(AustinContext c, int attributeGroupID) throws AustinException {
		// Returns false, and deletes nothing, if any view or cap still uses the group. Otherwise
		// locale, agd and agn rows of all versions go before the group row itself. No cache is
		// cleared here.
		int compId = c.getCompanyId();

		int[] ints = new int[]{compId, attributeGroupID};
		IQuery iQuery = c.getDBContext().newQuery(QueryXML.GET_VIEWS_USING_ATTR_GROUP, ints, null);
		iQuery.setErrMsg("Failed to get views for attr group: " + attributeGroupID);
		int[] viewIds = (int[]) iQuery.execute(Int1DProcessor.inst());
		if((viewIds != null) && (viewIds.length > 0)) return false;
		
		iQuery = c.getDBContext().newQuery(QueryXML.GET_CAPS_USING_ATTR_GROUP, ints, null);
		iQuery.setErrMsg("Failed to get caps for attr group: " + attributeGroupID);
		int[] capIds = (int[]) iQuery.execute(Int1DProcessor.inst());
		if((capIds != null) && (capIds.length > 0)) return false;
		
		GenCtgAglAttrGroupLocaleTable.delByAttrGroupId(c, attributeGroupID);
		GenCtgAgdAttrGroupDynNodeTable.delByAttrGroupId(c, attributeGroupID);
		GenCtgAgnAttrGroupNodeTable.delByAttrGroupId(c, attributeGroupID);
		GenCtgAtgAttrGroupTable.delById(c, attributeGroupID);
		
		return true;
	}

	/**
	 * used to get all the attr groups which have associated specs
	 * 
	 * @param c
	 * @param specId
	 * @return
	 * @throws AustinException
	 */
	public static int[] getAttributeGroupIdsForSpec(AustinContext c, int specId) throws AustinException {
		int[] ints = new int[]{c.getCompanyId(), specId};
		IQuery iQuery = c.getDBContext().newQuery(QueryXML.GET_ATTR_GROUP_IDS_FOR_SPEC, ints, null);
		iQuery.setErrMsg("Failed to get attr group ids for spec");
		return (int[]) iQuery.execute(Int1DProcessor.inst());
	}
	
	/**
	 * used to return all the attr groups that are associated with a given specId and nodeId
	 * 
	 * @param c
	 * @param specId
	 * @param nodeId
	 * @return
	 * @throws AustinException
	 */
	public static int[] getAttributeGroupIdsForSpecNode(AustinContext c, int specId, int nodeId) throws AustinException {
		int[] ints = new int[]{c.getCompanyId(), specId, nodeId};
		IQuery iQuery = c.getDBContext().newQuery(QueryXML.GET_ATTR_GROUP_IDS_FOR_SPEC_NODE, ints, null);
		iQuery.setErrMsg("Failed to get attr group ids for spec node");
		return (int[]) iQuery.execute(Int1DProcessor.inst());
	}
	
	/**
	 * returns the attr groups that are using the root node of this spec as a dynamic entry.
	 * 
	 * @param c
	 * @param specId
	 * @return
	 * @throws AustinException
	 */
	public static int[] getAttributeGroupIdsForDynamicSpec(AustinContext c, int specId) throws AustinException {
		// The root node is looked up at the latest version, not at the current catalog version.
		return AttrGroup.getAttributeGroupIdsForDynamicSpecNode(c, specId,
				AttrGroup.getRootNodeIdForSpec(c, specId, CatalogMgr.LATEST_VERSION));
	}


	/**
	 * returns the attr groups that are using this specId and nodeId as a dynamic entry.
	 * this is used to check whether updating this nodeId would have the affect of
	 * excluding attributes for which there is no drill-down.
	 * 
	 * @param c
	 * @param specId
	 * @param nodeId
	 * @return
	 * @throws AustinException
	 */
	public static int[] getAttributeGroupIdsForDynamicSpecNode(AustinContext c, int specId, int nodeId)
			throws AustinException {
		int[] ints = new int[] { c.getCompanyId(), specId, nodeId };
		IQuery iQuery = c.getDBContext().newQuery(
			QueryXML.GET_ATTR_GROUP_IDS_FOR_DYNAMIC_SPEC_NODE, ints, null);
		iQuery.setErrMsg("Failed to get attr group ids for dynamic spec node");
		return (int[]) iQuery.execute(Int1DProcessor.inst());
	}

	/**
	 * if a dynamic node is updated, i.e. new sub nodes can now drilled down, then 
	 * the top level attributes for those sub nodes are added to the attr groups that
	 * are using this node as a dynamic grouping entry.
	 * 
	 * @param c
	 * @param specId
	 * @param smbVersion 
	 * @throws AustinException
	 */
	public static void updateAllAttrGroupsForDynamicSpecNodes(AustinContext c, int specId, int smbVersion) throws AustinException {
		//get all the attr groups which are using this spec id as a dynamic set
		GenCtgAgdAttrGroupDynNode[] genAgds = GenCtgAgdAttrGroupDynNodeTable.getBySpecVersion(c, specId,smbVersion, smbVersion);

		// For every agd row of the spec at smbVersion, the child rows are deleted before they are
		// added again. Children are rebuilt from the tree rather than written on top of existing
		// rows.
		if((genAgds == null) || (genAgds.length < 1)) return;
		for (int i = 0; i < genAgds.length; i++) {
			deleteChildNodes(c, genAgds[i].getAttrGroupId(), genAgds[i].getSpecId(), genAgds[i].getNodeId(), smbVersion);
			AttrGroup.addChildNodes(c, genAgds[i].getAttrGroupId(), genAgds[i].getSpecId(), genAgds[i].getNodeId(), smbVersion);
		}
	}

	/**
	 * updates every attr group that uses this spec as a dynamic entry with the
	 * nodes of the spec.  This should be done when a spec is modified and new attributes are added or
	 * the tree structure is updated such that new dynamic entries need to be added.
	 * 
	 * @param c
	 * @param specId
	 * @param smbVersion 
	 * @throws AustinException
	 */
	public static void updateAllAttrGroupsForDynamicSpec(AustinContext c, int specId, int smbVersion) throws AustinException {
		//get all the attr groups which are using this spec id as a dynamic set
		int[] attrGroupIds = getAttributeGroupIdsForDynamicSpec(c, specId);

		if((attrGroupIds == null) || (attrGroupIds.length < 1)) return;
		for (int i = 0; i < attrGroupIds.length; i++) {
			updateAttrGroupForDynamicSpec(c, attrGroupIds[i], specId, smbVersion);
		}
	}

	/**
	 * returns all the spec ids that have a dynamic entry in the attr group list
	 * which are active at the given version.
	 * 
	 * @param c
	 * @param attrGroupId
	 * @param versionId
	 * @return
	 * @throws AustinException
	 */
	public static int[] getDynamicSpecIdsForVersion(AustinContext c,
			int attrGroupId, int versionId) throws AustinException {

		// Here the group id comes first and the company last, unlike the queries above; the order
		// must match GET_DYNAMIC_SPEC_IDS_FOR_ATTR_GROUP.
		int[] ints = new int[] { attrGroupId, versionId, versionId,
				c.getCompanyId() };
		IQuery iQuery = c.getDBContext().newQuery(
			QueryXML.GET_DYNAMIC_SPEC_IDS_FOR_ATTR_GROUP, ints, null);
		iQuery.setErrMsg("Failed to get dynamic spec ids for attr group: " + attrGroupId);
		return (int[]) iQuery.execute(Int1DProcessor.inst());
	}
	
	/**
	 * used to retrieve the specIds and NodeIds for an AttrGroup 
	 * 
	 * @param c
	 * @param attrGroupId
	 * @param versionId
	 * @return
	 * @throws AustinException
	 */
	public static Collection getIncludedSpecNodeIds(AustinContext c, int attrGroupId, int versionId) throws AustinException {
		// Same parameter order as getDynamicSpecIdsForVersion. The result is an empty collection,
		// never null.
		int[] ints = new int[] { attrGroupId, versionId, versionId, c.getCompanyId() };
		IQuery iQuery = c.getDBContext().newQuery(
			QueryXML.GET_INCLUDED_SPEC_NODE_IDS_FOR_ATTR_GROUP, ints, null);
		iQuery.setErrMsg("Failed to get included spec node ids for attr group: " + attrGroupId);
		int[][] specNodeIds = (int[][]) iQuery.execute(Int2DProcessor.inst());
		Collection retainList = new ArrayList();
		if ((specNodeIds != null) && (specNodeIds.length > 0)) {
			for (int i = 0; i < specNodeIds.length; i++) {
				retainList.add(new SpecNodeId(specNodeIds[i][0], specNodeIds[i][1]));
			}
			return retainList;
		}
		return retainList;
	}

	/**
	 * Expects "name" and "company_id" parameters; a non-numeric company id is printed as a stack
	 * trace. The process exits with status 0, even when the context fails to initialize.
	 */
	public static void main(String[] cmdArguments) {
		AustinContext c = null;
		try {
			c = AustinContext.getInitializedContext("trigo", "Admin");
		} catch (Exception e) {
			System.exit(0);
		}

		HashMap params = TestUtils.parseInputParameters(cmdArguments);

		try {

			String name = (String)params.get("name");
			int companyId = Integer.parseInt((String)params.get("company_id"));
			c.getSecurityContext().setEffCmpId(companyId);

			getByName(c, name);
			
		} catch (Exception e) { e.printStackTrace();}
		System.exit(0);
	}
}
