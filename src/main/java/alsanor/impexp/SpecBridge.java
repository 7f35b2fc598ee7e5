package alsanor.impexp;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.BridgeTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.NodeTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.Checks;
import austin.util.Companies;
import austin.util.LocaleUtils;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ILookupTable;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INamed;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.IUnique;

public class SpecBridge implements IBridge
{
	// The root DOM element of the spec
	private AustinNode m_anRoot;

	// The spec object we are working on
	private IMutableSpec 	m_spSpec;

	private AustinContext 	m_ctx;

	// A counter to keep track of the order for the newly created nodes in
	// toDB().
	private int m_attributeNodeOrderCounter = 1;

	// When true, a company code/name in the XML that doesn't match the
	// logged in company is accepted. This flag is false by default.
	private boolean m_bIgnoreCmpCheck = false;

	// The boolean flag which is set to true if user wants to try update first
	// before creating the Spec.
	private boolean m_bUpdate = false;

	private static Logger logger = Logger.getLogger (SpecBridge.class .getName ());

	//~--- constructors -------------------------------------------------------

	/**
	 * 	Constructor:
	 *
	 *	@param ctx The AustinContext.
	 *	@param an The AustinNode root as read from an XML file.
	 */
	public SpecBridge (AustinContext ctx, AustinNode an)
	{
		m_ctx = ctx;
		m_anRoot = an;
	}

	/**
	 * 	Constructor:
	 *
	 *	@param ctx The AustinContext.
	 *	@param sp The Spec object to export to XML.
	 */
	public SpecBridge (AustinContext ctx, IMutableSpec sp)
	{
		m_ctx = ctx;
		m_spSpec = sp;
	}

	/**
	 * 	Constructor:
	 *
	 * 	@param ctx The AustinContext.
	 *	@param an The AustinNode root as read from an XML file.
	 *	@param bIgnoreCmpCheck boolean flag used when importing data from XML
	 * 	to skip checking the logged in company against the company code and/or
	 * 	company name from the XML file.
	 * 	@param  bUpdate flag used when importing data from XML
	 *  to update the spec if the object specified
	 *  in the import file already exists.
	 */
	public SpecBridge (AustinContext ctx, AustinNode an, boolean bIgnoreCmpCheck, boolean bUpdate)
	{
		m_ctx = ctx;
		m_anRoot = an;
		m_bIgnoreCmpCheck = bIgnoreCmpCheck;
		m_bUpdate = bUpdate;
	}

	//~--- methods ------------------------------------------------------------

	/**
	 * 	Import a spec from its corresponding XML document.
	 *
	 * 	@exception AustinException
	 */
	public INamed toDB() throws AustinException
	{
		// This holds the single value of the linked attribute id, which is a node path in this
		// spec.
		String sMasterSpec = null;
		INamed nmNew = null;

		AustinNode anHeader = m_anRoot.getNode("Header");

		// action: Create, Update, Delete or Translate
		String sAction = anHeader.getValue("Action", false);

		// A missing Action means Create.
		sAction = StringUtils.checkString(sAction, "Create");

		int iCmpId = -1;
		// the XML should specify a Company to import the facets into.
		// but checking for security... we only allow a "trigo" user to import
		// into another company. A regular user can only import values into his
		// company.

		if ("trigo".equals(m_ctx.getSecurityContext().getCompanyCode()))
		{
			// the user logged in is a "trigo" company user. So the user can import
			// spec from an XML file into any company.

			// check the company id from company name. If it is an invalid company name
			// an AustinException is thrown and we try getting the company id from
			// company code in the XML file.

			try
			{
				iCmpId = Companies.getCmpIdFromName(m_ctx, anHeader.getValue("CompanyName"));
			}
			catch (AustinException ae)
			{
				// The CompanyName header may hold either a company name or a company code, so an
				// unknown name is retried as a code. If both fail, the AustinException from the
				// code lookup propagates.
				iCmpId = Companies.getCmpIdFromCode(m_ctx, anHeader.getValue("CompanyName"));
			}
		}
		else
		{
			// for a regular (non-trigo user), verify that the company code or Company name
			// is the same as the one in the XML document
			String sCmpName = m_ctx.getSecurityContext().getCompanyName();
			String sCmpCode = m_ctx.getSecurityContext().getCompanyCode();
			String sCmpNameToMatch = anHeader.getValue("CompanyName");
			if (!sCmpName.equals(sCmpNameToMatch) &&
					!sCmpCode.equals(sCmpNameToMatch))
			{
				if (!m_bIgnoreCmpCheck)
				{
					// The flag only allows the mismatch. The import still goes into the logged in
					// company.
					throw new AustinException("The company code or name in the xml file is invalid"); //TODO resources
				}
			}
			iCmpId = m_ctx.getCompanyId();
		}
		if (m_ctx.getSecurityContext().setEffCmpUsingId(iCmpId))
		{
			// Switching the effective company can leave per-user state in the context, so it is
			// cleared before any catalog lookup below runs under the new company.
			m_ctx.cleanContextForNewUser();
		}
		// Both branches must end with the logged in context on iCmpId. If the switch did not take
		// effect, the import stops here rather than writing into another company.
		if (iCmpId != m_ctx .getCompanyId ())
		{
			throw new AustinException ("Company of the import " + iCmpId + " does not match the " +
														"logged in company id of " +
														m_ctx .getCompanyId ()); //TODO resources
		}

		// with the update flag set, an existing spec switches a Create action to Update
		String sSpecName = anHeader.getValue("SpecName");
		// The existing spec is checked in the logged in company, which equals iCmpId after the
		// check above.
		if (m_bUpdate && "Create".equals(sAction))
		{
			ISpec spTest = m_ctx.getCatalogMgr()
				.getSpecByName(sSpecName, m_ctx.getCompanyId());
			if (spTest != null)
			{
				sAction = "Update";
			}
		}
		IMutableSpec spFinder = m_ctx.getCatalogMgr()
			.getMutableSpecByName(sSpecName, iCmpId);

		if ("Delete".equals(sAction))
		{
			if (spFinder == null)
			{
				throw new AustinException(m_ctx.getMessage(
						ResourceList.IMPEXP_ERROR_INVALID_SPEC,
						new Object[]
				{
					sSpecName
				}));
			}
			else
			{
				m_spSpec = spFinder;
				// Delete returns no object.
				m_spSpec.toDB(DatabaseActionEnum.DELETE);
				return null;
			}
		}
		else
		{
			if ("Create".equals(sAction))
			{
				if (spFinder != null)
				{
					throw new AustinException(m_ctx.getMessage(
							ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC,
							new Object[]
					{
						sSpecName
					}));
				}
				else
				{
					m_spSpec = m_ctx .getCatalogMgr ().newSpec ();
				}
			}
			else if ("Translate".equals(sAction))
			{
				// Translate builds the spec in memory only, because the persist calls at the end
				// run for Create and Update alone.
				m_spSpec = m_ctx .getCatalogMgr ().newSpec ();
			}
			else if ("Update".equals(sAction))
			{
				if (spFinder == null)
				{
					throw new AustinException(m_ctx.getMessage(
							ResourceList.IMPEXP_ERROR_INVALID_SPEC,
							new Object[]
					{
						sSpecName
					}));
				}
				else
				{
					// Update saves a freshly built spec that carries the existing id. Node ids are
					// then copied from spFinder by path, in this method and in subTreeToDb.
					m_spSpec = m_ctx.getCatalogMgr().newSpec();
					// The spec id is reused, so toDB(DatabaseActionEnum.UPDATE) replaces the stored spec.
					m_spSpec.setId(spFinder.getId());
				}
			}
			else
			{
				throw new AustinException(m_ctx.getMessage(
						ResourceList.IMPEXP_ERROR_UNSUPPORTED_OPERATION,
						new Object[]
				{
					sAction
				}));
			}
		}
		// set the name and company
		m_spSpec.setName(sSpecName);
		m_spSpec.setCompanyId(iCmpId);

		// attributes
		HashMap hmAttribs = XMLDBBridgeFactory.getAttribsFromXML(anHeader.getNode("Attribs"));
		if (null != hmAttribs)
		{
			Set localesCompany = LocaleUtils.getCompanyLocales(m_ctx);
			Set s = hmAttribs.entrySet();
			Iterator i = s.iterator();
			while(i.hasNext())
			{
				Map.Entry entry = (Map.Entry) i.next();
				String sAttrib = (String)entry.getKey();
				ArrayList al = (ArrayList)entry.getValue();

				// remember the linked attribute path; that node is flagged once the subtree is built
				if (SpecAttributeEnum.LINKED_ATTRIBUTE_ID_ENUM.db.equals(sAttrib) && null != al && 1 == al.size())
				{
					sMasterSpec = (String)al.get(0);
				}
				// The master spec id is never copied from the XML. The linked attribute above is
				// still copied, because its check runs before this continue.
				if (SpecAttributeEnum.MASTER_SPEC_ID_ENUM.db.equals(sAttrib))
				{
					continue;
				}
				if( SpecAttributeEnum.TYPE_ENUM.db.equals(sAttrib))
				{
					// A Type attribute must carry at least one value. Older type names are mapped
					// to primary or secondary, and any other value passes through unchanged.
					String sSpecType = (String)al.get(0);

					if( "CAT_TREE_SPEC".equals(sSpecType) ||
							"CAT_SPEC".equals(sSpecType)      ||
							"ORG_SPEC".equals(sSpecType ) )
					{
						al = new ArrayList();
						al.add(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
					}
					if( "CTG_SPEC".equals(sSpecType ) )
					{
						al = new ArrayList();
						al.add(SpecTypeEnum.SECONDARY_SPEC_ENUM.db);
					}

				}

				if (SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db.equals(sAttrib))
				{
					if( null != al )
					{
						int iListSize = al.size();
						for(int j=0; j<iListSize;++j)
						{
							String sLocaleString = (String)al.get(j);
							Locale locale = LocaleUtils.getLocaleFromLocaleString(sLocaleString);

							// One locale outside the company's locales aborts the whole import
							// before anything is saved.
							if(!localesCompany.contains(locale))
							{
								throw new AustinException("Failed to import Spec: The following " +
																					"locale is not part of this company's" +
																					" locales [" + sLocaleString + "]");//TODO resources
							}
						}
					}
				}

				m_spSpec.setAttributeValues(sAttrib, al);
			}
		}
		IMutableNode ndRoot = (IMutableNode) m_spSpec.getRootNode();

		// for update action, the correct root id for our brand new ndRoot needs to be
		// retrieved
		if (null != spFinder)
		{
			// The root node is matched to the existing spec by path. If there is no match, the new
			// root keeps its own id.
			INode nodeForRootId = spFinder.getINode(ndRoot.getPath());
			if (null != nodeForRootId)
			{
				ndRoot.setId(nodeForRootId.getId());
			}
			else
			{
				System.out.println("root is [" + ndRoot + "]");
			}
		}

		subTreeToDb(m_anRoot, spFinder);

		// The linked node exists only after subTreeToDb, so it has to be flagged afterwards. A
		// path that matches no node is ignored.
		if (null != sMasterSpec)
		{
			IMutableNode nd = (IMutableNode) m_spSpec.getINode(sMasterSpec);

			// flag the linked node as linked to the catalog
			if (null != nd)
			{
				nd.addToAttributeValues(SchemaFacetEnum.LINK_TO_CATALOG_ENUM.db, "yes");
			}
		}

		if ("Create".equals(sAction))
		{
			m_spSpec.toDB(DatabaseActionEnum.INSERT);
		}

		if ("Update".equals(sAction))
		{
			m_spSpec.toDB(DatabaseActionEnum.UPDATE);
		}

		return m_spSpec;
	}

	/**
	 * 	SubTreeToDb: Construct a subtree off a given parent from an AustinNode object.
	 *
	 *	@param anNode The anNode from where the parent object comes from.
	 *	@param spPreviousSpec The existing spec whose node ids are reused, or null.
	 * 
	 * 	@exception AustinException
	 */
	private void subTreeToDb(AustinNode anNode, ISpec spPreviousSpec) throws AustinException
	{
		// Nodes are listed flat under the root, each Name being a path relative to the spec, so
		// the root is the only element read here.
		AustinNode[] aanChildren = anNode.getNodes("Nodes/Node", false);
		if (aanChildren == null) return;

		for (int iChild = 0; iChild < aanChildren.length; iChild++)
		{
			AustinNode anChild = aanChildren[iChild];
			// get the node name from the "Node/Name"
			String nodeName = decodeName(anChild.getValue("Name", false));
			nodeName = StringUtils.checkString(nodeName, "");

			// if name is null, get the node name from the Node/CompletePath
			if (null == nodeName || "".equals(nodeName) )
			{
				// With no Name, CompletePath is used and its first segment, the spec name, is
				// dropped. For example, "Spec/Group/Leaf" becomes "Group/Leaf".
				nodeName = decodeName( anChild.getValue("CompletePath", false ));
				nodeName = StringUtils.checkString(nodeName, "");
				int iFirstSlash = nodeName.indexOf("/");
				if (iFirstSlash > 0)
				{
					nodeName = nodeName.substring(iFirstSlash+1,nodeName.length());
				}
			}

			// get the specific nodename from complete path.
			// if no specific node name can be found, nodeName is complete path
			String specificNode = nodeName;
			// Only the last segment is checked for valid characters. For example, "Group/Leaf"
			// gives "Leaf".
			int iLastSlash = nodeName.lastIndexOf("/");
			if (iLastSlash > 0)
			{
				specificNode = nodeName.substring(iLastSlash+1,nodeName.length());
			}

			int iOriginalId = Checks.checkNodeId(anChild.getValue("NodeId", false));

			if (!StringUtils.checkValidChars(specificNode))
			{
				throw new AustinException(m_ctx.getMessage(
						ResourceList.GENERIC_ERROR_INVALID_NAME,
						new String[]
				{
					"node [" + specificNode + "]", "[]{}:\\/\"'#@<>,*|"
				}));
			}

			// get the owningSpecName
			String owningSpecName = anChild.getValue("SharedNodeSpec", false);

			if (owningSpecName != null)
			{
				ISpec sp = m_ctx.getCatalogMgr().getMutableSpecByName(
						owningSpecName, m_ctx.getCompanyId());

				if (sp == null)
				{
					throw new AustinException("Couldn't find subspec [" + owningSpecName + "]"); //TODO resources
				}

				// get the specific node from sp
				String root = sp.getName();
				// A shared node is found in its owning spec under that spec's name followed by the
				// same relative path.
				IMutableNode n = (IMutableNode) sp.getINode( root + '/' + nodeName);

				if (n == null)
				{
					throw new AustinException("couldn't find node [" + nodeName + "] for subspec " + //TODO resources
							"[" + sp.getName() + "]");
				}
				// add the subnode to m_spSpec
				m_spSpec.addSubNode(n);
			}
			else
			{
				// get the NodeType from the AustinNode
				String strNodeType = anChild.getValue("Type");
				if (NodeTypeEnum.getEnumFromDbName(strNodeType) == null)
				{
					throw new AustinException(m_ctx.getMessage(
							ResourceList.IMPEXP_ERROR_INVALID_NODE_TYPE,
							new Object[]
					{
						strNodeType
					}));
				}

				// set the nodeName, nodeType in the newly created subNode
				String fullName = m_spSpec.getName() + '/' + nodeName;
				IMutableNode ndChild = m_spSpec.newNode(fullName);

				// verify that the node is not null
				if (ndChild == null )
				{
					logger.warn("subTreeToDb: ndChild  == null for nodeName = " + fullName + ", anNode = "
											+ anChild + "\n   m_spSpec = " + m_spSpec);
					// A node that cannot be created is skipped with a warning, and it consumes no
					// order number.
					continue;
				}

				ndChild.setId(iOriginalId);
				// Order is numbered 1, 2, 3… in document order across all non-shared nodes. The
				// counter is a field, so a second toDB call on this bridge continues from where
				// the first stopped.
				ndChild.setOrder(m_attributeNodeOrderCounter++);
				ndChild.setNodeType(NodeTypeEnum.getEnumFromDbName(strNodeType));
				// get the "Attribs" from the AustinNode
				AustinNode[] aanAttribNodes = anChild.getNodes("Attribs/Attrib");

				// if the attribs is non-null, iterate through the attribs nodes
				if (aanAttribNodes != null && aanAttribNodes.length > 0)
				{
					AustinNode anAttribName = null;
					AustinNode anAttribValue = null;
					for (int iAttrib = 0; iAttrib < aanAttribNodes.length; iAttrib++)
					{
						AustinNode anAttrib = aanAttribNodes[iAttrib];
						// get the "Name", "Value" from the Attrib AustinNode object
						AustinNode[] aanNames = anAttrib.getNodes("Name");
						AustinNode[] aanValues = anAttrib.getNodes("Value");

						// With overwrite off, a repeated attribute name accumulates values. Every
						// Name needs a Value at the same index.
						boolean overwriteValue = false;
						for (int iName = 0; iName < aanNames.length; iName++)
						{
							ndChild.addToAttributeValues(
									aanNames[iName].getValue(),
									aanValues[iName].getValue(),
									overwriteValue);
						}
					}
				}

				// store the lookup table's id in the lookup table facet
				String sLookupTableName = StringUtils.checkString(ndChild.getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db), null);
				if( null != sLookupTableName)
				{
					try
					{
						IUnique unique = m_ctx.getLkpMgr().getByName(sLookupTableName,CatalogMgr.LATEST_VERSION);
						if(null != unique)
						{
							ndChild.addToAttributeValues(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db,
									unique.getId()+"");
						}
					}
					catch (AustinException e)
					{
						throw new AustinException("Couldn't find the default Lookup Table");
					}

				}

				// for update action, the correct node id for ndChild needs to be
				// retrieved from the original spec.
				if (null != spPreviousSpec)
				{
					// A node whose path is not in the previous spec keeps the NodeId read from the
					// XML.
					INode nodeForId = spPreviousSpec.getINode( ndChild.getPath());
					if (null != nodeForId)
					{
						ndChild.setId(nodeForId.getId());
					}
					else
					{
						System.out.println("ndChild is [" + ndChild + "]");
					}
				}
			}
		}
	}

	/**
	 * 	SetSpecAttribsToXML: build the attributes necessary for a Spec.
	 *
	 * 	@param anSpecNode the AustinNode as a XML DOM node for a specification.
	 *  @param spSpec The spec whose attributes are written.
	 * 
	 * 	@exception AustinException
	 */
	public static void setSpecAttribsToXML (AustinNode anSpecNode, ISpec spSpec)
	   throws AustinException
	{
        // add the names, values to the AustinNode representing the specification attrib
        String aa[] = spSpec.getAttributeNames();
        for(int i=0; i<aa.length; ++i)
        {
            String name = aa[i];
            ArrayList al = spSpec.getAttributeValues(name);
            for(int iValue = 0; iValue < al.size(); ++iValue)
            {
               // Each value gets its own Attrib element, so a multi-valued attribute repeats its
               // Name.
               AustinNode anChild = anSpecNode.setValue("Attribs/Attrib#+");
                anChild.setValue("Name",name);
            	String value = (String) al.get(iValue);
            	// A primary key value is a node reference. It is exported as that node's path, so
            	// it still resolves after an import assigns new ids.
            	if (SpecAttributeEnum.PRIMARY_KEY_ENUM.db.equals(name))
            	{
            		// get the node from primary key id  and use the name of node
            		INode nd = spSpec.getINode(value);
            		value = nd.getPath();
            	}
                anChild.setValue("Value", value);

            }
        }
	}

	public Document toXML() throws AustinException
	{
		Document dom = XMLUtils.createDocument("TrigoXML");

		// Export replaces any root this bridge was built with.
		m_anRoot = new AustinNode (dom);

		// set Root AustinNode Values
		m_anRoot.setValue("Header/Type", BridgeTypeEnum.SPEC_ENUM.toString(m_ctx));
		m_anRoot.setValue("Header/Action", "Create");
		m_anRoot.setValue("Header/CompanyName", Companies.getCmpNameFromId(m_ctx, m_spSpec.getCompanyId()));
		m_anRoot.setValue("Header/SpecName", m_spSpec.getName());

		setSpecAttribsToXML (m_anRoot.getNode ("Header"), m_spSpec);

		HashMap hm = m_spSpec.getPathMap ();

		IMutableNode[] aitNodes = new IMutableNode[hm.size()];

		Iterator it = hm.keySet ().iterator ();

		int iCounter = 0;

		while (it.hasNext ())
		{
			String strKey = (String)it.next ();
			IMutableNode itNode = (IMutableNode)hm.get (strKey);
			if( null != itNode )
			{
				aitNodes[iCounter++] = itNode;
			}
		}

		// Nodes are written in stored order, so an import, which numbers nodes in document order,
		// gets the same order.
		Arrays.sort (aitNodes, 0, iCounter,
			new Comparator ()
		{
			public int compare (Object o1, Object o2)
			{
				return ((INode)o1).getOrder () - ((INode)o2).getOrder ();
			}

			public boolean equals (Object o1, Object o2)
			{
				return (compare (o1, o2) == 0);
			}
		});

		// walk through each node in the specification of the previous arraylist
	    // of nodes.
		for (int k=0; k < aitNodes.length; ++k)
		{
			IMutableNode itNode = aitNodes[k];
			// Map entries with a null node are not placed in the array, which leaves trailing null
			// slots.
			if( null == itNode )
			{
				continue;
			}
			String strPath = itNode.getRelativePath ();
			if (!itNode.isRoot ())
			{
				// The relative path is written as Name, which subTreeToDb reads as the path below
				// the spec name.
				AustinNode anNode = m_anRoot.setValue("Nodes/Node#+");
				anNode.setValue("Name", decodeName(strPath));
				// set the Type attribute
				anNode.setValue("Type", itNode.getNodeType().db);

				// if the node is a shared node, set the owning spec name
	           if ( itNode.isSharedNode())
	           {
	               int owningSpecId = itNode.getOwningSpecId();
	               String owningSpecName = m_ctx.getCatalogMgr().getSpecNameById(owningSpecId);
	               anNode.setValue("SharedNodeSpec", owningSpecName);
	           }
	           else
	           {
					HashMap attribs = itNode.getAttributes();

					// add the lookup table as an attribute to the itNode.
					int iLookupTableId = StringUtils.checkInt( itNode.getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db),-1);
					if( -1 != iLookupTableId )
					{
						ILookupTable lkTable = m_ctx.getLkpMgr().getById(iLookupTableId,CatalogMgr.LATEST_VERSION);
						if( null != lkTable)
						{
							itNode.addToAttributeValues(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db,lkTable.getName());
						}
					}

					XMLDBBridgeFactory.setAttribsToXML(anNode, attribs);
					if( -1 != iLookupTableId )
					{
						itNode.addToAttributeValues(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db,iLookupTableId+"");
					}

	            }
			}
		}

		return dom;
	}

	/**
	 * 	BuildXMLForPath: build the xml corresponding to the path for the specification.
	 *
	 *	@param path The string for the xml path.
	 *	@param hmPathToAnNode Map from path to the AustinNode already built for it.
	 *
	 *	@return AustinNode Returns the result.
	 */
	public AustinNode buildXMLForPath(String path, HashMap hmPathToAnNode)
	{
		AustinNode anResult = null;

		// The map must already hold an entry for "". Without it, the empty parent path resolves to
		// itself and the recursion never ends. For "A/B/C", missing entries for "A" and "A/B" are
		// built first.
		int idx = path.lastIndexOf('/');

		// set the parent name
		String parentName = "";

		if (idx == -1)
		{
			parentName = "";
		}
		else
		{
			parentName = path.substring(0, idx);
		}

		// get the AustinNode corresponding to the parentName using the HashMap
		AustinNode an = (AustinNode) hmPathToAnNode.get(parentName);

		// if the node is null, recursively build the parent node for this child node
		if (an == null)
		{
			an = buildXMLForPath(parentName,hmPathToAnNode);
		}

		// construct the new AustinNode and add it to the hashmap and return the AustinNode
		anResult = an.setValue("Nodes/Node#+");
		hmPathToAnNode.put (path, anResult);

		return anResult;
	}

	public String encodeName(String name)
	{
		// A slash inside a name is stored as a backslash so that it is not read as a path
		// separator.
		return StringUtils.replaceString( name, "/", "\\");
	}

	public String decodeName(String name)
	{
		// This reverses encodeName, so every backslash in a name becomes a path separator.
		return StringUtils.replaceString( name, "\\", "/");
	}
}
