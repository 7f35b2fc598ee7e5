package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.gendb.GenCtgSelSelectionTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.AustinReader;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import alsanor.common.StaticSelectionBean;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IDynamicSelection;
import alsanor.interfaces.IItem;
import alsanor.interfaces.ISelection;
import alsanor.interfaces.IStaticSelection;

import cyvalor.interfaces.IUnique;

import elderix.utils.ExportImportLogger;

/**
 * export/imports Selections from/to XML format.
 * 
 */
public class SelectionsExporterImporter extends AbstractExporterImporter 
{
	public static final String copyright = "Licensed Material - Property of Example Vendor. " +
		"(C) Copyright Example Vendor - All Rights Reserved.";

	private static Logger logger = Logger.getLogger(SelectionsExporterImporter.class.getName());

	private static String XML_SELECTIONS = "Selections";
	/**
	 * Uses the enum's db value so the element name matches the export type name.
	 */
	private static String XML_SELECTION = ExportTypeEnum.SELECTION_ENUM.db;
	private static String XML_SELECTION_TYPE = "SelectionType";
	private static String XML_NAME = "Name";
	private static final String XML_CATALOG = "Catalog";
	private static final String XML_CATALOG_VERSION = "CatalogVersion";
	private static final String XML_ACG = "Acg";
	private static final String XML_HIERARCHY = "Hierarchy";
	private static final String XML_CATEGORY_PATHS = "CategoryPaths";
	private static final String XML_CATEGORY_PATH = "CategoryPath";
	private static final String XML_ITEMS = "Items";
	private static final String XML_ITEM = "Item";
	private static final String XML_INCLUDE_UNASSIGNED = "IncludeUnassigned";
	private static final String XML_RULE_STRING = "RuleString";
	
	/**
	 * Joins and splits the segments of a CategoryPath. A category name containing this sequence
	 * would be split into extra segments on import.
	 */
	private static final String CATEGORY_DELIMITER = "~~~~~";

	private ExportImportLogger expimpLogger;
	private ArrayList m_alPendingObj = null;

	/* (non-Javadoc)
	 * @see elderix.common.AbstractExporterImporter#getEntityType()
	 */
	@Override
	protected String getEntityType() 
	{
		return XML_SELECTION;
	}

	/* (non-Javadoc)
	 * @see elderix.common.AbstractExporterImporter#getExportImportType()
	 */
	@Override
	protected String getExportImportType() 
	{
		return XML_SELECTIONS;
	}
	
	/* (non-Javadoc)
	 * @see elderix.common.AbstractExporterImporter#_export(austin.context.AustinContext, java.io.Writer, java.util.Collection, elderix.utils.ExportImportLogger)
	 */
	@Override
	protected void _export(AustinContext context, Writer writer, Collection listEntities, ExportImportLogger export_logger) throws AustinException 
	{
		this.expimpLogger = export_logger;
		GenCtgSelSelection[] genSelSelections = null;
		ISelection catSelSelection = null;
		try {
			// A "*" entry in the list means every selection of the company is exported, whatever
			// else the list holds.
			boolean bExport_All = listEntities.contains("*");
			
			// Cleared only once a selection has been written successfully. If nothing is written,
			// it stays true.
			abortXML = true;
			genSelSelections = null;
			genSelSelections = GenCtgSelSelectionTable.getByCompany(context, context.getCompanyId());
		
			if (genSelSelections == null || (genSelSelections != null  && genSelSelections.length == 0)) {
				// log a message indicating that there is no XML_SELECTIONS found
				this.expimpLogger.logInfo(context, "No " + XML_SELECTIONS + " defined");
				return;
			}	
			// initialize loop counter and check to see if we are exporting all objects
			int iIterationCount = (bExport_All) ? genSelSelections.length : listEntities.size();
			int iExportCount = 1;					
			
			// to allow to know the number of items exported for the logger (i.e. 1 of x), keep a count of all the objects 
			for (int index=0; index < genSelSelections.length; index++) {
				String sSelectionName = genSelSelections[index].getSelectionName();
				// Requested names must match the stored selection name exactly.
				if (bExport_All || listEntities.contains(sSelectionName)) {
					// get the selection from the catalog manager
					catSelSelection = context.getCatalogMgr().getSelection(context, genSelSelections[index].getSelectionId());
					if (catSelSelection != null) {
						// time the export of this selection
						context.getPerfLog().beginIteration(XML_SELECTION + " Export: [" + sSelectionName + "]");
						if (writeSelectionToXML(context,writer, catSelSelection)) {
							abortXML = false;
							// log the fact that we are exporting [objectname] of the catalog
							this.expimpLogger.logMessage(context, "exported [" + sSelectionName + "]", iExportCount++, iIterationCount);
						}
						catSelSelection = null;
						context.getPerfLog().endIteration(XML_SELECTION + " Export: [" + sSelectionName + "]");
					}
				}
				// log the fact that we could not find the object, if the object was not found
				if (!bExport_All) {
					// check to see if the objects we want to export from the listEntities actually exist in the DB
					for (Iterator selNameIter = listEntities.iterator(); selNameIter.hasNext();) {
						String sSelName = (String) selNameIter.next();	
						GenCtgSelSelection[] gen_selsel = null;
						try {
							gen_selsel = GenCtgSelSelectionTable.getByName(context, context.getCompanyId(), sSelName);
						}
						finally {
							if (gen_selsel == null) {
								this.expimpLogger.logError(context, "Invalid " + XML_SELECTION + " name [" + sSelName + "]" );			
							}
						}
					}
				}
			}
		}	
		catch (Exception e) {
			abortXML = true;
			this.expimpLogger.logError(context, "Error exporting [" + XML_SELECTIONS + "]");
			logger.error("ERROR exporting [" + XML_SELECTIONS + "]", e);
		}
	}
	
	/* (non-Javadoc)
	 * @see elderix.common.AbstractExporterImporter#_import(austin.context.AustinContext, austin.util.AustinNode, elderix.utils.ExportImportLogger)
	 */
	@Override
	protected void _import(AustinContext context, AustinNode top, ExportImportLogger import_logger) throws AustinException 
	{
		this.expimpLogger = import_logger;
		int iIterationCount = 0;
		int iImportCount = 1;
		AustinNode xmlSelAusNodes[] = null;
		String sSelName = null;
		
		xmlSelAusNodes = top.getNodes(XML_SELECTION, false);
		
		// With no readable selection nodes, nothing is imported and the pending list is left
		// unchanged.
		if (xmlSelAusNodes == null) {
			logger.error("Error importing " + XML_SELECTIONS + ". Invalid XML file [" + m_sFileName + "]");
			this.expimpLogger.logError(context, "reading Archive file");
			return;
		}
		
		// number of XML_SELECTION objects to import
		if (m_alPendingObj != null) {
			// Denominator for the "n of x" progress messages. In pending mode it is the number of
			// pending names, not the number of nodes in the file.
			iIterationCount = m_alPendingObj.size();
		}
		else {
			iIterationCount = xmlSelAusNodes.length;
		}
		for (int selnodeIndex=0; selnodeIndex < xmlSelAusNodes.length; selnodeIndex++) {	
			sSelName = xmlSelAusNodes[selnodeIndex].getValue(XML_NAME);
			// In pending mode, nodes whose names are not in the pending list are skipped.
			if (m_alPendingObj == null || (m_alPendingObj != null && m_alPendingObj.contains(sSelName))) {
				context.getPerfLog().beginIteration(XML_SELECTION + " Import: [" + sSelName + "]");
				
				// create SELECTION and add to the DB
				boolean bStatus = buildSelectionFromXML(context, xmlSelAusNodes[selnodeIndex], XML_SELECTION);
					
				// if the object was successfully created from the xml file, remove its pending status for this file type
				if (bStatus) {
					// check to see if the env was a pending object from a previous import
					if (m_alPendingObj != null) {
						m_envPendingObjects.removeObjectFromList(XML_SELECTION,  new PendingImportObjInfo(m_sFileName, sSelName));
					}
					// log the fact that we are importing [objectname] of the catalog
					this.expimpLogger.logMessage(context, "imported [" + sSelName + "]", iImportCount++, iIterationCount);
				}
				else {
					// the object could not be added, add it to a list of pending imported objects
					// unless it is already a pending import
					if (m_alPendingObj == null) {
				 		m_envPendingObjects.addObject(XML_SELECTION, new PendingImportObjInfo(m_sFileName, sSelName));
					}
				}
				context.getPerfLog().endIteration(XML_SELECTION + " Import: [" + sSelName + "]");
			}
		}
	}

	/**
	 * writes the catalog object to the writer buffer as defined in the 
	 *  XML file structure
	 * 
	 * @param context the context
	 * @param writer the writer object that the XML of the selection is written to
	 * @param catSelSelection the XML_SELECTION catalog object to write
	 * @return true or false flag showing the result of writing the catalog Object.
	 */
	private boolean writeSelectionToXML(AustinContext context, Writer writer,ISelection catSelSelection) 
	{
		try {
			writeEntityHeader(writer);

			writeEntityAttribute(writer, XML_SELECTION_TYPE, catSelSelection.getType());
			writeEntityAttribute(writer, XML_NAME, catSelSelection.getName());	
			SelectionTypeEnum oTypeEnum = SelectionTypeEnum.getEnumFromDbName(catSelSelection.getType());
			// The ACG is exported by name. Import resolves it by that name within the importing
			// company.
			writeEntityAttribute(writer, XML_ACG, GenSecObgObjectGroupTable.getById(context, catSelSelection.getObjectGroupId()).getName());
			ICatalog catalog = catSelSelection.getCatalog();
			writeEntityAttribute(writer, XML_CATALOG, catalog.getName());
			writeEntityAttribute(writer, XML_CATALOG_VERSION, "" + catSelSelection.getCatalog().getVersionId());
		
			if (oTypeEnum == SelectionTypeEnum.STATICSELECTION_ENUM) {
				// get the category ids from the selection
				IStaticSelection catStatSelSelection = (IStaticSelection) catSelSelection;
				int catIDs[] = catStatSelSelection.getCategoryIds().toArrayInt();
				int iItemIDs[] = catStatSelSelection.getItemIds().toArrayInt();
				
				ICategoryTree tree = catStatSelSelection.getCategoryTree();
				
				writeEntityAttribute(writer, XML_HIERARCHY, tree.getName());
				
				// get the categories for the catselecion
				writeGroupHeader(writer, XML_CATEGORY_PATHS);
				// The CategoryPaths group is written even when there are no categories. The same
				// holds for Items and IncludeUnassigned. Import fetches each of these nodes and
				// reads from it with no check, so the elements must always be present.
				if (catIDs != null &&  catIDs.length != 0) {
					for (Iterator catIter = context.getCatalogMgr().getCategorySet(tree, catIDs).getIterator(); catIter.hasNext();) {
						ICategory cat = (ICategory) catIter.next();
						String sCatFullPathName = "";
						if (cat != null) {
							// Get the full category name for XML_CATEGORY_NAME
							String sPaths = (String) cat.getFullPaths(CATEGORY_DELIMITER, false).get(0);
							sCatFullPathName = StringUtils.checkString(sPaths, "");
							if (sCatFullPathName != "") {
								writeEntityAttributeWithCDATA(writer, XML_CATEGORY_PATH, sCatFullPathName);
							}
						}
					}
				}
				writeGroupFooter(writer, XML_CATEGORY_PATHS);
				
				writeGroupHeader(writer, XML_ITEMS);
				
				for (Iterator itemIter = context.getCatalogMgr().getItemSet(catalog, iItemIDs, true).getIterator(); itemIter.hasNext();) {
					IItem item = (IItem) itemIter.next();
					// Null entries from the item set are skipped, so only items that resolved are
					// written.
					if (null != item) {
						// write out ITEM sku
						writeEntityAttributeWithCDATA(writer, XML_ITEM, item.getPrimaryKey());
					}	
				}
				
				writeGroupFooter(writer, XML_ITEMS);
								
				// Check to see if the unassigned category (id -3) is included in the categories of the catselection
				boolean includeUnassigned = ((StaticSelectionBean)catStatSelSelection).doesCatIdExistInSelection(context,-3,catStatSelSelection.getId());
				writeEntityAttribute(writer, XML_INCLUDE_UNASSIGNED, "" + includeUnassigned);
				
			} else if (oTypeEnum == SelectionTypeEnum.DYNAMICSELECTION_ENUM) {
				IDynamicSelection catDynSelSelection = (IDynamicSelection) catSelSelection;
				writeEntityAttributeWithCDATA(writer, XML_RULE_STRING, StringUtils.checkString(catDynSelSelection.getRule(), ""));
			}
			writeEntityFooter(writer);
			return true;
		} catch (IOException e) {
			// A write error fails only this selection. The caller keeps going with the next one
			// and does not count this one as exported.
			expimpLogger.logError(context, "exporting [" + catSelSelection.getName() + "]");
			return false;			
		}
	}

	/**
	 * helper method that builds the  XML_SELECTION catalog object from its
	 * XML representation and stores it in the DB
	 * 
	 * @param context the context
	 * @param ausSelNode XML representation of the  XML_SELECTION object
	 * @param sSelType string value to identify the XML_SELECTION type
	 * @return true or false flag showing the result of building the selection.
	 */
	private boolean buildSelectionFromXML(AustinContext context, AustinNode ausSelNode, String sSelType) 
	{
		String sName = StringUtils.checkString(ausSelNode.getValue(XML_NAME), "");
		String sType = StringUtils.checkString(ausSelNode.getValue(XML_SELECTION_TYPE), "");
		String sCatalog = StringUtils.checkString(ausSelNode.getValue(XML_CATALOG), "");
		String sVersion = StringUtils.checkString(ausSelNode.getValue(XML_CATALOG_VERSION), "");
		String sAcg = StringUtils.checkString(ausSelNode.getValue(XML_ACG), "");
		
		try {
			// build the SELECTION catalog object 
			int iCompanyId = context.getCompanyId();
			ICatalog catalog = context.getCatalogMgr().getCatalogByName(sCatalog);
			GenSecObgObjectGroup objectGroup = GenSecObgObjectGroupTable.getByName(context, sAcg, iCompanyId);
			
			SelectionTypeEnum typeEnum = SelectionTypeEnum.getEnumFromDbName(sType);
			
			if (typeEnum == SelectionTypeEnum.STATICSELECTION_ENUM) {
			
				String sHierarchyName = StringUtils.checkString(ausSelNode.getValue(XML_HIERARCHY), "");
				
				ICategoryTree categoryTree = context.getCatalogMgr().getCategoryTreeByName(sHierarchyName);
				
				// build the selection, then add the ids of its children
				IStaticSelection catalogStaticSelection =  context.getCatalogMgr().buildStaticSelection(context, catalog, sName);
				catalogStaticSelection.setObjectGroupId(objectGroup.getId());
				catalogStaticSelection.setCategoryTree(categoryTree);
			
				// get the category nodes from DOM tree and add all the CATEGORY IDs
				AustinNode categoriesNode = null;
				categoriesNode = ausSelNode.getNode(XML_CATEGORY_PATHS);
				
				AustinNode ausCategoryNodes[] = categoriesNode.getNodes(XML_CATEGORY_PATH, false);
				if (ausCategoryNodes != null && ausCategoryNodes.length != 0) {			
					for (int catindex = 0; catindex < ausCategoryNodes.length; catindex++) {
						AustinNode ausCategoryNode = ausCategoryNodes[catindex];
						String sCategoryPath = ausCategoryNode.getValue();
						// The stored path has no hierarchy prefix, so the tree name is put in
						// front before the lookup. For example, tree "Main" with stored path
						// "A~~~~~B" is looked up as "Main~~~~~A~~~~~B".
						IUnique category = categoryTree.getCategoryByPath(sHierarchyName + CATEGORY_DELIMITER + sCategoryPath,CATEGORY_DELIMITER);
						if (category == null) {
							// One unresolved category path abandons the whole selection before
							// toDB, so nothing is stored for it. The caller then records the name
							// as pending, unless it is already a pending retry, so it can be
							// imported once the category exists.
							return false;
						}
						catalogStaticSelection.addCategoryId(category.getId());
					}
				}
				
				AustinNode itemsNode = ausSelNode.getNode(XML_ITEMS);
				AustinNode ausItemNodes[] = itemsNode.getNodes(XML_ITEM, false);
				if (ausItemNodes != null &&  ausItemNodes.length != 0) {			
					for (int itemIndex = 0; itemIndex < ausItemNodes.length; itemIndex++) {
						AustinNode ausItemNode = ausItemNodes[itemIndex];
						String sSKU = ausItemNode.getValue();
						
						IItem itemObject = (IItem) catalog.getEntryByPrimaryKey(sSKU);
						if (itemObject == null) {
							// Same rule for items: a single SKU not found in the catalog rejects
							// the whole selection rather than storing it with fewer items.
							return false;
						}
						catalogStaticSelection.addItemId(itemObject.getId());
					}
				}
				
				// if unassigned is marked as true then add the unassigned category (id -3) to the selection
				AustinNode includeIncludeUnAssignedNode = ausSelNode.getNode(XML_INCLUDE_UNASSIGNED);
				String sIncludeUnAssigned = includeIncludeUnAssignedNode.getValue();
		
				// Only the exact lowercase text "true" adds the unassigned category. Any other
				// value leaves it out.
				if (sIncludeUnAssigned.equals("true")) {
					catalogStaticSelection.addCategoryId(-3);
				}				
					
				// insert the object to the database
				catalogStaticSelection.toDB();
				
			} else if (typeEnum == SelectionTypeEnum.DYNAMICSELECTION_ENUM) {
				String sRuleString = StringUtils.checkString(ausSelNode.getValue(XML_RULE_STRING), "");
				ISelection catalogSelection =  context.getCatalogMgr().buildDynamicSelection(context, catalog, sName, sRuleString);
				catalogSelection.setObjectGroupId(objectGroup.getId());
				
				// insert the object to the database
				catalogSelection.toDB();
			}
			// Each selection is committed on its own. A later failure therefore does not undo
			// selections already imported.
			context.getDBContext().commit();
			return true;
		}
		catch (Exception e) {
			expimpLogger.logError(context, "Error importing Selection [" + sName + "]");
			logger.debug("Error importing Selection [" + sName + "]", e);
			return false;
		}
	}
	
	/**
	 * imports the selections that were recorded as pending objects because
	 * they could not be imported in a previous import.
	 * @param context the context
	 * @param envPendingObj the container of the pending objects
	 * @param expimpLogger the logger for the import operation
	 * @throws AustinException
	 */
	public void importPendingObjects(AustinContext context, EnvObjectContainer envPendingObj, ExportImportLogger expimpLogger) throws AustinException
	{
		AustinReader austinRdr = null;
		try {
			this.expimpLogger = expimpLogger;		
			Iterator pendObjIter = envPendingObj.getObjIterator(XML_SELECTION);
			// No pending selections: m_alPendingObj is left as it was and no file is read.
			if (pendObjIter == null ) {
				// there are no pending selections to import
				return;
			}
			// A non-null list switches _import into pending mode, where only these names are
			// imported. The list is not cleared after the call, so later _import calls on this
			// instance stay in that mode.
			m_alPendingObj = new ArrayList();

			ArrayList alPaths = new ArrayList();
			ArrayList alNames = new ArrayList();
			while (pendObjIter.hasNext()) {
				PendingImportObjInfo objInfo = (PendingImportObjInfo) pendObjIter.next();
				alNames.add(objInfo.sObjName);
				alPaths.add(objInfo.sFilePath);
			}
			// each file is read once, for the pending objects recorded from it
			ArrayList alReadPaths = new ArrayList();
			for (int pathIndex = 0; pathIndex < alPaths.size(); pathIndex++) {
				String sPath = (String) alPaths.get(pathIndex);
				if (alReadPaths.contains(sPath)) {
					continue;
				}
				alReadPaths.add(sPath);
				m_alPendingObj = new ArrayList();
				for (int nameIndex = pathIndex; nameIndex < alPaths.size(); nameIndex++) {
					if (sPath.equals(alPaths.get(nameIndex))) {
						m_alPendingObj.add(alNames.get(nameIndex));
					}
				}
				m_sFileName = sPath;
				austinRdr = new AustinReader(sPath);
				try {
					AustinNode top = new AustinNode(XMLUtils.read(austinRdr, false).getDocumentElement());
					// call the import method for the pending objects
					_import(context, top, expimpLogger);
				}
				finally {
					austinRdr.close();
				}
			}
		}
		catch (java.io.IOException ie) {
			this.expimpLogger.logError(context, "importing Pending " + XML_SELECTIONS);
		}			
	}
}
