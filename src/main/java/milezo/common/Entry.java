/*
 * Wraps one catalog entry belonging to a container and loads its related data from the database.
 * The constructor builds a GenCntEntEntry from the context's company id, the container's id, type
 * and version, and the latest catalog version, and the getters read back from that record.
 * getEntryData runs two queries keyed by company id and this entry's id. Both feed one
 * EntryDataSet, and the rows it collects for the entry are appended to the caller's EntryData.
 */
package milezo.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.gendb.GenCntEntEntry;
import austin.logger.Logger;
import austin.util.common.Attributes;

import alsanor.common.CatalogMgr;

import cyvalor.common.EntryData;
import cyvalor.common.EntryDataSet;
import cyvalor.interfaces.IContainer;

public class Entry {
	private static final String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/src/java/milezo/common/Entry.java#2 $";
	private static final String cvsTagName = "$Name$";

	/** Logger for this class. */
	private static Logger logger = Logger.getLogger(Entry.class.getName());

	/** The container. */
	private IContainer m_container = null;
	
	/** The context. */
	private AustinContext m_ctx = null;

	/** The identifier. */
	private int m_entryId = -1;

	/** The entry data. */
	private EntryData m_entryData = null;

	/** The database entry. */
	private GenCntEntEntry m_dbEntry = null;

	public Entry(AustinContext ctx, IContainer container ) {
		m_ctx       = ctx;
		m_container = container;
		// m_entryId is still -1 here, so the record starts with -1 as its id; getId reads the id
		// from the record, not from m_entryId.
		m_dbEntry   = new GenCntEntEntry(ctx.getCompanyId(), m_entryId, container.getId(), container.getContainerType().db, container.getVersionId(), CatalogMgr.LATEST_VERSION);
	} //	Entry

	/**
	 * Returns identifier.
	 *
	 * @return identifier.
	 */
	public int getId() {
		return m_dbEntry.getId();
	} //	getId
	
	/**
	 * DB Entry.
	 *
	 * @return GenCntEntEntry.
	 */
	public GenCntEntEntry getDBEntry() {
		return m_dbEntry;
	} //	getDBEntry

	/**
	 * Returns container identifier.
	 *
	 * @return container identifier.
	 */
	public int getContainerId() {
		return m_dbEntry.getContainerId();
	} //	getContainerId

	/**
	 * A null entryData returns at once without running any query; otherwise the fetched rows are
	 * added to what the caller's lists already hold, not put in their place.
	 */
	protected void getEntryData(EntryData entryData)
		throws AustinException {

		if (entryData == null)
		    return;
			
		// create entry data object
		EntryDataSet entDataSet = new EntryDataSet(m_container);

		// fetch step 1 : EEMs
		String [] _fieldNames = null;
		// Both queries bind company id, entry id and LATEST_VERSION twice, with a null field-name
		// array.
		IQuery qEEMs =
		    m_ctx.getDBContext().newQuery(
		            QueryXML.GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYSRCENTRYVERSION,
		            new int[] {
		                    m_ctx.getCompanyId(),
		                    getId(),
		                    CatalogMgr.LATEST_VERSION,
		                    CatalogMgr.LATEST_VERSION},
		            _fieldNames);

		qEEMs.setErrMsg("Failed to get EEM for entry");
		// The entry-to-entry map query runs first into the set's EEM processor, then the
		// selected-attribute query into its general processor, so both results collect in the same
		// EntryDataSet.
		qEEMs.execute(entDataSet.getEEMProcessor());

		// fetch entry attributes (selected only)
		IQuery qEAs =
		    m_ctx.getDBContext().newQuery(
		            QueryXML.GET_SELECTED_ENTRY_ATTRIBUTES_BY_VERSION,
		            new int[] {
		                    m_ctx.getCompanyId(),
		                    getId(),
		                    CatalogMgr.LATEST_VERSION,
		                    CatalogMgr.LATEST_VERSION},
		            _fieldNames);
		qEAs.setErrMsg("Failed to get ETA for entry");
		qEAs.execute(entDataSet.getProcessor());
			
		// retrieve data
		EntryData fetched = entDataSet.getEntryData(getId());
		// Rows are looked up again by this entry's id from the set, then copied into the caller's
		// attribute rows and entry-to-entry maps.
		entryData.getAttributeRows().addAll(fetched.getAttributeRows());
		entryData.getEntryToEntryMaps().addAll(fetched.getEntryToEntryMaps());
							
	} //	getEntryData

	/**
	 * Returns system attributes.
	 *
	 * @return system attributes.
	 */
	public Attributes getSystemData() {

		return null;
	} //	getSystemData

} //	Entry
