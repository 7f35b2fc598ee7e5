/*
 * Moves catalogs and lookup tables between the repository and an XML archive. On export, _export
 * picks the catalog containers of the current type, and writeCtgToXML writes each catalog's name,
 * inheritance flag, spec, ACG, hierarchies, display attribute, attribute collection, scripts,
 * user-defined attributes and link attributes as one entity element. On import, _import walks the
 * entity nodes and buildCtgFromXML resolves the referenced objects by name, saves the catalog in a
 * transaction, then adds links and script associations; failed names are recorded as pending
 * objects. importPendingObjects later reloads those names into m_alPendingObj and reruns _import
 * so only they are retried. The container and entity tags all methods use are static fields that
 * getExportImportType sets from m_sCurrentExportType.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgAtgAttrGroup;
import austin.gendb.GenCtgAtgAttrGroupTable;
import austin.gendb.GenCtgCgmCatalogCatalogMap;
import austin.gendb.GenCtgCgmCatalogCatalogMapTable;
import austin.gendb.GenCtgCtgCatalogTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.AustinReader;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.DbContainer;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

import elderix.utils.ExportImportLogger;

public class CatalogsExporterImporter extends AbstractExporterImporter
{
	private static Logger logger=Logger.getLogger
		(CatalogsExporterImporter.class.getName());
	// Entity header tags for <Catalogs>/<LookupTables> tag

	private static String XML_CATALOGS = "Catalogs";	
	/**
	 * Both tag fields are static and are reassigned by getExportImportType, so every instance sees
	 * the pair for whichever type was selected last; until then they hold the catalog pair.
	 */
	private static String XML_CATALOG = ExportTypeEnum.CATALOG_ENUM.db;

	private static final String XML_NAME = "Name";		// Name of the Catalog/LookupTab
	private static final String XML_USE_INHERITANCE	= "UsesInheritance";
	private static final String XML_SPEC_NAME = "Spec";	// Name of the Spec for Catalog
	private static final String XML_ACG_NAME = "ACG";
	private static final String XML_PCTR_NAME = "PrimaryCategoryTree";
	private static final String XML_SCTR_NAMES = "SecondaryCategoryTrees";
	private static final String XML_SCTR_NAME = "SecondaryCategoryTree";
	private static final String XML_DISPLAY_ATTRIBUTE = "DisplayAttribute";
	private static final String XML_ATTR_GROUP = "AttributeGroup";
	private static final String XML_ENTRY_BUILD_SCRIPT = "EntryBuildScript";
	private static final String XML_PRE_PROC_SCRIPT = "PreProcessingScript";
	private static final String XML_POST_PROC_SCRIPT = "PostProcessingScript";
	private static final String XML_POST_SAVE_SCRIPT = "PostSaveScript";
	private static final String XML_USER_DEFINED_ATTRIBUTES = "UserDefinedAttributes";	
	private static final String XML_USER_DEFINED_ATTRIBUTE = "UserDefinedAttribute";	
	private static final String XML_USER_DEFINED_ATTRIBUTE_NAME = 
		"UserDefinedAttributeName";
	private static final String XML_USER_DEFINED_ATTRIBUTE_VALUE = 
		"UserDefinedAttributeValue";
	/**
	 * Each LinkAttribute group carries a source attribute path, a destination attribute path and a
	 * destination catalog name, the three values buildCtgFromXML reads back to rebuild a link.
	 */
	private static final String XML_LINK_ATTRIBUTES = "LinkAttributes";
	private static final String XML_LINK_ATTRIBUTE = "LinkAttribute";
	private static final String XML_LINK_SRC_ATTRIBUTE = "LinkSourceAttribute";
	private static final String XML_LINK_DST_ATTRIBUTE = 
		"LinkDestinationAttribute";
	private static final String XML_LINK_DST_CATALOG = "LinkDstCatalog";
	private static final String spaceDelimiter ="-DELIMSTART--||--||--DELIMEND-";
	/**
	 * Assigned at the start of _import, _export and importPendingObjects so the private helpers
	 * log to the logger of the current run.
	 */
	private ExportImportLogger expimpLogger; 
	/**
	 * Null during a first archive import, which makes every entity node eligible; once
	 * importPendingObjects fills it with names, _import handles only those names and removes each
	 * success from the pending records. Nothing here sets it back to null.
	 */
	private ArrayList m_alPendingObj = null;

	/**
	 * Chooses the container and entity tag pair from m_sCurrentExportType, e.g. the lookup-table
	 * type sets LookupTables and the lookup-table entity tag; any other type leaves both fields as
	 * they were and returns the current container tag.
	 */
	protected String getExportImportType()
	{
		if ( m_sCurrentExportType.equals
				(ExportTypeEnum.CATALOG_ENUM.db) )
		{
			XML_CATALOGS = "Catalogs";
			XML_CATALOG = ExportTypeEnum.CATALOG_ENUM.db;
		}
		else if ( m_sCurrentExportType.equals
				(ExportTypeEnum.LOOKUPTABLE_ENUM.db) )
		{
			XML_CATALOGS = "LookupTables";
			XML_CATALOG = ExportTypeEnum.LOOKUPTABLE_ENUM.db;
		}
		return XML_CATALOGS;
	}

	/**
	 * Returns the entity tag last set by getExportImportType, or the catalog tag if no switch has
	 * happened.
	 */
	protected String getEntityType()
	{
		return XML_CATALOG;
	}

	/**
	 * Imports each eligible entity node found directly under node through buildCtgFromXML and
	 * reports progress as a count of successes out of totalObj.
	 */
	protected void _import( AustinContext context,AustinNode node,
			ExportImportLogger expimpLogger ) throws AustinException
	{
		this.expimpLogger = expimpLogger;
		// totalObj is the pending count when retrying, otherwise the number of entity nodes; e.g.
		// 2 pending names in a file of 5 nodes gives progress 1 of 2 and 2 of 2.
		int index, msgIndex = 0, totalObj = 1;

		// Get back arraylist of Catalogs
		AustinNode[] catalognodes = 	node.getNodes
			( XML_CATALOG, false );
		// A missing entity list ends the import after one error, without recording any pending
		// objects.
		if ( catalognodes == null )
		{
			logger.error( "Error importing " +
					XML_CATALOGS +
					". Invalid XML file ["+
					m_sFileName + "]" );
			this.expimpLogger.logError( context, 
					"reading Archive file" );
			return;
		}

		// Loop through each no of Catalog tag and read 
		// the data and write to repository
		
		if ( m_alPendingObj != null )
		{
			totalObj = m_alPendingObj.size();
		}
		else
		{
			totalObj = catalognodes.length;
		}
		
		// Each node is matched by its Name value; during a retry, nodes whose name is not pending
		// are skipped with no perf or progress logging.
		for ( index = 0; index < catalognodes.length; index++ )
		{
			// Read the Catalog name
			String objName = catalognodes[index].getValue
				( XML_NAME );
			// Check if this object is in the pending list
			if ( m_alPendingObj == null 
				|| m_alPendingObj.contains( objName  ) )
			{
				// The perf iteration is opened and closed with the same label around each
				// attempted entity so the two calls pair up.
				context.getPerfLog().beginIteration( XML_CATALOG + 
						" Import: [" + objName + "]" );
				// On success a retried name is removed from the pending records; on failure in a
				// first import the file and name are recorded, while a failed retry leaves its
				// existing record in place.
				if( buildCtgFromXML( context, catalognodes[index], XML_CATALOG ) )
				{
					// remove it from Pending List as the 
					// obj is successfully imported
					if ( m_alPendingObj != null )
					{
						m_envPendingObjects.removeObjectFromList
							( XML_CATALOG, new 
							  PendingImportObjInfo( m_sFileName, 
								  objName ) );
					}
					// msgIndex advances only on success, so when some entities fail the last
					// message shows fewer than totalObj.
					this.expimpLogger.logMessage
						(	 context,
							 "imported [" + objName + "]",( ++msgIndex ), 
							 totalObj );
				}
				else
				{
					// logging of error will be done from buildCtgFromXML
					// If we are importing an archive
					// than track the object
					if ( m_alPendingObj == null )
					{
						m_envPendingObjects.addObject ( XML_CATALOG, 
								new PendingImportObjInfo(m_sFileName,
									objName ) );
					}
				}
				context.getPerfLog().endIteration( XML_CATALOG + 
						" Import: [" + objName + "]" );
			}
		}
	}
	
	/**
	 * Writes the requested catalogs of the current type; exportList holds catalog names, and an
	 * entry of "*" selects every container of that type.
	 */
	protected void _export( AustinContext context,Writer writer, 
			Collection exportList, ExportImportLogger expimpLogger ) 
		throws AustinException
	{
		this.expimpLogger = expimpLogger;
		ICatalog catalog = null;
		try
		{
			DbContainer catalogContainers[] ;
			boolean	bExportAll;
			int	totalObj, i, currentIteration = 1;
			String catalogName= null;

			bExportAll = exportList.contains ( "*" );
			// abortXML stays true unless at least one catalog is written successfully.
			abortXML = true;
			// Catalog export reads catalog-type containers; any other export type reads
			// lookup-table containers, both for the current company.
			if( m_sCurrentExportType.equals
					( ExportTypeEnum.CATALOG_ENUM.db ))
			{
				catalogContainers = GenCtgCtgCatalogTable.getByType(context,
						context.getCompanyId(), CatalogTypeEnum.CATALOG_ENUM.db);
			}
			else
			{
				catalogContainers = GenCtgCtgCatalogTable.getByType(context,
						context.getCompanyId(), CatalogTypeEnum.LOOKUP_TABLE_ENUM.db);
			}

			// A null or empty result ends the export with an info message, leaving abortXML true.
			if( ( catalogContainers != null && catalogContainers.length == 0 ) 
					|| catalogContainers == null )
			{
				expimpLogger.logInfo( context, "No "+XML_CATALOGS+" defined" );
				return;
			}

			// With an explicit list, totalObj counts the requested names, including any that match
			// no container.
			totalObj = bExportAll == true ? catalogContainers.length : exportList.size();

			for( i = 0; i < catalogContainers.length; i++ )
			{
				if( bExportAll || exportList.contains
						( catalogContainers[ i ].getName () ) == true )
				{
					catalog = context.getCatalogMgr().
						getCatalogByName( catalogContainers[ i ].getName() ); 
					catalogName= catalogContainers[ i ].getName();
					// A container whose catalog cannot be loaded by name is reported and then
					// skipped by the next check.
					if( catalog == null )
					{
						// Log that unable to get catalog
                        expimpLogger.logError( context, 
                                XML_CATALOG + " [" + catalogName +
                                "] not found" );
					}
					
					if( catalog != null )
					{
						context.getPerfLog().beginIteration( XML_CATALOG + 
								" Export: [" + catalogName + "]" );
						// False means writeCtgToXML caught an IOException and already logged it;
						// currentIteration advances only on success.
						if( writeCtgToXML( context, writer, catalog ) )
						{
							abortXML = false;
							this.expimpLogger.logMessage( context,
									"exported [" + catalogName +
									"]", currentIteration++, totalObj );
						}
						catalog=null;
						context.getPerfLog().endIteration( XML_CATALOG + 
								" Export: [" + catalogName +  "]" );
					}
				}
			}
		
			// Check for invalid catalog names
			
			if( ! bExportAll )
			{
				// Every requested name is looked up again so names with no catalog are reported;
				// the finally block logs even when the lookup throws, after which the exception
				// reaches the outer catch.
				for ( String catalogNameChecked: ( Collection<String> )exportList )
				{
					catalog = null;
					try
					{
						catalog = context.getCatalogMgr().getCatalogByName
							( catalogNameChecked );
					}
					finally
					{
						if ( catalog == null )
						{
							this.expimpLogger.logError( context, "Invalid "+XML_CATALOG +
									" name [" + catalogNameChecked + "]" );
						}
					}
				}
			}
		}
		catch( Exception exp )
		{
			// Any exception stops the remaining work, is logged twice and is not rethrown, so the
			// caller sees a normal return.
			expimpLogger.logError( context, "exporting [" + XML_CATALOGS+"]"  );
			logger.error( "ERROR exporting [" + XML_CATALOGS + "]", exp );
		}
	}

	/**
	 * Writes one entity element for catalog and returns true, or logs and returns false when the
	 * writer throws an IOException; other exceptions propagate to _export's catch.
	 */
	private boolean writeCtgToXML( AustinContext context, Writer writer, 
			ICatalog catalog )	
	{
		try
		{
			// Read Catalog properties
			String name = catalog.getName();
            String spcName = catalog.getSpec().getName();
			String acgName = GenSecObgObjectGroupTable.getById
				( context, catalog.getObjectGroupId() ).getName() ;
			String pctrName = catalog.getPrimaryCategoryTree().getName();
			String useInheritance = String.valueOf ( catalog.hasInheritanceDefined
					() );
			String dispAttr =  catalog.getDisplayAttribute().getPath();
			String attrGrp = catalog.getAttributeValue
				( ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db );
			String entryBuildScript = catalog.getAttributeValue
			( ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db );
			String preScript = catalog.getAttributeValue
				( ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db );
			String postScript = catalog.getAttributeValue
				( ContainerAttributeEnum.SCRIPT_NAME_ENUM.db );
			String postSaveScript = catalog.getAttributeValue
				( ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db );
			// getUserVisibleAttributes maps each key to a list of values; keys already written as
			// dedicated tags (script names, core and user-defined attribute groups, display
			// attribute, entry build script) are dropped here so only the remaining keys go into
			// UserDefinedAttributes.
			HashMap map = catalog.getUserVisibleAttributes();
			HashMap foiMap = new HashMap();
			// Remove all system generated properties
			ArrayList array;
			for ( String key : ( Set<String> ) map.keySet() )
			{
				array = ( ArrayList ) map.get ( key );
				if( key.equals( ContainerAttributeEnum.SCRIPT_NAME_ENUM.db ) == 
						true ||
						key.equals( ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db ) 
						== true ||
						key.equals( ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db ) 
						== true ||
						key.equals( ContainerAttributeEnum.CORE_ATTRIBUTE_GROUP_ENUM.db ) 
						== true ||
						key.equals( ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db ) 
						== true ||
						key.equals( ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db ) ==
						true ||
						key.equals( ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db ) == true 
					)
				{
					continue;
				}
				else
				{
					foiMap.put ( key, array );
				}
			}
			
			// The header opens the entity element that writeEntityFooter closes at the end;
			// buildCtgFromXML reads the child tags by name.
			writeEntityHeader( writer );
			writeEntityAttribute( writer, XML_NAME, name );
			writeEntityAttribute( writer, XML_USE_INHERITANCE, useInheritance ); 
            writeEntityAttribute( writer, XML_SPEC_NAME, spcName ); 
			writeEntityAttribute( writer, XML_ACG_NAME, acgName ); 
			writeEntityAttribute( writer, XML_PCTR_NAME, pctrName ); 
			
			// get Attribute Collection name
			String acName = null;
			// attrGrp holds the attribute group id as text and goes through
			// Checks.checkAttrGroupId before the lookup; when no group is found acName stays null
			// and no AttributeGroup tag is written.
			GenCtgAtgAttrGroup gcAtg = GenCtgAtgAttrGroupTable.getById
				( context, Checks.checkAttrGroupId(attrGrp) );
			if( null != gcAtg ){
				acName = gcAtg.getName();
			}
			// Get the Category List and write the names
			Collection categoryList = catalog.getCategoryTreeList();
			if ( null != categoryList )
			{
				writeGroupHeader ( writer, XML_SCTR_NAMES );
				for( ICategoryTree ctr : ( Collection<ICategoryTree> ) 
						categoryList )
				{
					if( ctr.getId() != catalog.getPrimaryCategoryTree().getId() )
					{
						String sctrName = ctr.getName();
						writeEntityAttribute( writer, XML_SCTR_NAME, sctrName );
					}
				}
				writeGroupFooter ( writer, XML_SCTR_NAMES );
			}
			writeEntityAttribute( writer, XML_DISPLAY_ATTRIBUTE, dispAttr ); 
			// Optional tags are written only for non-blank values; the import reads these same
			// tags with the optional form of getValue.
			if( acName != null && !acName.trim().equals("") )
			{
                writeEntityAttribute( writer, XML_ATTR_GROUP, acName );
			}
			if( entryBuildScript != null && !entryBuildScript.trim().equals("") )
			{
				writeEntityAttribute( writer, XML_ENTRY_BUILD_SCRIPT, entryBuildScript );
			}
			if( preScript != null && !preScript.trim().equals("") )
			{
				writeEntityAttribute( writer, XML_PRE_PROC_SCRIPT, preScript );
			}
			if( postScript != null && !postScript.trim().equals("") )
			{
				writeEntityAttribute( writer, XML_POST_PROC_SCRIPT, postScript );
			}
			if( postSaveScript != null && !postSaveScript.trim().equals("") )
			{
				writeEntityAttribute( writer, XML_POST_SAVE_SCRIPT, postSaveScript );
			}
			// Write User defined Attributes
			writeGroupHeader( writer, XML_USER_DEFINED_ATTRIBUTES );
			if( foiMap != null && foiMap.size() != 0 )
			{
				for ( String key : ( Set<String> ) foiMap.keySet() )
				{
					array = ( ArrayList ) foiMap.get ( key );
					//Attribute Node
					writeGroupHeader( writer, XML_USER_DEFINED_ATTRIBUTE );
					// Each value of a key writes one name/value pair inside the same
					// UserDefinedAttribute group, e.g. key k with values a and b writes k, a, k,
					// b.
					for( int i = 0; i< array.size(); i++){
						writeEntityAttributeWithCDATA( writer, XML_USER_DEFINED_ATTRIBUTE_NAME, key); 
						writeEntityAttributeWithCDATA( writer, XML_USER_DEFINED_ATTRIBUTE_VALUE, ( String ) array.get(i) ); 	
					}
					writeGroupFooter( writer, XML_USER_DEFINED_ATTRIBUTE );
				}
			}
			writeGroupFooter( writer, XML_USER_DEFINED_ATTRIBUTES );
			
			// Export mapping data
			ISpec spec = catalog.getSpec();
			// get all nodes that link to a catalog
			ArrayList nodes = spec.getNodesWithAttributeValue
				( SchemaFacetEnum.LINK_TO_CATALOG_ENUM, "yes" );
			GenCtgCgmCatalogCatalogMap[] links;
	
			// Write the link attributes
			writeGroupHeader( writer, XML_LINK_ATTRIBUTES );
			if( nodes.size() > 0 )
			{
				HashSet hs = new HashSet();
				// Insert into the set the ids of the link nodes
				INode node;
				for ( Iterator nodeIterator = nodes.iterator();
						nodeIterator.hasNext();)
				{
					node = ( INode )nodeIterator.next();
					hs.add( ( node.getId() ) + "" );
				}
				// Get the link information corresponding to all LinkTo Node id
				links = GenCtgCgmCatalogCatalogMapTable.getBySrcCtgId
					( context, context.getSecurityContext().getEffCmpId(), 
					  catalog.getId(),catalog.getVersionId(), 
					  catalog.getVersionId() );

				// Catalog map rows are fetched by source catalog id and version, and a row is
				// written only if its source node id is one of the flagged nodes.
				if( null != links )
				{
					for( int iLoop = 0; iLoop < links.length; iLoop++ ) 
					{
						if( hs.contains ( ( links[ iLoop ].getSrcNodeId() + "" ) ) )
						{
							// Ids are turned into node paths and the destination catalog's name,
							// which buildCtgFromXML turns back into ids with getNodeIdFromPath and
							// getCatalogByName.
							String srcAttr = spec.getINode
								( links[ iLoop ].getSrcNodeId() ).getPath();
							ICatalog tempCatalog = context.getCatalogMgr().getCatalogById
								( links[ iLoop ].getDstCtgId() );
							String dstCtg = tempCatalog.getName();
							String dstAttr = tempCatalog.getSpec().getINode
								( links[ iLoop ].getDstNodeId() ).getPath();
							writeGroupHeader( writer, XML_LINK_ATTRIBUTE );
							writeEntityAttributeWithCDATA( writer, XML_LINK_SRC_ATTRIBUTE, srcAttr );
							writeEntityAttributeWithCDATA( writer, XML_LINK_DST_ATTRIBUTE, dstAttr );
							writeEntityAttributeWithCDATA( writer, XML_LINK_DST_CATALOG, dstCtg );
							writeGroupFooter( writer, XML_LINK_ATTRIBUTE );
						}
					}
				}
			}
			writeGroupFooter( writer, XML_LINK_ATTRIBUTES );
			writeEntityFooter ( writer );
		}
		catch ( IOException ioe )
		{
			// Any tags already written for this catalog stay in the writer; only the result tells
			// _export the write failed.
			expimpLogger.logError( context, "exporting [" + catalog.getName()+"]"  );
			logger.debug( "Error " +  ioe ); 
			return false;
		}
		return true;
	}

	/**
	 * Creates or updates the catalog named in ctgNode and returns true on success; any exception
	 * rolls back the database context, is logged and yields false.
	 */
	private boolean buildCtgFromXML( AustinContext context, AustinNode ctgNode,String typeOfCtg )
	{
		String 
			name = ctgNode.getValue ( XML_NAME ),
			spcName,
			acgName, 
			pctrName, sctrName, dispAttrName, attrGrpName, entryBuildScript;
		// UsesInheritance falls back to false when the tag is missing or not a boolean value.
		boolean bInheritance = StringUtils.checkBoolean
			( ctgNode.getValue ( XML_USE_INHERITANCE ), false );

		acgName = ctgNode.getValue( XML_ACG_NAME );
		spcName = ctgNode.getValue( XML_SPEC_NAME ); 
		pctrName = ctgNode.getValue( XML_PCTR_NAME );
		// The optional form of getValue is used exactly for the tags export writes only when
		// non-blank: attribute group, entry build script and the three processing scripts.
		attrGrpName = ctgNode.getValue( XML_ATTR_GROUP, false );
		dispAttrName = ctgNode.getValue( XML_DISPLAY_ATTRIBUTE );
		entryBuildScript = ctgNode.getValue( XML_ENTRY_BUILD_SCRIPT, false );

		// read script related information
		String preProcScript = ctgNode.getValue( XML_PRE_PROC_SCRIPT, false );
		String postProcScript = ctgNode.getValue( XML_POST_PROC_SCRIPT, false );
		String postSaveScript = ctgNode.getValue( XML_POST_SAVE_SCRIPT, false );
		ISpec spec=null;
		GenSecObgObjectGroup acg = null ;
		ICategoryTree pctr = null;

		try
		{
			boolean isCtg = typeOfCtg.equals( ExportTypeEnum.CATALOG_ENUM.db );
			// Each lookup sits in try/finally so a missing object is logged as info even when the
			// lookup throws, the throw then reaching the outer catch; the primary hierarchy is
			// looked up only for catalogs.
			try
			{
				if( isCtg )	
				{
					pctr = context.getCatalogMgr().getCategoryTreeByName( pctrName );
				}
			}
			finally
			{
				if( isCtg && pctr == null )
				{
					expimpLogger.logInfo( context,
							"Primary Hierarchy [" + pctrName + "] not found" );
				}
			}
			try
			{
				spec = context.getCatalogMgr().getSpecByName
					( spcName, context.getCompanyId() );
			}
			finally
			{
				if( spec == null )
				{
					expimpLogger.logInfo( context, "Spec [" + spcName + "] not found" );
				}
			}
			try
			{
				// The ACG is looked up with the effective company id, while the spec above uses
				// the context's company id.
				acg = GenSecObgObjectGroupTable.getByName
					( context, acgName, context.getSecurityContext().
					  getEffCmpId() );
			}
			finally
			{
				if( acg == null )
				{
					expimpLogger.logInfo( context, "ACG [" + acgName + "] not found" );
				}
			}

			// 2 updates an existing catalog, 0 inserts a new one
			int dbOp = 2;
			// The transaction covers everything up to the commit after toDB; links and script
			// associations that follow are saved by later calls.
			context.getDBContext().useTransaction();

			// An existing catalog with this name is updated in place, so importing the same
			// archive twice updates rather than duplicates.
			ICatalog catalog = context.getCatalogMgr().
				getCatalogByName( name );
			if( catalog == null )
			{
				dbOp = 0;
				catalog = context.getCatalogMgr().newCatalog();
			}
			catalog.setName( name );
			catalog.setSpec( spec );
			// Lookup tables get a single-string lookup key type and the lookup-table catalog type;
			// hierarchies, inheritance, user-defined attributes, links and script associations are
			// applied only to catalogs.
			if( ! isCtg )	
			{
				catalog.setAttributeValue
					( CatalogAttributeEnum.LOOKUP_KEY_TYPE_ENUM.db, 
					  CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db );
				catalog.setCatalogType( CatalogTypeEnum.LOOKUP_TABLE_ENUM.db );
			}
			if(isCtg)	
			{
				catalog.setPrimaryCategoryTree( pctr );
				// The path form reads SecondaryCategoryTree children of SecondaryCategoryTrees,
				// the nesting written by writeCtgToXML.
				AustinNode[] sctrNodes = ctgNode.getNodes
					( XML_SCTR_NAMES + "/" + XML_SCTR_NAME, false );
				// Get the categories and Add it to the catalog
				if( sctrNodes != null )
				{
					for ( int iLen = 0; iLen < sctrNodes.length; iLen++ )
					{
						// Build the Hier information
						ICategoryTree ctr = null;
						sctrName = sctrNodes[ iLen ].getValue();
						try
						{
							ctr = context.getCatalogMgr().getCategoryTreeByName( sctrName );
						}
						finally
						{
							if ( ctr == null )
							{
								expimpLogger.logInfo( context, "Secondary Hierarchy [" +
										sctrName + "] not found" );
							}
						}
						catalog.addToCategoryTreeList( ctr );
					}
				}
				
				if( bInheritance )
				{
					// Inheritance is keyed on the spec's primary key attribute, so it needs the
					// spec resolved above.
					catalog.setInheritanceKeyNodeId( spec.getPrimaryKeyAttribute() );
				}
			}
			// If the ACG or spec was not found, these dereferences throw a NullPointerException,
			// which the generic catch turns into a rollback and a false result.
			catalog.setObjectGroupId( acg.getId() );
			catalog.setDisplayAttribute( spec.getINode( dispAttrName ) );
			// Script attributes are set even when their tags were absent, in which case the value
			// passed is null.
			catalog.setAttributeValue( ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db,
					entryBuildScript );
			catalog.setAttributeValue( ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db, 
					preProcScript );
			catalog.setAttributeValue( ContainerAttributeEnum.SCRIPT_NAME_ENUM.db, 
					postProcScript );
			catalog.setAttributeValue( ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db, 
					postSaveScript );
			if( isCtg )	
			{
				// read User Defined Attributes
				AustinNode userDefinedAttributesNode = ctgNode.getNode
					( XML_USER_DEFINED_ATTRIBUTES );
				AustinNode[] userDefinedAttributeNodes = 
					userDefinedAttributesNode.getNodes
					( XML_USER_DEFINED_ATTRIBUTE, false );
				if( userDefinedAttributeNodes != null 
						&& userDefinedAttributeNodes.length != 0 )
				{
					AustinNode userDefinedAttribute;
					AustinNode userDefinedAttributeName,
						userDefinedAttributeValue;
					String userDefAttrName, userDefAttrValue;
					for ( int i = 0; i < userDefinedAttributeNodes.length; i++ )
					{
						userDefinedAttribute = userDefinedAttributeNodes[ i ];
						userDefinedAttributeName = userDefinedAttribute.getNode( XML_USER_DEFINED_ATTRIBUTE_NAME );
						userDefinedAttributeValue = userDefinedAttribute.getNode( XML_USER_DEFINED_ATTRIBUTE_VALUE );
						userDefAttrName = StringUtils.checkString( userDefinedAttributeName.getValue (), "" );
						userDefAttrValue = StringUtils.checkString( userDefinedAttributeValue.getValue (), "" );
						catalog.setAttributeValue( userDefAttrName,userDefAttrValue );
					}
				}
			}
			// A named attribute collection must exist; if it does not, the method logs and returns
			// false before toDB, otherwise its id is stored as text, matching how export reads it
			// back.
			if( attrGrpName != null && !attrGrpName.trim().equals( "" ) )	
			{
				GenCtgAtgAttrGroup gcAtg = GenCtgAtgAttrGroupTable.
					getByName( context, context.getCompanyId(), attrGrpName );
				if( null == gcAtg )
				{
					expimpLogger.logError( context, "importing " + XML_CATALOG + 
						" [" + name + "]."+"Attribute Collection " +
						attrGrpName + " not found" );
					return false;
				}
				catalog.setAttributeValue( ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db, "" + gcAtg.getId() ); 
			}
			catalog.toDB( dbOp );
			context.getDBContext().commit();
			// Read back the saved catalog and do the rest of the operations on it.
			
			// Import Link attributes
			if( isCtg )
			{
				AustinNode linkAttrNode;
				AustinNode[] linkAttrNodes;
				// Links are added to the catalog read back by name after the commit, and each link
				// is saved with its own toDB(2); a missing destination catalog returns false even
				// though the catalog itself was already committed.
				linkAttrNode  = ctgNode.getNode	( XML_LINK_ATTRIBUTES );
				linkAttrNodes = linkAttrNode.getNodes( XML_LINK_ATTRIBUTE, false );
				if( linkAttrNodes != null && linkAttrNodes.length != 0 )
				{
					// Get back the catalog saved in DB.
					ICatalog savedCtg = context.getCatalogMgr().getCatalogByName( name );
					ISpec srcSpec = savedCtg.getSpec();
					AustinNode linkAttribute, srcAttribute,
						dstAttribute, dstCatalog;
					String srcAttrName, dstAttrName,
						dstCatalogName;		
					// Check for Catalog Existence 
					ICatalog dstCtg; 
					ISpec dstSpec;
					for( int i = 0; i < linkAttrNodes.length; i++ )
					{
						linkAttribute = linkAttrNodes[ i ];
						srcAttribute = linkAttribute.getNode( XML_LINK_SRC_ATTRIBUTE );
						dstAttribute = linkAttribute.getNode
							( XML_LINK_DST_ATTRIBUTE );
						dstCatalog = linkAttribute.getNode
							( XML_LINK_DST_CATALOG );
						srcAttrName = StringUtils.checkString
							( srcAttribute.getValue(), "" );
						dstAttrName = StringUtils.checkString
							( dstAttribute.getValue(), "" );
						dstCatalogName = StringUtils.checkString
							( dstCatalog.getValue(), "" );
						dstCtg = context.getCatalogMgr().
							getCatalogByName( dstCatalogName);
						if( dstCtg == null )
						{
							expimpLogger.logError( context, "importing "+ XML_CATALOG + 
									" [" + name + "]."+"Destination Catalog " +
									dstCatalogName + " not found for link Attribute " +
									srcAttrName );
							return false;
						}
						dstSpec = dstCtg.getSpec();
						// Source and destination paths are resolved against the source and
						// destination specs respectively, so a path missing from either spec is
						// passed on as whatever getNodeIdFromPath returns for it.
						savedCtg.addLinkedCatalog( dstCtg.getId(), 
								srcSpec.getNodeIdFromPath( srcAttrName ), 
								dstSpec.getNodeIdFromPath( dstAttrName ) );
						savedCtg.toDB ( 2 );
					}
				}
			}
			if( isCtg )	
			{
				// Each named script document gets the saved catalog's id as an attribute, e.g.
				// entry build script x maps to scripts/entry_build/x with the container id key,
				// and the others to scripts/catalog/ with the catalog id key; the catalog is then
				// saved and committed again.
				ICatalog savedCtg = context.getCatalogMgr().getCatalogByName( name );
				// Associate the imported scripts with the saved catalog
				if( entryBuildScript != null && !entryBuildScript.trim().equals( "" ) )
				{
					context.getDocStoreMgr().get( "scripts/entry_build/" + entryBuildScript )
						.setAttribute( DocAttrsEnum.CONTAINER_ID_ENUM.db, savedCtg.getId() + "" );
					savedCtg.setAttributeValue( ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db, entryBuildScript );
				}
				if( preProcScript != null && !preProcScript.trim().equals( "" ) )
				{
					context.getDocStoreMgr().get( "scripts/catalog/" + preProcScript )
						.setAttribute( DocAttrsEnum.CATALOG_ID_ENUM.db, savedCtg.getId() + "" );
					savedCtg.setAttributeValue( ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db, preProcScript );
				}
				if( postProcScript != null && !postProcScript.trim().equals( "" ) )
				{
					context.getDocStoreMgr().get( "scripts/catalog/" + postProcScript )
						.setAttribute( DocAttrsEnum.CATALOG_ID_ENUM.db, savedCtg.getId() + "" );
					savedCtg.setAttributeValue( ContainerAttributeEnum.SCRIPT_NAME_ENUM.db, postProcScript );
				}
				if( postSaveScript != null && !postSaveScript.trim().equals( "" ) )
				{
					context.getDocStoreMgr().get( "scripts/catalog/" + postSaveScript )
						.setAttribute( DocAttrsEnum.CATALOG_ID_ENUM.db, savedCtg.getId() + "" );
					savedCtg.setAttributeValue( ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db, postSaveScript );
				}
				savedCtg.toDB ( 2 );
				context.getDBContext().commit();
			}
			catalog = null;
			return true;
		}
		catch( AustinException Ae )
		{
			// Rollback undoes uncommitted work only, so a failure after the first commit leaves
			// the saved catalog in place.
			context.getDBContext().rollback();
			expimpLogger.logError( context, "importing " + XML_CATALOG + " [" + name+"]"  );
			logger.error( "ERROR importing " + XML_CATALOG + " [" + name + "]", Ae );
		}
		catch( Exception e )
		{
			context.getDBContext().rollback();
			expimpLogger.logError( context, "importing " + XML_CATALOG + " [" + name+"]"  );
			logger.error( "ERROR importing " + XML_CATALOG + " [" + name + "]", e );
		}
		return false;
	}

	/**
	 * Rebuilds m_alPendingObj from the recorded pending catalog entries and runs _import over the
	 * file of the first record, so only entity nodes in that file are visited.
	 */
	public void importPendingObjects( AustinContext context, 
			EnvObjectContainer envObjs, ExportImportLogger expimpLogger ) throws AustinException
	{
		this.expimpLogger = expimpLogger;
		Iterator toBeImportedObj = null;

		try
		{
			toBeImportedObj = envObjs.getObjIterator( XML_CATALOG );
			// A null iterator means no catalogs of this tag are pending and nothing is imported.
			if ( toBeImportedObj == null )
			{
				return;
			}
			// iterate through list of Catalogs that needs to be imported and
			// delegate import to _import
			m_alPendingObj = new ArrayList();
			String fileName= null;
			int index = 0;
			while ( toBeImportedObj.hasNext() )
			{
				PendingImportObjInfo envObjInfo = ( PendingImportObjInfo ) toBeImportedObj.next();
				m_alPendingObj.add ( envObjInfo.sObjName );
				if ( index == 0  ) 
				{
					fileName = envObjInfo.sFilePath;
				}
				index++;
			}
			// The archive file is parsed into a DOM and its document element wrapped so _import
			// reads the entity nodes directly beneath it.
			AustinReader fileReader = new AustinReader( fileName );
			AustinNode rootNode = new AustinNode( XMLUtils.read( fileReader, false ).getDocumentElement() );
			_import( context, rootNode, expimpLogger );
		}
		catch( IOException io )
		{
			// Only IOException is caught here; an AustinException from _import or the reader
			// propagates to the caller.
			this.expimpLogger.logError( context, 
					"importing Pending " + XML_CATALOGS );
		}
	}
}
