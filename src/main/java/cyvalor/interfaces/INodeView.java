package cyvalor.interfaces;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;

import javax.servlet.http.HttpServletRequest;

/**
     an AustinTree tree control and an INode object get married to display a node and its children

   */
public interface INodeView
{

    /**
     * These strings are compared as written. The leading underscore that some carry and others
     * lack is part of each value, so a change must be made wherever the same text is produced and
     * read.
     */
    public static final String _PRIMARY  = "_primary";
    public static final String _SET_UNIQUE = "_unique";
    public static final String _SET_EDITABLE = "_editable";
    /**
     * A suffix or substring match on a set form also hits its unset form. For example,
     * "unset_unique" ends with "_unique" (_SET_UNIQUE), and "unset_editable" ends with
     * "_editable".
     */
    public static final String _UNSET_UNIQUE = "unset_unique";
    public static final String _UNSET_EDITABLE = "unset_editable";
    public static final String _SET_LINK = "set_link";
    /**
     * "unset_link" likewise ends with "set_link", the value of _SET_LINK.
     */
    public static final String _UNSET_LINK = "unset_link";
    /**
     * "_unset_localized" does not contain "_set_localized", because the letter before "set" is n.
     * The same holds for the cascade, hidden and non-persisted pairs.
     */
    public static final String _SET_LOCALIZED = "_set_localized";
    public static final String _UNSET_LOCALIZED = "_unset_localized";
    public static final String _SET_CASCADE = "_set_cascade";
    public static final String _UNSET_CASCADE = "_unset_cascade";
    public static final String _SET_HIDDEN = "_set_hidden";
    public static final String _UNSET_HIDDEN = "_unset_hidden";
    public static final String _SET_NON_PERSISTED = "_set_non_persisted";
    public static final String _UNSET_NON_PERSISTED = "_unset_non_persisted";

    /**
        returns the 'path' identifier of the node, relative to the root of the tree
        the path of the root node will be "austin_root"

        ex. the paths in the example in the spec interface docs are:

            austin_root
            austin_root/description_xml
            austin_root/description_xml/Supplier
            austin_root/description_xml/Supplier/unspsc_classification
            austin_root/description_xml/Supplier/unspsc_classification/SupplierClass
            austin_root/description_xml/Supplier/unspsc_classification/SupplierClass/SupplierClass_display_name
            austin_root/description_xml/Supplier/unspsc_classification/SupplierClass/SupplierClass_unspsc_code
            austin_root/description_xml/Supplier/general_info
            austin_root/description_xml/Supplier/general_info/SupplierName
            austin_root/description_xml/Supplier/general_info/Shipping
            austin_root/description_xml/Supplier/general_info/Shipping/ShippingPoint
            austin_root/description_xml/DESCRIPTION_XML_language_info
            austin_root/description_xml/DESCRIPTION_XML_language_info/DESCRIPTION_XML_language_info_display_name
            austin_root/description_xml/DESCRIPTION_XML_language_info/DESCRIPTION_XML_language_info_language_code
            austin_root/description_xml/DESCRIPTION_XML_language_info/DESCRIPTION_XML_language_info_country_code
            austin_root/description_xml/DESCRIPTION_XML_language_info/description_xml_locale
            austin_root/description_xml/DESCRIPTION_XML_language_info/description_xml_locale/Supplier
            austin_root/description_xml/DESCRIPTION_XML_language_info/description_xml_locale/Supplier/general_info
            austin_root/description_xml/DESCRIPTION_XML_language_info/description_xml_locale/Supplier/general_info/SupplierName
    */
    public String getPath();


    /**
        returns the name of the node (used to know where the file is located if the node is not localized -- contains the locale if the node is localized)
    */
    public String getName();

    /**
        returns the value of the attribute 'image'
        use this to find the name of the image to be displayed in the tree
    */
    public String getImage();

    /**
        sets the name of the image to be displayed in the tree
    */
    public void setImage(int imageIndex);

    /**
     * Takes no argument, and this interface offers no way to clear it, so read-only is one-way
     * through this API. getINode's comment ties the kind of node returned to this state.
     */
    public void setReadOnly();
    /**
    returns the database id of the spec node
    */
    public int getId();

    /**
       return the INode to which this instance is associated.  If the NodeView is readonly, then the INode will be an INodeImpl
       else the IMutableNodeImpl
    */
    public IMutableNode getINode();

    /**
       returns whether the node has one which the user could elect
    */
    public boolean hasPrimaryKey();


    /**
       returns whether the node is its spec's primary key
    */
    public boolean isPrimary();

	/**
    * root nodes always have the same name regardless of the spec for which they are defined: austin_root
    * this is also defined in AustinConstants
    */
    public boolean isRoot();


    /**
       returns whether the node is read-only
       ie: whether this node and all of its descendants are inherited from a shared node in another spec
    */
    public boolean isReadOnly();

    /**
     * Read alongside isReadOnly, whose comment defines read-only as being inherited from a shared
     * node in another spec.
     */
    public boolean isSharedNode();

    public boolean isExpanded();

    /**
     * Expanded state pairs with getExpandedJS and getCollapsedJS below.
     */
    public void setExpanded(final boolean expanded);

    /**
     * Walk the tree and do any changes in names, or reqs like making one unique, fixing occurs etc.
     */
    public String processRequest(ISpecView spec, HttpServletRequest request);

/**
     get the table of attributes to be displayed in the spec ui
     left column contains icons
     right column contains the editable or fixed attribute descriptions and values
   */
    public String getNodeDetail(HttpServletRequest request, boolean enable) throws AustinException;

    /**
     * get the table of attributes to be displayed in the spec ui
     * left column contains icons
     * right column contains the editable or fixed attribute descriptions and values
     */
    public void _getSpecDetails(TableBean table, HttpServletRequest request);

   /**
     * Display for ui tree
     */
    public String toString();

    public String extraString();

    /**
     * JS to set node expanded when pick
     * @return String
     */
    public String getExpandedJS();

    /**
     * Counterpart of getExpandedJS for the collapsed state.
     */
    public String getCollapsedJS();

   /**
     * JS for form manipulation functions
     * @return String
     */
    public String getFormJS(HttpServletRequest request, int cnt, String forms);

  /** Get the SchemaFacets that are valid for this NodeView */
  public SchemaFacetEnum[] getValidNodeAttr();
  /** Get the names of the the SchemaFacets that are valid for this NodeView */
  public String[] getValidNodeAttrNames();

  /** Get the values of the the SchemaFacets that are valid for this NodeView
   * as Strings.  At present, that's always an empty ""
   */
  public String[] getValidNodeAttrValues();

  /** Return an array describing the SchemaFacet types (ie, the BasicType)
   * for the SchemaFacets that are valid for this NodeView
   */
  public BasicTypeEnum[] getValidNodeAttrType();

  /** Is the Facet Visible in node detail view? Eg, s, min_max etc are
   * calculated/validated and aren't specified at present
   */
  public boolean isAttributeVisible(String facetName);

    /**
        The rules say we can delete node but only add if it's not a leaf. We must be consistent with the spec cache!!!
    */

    public boolean canDelete();

    /**
     * Bound by the rule above canDelete: adding is allowed only on a node that is not a leaf, and
     * the answer must agree with the spec cache.
     */
    public boolean canAdd();
}
