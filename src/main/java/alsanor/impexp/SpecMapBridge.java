/*
 * Moves a spec map between an AustinNode XML tree and the catalog, in both directions. toDB reads
 * the Header block and checks the company. Then, by its Action, it deletes or updates an existing
 * map, builds a new one from source and destination objects looked up by map type, or reloads one
 * for Translate. For create and translate it turns each Maps/Map node (Sections/Section in the old
 * format) into an entry table and hands the list to the map. toXML writes m_smSpecMap back out as
 * a header plus Maps/Map nodes. The tree constructors serve toDB and the ISpecMap constructor
 * serves toXML; when either method switches the effective company, it switches back in finally.
 */
package alsanor.impexp;

import austin.context.AustinContext;
import austin.enum_.Enum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SpecEntryType;
import austin.enum_.gen.SpecMapType;
import austin.error.Assertion;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.util.AustinNode;
import austin.util.Companies;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;

import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.INamed;
import cyvalor.interfaces.ISpecDriven;

public class SpecMapBridge implements IBridge
{
	private AustinNode m_anRoot;
	private ISpecMap m_smSpecMap;
	private AustinContext
		m_ctx;
	/**
	 * When true, toDB reads entries from Sections/Section and takes their paths from the
	 * SpecEntryType entry-name keys instead of SrcPath and DstPath; toXML always writes the newer
	 * layout.
	 */
	private boolean
		bOld = false;		//for when trigo uses an old export format
	/**
	 * Stays -1 until toDB records the company; toXML only switches the effective company when this
	 * is not -1, so an export built with the ISpecMap constructor runs in the caller's company.
	 */
	private int
		m_sMapCompanyId = -1;
	/**
	 * When true, toDB accepts a header CompanyName that matches neither the current company name
	 * nor its code, and skips its switch of effective company.
	 */
	private boolean
		m_bIgnoreCmpCheck = false;
	private boolean
		m_bUpdate = false;

	/**
	 * Leaves m_bIgnoreCmpCheck and m_bUpdate false, so the header company must match and a Create
	 * of an existing map fails as a duplicate.
	 */
	public SpecMapBridge (AustinContext ctx, AustinNode anRoot, boolean bOld)
	{
		m_ctx = ctx;
		m_anRoot = anRoot;
		this.bOld = bOld;
	}

	public SpecMapBridge (AustinContext ctx, AustinNode anRoot, boolean bOld, boolean bIgnCmpCheck, boolean bUpdate)
	{
		m_ctx = ctx;
		m_anRoot = anRoot;
		this.bOld = bOld;
		m_bIgnoreCmpCheck = bIgnCmpCheck;
		m_bUpdate = bUpdate;
	}

	/**
	 * Export-side constructor: m_anRoot stays null until toXML builds a fresh document, and
	 * m_sMapCompanyId stays -1.
	 */
	public SpecMapBridge (AustinContext ctx, ISpecMap smSpecMap)
	{
		m_ctx = ctx;
		m_smSpecMap = smSpecMap;
	}

	/**
	 * Returns the created or translated map, or null after Delete or Update, which act on the
	 * stored map found by the header Name and never read the entry nodes.
	 */
	public INamed toDB () throws AustinException
	{
		String
			sPath1 = "Maps/Map";
		String
			sPath2 = "SrcPath";
		String
			sPath3 = "DstPath";

		if (bOld)
		{
			sPath1 = "Sections/Section";
			sPath2 = SpecEntryType.SRC_ENTRY_NAME_ENUM.db;
			sPath3 = SpecEntryType.DST_ENTRY_NAME_ENUM.db;
		}

		int
			companyId = 0;

		AustinNode
			anTmp = null;

		String
			companyName = null,
			companyCode = null,
			sAction = null,
			sName = null,
			sType = null,
			sCmpName = null,
			sSrcName = null,
			sDstName = null,
			sDbName = null;

		Enum
			specMapType = null;

		anTmp = m_anRoot.getNode ("Header");
		sAction = anTmp.getValue ("Action", false);
		// Create is the fallback handed to checkString for a missing Action.
		sAction = StringUtils.checkString (sAction, "Create");
		companyName = m_ctx.getSecurityContext().getCompanyName ();
		companyCode = m_ctx.getSecurityContext().getCompanyCode ();
		sCmpName = anTmp.getValue ("CompanyName");
		// The header company may be given by name or by code, so with current name N and code C a
		// CompanyName of C passes; any other value throws unless m_bIgnoreCmpCheck is set.
		if (!companyName.equals (sCmpName) && !companyCode.equals (sCmpName) && !m_bIgnoreCmpCheck)
			throw new AustinException (m_ctx.getMessage (ResourceList.GENERIC_ERROR_INVALID_COMPANY_CODE).toString ());
		companyId = m_ctx.getCompanyId ();
		sType = anTmp.getValue ("Type");
		sName = anTmp.getValue ("Name");
		sSrcName = anTmp.getValue ("SrcSpecName");
		sDstName = anTmp.getValue ("DstSpecName");

		// Type must be a SpecMapType database name; an unknown one yields null and aborts before
		// any map lookup.
		specMapType = SpecMapType.getEnumFromDbName (sType);

		if (null == specMapType)
			throw new AustinException (m_ctx.getMessage (ResourceList.IMPEXP_ERROR_UNSUPPORTED_IMPORT_TYPE,
																			  new Object[] {null}));
		sDbName = specMapType.db;

		int iCurrentCmpId = m_ctx.getCompanyId ();
		m_sMapCompanyId = companyId;
		if (iCurrentCmpId != m_sMapCompanyId && !m_bIgnoreCmpCheck)
		{
			if (!m_ctx.getSecurityContext().setEffCmpUsingId (m_sMapCompanyId))
				throw new AustinException (m_ctx.getMessage (ResourceList.IMPEXP_ERROR_CANNOT_CHANGE_COMPANY, null));
		}

		try
		{
			// Lookup is by map name alone, and its result decides which actions may go on: Delete
			// and Update need an existing map, Create needs none.
			m_smSpecMap = m_ctx.getCatalogMgr ().getSpecMapByName (sName);

			// With m_bUpdate set, a Create of an existing map is routed to Update; other actions,
			// and a missing map, keep the header Action.
			if (m_bUpdate && m_smSpecMap != null && "Create".equals (sAction))
				sAction = "Update";

			if ("Delete".equals (sAction))
			{
				if (null == m_smSpecMap)
					throw new AustinException (m_ctx.getMessage (ResourceList.IMPEXP_ERROR_INVALID_SPEC_MAP,
																					  new Object[] {sSrcName, sDstName}));
				m_smSpecMap.toDB (DatabaseActionEnum.DELETE);
				return (null);
			}
			if ("Update".equals (sAction))
			{
				if (null == m_smSpecMap)
					throw new AustinException (m_ctx.getMessage (ResourceList.IMPEXP_ERROR_INVALID_SPEC_MAP,
																					  new Object[] {sSrcName, sDstName}));
				m_smSpecMap.toDB (DatabaseActionEnum.UPDATE);
				return (null);
			}
			if ("Create".equals (sAction))
			{
				if (null != m_smSpecMap)
					throw new AustinException (m_ctx.getMessage (ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC_MAP,
																					  new Object[] {sSrcName, sDstName}));

				ISpecDriven
					sdSrcObject = null,
					sdDstObject = null;

				try
				{
					// FILE_SPEC_CATALOG_SPEC_MAP and CATALOG_SPEC_MARKET_SPEC_MAP map spec to spec,
					// FILE_SPEC_CATALOG_MAP spec to catalog, CATALOG_MARKET_SPEC_MAP catalog to spec,
					// CATALOG_CATALOG_MAP catalog to catalog.
					switch (specMapType.num)
					{
						case SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP:
						case SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP:
							sdSrcObject = m_ctx.getCatalogMgr ().getSpecByName (sSrcName, m_ctx.getCompanyId ());
							sdDstObject = m_ctx.getCatalogMgr ().getSpecByName (sDstName, m_ctx.getCompanyId ());
							break;
						case SpecMapType.FILE_SPEC_CATALOG_MAP:
							sdSrcObject = m_ctx.getCatalogMgr ().getSpecByName (sSrcName, m_ctx.getCompanyId ());
							sdDstObject = m_ctx.getCatalogMgr ().getCatalogByName (sDstName);
							break;
						case SpecMapType.CATALOG_MARKET_SPEC_MAP:
							sdSrcObject = m_ctx.getCatalogMgr ().getCatalogByName (sSrcName);
							sdDstObject = m_ctx.getCatalogMgr ().getSpecByName (sDstName, m_ctx.getCompanyId ());
							break;
						case SpecMapType.CATALOG_CATALOG_MAP:
							sdSrcObject = m_ctx.getCatalogMgr ().getCatalogByName (sSrcName);
							sdDstObject = m_ctx.getCatalogMgr ().getCatalogByName (sDstName);
							break;
						default:
							Assertion.fellThroughSwitch (specMapType.num);
							break;
					}
				}
				finally
				{
					// report a missing source or destination object
					switch (specMapType.num)
					{
						// The cases before CATALOG_CATALOG_MAP have no break, so
						// FILE_SPEC_CATALOG_SPEC_MAP and CATALOG_SPEC_MARKET_SPEC_MAP also run the checks
						// of FILE_SPEC_CATALOG_MAP, CATALOG_MARKET_SPEC_MAP and CATALOG_CATALOG_MAP on the
						// same two references. Because this runs
						// in finally, it also runs after a lookup throws, and a throw here
						// replaces that exception.
						case SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP:
						case SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP:
							if (sdSrcObject == null)
								throw new AustinException ("exp_impSpec [" + sSrcName + "] does not exist");
							if (sdDstObject == null)
								throw new AustinException ("exp_impSpec [" + sDstName + "] does not exist");
						case SpecMapType.FILE_SPEC_CATALOG_MAP:
							if (sdSrcObject == null)
								throw new AustinException ("exp_impSpec [" + sSrcName + "] does not exist");
							if (sdDstObject == null)
								throw new AustinException ("exp_impCatalog [" + sDstName + "] does not exist");
						case SpecMapType.CATALOG_MARKET_SPEC_MAP:
							if (sdSrcObject == null)
								throw new AustinException ("exp_impCatalog [" + sSrcName + "] does not exist");
							if (sdDstObject == null)
								throw new AustinException ("exp_impSpec [" + sDstName + "] does not exist");
						case SpecMapType.CATALOG_CATALOG_MAP:
							if (sdSrcObject == null)
								throw new AustinException ("exp_impCatalog [" + sSrcName + "] does not exist");
							if (sdDstObject == null)
								throw new AustinException ("exp_impCatalog [" + sDstName + "] does not exist");
							break;
						default:
							break;
					}
				}

				// The new map takes its type from the header and its name from Name; its source
				// and destination objects supply the IDs written into every entry below.
				m_smSpecMap = m_ctx.getCatalogMgr ().newSpecMap (specMapType.db, sdSrcObject, sdDstObject);
				m_smSpecMap.setName (sName);
			}
			else
			{
				// Any action other than Delete, Update, Create or Translate is rejected here,
				// after the lookup but before entries are read.
				if (!"Translate".equals (sAction))
					throw new AustinException (m_ctx.getMessage (ResourceList.IMPEXP_ERROR_UNSUPPORTED_OPERATION,
																					  new Object[] {sAction}));
				m_smSpecMap = m_ctx.getCatalogMgr ().getSpecMapByName (sName);
				if (null == m_smSpecMap)
					throw new AustinException (m_ctx.getMessage (ResourceList.IMPEXP_ERROR_INVALID_SPEC_MAP,
																					  new Object[] {sSrcName, sDstName}));
			}

			// Each element is a raw Hashtable with four SpecEntryType keys: the two object IDs and
			// the two entry paths.
			ArrayList
				alMap = new ArrayList ();

			AustinNode[]
				anMap = m_anRoot.getNodes (sPath1, false);

			if (null != anMap)
			{
				for (int i=0; i<anMap.length; i++)
				{
					AustinNode anMapEntry = anMap[i];

					String
						sSrcPath = anMapEntry.getValue (sPath2),
						sDstPath = anMapEntry.getValue (sPath3);

					Hashtable
						htEntry = new Hashtable ();

					// IDs are stored as strings, so an object ID of 12 becomes "12"; every entry
					// repeats the same pair taken from the map itself.
					htEntry.put (SpecEntryType.SRC_OBJECT_ID_ENUM.db, m_smSpecMap.getSrcObject ().getId () + "");
					htEntry.put (SpecEntryType.DST_OBJECT_ID_ENUM.db, m_smSpecMap.getDstObject ().getId () + "");
					htEntry.put (SpecEntryType.SRC_ENTRY_NAME_ENUM.db, sSrcPath);
					htEntry.put (SpecEntryType.DST_ENTRY_NAME_ENUM.db, sDstPath);

					alMap.add (htEntry);
				}
			}

			m_smSpecMap.setMap (alMap);

			// Only Create reaches INSERT here; Translate returns the map with its entries set in
			// memory only.
			if (!"Translate".equals (sAction))
				m_smSpecMap.toDB (DatabaseActionEnum.INSERT);
		}
		catch (AustinException e)
		{
			// The stack trace is printed before rethrowing; the finally block below still restores
			// the company.
			e.printStackTrace ();
			throw e;
		}
		finally
		{
			if (iCurrentCmpId != m_sMapCompanyId)
				m_ctx.getSecurityContext().setEffCmpUsingId (iCurrentCmpId);
		}

		return (m_smSpecMap);
	}

	/**
	 * Builds a new TrigoXML document from m_smSpecMap, replacing m_anRoot, and returns it;
	 * m_smSpecMap must already be set.
	 */
	public Document toXML () throws AustinException
	{
		Document
			docXML = XMLUtils.createDocument ("TrigoXML");

		m_anRoot = new AustinNode (docXML);

		ArrayList
			alMap = null;

		int
			iCurrentCmpId = m_ctx.getCompanyId ();;

		if (-1 != m_sMapCompanyId && iCurrentCmpId != m_sMapCompanyId)
		{
			if (!m_ctx.getSecurityContext().setEffCmpUsingId (m_sMapCompanyId))
				throw new AustinException (m_ctx.getMessage (ResourceList.IMPEXP_ERROR_CANNOT_CHANGE_COMPANY, null));
		}

		try
		{
			m_anRoot.setValue ("Header/Name", m_smSpecMap.getName ());
			m_anRoot.setValue ("Header/Type", SpecMapType.getEnumFromDbName (m_smSpecMap.getType ()).db);
			// Action is always Create and entries go under Maps/Map with SrcPath and DstPath, so
			// toDB reads the output back with bOld false as a new map.
			m_anRoot.setValue ("Header/Action", "Create");

			// This is the map's own company name, which toDB later compares against the importing
			// company.
			m_anRoot.setValue ("Header/CompanyName", Companies.getCmpNameFromId (m_ctx, m_smSpecMap.getCompanyId ()));

			m_anRoot.setValue ("Header/SrcSpecName", m_smSpecMap.getSrcObject ().getName ());
			m_anRoot.setValue ("Header/DstSpecName", m_smSpecMap.getDstObject ().getName ());

			alMap = m_smSpecMap.getMap ();

			if (alMap != null)
			{
				for (int i=0; i<alMap.size (); i++)
				{
					Hashtable
						htEntry = (Hashtable)alMap.get (i);

					String
						sSrcName = (String)htEntry.get (SpecEntryType.SRC_ENTRY_NAME_ENUM.db),
						sDstName = (String)htEntry.get (SpecEntryType.DST_ENTRY_NAME_ENUM.db);

					// Entries lacking either path, whether null or empty, are left out of the
					// export.
					if ((null != sSrcName && !"".equals (sSrcName)) &&
					    (null != sDstName && !"".equals (sDstName)))
					{
						// The #+ path is set once per kept entry, and the returned node carries
						// that entry's two paths.
						AustinNode
							anMap = m_anRoot.setValue ("Maps/Map#+");

						anMap.setValue ("SrcPath", sSrcName);
						anMap.setValue ("DstPath", sDstName);
					}
				}
			}
		}
		catch (AustinException e)
		{
			throw e;
		}
		finally
		{
			if (-1 != m_sMapCompanyId && iCurrentCmpId != m_sMapCompanyId)
				m_ctx.getSecurityContext().setEffCmpUsingId (iCurrentCmpId);
		}
		return (docXML);
	}
}
