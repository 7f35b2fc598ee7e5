package cyvalor.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.NodeTypeEnum;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
     a node in a spec
 */
public interface INode extends IUnique
{
       /**
     * EMPTY_ARRAY of INode objects
     */
    public static final INode[] EMPTY_ARRAY = new INode[0];

   /**
    * used as the postfix for naming associated display fields in dropdown menus, etc
    */
    static final String DISPLAY_NAME_POSTFIX = "_display_name";

    /**
     * boolean true when a boolean attribute is stored in the spec with this value in the database
     */
    static final String BOOLEAN_DB_STRING_TRUE = "yes";

    /**
     * boolean false when a boolean attribute is stored in the spec with this value in the database
     */
    static final String BOOLEAN_DB_STRING_FALSE = "no";

    /**
     * Stored Prod.Item spec Start Date Field
     */
    public static final String START_DATE_FIELD_NAME = "START_DATE";
    /**
     * Counterpart of START_DATE_FIELD_NAME for the stored end date field; both are exact
     * upper-case names.
     */
    public static final String END_DATE_FIELD_NAME = "END_DATE";

    /**
     * Two marker families follow. UNSET_* marks a value not yet determined and INVALID_* marks one
     * with no usable value. Every object-typed UNSET_* is null.
     */
    static final BasicTypeEnum UNSET_ATTR_TYPE = null;
    /**
     * The Boolean markers are null Boolean objects. Unboxing one into a primitive boolean, as in
     * if (UNSET_EDITABLE), throws NullPointerException, so check for null before reading a flag
     * that may still be unset.
     */
    static final Boolean UNSET_EDITABLE = null;
    static final Boolean UNSET_LINK = null;
    static final Boolean UNSET_LOCALIZED = null;
    static final Boolean UNSET_LOCALIZEABLE = null;
    static final Boolean UNSET_UNIQUE = null;
    static final Boolean UNSET_CASCADE = null;
    static final Locale UNSET_LOCALE = null;
    static final String UNSET_COUNTRY_CODE = null;
    static final String UNSET_DEFAULT_VALUE = null;
    static final String UNSET_DISPLAY_NAME = null;
    static final String UNSET_HELP_URL = null;
    static final String UNSET_LANGUAGE_CODE = null;
    static final String UNSET_PATTERN = null;
    static final String UNSET_VALIDATION_RULE = null;
    static final String UNSET_VALUE_RULE = null;
    static final String UNSET_NON_PERSISTED_ATTRIBUTE_RULE = null;   
    /**
     * UNSET_LENGTH (-2) and INVALID_LENGTH (-1) are distinct values, so the two states can be told
     * apart. Making them equal would merge unset with invalid.
     */
    static final int UNSET_LENGTH = -2;
    /**
     * Same -2 against -1 split as for length, here against INVALID_OCCURENCE.
     */
    static final int UNSET_OCCURENCE = -2;
    static final Boolean UNSET_HIDDEN = null;
    static final Boolean UNSET_NON_PERSISTED = null;
    /**
     * Attribute type uses null for both unset and invalid, so for this one attribute the two
     * states cannot be told apart by value.
     */
    static final BasicTypeEnum INVALID_ATTR_TYPE = null;
    /**
     * Unlike UNSET_LOCALE, which is null, INVALID_LOCALE is a non-null Locale object, so a null
     * check treats it as set. Detect it with equals.
     */
    static final Locale INVALID_LOCALE = new Locale("", "");
    /**
     * The INVALID_* String markers are non-null while their UNSET_* counterparts are null, so a
     * null check alone separates unset from invalid.
     */
    static final String INVALID_COUNTRY_CODE = "";
    static final String INVALID_DEFAULT_VALUE = "";
    static final String INVALID_DISPLAY_NAME = "";
    static final String INVALID_HELP_URL = "";
    static final String INVALID_LANGUAGE_CODE = "";
    static final String INVALID_PATTERN = "";
    static final String INVALID_VALIDATION_RULE = "";
    static final String INVALID_VALUE_RULE = "";
    static final int INVALID_LENGTH = -1;
    static final int INVALID_OCCURENCE = -1;

        /**
    returns the spec this node is in
    */
  ISpec getSpec();

  /** return the order attribute of getAttrValue(SchemaFacetEnum.ORDER) */
  public int getOrder();

    /**
    returns the database id of the node
    */
  int getId();

	/**
     * @see IUnique
     */
	public int getOwningSpecId();

    /**
     * @see IUnique
     */
    public String getFullId(IUnique owner);

    /**
    returns the path that uniquely identifies the node in the spec
    */
  String getPath();

  /**
    this path is relative to the parent's path, not complete
  */
  public String getRelativePath();

  /**
    getCompanyId
    returns the Id of the company who owns the spec
  */
  int getCompanyId ();

  /**
  get the id of the current version of the spec that owns the node
  */
  int getCurrentVersion ()
	throws AustinException;

  /**
  whether the spec for this node is a shared spec. if true, then the current version had an AUSTIN_NODE_INIT_VER of 0
  */
  boolean isSharedNode();

  /**
    returns the order of the node among its siblings
    (siblings are the children of a node's parent)
  */
  int getOrderInSiblings();

  /**
     getAttributes
     returns a hashmap of the node's attributes.
  */
  HashMap getAttributes ();

  /**
    returns the value of the named qualifier attribute
  */
  String getAttributeValue(String attributeName)
	throws AustinException;

  /**
     returns a SetHelper containing a list of the values of the named qualifier attribute
  */
  public Set getAttributeValues(String attributeName);

  /**
        root nodes always have the same name regardless of the spec for which they are defined: austin_root
        this is also defined in AustinConstants

      */
  boolean isRoot();


  /**
    returns true if the node is a leaf node
    (it has no children)
  */
  boolean isLeaf();

  /**
    returns true if the type of the node is BasicTypeEnum.SEQUENCE
    */
    boolean isSequence ()
	throws AustinException;

  /**
    returns true if the type of the node is BasicTypeEnum.PRIMARY_KEY
    */
    boolean isPrimaryKey ()
	throws AustinException;

  /**
    returns true if the value of the node could link to another spec (typically that means the UNIQUE attribute is set to true)
  */
  boolean isUnique ();

  /**
    returns true if the value of the node could link to another entry (the same spec or another spec that has a unique node)
    same as isUnique()
  */
  boolean isLink ();

  /**
    returns true if the value of the node is editable
  */
  boolean isEditable ();

  /**
    returns true if a value for the node needs to be supplied
  */
  boolean isRequired ()
	throws AustinException;

  /**
  returns true if a user may modify the value of the node
  */
  boolean isModifiable ()
	throws AustinException;

  /**
     returns true if the node is a grouping node - has no naturally-occurring data on its own, but groups other data.
  */
  boolean isGrouping ()
	throws AustinException;

  /**
     return true if the value of this node is calculated by a script
  */
  boolean isCalculated () throws AustinException;

  /**
     return true if the value of this node is validated by a script
   */
  public boolean isValidated () throws AustinException;


  /**
    returns true if the value of the node is translated
    (false when the node has a locale name attribute)
  */
  boolean isLocalized ();

  /**
    returns true if the value of the node could be translated (true when the node contains free text data or attributes)
  */
  boolean isLocalizeable ();


  /**
     returns true if this is the locale node of a spec (false when the node has a locale name attribute)
  */
  boolean isLocaleNode ();

  /**
   * returns true if the node has a value rule specified
   */
  public boolean hasValueRule () throws AustinException;

  /**
   * returns true if the node has a non persisted value rule specified
   */
  public boolean hasNonPersistedAttributeRule() throws AustinException;

  /**
   * returns true if the node has a pattern specified
   */
  public boolean hasPattern() throws AustinException;

  /**
   * returns true if this node may be selected as a hyperlink in creating a new
   * spec draft.
   */
  public boolean isLinkable();

  /**
   * returns true if the 'unique_attr' may
   * be added to this node.  Nodes which cannot be unique are non even leaf
   * nodes, most group nodes, nodes always derived from another source (sequence nodes, for instance).
   */
  public boolean allowsUniqueness();

  /**
   * returns true if the 'user_modifiable'='yes' may
   * be added to this node.  Nodes which cannot be editable are nodes that always create
   * new entries for any change.  Nodes must be String nodes to be editable
   */
  public boolean allowsEditability();

  /**
   * returns true if the 'node_cascade'='yes' may
   * be added to this node.
   */
  public boolean allowsCascade();

  /**
   * returns true if the 'node_hidden'='yes' may
   * be added to this node.
   */
  public boolean allowsHidden();

  /**
   * returns true if the 'non_persisted_attr'='yes' may
   * be added to this node.
   */
  public boolean allowsNonPersisted();

  /**
   * returns true if the node has the 'node_hidden'='yes'
   * attribute.
   */
  public boolean isHidden();

  /**
   * returns true if the node has the 'non_persisted_attr'='yes'
   * attribute.
   */
  public boolean isNonPersisted();

  /**
   * returns true if the node has the 'node_cascade'='yes'
   * attribute.
   */
  public boolean isCascade();

  /**
    returns the node type
    */
  NodeTypeEnum getNodeType();

  /**
    returns the node type
  */
  String getType ();

  /**
     returns the BasicTypeEnum type (which always has a value, while NodeTypeEnum may be null)
  */
  BasicTypeEnum getAttrType ()
	throws AustinException;

  /**
    returns the attribute 'length' (only valid for BasicTypeEnum.STRING type)
  */
  int getLength ()
	throws AustinException;

  /**
    returns the attribute 'min_length' (only valid for BasicTypeEnum.STRING type)
  */
  int getMinLength ()
	throws AustinException;

  /**
    returns the attribute 'max_length' (only valid for BasicTypeEnum.STRING type)
  */
  int getMaxLength ()
	throws AustinException;

  /**
    returns the attribute 'min_occur'
  */
  int getMinOccurrence ()
	throws AustinException;

  /**
    returns the attribute 'max_occur'
  */
  int getMaxOccurrence ()
	throws AustinException;

  /**
    returns the number of occurrences to display in a dropdown menu on a page
  */
  int getOccurrencesToDisplay ()
	throws AustinException;

  /**
    returns the attribute 'pattern' (only valid for BasicTypeEnum.STRING type)
  */
  String getPattern ()
	throws AustinException;

  /**
    returns the attribute named 'value_rule' (if any)
  */
  String getValueRule ()
	throws AustinException;

  /**
    returns the attribute named 'non_persisted_attr' (if any)
  */
  public String getNonPersistedAttributeRule ()
	throws AustinException;

  /**
    returns the attribute named 'validation_rule' (if any)
  */
  String getValidationRule ()
	throws AustinException;

  /**
   * Paired with getCountryCode. UNSET_LANGUAGE_CODE (null) and INVALID_LANGUAGE_CODE above are the
   * markers defined for this value.
   */
  String getLanguageCode ()
	throws AustinException;

  /**
   * Paired with getLanguageCode. See UNSET_COUNTRY_CODE and INVALID_COUNTRY_CODE for its markers.
   */
  String getCountryCode ()
	throws AustinException;

  /**
     returns the java.util.Locale represented by the node, if it is a localeNode or its parent is a locale node (ie: it is a value of the Locale Node)
     otherwise, null
  */
  Locale getLocale ();

  /**
     returns the locale node for this node
     if the node is not localized, null is returned
     if the node is a locale node itself, it is returned
     if the node has only one child, the child is returned
     otherwise null is returned
  */
  INode getLocaleNode (Locale locale);

  /**
   * Takes no locale or context. getDisplayNameForLocale and getEntryNodeDisplayName below are the
   * forms that take a locale or the user's context.
   */
  String getDisplayName ()
	throws AustinException;

  /**
   * UNSET_HELP_URL and INVALID_HELP_URL above are the markers defined for this value.
   */
  String getHelpURL ()
	throws AustinException;

  /**
    method for use by advanced entry node entire displays.
    in the multi-node window, entire nodes that an entry may contain are displayed.  with most node types, the entire node's display
    information is displayed normally.  for nodes that are part of control groups, however, this information needs to change
    slightly.  for control group nodes, therefore, the attributes and children returned need to change.

    the rules for this:

    a) if the user wants a single locale, then all children other than the locale node are ignored, and the single value of the single child of the locale node is returned
    b) if the user wants multiple locales, then all children other than the locale node are ignored, and the locale node is treated as a normal (leaf) node

    also:

    the user cannot request *multiple* locales unless the control-group contains a locale node (pure Object groups can only have a single value without a locale node)

    @param context
    @return String the name of the node in the multi-node view
    @throws AustinException
  */
  String getEntryNodeDisplayName (AustinContext context)
	throws AustinException;

  /**
     same as above, but with a preferred locale instead of the user's preference.
     this is necessary, as nodes within a group (which have their own locales)
     may not know (and should not have to ascertain) the locale of the
     enclosing node
   */
  String getDisplayNameForLocale (Locale preferredLocale)
	throws AustinException;

  /**
   * Returned as a String whatever the node's BasicTypeEnum. UNSET_DEFAULT_VALUE and
   * INVALID_DEFAULT_VALUE are its markers.
   */
  String getDefaultValue ()
	throws AustinException;

  /**
     returns the set of locales for which there are translated values anywhere (recursively) in the node's descendants
  */
  Set getLocales (AustinContext context)
	throws AustinException;

  /**
     returns the html markup for a list of the node's attributes
     this markup will produce 2 columns - an image icon and a table of names of the attributes and their values
  */
  public String getHTMLForAttributes (AustinContext context)
	throws AustinException;

  /**
     returns the html markup for a list of the node's attributes
     this markup will produce 2 columns - an image icon and a table of names of the attributes and their values
     Has the option to exclude hidden attributes including where their inherited
  */
  public String getHTMLForAttributes (AustinContext context, boolean withHidden)
      throws AustinException;

  /**
   * Single-value lookup that goes through the node's relative path (see getRelativePath), unlike
   * getAttributeValue. ISpec.getAttrValueUsingPathAttr is the spec-level form.
   */
  public String getAttrValueUsingRelativePathAttr(String attributeName) throws AustinException;

  /**
   * Multi-value form of the line above. It returns a Set, so duplicate values collapse and the
   * type promises no order.
   */
  public Set getAttrValuesUsingRelativePathAttr(String attributeName) throws AustinException;
  /**
    determines if a node can be a primary key
    @return boolean is primary key
  */
  boolean isPrimaryKeyCandidate ();

	/**
	 * return the parent node if one exists else null
	 **/
    public INode getParent();

	/**
	 * return true if the node is an ancestor
	 **/
	public boolean isAncestor(INode node);

    /**
     * Returns the parent of the node, so as to make the little folders work
     * @return INode
     */
    public INode getParentForSpecDrivenDisplay();

    /**
     * Return the children of the node if any
     **/
    public INode[] getChildren();

    /**
     * Same children as getChildren, but as an ArrayList. EMPTY_ARRAY is the shared zero-length
     * array for the array form.
     */
    public ArrayList getChildrenList();

    /**
     * Returns the children of the node that are supposed to be shown, so as
     * to make the little folders work
     * @return INode[]
     */
    public INode[] getChildrenForSpecDrivenDisplay(AustinContext context, Set locales);

     /**
     * Returns the children of the node - omitting hidden are hidden if requested,
     * so as to make the little folders work
     * @return INode[]
     */
    public INode[] getChildrenForSpecDrivenDisplay(AustinContext context, Set locales, boolean withHidden);


    /**
     * Returns the children of the node that are supposed to be shown, so as
     * to make the little folders work
     * @return ArrayList
     */
    public ArrayList getChildrenListForSpecDrivenDisplay(AustinContext context, Set locales);

     /**
     * Returns the children of the node - omitting hidden are hidden if requested,
     * so as to make the little folders work
     * @return ArrayList
     */
    public ArrayList getChildrenListForSpecDrivenDisplay(AustinContext context, Set locales, boolean withHidden);


    /**
	* Get whether node is processed when walking tree.
	**/
	public boolean getProcessed();

    /**
	 * Get path but with 'xx' at junctions to test whether locale is present.
	 **/
	public String getLocalizedPath(AustinContext context) throws AustinException;

	/**
	 * Get path for rest of document - just the path
	 **/
	public String getFullLocalizedPath(IContainer doc, AustinContext context) throws AustinException;

	/**
	 * Do we need to display locale for this node?
	 * @return boolean
	 * @param context austin.context.AustinContext
	 * @param trgLoc java.util.Set
	 * @exception austin.error.AustinException
	 */
	public boolean bDisplayNodeForLocale(AustinContext context, Set trgLoc) throws AustinException;

    /**
     * Return true if this node is a 'group node', i.e., can have child nodes
     */
    public boolean canContainChildren() throws AustinException;
}
