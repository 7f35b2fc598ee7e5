package cyvalor.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.NodeTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgNoaNodeAttributes;
import austin.gendb.GenCtgNoaNodeAttributesTable;
import austin.gendb.GenCtgNodNode;
import austin.gendb.GenCtgNodNodeTable;
import austin.gendb.GenCtgNohNodeHierarchyTable;
import austin.locale.AustinMessage;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.LocaleUtils;
import austin.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * This class is the (default) implementation of {@link IMutableNode}. Nodes provide tree structure and are accessed
 * from within {@link MutableSpec} objects or other nodes. 
 * 
 * @see cyvalor.interfaces.IMutableNode
 */
public class MutableNode extends Node implements IMutableNode {

	/**
	 * Messages from this class are logged under Node's logger name.
	 */
	private static Logger logger = Logger.getLogger(Node.class.getName());
	
	/**
	* AustinContext stores the state of the entire application
	*/
	protected AustinContext m_ctx;

	/**
	 * Constructor for MutableNode
	 * 
	 * @exception AustinException
	 */
	public MutableNode(AustinContext ctx) throws AustinException {
		super();
		m_ctx = ctx;
		// Aggressive caching is off for every mutable node, whichever constructor is used.
		USE_AGGRESSIVE_CACHING = false;
	}

	/**
	 * Constructs a MutableNode object from a full set of parameters.
	 * 
	 * @param ctx
	 *            Application context
	 * @param id
	 *            Unique identifier for the node
	 * @param name
	 *            Name of the node
	 * @param path
	 *            Path to the node
	 * @param node_attributes
	 *            Pointer to the hash map of node attributes
	 * @param version
	 *            Version id
	 * @throws AustinException
	 */
	public MutableNode(AustinContext ctx, int id, String name, String path,
					HashMap node_attributes, int version) throws AustinException {
		super(id, name, path, node_attributes, version);
		m_ctx = ctx;
		USE_AGGRESSIVE_CACHING = false;
	}

	protected MutableSpec getMutableSpec() {
		return (MutableSpec)getSpec();
	}

	/**
	 * Set the parent of this node
	 * @param parent the parent of this node
	 */
	public void setParent( INode parent ) {
		_setParent(parent);
	}

	/**
	 * Unlink a child from this node
	 * If this node is not the root and has no more children, it gets a
	 * default attribute of String type.
	 * @param child the child that will be removed from this node
	 */
	public void removeChild( INode child ) {
		if( null == child )
			return;
		try {
			// Descendants are marked removed in the spec before the link is cut. An
			// AustinException from this step is swallowed, and the child then stays linked.
			_markRemoved(
				(MutableSpec)getSpec(),
				child);
			int ndx = m_children.indexOf(child);
			m_children.remove(ndx);
			// A non-root node that loses its last child becomes a STRING attribute again.
			if( !isRoot() ) {
				if( 0 == getChildrenList().size() ) {
					addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.STRING_ENUM.db);
					setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
				}
			}

		} catch (AustinException ae) {
		}
	}

	/**
	 * Removes all of the node's children
	 */
	public void removeChildren() {
		// make a copy of the children list
		ArrayList nl = new ArrayList();
		// The copy is needed because removeChild changes m_children while this loop runs.
		nl.addAll(getChildrenList());
		for( int i = 0; i < nl.size(); i++ )
			removeChild((INode)nl.get(i));
	}

	/**
	 * Set the ID of the spec to which this node belongs
	 * @param id the ID of the owning spec
	 */
	public void setOwningSpecId( int id ) {
		_setOwningSpecId(id);
	}

	/**
	 * Set the id of the company that this node belongs to
	 * @param id ID for the company
	 */
	public void setCompanyId( int id ) {
		m_companyId = id;
	}

	/**
	 * Set the id
	 * @param id Node id
	 */
	public void setId(int id ) {
		m_nodeId = id;
	}

	/**
	 * Set the node type
	 */
	public void setNodeType(NodeTypeEnum nte) {
		_setNodeType(nte);
	}

	/**
	 * Set the order of this node within its siblings
	 * @param order order of this node within its siblings
	 */
	public void setOrder( int order ) {
		_setOrder(order);
	}

	/**
	 * Sets the UNIQUE field for the node.
	 * 
	 */
	public void setUnique(boolean flag) {
		// The cache is set directly together with the "yes"/"no" attribute, so the getter does not
		// need to read the attribute again. The setters below follow the same pattern.
		m_cachedUnique = new Boolean(flag);
		setAttributeValue(SchemaFacetEnum.UNIQUE_ENUM.db, flag ? "yes" : "no");
	}

	/**
	* Sets whether a node should be localized or not. In some systems this means that a node's attribute values will be
	* specific to an end user's locale settings. Localizing a node may result in creation of locale specific nodes for
	* the node; the children get removed if localization is set to false.
	*/
	public void setLocalized(boolean flag) {
		// On the root, the flag belongs to the spec rather than to this node.
		if (isRoot())
		{
			getMutableSpec().setLocalized(flag);
			return;
		}
		try {
			if (flag) // flag is true
			{
				// Localizing is skipped for shared nodes, nodes that are not localizeable, and
				// locale nodes. A locale node is then built or reused for each locale that is not
				// null.
				if ((!isSharedNode()) && isLocalizeable() && !isLocaleNode()) {
					// Can't localize a node, 
					// if it is shared, not localizeable, or the locale node
					if (isLeaf() || (isLocalized() && !isLeaf())) {
						setNodeType(NodeTypeEnum.TYPE_ENUM);
						addToAttributeValues(SchemaFacetEnum.LOCALIZED_ENUM.db, "yes");
						Set ss = getLocales(m_ctx);
						if (null != ss) {
							for (Iterator it = ss.iterator(); it.hasNext();) {
								Locale locale = (Locale)it.next();
								if (null != locale)
									buildOrSetLocaleNode(locale);
							}
						}
					}
				}
			} else // flag is false
			{
				// Since this node is no longer localized remove all m_children
				if ((!isSharedNode()) && isLocalized() && (getChildren().length > 0)) {
					removeChildren();
					removeDisplayNames();
					setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
				}
				addToAttributeValues(SchemaFacetEnum.LOCALIZED_ENUM.db, "no");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	* Sets the localized attribute of the node and all of its children.
	*/
	public void propagateLocalizationInfo(boolean flag) {
		INode[] mn = getChildren();
		for (int i = 0; i < mn.length; i++) {
			if (null != mn[i]) {
				MutableNode mNode = (MutableNode)mn[i];
				mNode.propagateLocalizationInfo(flag);
				// Children are handled before their parent. A false flag turns localization off
				// everywhere, and a true flag re-applies each child's current setting.
				mNode.setLocalized(false == flag ? false : mn[i].isLocalized());
			}
		}
	}

	/**
	 * Sets the EDITABLE field for the node.
	 * 
	 */
	public void setEditable(boolean flag) {
		m_cachedEditable = new Boolean(flag);
		setAttributeValue(SchemaFacetEnum.EDITABLE_ENUM.db, flag ? "yes" : "no");
	}

	/**
	 * Sets the LINK field for the node.
	 * 
	 */
	public void setLink(boolean flag) {
		m_cachedLink = new Boolean(flag);
		setAttributeValue(SchemaFacetEnum.LINK_TO_CATALOG_ENUM.db, flag ? "yes" : "no");
	}

	/**
	* Sets the CASCADE field for the node.
	*/
	public void setCascade(boolean flag) {
		m_cached_cascade = new Boolean(flag);
		setAttributeValue(SchemaFacetEnum.CASCADE_ENUM.db, flag ? "yes" : "no");
	}

	/**
	 * Sets the "is hidden" attribute for the node.
	 *
	 */
	public void setHidden(boolean flag) {
		m_cachedHidden = new Boolean(flag);
		setAttributeValue(SchemaFacetEnum.HIDDEN_ENUM.db, flag ? "yes" : "no");
	}

	/**
	 * Sets the "non persisted" attribute for the node.
	 *
	 */
	public void setNonPersisted(boolean flag) {
		m_cachedNonPersisted = new Boolean(flag);
		setAttributeValue(SchemaFacetEnum.NON_PERSISTED_ENUM.db, flag ? "yes" : "no");

		// True keeps the rule key with a null value, while false removes the key entirely.
		if (flag) {
			//reset the "non persisted attribute rule" attribute
			//resetAttribute() sets value to null
			resetAttribute(SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM.db);
		} else {
			//remove the "non persisted attribute rule" attribute
			deleteAttribute(SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM.db);
			m_cachedNonPersistedAttributeRule = INode.UNSET_NON_PERSISTED_ATTRIBUTE_RULE;
		}
	}

	/**
	 * Sets the node's attribute a HashMap. If attributes already exist
	 * this needs to be used with care because it could remove much info
	 * that this object has
	 */
	public void setAttributes(HashMap attrs) {
		_setAttributes(attrs);
	}

	/**
	 * Sets the values of the specified attribute in the node attributes.
	 */
	public void setAttributeValues( String name, HashSet values ) {
		super.setAttributeValues(name, values);
	}
	
	/**
	 * Unset the attribute from the node attributes
	 * @param name The name of the attribute to unset
	 */
	public void deleteAttribute( String name ) {
		// Unlike resetAttribute, this removes the key entirely and clears no cached value.
		getAttributes().remove(name);
	}

	/*
	 * Resets the given attribute to null in the node's attribute collection and
	 * clears the cached value that depends on it, so that the next call to the
	 * corresponding getter reads the value again from the attribute collection.
	 * Display name attributes are reset on the matching locale node as well.
	 * 
	 * We cannot just have a call to resetAttributes() that resets the node's attribute collection's
	 * entire contents because it will break spec.getNodeAttributeValue(node, Enum.something)
	 * for single value attributes.
	 */
	public void resetAttribute( String key ) {
		austin.enum_.Enum e = SchemaFacetEnum.getEnumFromDbName(key);
		if (null != e) {
			// The key is kept with a null value rather than removed.
			getAttributes().put(key, (HashSet)null);
			// After a reset, the caches hold their UNSET constants, which
			// makes the matching getter read the attribute again.
			switch (e.num) {
			case SchemaFacetEnum.TYPE:
				m_cachedAttributeType = INode.UNSET_ATTR_TYPE;
				break;
			case SchemaFacetEnum.MIN_OCCURRENCE:
				m_cachedMinOccur = INode.UNSET_OCCURENCE;
				break;
			case SchemaFacetEnum.MAX_OCCURRENCE:
				m_cachedMaxOccur = INode.UNSET_OCCURENCE;
				break;
			case SchemaFacetEnum.CASCADE:
				m_cached_cascade = INode.UNSET_CASCADE;
				break;
			case SchemaFacetEnum.PATTERN:
				m_cachedPattern = INode.UNSET_PATTERN;
				break;
			case SchemaFacetEnum.MAXLENGTH:
				m_cachedMaxLength = INode.UNSET_LENGTH;
				break;
			case SchemaFacetEnum.MINLENGTH:
				m_cachedMinLength = INode.UNSET_LENGTH;
				break;
			case SchemaFacetEnum.VALUE_RULE:
				m_cachedValueRule = INode.UNSET_VALUE_RULE;
				break;
			case SchemaFacetEnum.VALIDATION_RULE:
				m_cachedValidationRule = INode.UNSET_VALIDATION_RULE;
				break;
			case SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE:
				m_cachedNonPersistedAttributeRule = INode.UNSET_NON_PERSISTED_ATTRIBUTE_RULE;
				break;
			case SchemaFacetEnum.HELP_URL:
				m_cachedHelpUrl = null;
				break;
			case SchemaFacetEnum.OCCURRENCES_TO_DISPLAY:
				m_cached_occurrences_to_display = INode.UNSET_OCCURENCE;
				break;
			default:
				break;
			}
		} else {
			// A display name key is not a schema facet and is handled here. On a localized node
			// the reset is repeated on the locale node for that key.
			if( isAttributeDisplayName( key ) ) {
				getAttributes().put(key, (HashSet)null);
				m_cachedDisplayName = INode.UNSET_DISPLAY_NAME;
				if( isLocalized() ) {
					IMutableNode ln = (IMutableNode)getLocaleNode(getLocaleFromDisplayName(key));
					if(null != ln)
						ln.resetAttribute(key);
				}
			}
		}
	}

	/**
	* Adds single and multi-valued attributes of a node. We are using a HashSet to make sure we don't have duplicate
	* elements in the values of a multi-valued attribute. This method adds the attribute values and resets the
	* corresponding cached values.
	* 
	* @param attr_name
	*            name of the attribute
	* @param attr_value
	*            value of the attribute
	* @return true or false depending on whether the attribute value has been added.
	*/
	public boolean addToAttributeValues(String attr_name, String attr_value) throws AustinException {
		return addToAttributeValues(attr_name, attr_value, true);
	}

	/**
	* Adds single and multi-valued attributes of a node. We are using a HashSet to make sure we don't have duplicate
	* elements in the values of a multi-valued attribute. This method adds the attribute values and resets the
	* corresponding cached values.
	* 
	* @param attr_name
	*            name of the attribute
	* @param attr_value
	*            value of the attribute
	* @param call_localeNode
	*            whether a display name is also passed on to the locale node
	* @return true or false depending on whether the attribute value has been added.
	*
	*/
	public boolean addToAttributeValues(String attr_name, String attr_value, boolean call_localeNode) throws AustinException {
		HashSet values;
		/* this is the mutable version of node. We are using a HashSet to make sure we don't have
		   duplicate elements in the values of a multi-valued attribute. We get all the values associated
		   with this node and it's attribute. We then do cursory checks to ensure validity.
		     For example
		     If attr_name is the date format then the value must be a valid date pattern
		     If attr_name is maxlength then the value should be a positive integer
		 */
		values = (HashSet)getAttributes().get(attr_name);
		if( values == null )
			values = new HashSet();

		SchemaFacetEnum e = SchemaFacetEnum.getEnumFromDbName(attr_name);

		// a localized node cannot be of the period type
		if (SchemaFacetEnum.TYPE_ENUM == e && isLocalized() && BasicTypeEnum.PERIOD_ENUM.db.equals(attr_value))
			return false;
		if( (null != e) && isSingleValued(e) ) {
			if (SchemaFacetEnum.DATE_FORMAT_ENUM == e) {
				try {
					// A pattern counts as valid only if SimpleDateFormat accepts it and can format
					// the current date. Any failure becomes an AustinException that names the
					// node.
					SimpleDateFormat sdf = new SimpleDateFormat(attr_value);
					sdf.format(new Date());
				} catch (Exception e2) {
				    String m = (new StringBuffer()).append("Data Format for node [").append(StringUtils.checkString(getName(), "")).append("] incorrect").toString();
					throw (new AustinException(m , e2));
				}
			}
            // An empty maxlength skips this check. Any other value must parse as an int greater
            // than zero, so "0", "-3" and "abc" are all rejected.
            if (SchemaFacetEnum.MAXLENGTH_ENUM == e && !StringUtils.isEmpty(attr_value)) {
                try {
                    int maxLength = Integer.parseInt(attr_value);
                    if (maxLength <= 0) {
                        String m = (new StringBuffer()).append("Maximum length for node [").append(StringUtils.checkString(getName(), "")).append("] must be positive").toString();
                        throw new AustinException(m);
                    }
                } catch (NumberFormatException ex) {
                    String m = (new StringBuffer()).append("Maximum length for node [").append(StringUtils.checkString(getName(), "")).append("] must be a positive integer").toString();
                    throw new AustinException(m);
                }
            }
			// Adding a value that is already present only logs a warning and returns false, so
			// nothing is reset.
			if( !values.contains(attr_value) ) {
				try {
					// The type is read before the new value is stored, so the PERIOD check further
					// down can see what the type was before this call.
					BasicTypeEnum attrType = getAttrType();
					setAttributeValue(attr_name, attr_value);
					  switch (e.num) {
					  case SchemaFacetEnum.DISPLAY_NAME:
						m_cachedDisplayName = INode.UNSET_DISPLAY_NAME;
						getDisplayName();
						break;

					  case SchemaFacetEnum.TYPE:
						m_cachedAttributeType = INode.UNSET_ATTR_TYPE;
 	
 						//force validation in case the user has added string enumeration 
 						//values to an attribute before setting the type to something else
 						if (BasicTypeEnum.NUMBER_ENUMERATION_ENUM == getAttrType() && 
 								getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db).size() == 0)
 							resetAttribute(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db);
 						if (BasicTypeEnum.STRING_ENUMERATION_ENUM == getAttrType() && 
 	 							getAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db).size() == 0)
 								resetAttribute(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db);
 						
 						//force validation in case the user has added a lookup table value
 						//to an attribute before setting the type to something else
 						if (BasicTypeEnum.LOOKUP_TABLE_ENUM == getAttrType() && 
 								getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db) == null)
 								resetAttribute(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db);
 							
 						//if attrtype is period
 						if (BasicTypeEnum.PERIOD_ENUM == getAttrType()) {
 							// Choosing PERIOD turns this node into a type with START_DATE and
 							// END_DATE date children. The id -1 makes insert() take a fresh id
 							// from the sequence for each child.
 							setNodeType(NodeTypeEnum.TYPE_ENUM);
 							String pp = getPath() + "/" + "START_DATE";
 							IMutableSpec spec = getMutableSpec();
 							IMutableNode sd = spec.newNode(pp);
 	
 							// set the type to be a date
 							sd.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.DATE_ENUM.db);
 	
 							sd.addToAttributeValues(SchemaFacetEnum.DISPLAY_NAME_ENUM.db, "START_DATE");
 							sd.setId(-1);
 							sd.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
 	
 							IMutableNode pn = spec.newNode(getPath()
 									+ "/" + "END_DATE");
 							pn.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db,
 									BasicTypeEnum.DATE_ENUM.db);
 							pn.addToAttributeValues(SchemaFacetEnum.DISPLAY_NAME_ENUM.db,
 									"END_DATE");
 							pn.setId(-1);
 							pn.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);							
 						}
 						
 						//if the previous attrtype was PERIOD drop the children
 						if (BasicTypeEnum.PERIOD_ENUM == attrType) {
 							// Switching away from PERIOD drops the generated date children.
 							removeChildren();
 							// removeChild sets the type to STRING, so the chosen type is stored again.
 							setAttributeValue(attr_name, attr_value);
 							m_cachedAttributeType = INode.UNSET_ATTR_TYPE;
 						}
 						
 						getAttrType(); // this resets the other cached items based on the new type...
 						break;

					  case SchemaFacetEnum.MIN_OCCURRENCE:
						m_cachedMinOccur = INode.UNSET_OCCURENCE;
						getMinOccurrence();
						break;

					  case SchemaFacetEnum.MAX_OCCURRENCE:
						m_cachedMaxOccur = INode.UNSET_OCCURENCE;
						getMaxOccurrence();
						break;

					  case SchemaFacetEnum.EDITABLE:
						m_cachedEditable = INode.UNSET_EDITABLE;
						isEditable();
						break;

					  case SchemaFacetEnum.COUNTRY_CODE:
						m_cachedCountryCode = INode.UNSET_COUNTRY_CODE;
						getCountryCode();
						m_cachedLocale = INode.UNSET_LOCALE;
						break;

					  case SchemaFacetEnum.LANGUAGE_CODE:
						m_cachedLanguageCode = INode.UNSET_LANGUAGE_CODE;
						getLanguageCode();
						m_cachedLocale = INode.UNSET_LOCALE;
						break;

					  case SchemaFacetEnum.LINK_TO_CATALOG:
						m_cachedLink = INode.UNSET_LINK;
						isLink();
						break;

					  case SchemaFacetEnum.CASCADE:
						m_cached_cascade = INode.UNSET_CASCADE;
						isCascade();
						break;
						
					  case SchemaFacetEnum.PATTERN:
						m_cachedPattern = INode.UNSET_PATTERN;
						getPattern();
						break;

                      case SchemaFacetEnum.HIDDEN:
						m_cachedHidden = INode.UNSET_HIDDEN;
						isHidden();
						break;

                      case SchemaFacetEnum.NON_PERSISTED:
						m_cachedNonPersisted = INode.UNSET_NON_PERSISTED;
						isNonPersisted();
						break;

					  case SchemaFacetEnum.LOCALIZED:
						isLocalized();
						break;

					  case SchemaFacetEnum.MAXLENGTH:
						m_cachedMaxLength = INode.UNSET_LENGTH;
						getMaxLength();
						break;

					  case SchemaFacetEnum.MINLENGTH:
						m_cachedMinLength = INode.UNSET_LENGTH;
						getMaxLength();
						break;

					  case SchemaFacetEnum.UNIQUE:
						m_cachedUnique = INode.UNSET_UNIQUE;
						isUnique();
						break;

					  case SchemaFacetEnum.VALUE_RULE:
						m_cachedValueRule = INode.UNSET_VALUE_RULE;
						getValueRule();
						break;

					  case SchemaFacetEnum.VALIDATION_RULE:
						m_cachedValidationRule = INode.UNSET_VALIDATION_RULE;
						getValidationRule();
						break;

					  case SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE:
						m_cachedNonPersistedAttributeRule = INode.UNSET_NON_PERSISTED_ATTRIBUTE_RULE;
						getNonPersistedAttributeRule();
						break;

					  case SchemaFacetEnum.HELP_URL:
						m_cachedHelpUrl = INode.UNSET_HELP_URL;
						getHelpURL();
						break;

					  case SchemaFacetEnum.OCCURRENCES_TO_DISPLAY:
						m_cached_occurrences_to_display = INode.UNSET_OCCURENCE;
						getOccurrencesToDisplay();
						break;

					  default:
						break;
					  }

					return true;
				} catch (Exception ex) {
					    // A failure while storing or refreshing caches is only printed, and the
					    // method then falls through to return false.
					    ex.printStackTrace();	
				}
			} else {
				logger.warn("Not adding the attribute because it already exists." + " Name = " + attr_name + " , attr_value = " + attr_value);
				return false;
			}
		} else if( isAttributeDisplayName( attr_name ) ) {
			// if the locale is set and the name is locale-magic, then
			// edit the correct attribute based on the locale
			if( !values.contains(attr_value) ) {
				setAttributeValue(attr_name, attr_value);
				// Passing false for call_localeNode keeps the value on this node only. The locale
				// node is given the plain display name key.
				if( isLocalized()  && call_localeNode) {
					IMutableNode ln = buildOrSetLocaleNode(getLocaleFromDisplayName(attr_name));
					if( null != ln )
						ln.addToAttributeValues(SchemaFacetEnum.DISPLAY_NAME_ENUM.db, attr_value);
				}
				return true;
			} else {
				return false;
			}
		} else {
			if( !values.contains(attr_value) ) {
				values.add(attr_value);
				getAttributes().put(attr_name, values);
				if( null != e ) {
					switch( e.num ) {
					case SchemaFacetEnum.LOCALE_IDENTIFIER:
						// A supported locale is also put into the locale set from getLocales, so
						// that set stays in step with the attribute values.
						getLocales(m_ctx).add(LocaleUtils.getLocaleFromLocaleString(attr_value));
						break;
					default:
						break;
					}
				}

				return true;
			}
		}
		return false;
	}

	/**
	 * Add or edit a new attribute on this node
	 * @param relpath_attr path relative to this node, followed by the attribute to set
	 * @param value value to set in the attribute
	 */
	public boolean setAttrValueUsingRelativePathAttr(String relpath_attr, String value ) throws AustinException {
		// The relative part is appended with no separator added, so it must supply its own.
		return getMutableSpec().setAttrValueUsingPathAttr(
			getPath() + relpath_attr,
			value
		);
	}

	/**
	* Sets the locale for the node.
	*
	*/
	public void setLocale(Locale locale) {
		// A null locale marks the locale as invalid and blanks both codes. Otherwise the caches
		// are cleared and the codes are written as attributes.
		if (null == locale) {
			m_cachedLocale = INode.INVALID_LOCALE;
			m_cachedCountryCode = "";
			m_cachedLanguageCode = "";
		} else {
			m_cachedLocale = INode.UNSET_LOCALE;
			m_cachedCountryCode = INode.UNSET_COUNTRY_CODE;
			m_cachedLanguageCode = INode.UNSET_LANGUAGE_CODE;
			try {
				this.addToAttributeValues(SchemaFacetEnum.COUNTRY_CODE_ENUM.db, locale.getCountry());
				this.addToAttributeValues(SchemaFacetEnum.LANGUAGE_CODE_ENUM.db, locale.getLanguage());
				this.addToAttributeValues(SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM.db, locale.getLanguage() + "_" + locale.getCountry());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the locale child node for the given locale. If there is no
	 * locale node for the given locale, it creates one.
	 * 
	 * @param locale
	 *            the locale that we want
	 * 
	 * @return the locale node or null
	 */
	private IMutableNode buildOrSetLocaleNode(Locale locale) throws AustinException {
		if (null == locale)
			return null;
		IMutableNode locale_node = (IMutableNode)getLocaleNode(locale);
		// An existing locale node is returned unchanged. A new one copies this node's type and
		// gets id -1, so its id comes from the sequence on insert.
		if (null == locale_node) {
			String path = getLocalePath(locale);
			if (null != path) {
				IMutableSpec spec_ = getMutableSpec();
				if (null != spec_) {
					locale_node = spec_.newNode(path);
					if (null != locale_node) {
						// set the type to be like this node
						locale_node.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, getAttrType().db);
						locale_node.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
						// set the locale and the id of the node
						locale_node.setLocale(locale);
						locale_node.setId(-1);
						return locale_node;
					}
					return null;
				} else
					throw new AustinException("Spec was null for " + this);
			}
		} else
			return locale_node;
		return null;
	}

	private void removeDisplayNames() {
		// Keys are collected first so that the key set is not changed while it is being iterated.
		ArrayList al = new ArrayList();
		for( Iterator it = getAttributes().keySet().iterator(); it.hasNext();) {
			String key = (String)it.next();
			if( isAttributeDisplayName(key) ) {
				al.add(key);
			}
		}
		for( Iterator it = al.iterator(); it.hasNext();) {
			String key = (String)it.next();
			if( null != key ) {
				getAttributes().remove(key);
			}
		}
	}

	public void moveUp() {
		// if this is the first node among its siblings then we don't
		// need to move up
		ArrayList sl = getSiblingList();
		// The name is_root here only means that this node is first among its siblings, and a node
		// already first stays where it is.
		boolean is_root = (sl.get(0) == this);
		if( !is_root ) {
			// move it up a slot
			shift(this, -1, sl);
		}
	}

	public void moveDown() {
		ArrayList sl = getSiblingList();
		// A node already last stays where it is.
		boolean is_last = (this == sl.get(sl.size() - 1));
		if( !is_last ) {
			// move it down a slot
			shift(this, 1, sl);
		}
	}

	public void moveBefore(INode before) {
		int from = before.getOrderInSiblings(), cur = getOrderInSiblings();
		if( cur != from ) {
			int dist;
			// Moving forward, the target slides back one slot as this node passes it, so stopping
			// one short lands just before it. For example, cur 1 and from 4 give dist 2, so this
			// node ends at 3 and the target stays at 4. Moving backward, this node takes the
			// target's slot and pushes it to from + 1.
			if( cur < from )
				dist = (from - cur) - 1;
			else
				// cur > from
				dist = (from - cur);
			shift(this, dist, getSiblingList());
		}
	}

	public void moveAfter(INode after) {
		int from = after.getOrderInSiblings(), cur = getOrderInSiblings();
		if( cur != from ) {
			int dist;
			// Moving forward, this node takes the target's slot and the target slides back to from
			// - 1, which leaves it right after. Moving backward, it stops one slot past the
			// target, for example cur 4 and from 1 give dist -2, ending at 2.
			if( cur < from )
				dist = (from - cur);
			else
				// cur > from
				dist = (from - cur) + 1;
			shift(this, dist, getSiblingList());
		}
	}

	/**
	 * Rotates the order values along the sibling list so that obj ends up at index idx + dist
	 * while the order numbers stay in place. For example, with siblings [A(10), B(20), C(30)] and
	 * C shifted by -2, B takes 30, A takes 20 and C takes 10, giving [C(10), A(20), B(30)]. The
	 * target index must lie inside sl or get() and set() throw.
	 */
	private static void shift(IMutableNode obj, int dist, ArrayList sl) {
		// determine the direction to move
		int dr = (dist > 0 ? 1 : -1);
		// determine the number of moves
		int adist = Math.abs(dist);
		int idx = obj.getOrderInSiblings();
		int to_idx = idx + dist;
		int temp_order = obj.getOrder();
		IMutableNode mn_adj;
		for( int i = 0; i < adist; i++ ) {
			int temp;
			mn_adj = (IMutableNode)sl.get(idx + dr);
			temp = mn_adj.getOrder();
			mn_adj.setOrder(temp_order);
			temp_order = temp;
			sl.set(idx, mn_adj);
			idx = idx + dr;
		}
		obj.setOrder(temp_order);
		sl.set(to_idx, obj);
	}

	/**
	 * Writes the node to the database.
	 * 
	 * @param action
	 *            DatabaseActionEnum.INSERT, UPDATE or DELETE
	 * @return the result of the database operation, or -1 for an unknown action
	 * @exception AustinException
	 */
	public int toDB(int action) throws AustinException {
		//on update of the country/lang code attribute the locale identifier has to be recalculated
		String country = getAttributeValue(SchemaFacetEnum.COUNTRY_CODE_ENUM.db);
		String language = getAttributeValue(SchemaFacetEnum.LANGUAGE_CODE_ENUM.db);
		// The locale identifier is rebuilt as language_country before any write, so edits to
		// either code are carried into it, for example "en" and "US" give "en_US".
		if ((country != null) && (language != null)) {
			String locale_id = language + "_" + country;
			setAttributeValue(SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM.db, locale_id);
		}
		
		// insert, update and delete all receive the same version, taken once here.
		int VERSION = getCurrentVersion();
		if( action == DatabaseActionEnum.INSERT )
			return insert(VERSION);
		else if( action == DatabaseActionEnum.UPDATE )
			return update(VERSION);
		else if( action == DatabaseActionEnum.DELETE )
			return delete(VERSION);
		else
			return -1;
	}

	public int insert(int VERSION) throws AustinException {
		int retId = getId();
		// An id of zero or less means the node has no row yet, so a fresh id is drawn from the
		// sequence and kept on the node.
		if( retId <= 0 ) {
			retId = GenCtgNodNodeTable.getSequence(m_ctx);
			setId(retId);
		}
		int SUB_SEQ = 0;
		setCompanyId(m_spec.getCompanyId());
		// A root node is always written with the ROOTNODE type, whatever type it had.
		if (isRoot()) {
			setNodeType(NodeTypeEnum.ROOTNODE_ENUM);			
		}
		GenCtgNodNode node = new GenCtgNodNode(
			m_spec.getCompanyId(),
			m_spec.getId(), //specRef
			retId, //nodeRef,
			getNodeType().db,
			getRelativePath(),
			VERSION,
			CatalogMgr.LATEST_VERSION
		); 
		GenCtgNodNodeTable.insertAll(m_ctx, node);
		Set keys = getAttributes().keySet();
		Iterator iter = keys.iterator();
		while(iter.hasNext()) {
			String key = (String)iter.next();
			// Keys that were reset to null have no values and write no rows. Every other value
			// gets its own row, all with SUB_SEQ 0.
			Collection attr_values = getAttributeValues(key);
			if (attr_values != null) {
				Iterator attr_values_iter = attr_values.iterator();
				while( attr_values_iter.hasNext() ) {
					String attr_value = (String)attr_values_iter.next();
					GenCtgNoaNodeAttributes nodeattr = new GenCtgNoaNodeAttributes(
						m_spec.getCompanyId(), //companyRef,
						m_spec.getId(), //specRef,
						retId, //nodeRef,
						key,
						attr_value,
						SUB_SEQ,
						VERSION,
						CatalogMgr.LATEST_VERSION);
					GenCtgNoaNodeAttributesTable.insert(m_ctx, nodeattr);
				}
			}
		}
		return retId;
	}

	public int delete(int VERSION) throws AustinException {
		int PREV = VERSION - 1;
		// If the stored version equals the current version, the four tables are marked with -1. If
		// the stored version is newer, they are marked with the previous version and the node is
		// inserted again. Otherwise -1 is returned.
		if( VERSION == getVersionId() ) {
			return QueryExec.updateNodNextVersion(m_ctx, -1, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			QueryExec.updateNoaNextVersion(m_ctx, -1, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			QueryExec.updateNohParentNextVersion(m_ctx, -1, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			QueryExec.updateNohChildNextVersion(m_ctx, -1, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION);
		} else if( VERSION < getVersionId() ) {
			return QueryExec.updateNodNextVersion(m_ctx, PREV, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			QueryExec.updateNoaNextVersion(m_ctx, PREV, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			QueryExec.updateNohParentNextVersion(m_ctx, PREV, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			QueryExec.updateNohChildNextVersion(m_ctx, PREV, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			insert(VERSION); //otherwise we are creating a minor version
		} else
			return -1;
	}

	public int update(int VERSION) throws AustinException {
		int PREV = getCurrentVersion() - 1;
		// If the stored version equals the current version, the node, attribute and hierarchy rows
		// of that version are deleted and then written again. The result is the sum of the row
		// counts.
		if( VERSION == getVersionId() ) {
			//UPDATE THE NODE AS WELL AS DELETE ALL ITS ATTRIBUTE VALUES
			// PLUS THE PARENT AND THE CHILD RELATIONSHIPS AND ADD THEM AGAIN
			return GenCtgNodNodeTable.delByIdVersion(m_ctx, m_spec.getCompanyId(), getId(), VERSION, CatalogMgr.LATEST_VERSION)
				+ GenCtgNoaNodeAttributesTable.delByNodeVersion(m_ctx, m_spec.getCompanyId(), getId(), VERSION, CatalogMgr.LATEST_VERSION)
			    + GenCtgNohNodeHierarchyTable.delByParentNodeVersion(m_ctx, m_spec.getCompanyId(), getId(), VERSION, CatalogMgr.LATEST_VERSION)
			    + GenCtgNohNodeHierarchyTable.delByChildNodeVersion(m_ctx, m_spec.getCompanyId(), getId(), VERSION, CatalogMgr.LATEST_VERSION)
				+ insert(VERSION);
		} else if( VERSION < getVersionId() ) {
			return QueryExec.updateNodNextVersion(m_ctx, PREV, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			QueryExec.updateNoaNextVersion(m_ctx, PREV, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			QueryExec.updateNohParentNextVersion(m_ctx, PREV, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			QueryExec.updateNohChildNextVersion(m_ctx, PREV, getCompanyId(), getId(), CatalogMgr.LATEST_VERSION) +
			insert(VERSION); //otherwise we are creating a minor version
		} else
			return -1;
	}

	/**
	 * Checks this node. It returns a message describing the error, or null if
	 * there is no error.
	 * Current checks are:
	 * 1. minoccur and maxoccur must both be set, and minoccur <= maxoccur.
	 * 2. the number of occurrences to display must be > 0 and <= maxoccur
	 * 3. a maxlength must be positive
	 * 4. if we have a pattern it should start with ^ and end with $
	 * 5. attribute nodes need a valid type and the settings that type requires
	 * For localized nodes the settings are then copied to the locale children.
	*/
	public AustinMessage validate() throws AustinException {
		if (isRoot()) return null;

		getMutableSpec().getType();
		// checkInt falls back to -1, so a missing or unreadable value and an explicit -1 are all
		// treated as unset. Both bounds must be set, or the min/max error is returned.
		int minOccur = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db), -1);
		int maxOccur = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db), -1);
		if( minOccur != -1 && maxOccur != -1 ) {
			if( minOccur > maxOccur ) {
				return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_MIN_MAX_REVERSED));
			}
			//neither min nor maxoccur is -1
			String stringOccurToDisplay = getAttributeValue(SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM.db);
			// The value stays -1 when the attribute is absent. In that case the locale children
			// below have their own value reset instead of copied.
			int occurToDisplay = -1;
			if( stringOccurToDisplay != null ) {
				occurToDisplay = StringUtils.checkInt(stringOccurToDisplay, -1);
				
				//the number of occurrences to display cannot be more than
				//the max allowed number of occurrences
				if( occurToDisplay > maxOccur ) {						
					
					return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_DISPLAY_MORE_THAN_MAX_OCCUR));
				}
				
				//the number of occurrences to display must be > 0
				if( occurToDisplay < 1 )
					return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_DISPLAY_ZERO_OCCUR));
			}
			
			
			if (null != getAttributeValue(SchemaFacetEnum.MAXLENGTH_ENUM.db)) {
				int ml = getMaxLength();
				if ((ml == -1) || (ml <= 0))
					return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_MAX_LENGTH_ERROR));
            }
        	String pattern = getPattern();
			if (pattern != null) {
        		if (!pattern.startsWith("^") || !pattern.endsWith("$"))
					return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_PATTERN_INCOMPLETE_ERROR));
			}

			if (NodeTypeEnum.ATTRIBUTE_ENUM == getNodeType()) {
				String attt = getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db);
				if (attt == null) {
					return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_NODE_TYPE_REQUIRED));
				}
        		austin.enum_.Enum e = BasicTypeEnum.getEnumFromDbName(attt);
				if (e == null) {
					// WARNING! got invalid db value string, should deal with this!
					System.err.println("got invalid string for a BasicTypeEnum db value: [" + attt + "]");
					return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_ERROR_SPEC_VALIDATION_FAILURE));
				}
				switch (e.num) {
				case BasicTypeEnum.LOOKUP_TABLE: {
					String lt = getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db);
					if (lt == null) {
						return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_LOOKUP_TABLE_ERROR));
                    }
                    break;
                }
				case BasicTypeEnum.NUMBER_ENUMERATION: {
					Collection s = getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db);
					if (s.size() == 0) {
						return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_NUMBER_ENUM_ERROR));
					}
					break;
				}
				case BasicTypeEnum.DATE: {
					if (isLink()) {
						return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_CANNOT_LINK_DATE));
					}
                    break;
				}
				default:
					break;
				}
			}
			// Validation returns the first failing check, so a localized node copies its settings
			// to its children only when every check above has passed.
			if (isLocalized()) {
				// since it has been localized
				// copy the settings of this node to its locale children
				int localizedMinOccur = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db), -1);
				int localizedMaxOccur = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db), -1);
				INode mn[] = getChildren();
				for (int i = 0; i < mn.length; i++) {
					IMutableNode localeNode = (IMutableNode)mn[i];
					if (null != localeNode) {
						localeNode.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, getAttrType().db);
						localeNode.addToAttributeValues(SchemaFacetEnum.MINLENGTH_ENUM.db, getMinLength() + "");
						if (getMaxLength() != -1)
							localeNode.addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, getMaxLength() + "");
						localeNode.addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, localizedMinOccur + "");
						localeNode.addToAttributeValues(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, localizedMaxOccur + "");
						if (occurToDisplay != -1)
							localeNode.addToAttributeValues(SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM.db, occurToDisplay + "");
						else
							localeNode.resetAttribute(SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM.db);
						// Each deleteAttribute runs before the matching add, so the add cannot be
						// refused as a duplicate. A value that is empty on this node leaves the
						// child without it.
						if (isCascade()) {
							localeNode.setEditable(isEditable());
							// copy the values of this node to the locale node
							// if they are not empty
							localeNode.deleteAttribute(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db);
							String defaultValue = getAttributeValue(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db);
							if ((null != defaultValue) && (defaultValue.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db, defaultValue);

							//copy sequence start, sequence delimiter, sequence increment strings
							localeNode.deleteAttribute(SchemaFacetEnum.SEQUENCE_START_ENUM.db);
							String sequenceStart = getAttributeValue(SchemaFacetEnum.SEQUENCE_START_ENUM.db);
							if ((null != sequenceStart) && (sequenceStart.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.SEQUENCE_START_ENUM.db, sequenceStart);
							localeNode.deleteAttribute(SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db);
							String categoryDelimiter = getAttributeValue(SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db);
							if ((null != categoryDelimiter) && (categoryDelimiter.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db, categoryDelimiter);
							localeNode.deleteAttribute(SchemaFacetEnum.HELP_URL_ENUM.db);
							String helpUrl = getAttributeValue(SchemaFacetEnum.HELP_URL_ENUM.db);
							if ((null != helpUrl) && (helpUrl.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.HELP_URL_ENUM.db, helpUrl);
							localeNode.deleteAttribute(SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM.db);
							String sequenceIncrement = getAttributeValue(SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM.db);
							if ((null != sequenceIncrement) && (sequenceIncrement.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM.db, sequenceIncrement);
							//Lookup Table
							localeNode.deleteAttribute(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db);
							String lookupTable = getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db);
							if ((null != lookupTable) && (lookupTable.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db, lookupTable);
							//Number Enumeration
							localeNode.deleteAttribute(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db);
							for (Iterator it2 = getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db).iterator(); it2.hasNext();)
								localeNode.addToAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db, (String)it2.next());

							//Pattern
							localeNode.deleteAttribute(SchemaFacetEnum.PATTERN_ENUM.db);
							String pattern_ = getAttributeValue(SchemaFacetEnum.PATTERN_ENUM.db);
							if ((null != pattern_) && (pattern_.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.PATTERN_ENUM.db, pattern_);
							//String Enumeration
							localeNode.deleteAttribute(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db);
							for (Iterator it3 = getAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db).iterator(); it3.hasNext();)
								localeNode.addToAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db, (String)it3.next());
							localeNode.deleteAttribute(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db);
							String stringEnumerationRule = getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db);
							if ((null != stringEnumerationRule) && (stringEnumerationRule.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db, stringEnumerationRule);
							localeNode.deleteAttribute(SchemaFacetEnum.VALIDATION_RULE_ENUM.db);
							String validationRule = getAttributeValue(SchemaFacetEnum.VALIDATION_RULE_ENUM.db);
							if ((null != validationRule) && (validationRule.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.VALIDATION_RULE_ENUM.db, validationRule);
							localeNode.deleteAttribute(SchemaFacetEnum.VALUE_RULE_ENUM.db);
							String valueRule = getAttributeValue(SchemaFacetEnum.VALUE_RULE_ENUM.db);
							if ((null != valueRule) && (valueRule.length() > 0))
								localeNode.addToAttributeValues(SchemaFacetEnum.VALUE_RULE_ENUM.db, valueRule);
						}
						// drop locale children whose locale is not one of the spec locales
						if (localeNode.isLocaleNode() && (!getMutableSpec().getLocales(m_ctx).contains(localeNode.getLocale()))) {
							removeChild(localeNode);
							logger.debug("was asked to remove [" + localeNode + "]");
							logger.debug("locale is *NOT* one of spec locales [" + getMutableSpec().getLocales(m_ctx).contains(localeNode.getLocale()) + "]");
						}
					}
				}
				return null;
			}
			return null;
		} else {
			return new AustinMessage(m_ctx.getMessage(ResourceList.SPEC_INFO_MIN_MAX_ERROR));
		}
	}
	
	public void setProcessed( boolean abl ) {
		m_processed = abl;
	}	

	
	private static void _markRemoved(MutableSpec spec, INode obj) throws AustinException {
		// recursively mark the node and its children as removed from the spec
		ArrayList al = obj.getChildrenList();
		if( null != al )
			for( int i = 0; i < al.size(); i++ )
				_markRemoved(spec, (INode)al.get(i));
		spec.markNodeRemoved(obj);
	}
	
	public void setSpec(ISpec spec) {
		_setSpec(spec);
	}

	public void addChild(IMutableNode mn) {
		_addChild((Node)mn);
	}
	
	public void setName(String name) throws AustinException {
		String relativePath = getRelativePath();
		if (relativePath == null) {
    		// First give it a relative path from parent.
			INode parent = getParent();
    		// A direct child of the root gets just its name, because the root's path is not part
    		// of relative paths.
    		String newRelativePath = (parent != null && !parent.isRoot()) ?
				getParent().getRelativePath() + "/" + name : name;
    		_setRelativePath(newRelativePath);
		}
		else {
			String oldPath = getPath();

			// Only the last segment is replaced. For example, "a/b/c" renamed to "x" gives
			// "a/b/x", and a path with no slash becomes just the name.
			String newRelativePath = getNewRelativePath(relativePath,name);
			ISpec spec = getSpec();
			String newPath = spec.getName() + "/" + newRelativePath;
			HashMap map = getSpec().getPathMap();

			// A clash is checked before anything is changed, so a rejected rename leaves the path
			// and the path map as they were.
			if (map.containsKey(newPath)) {
				throw new AustinException("Node with the same path already exists:"+newPath);
			}
			_setRelativePath(newRelativePath);
			//reset map entries.
			map.remove(oldPath);
			map.put(newPath, this);
			//Finally reset the paths for the children
			resetChildPaths(this,relativePath,newRelativePath);
		}
	}

	private String getNewRelativePath(String relativePath, String name) {
		int index = relativePath.lastIndexOf("/");
		return (index != -1) ? relativePath.substring(0, index) + "/"+ name : name;
	}
  
	private void resetChildPaths(IMutableNode node, String oldRelativePath,String newRelativePath) {
		INode children[] = node.getChildren();
		HashMap map = getSpec().getPathMap();
		for (int i = 0; i < children.length; i++) {
			MutableNode child = (MutableNode)children[i];
			String oldPath = child.getPath();
			String relativePath = child.getRelativePath();
			int length = oldRelativePath.length();
			// Only the prefix is swapped, by length. For example, with the old prefix "a/b/c" and
			// the new prefix "a/b/x", the child "a/b/c/d" becomes "a/b/x/d". The same pair is
			// passed down, so every descendant is rewritten against the renamed node's path.
			child._setRelativePath(newRelativePath+relativePath.substring(length));
			//reset in path map
			map.remove(oldPath);
			map.put(child.getPath(), child);			
			resetChildPaths(child,oldRelativePath,newRelativePath);
		}	
	}
}
