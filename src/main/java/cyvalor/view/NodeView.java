/*
 * Renders one node of a spec tree as HTML and applies the edits a request asks for, both to that
 * node and to its spec. The constructor binds an AustinContext and an IMutableNode, and every
 * accessor reads through getINode, so the node is the only model state; m_expanded, m_readOnly and
 * errorOccurred hold view state. processRequest reads the doit parameter and dispatches to flag
 * setters or to the add, remove, move and sub-spec helpers, collecting HTML fragments.
 * getNodeDetail builds the detail form, and updateAttributes writes its _FIELD_ values back. The
 * processed flag set by getNodeDetail makes toString show the name in bold, then toString clears
 * it.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.NodeTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.AustinMessage;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.LocaleUtils;
import austin.util.StringUtils;
import austin.web.webactions.gen.EditNodeGroupAssociationsWA;
import austin.web.webactions.gen.EditSubNodeSpecAssociationsWA;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.PopUpInputCtrl;
import austin.web.webobjects.controls.SelectCountryCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;
import austin.web.webobjects.controls.SelectLanguageCtrl;
import austin.web.webobjects.controls.TextInputCtrl;
import austin.web.webobjects.validators.RequiredValidator;
import austin.web.webobjects.validators.StringValidator;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;
import alsanor.controls.NodeAttrCtrl;

import cyvalor.common.Node;
import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.INodeView;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.ISpecView;

/**
 * A view over a single node; hasPrimaryKey, _getSpecDetails and the protected fields are the
 * points a subclass can override or set to change what is shown and which actions are offered.
 */
public class NodeView implements INodeView {
    
    // logger for debugging/info purposes.
    private static Logger logger = Logger.getLogger(NodeView.class.getName());

    // indicates if an error occurred while processing actions.
    boolean errorOccurred = false;
    
    // reference to austin context & current node.
    protected AustinContext m_ctx  = null;
    /**
     * The node this view wraps; every getter goes through getINode to it, and the constructor does
     * not check it for null.
     */
    protected IMutableNode  m_node = null;
    
    // children and parent elements.
    protected ArrayList     m_children = null;
    protected ArrayList     m_parents = null;
    
    // whether tree node is expanded or collapsed.
    protected boolean       m_expanded = true;
    
    // default submenu this is rendered in.
    protected int subMenu = 0;
    
    // gif file to use when rendering this. by default, uses 
    // leaf node image.
    protected int IMAGE = ResourceList.SPECS_IMAGE_IMG_LEAF;
    
    // whether this tree can be modified or not.
    protected boolean m_readOnly = false;
    
    // constructor does not allow creation without reference to node.
    public NodeView(AustinContext ctx, 
                    IMutableNode node, 
                    boolean readOnly) {
        m_node  = node;
        m_ctx   = ctx;
        // subMenu takes the current page from the context's local context, so the TableBeans this
        // view builds are placed in the submenu of the page that created it; a null ctx fails
        // here.
        subMenu = m_ctx.getLocalContext().getPage();
        m_children = new ArrayList();
        m_parents = new ArrayList();
        // The read-only flag is fixed at construction and can later only be raised by setReadOnly.
        m_readOnly = readOnly;
    }

    /**
     * does this contain a primary key?
     */
    public boolean hasPrimaryKey() {
        // Always false in this class, which makes isPrimary return false as well, so primary-key
        // icons and checked primary boxes only appear in a view that overrides this.
        return false;
    }
    
    /**
     * indicates if this node can be modified or not.
     */
    public boolean isReadOnly() {
        return m_readOnly;
    }
    
    /**
     * indicates if this node is a shared node or not.
     */
    public boolean isSharedNode() {
        // Delegates to the node; getImage, getNodeDetail and getExtraDetailRow use this to lock
        // editing of shared nodes.
        return getINode().isSharedNode();
    }
    
    /**
     * sets this node to be read-only.
     */
    public void setReadOnly() {
        // One-way: no setter clears m_readOnly, so a view made read-only stays read-only.
        m_readOnly = true;
    }

    /**
     * returns the path to this node.
     */
    public String getPath() {
        return getINode().getPath();
    }

    /**
     * returns the name of this node.
     */
    public String getName() {
        return getINode().getName();
    }
    
    // A method to return the image to be used for basic types
    public static String getAttrTypeImg(AustinContext ctx,INode node) throws AustinException{
      // Compares the db code of the node's attribute type against each basic type in turn and
      // returns the matching image tag, default-sized (-1, -1) and aligned absmiddle. A type
      // matching none of the listed codes returns the empty string, which getImage treats as no
      // type icon.
      String attrTypeImg="";
      // getAttrType is called again for each comparison; the first match wins and the later
      // branches are skipped.
      if (node.getAttrType().db.equals(BasicTypeEnum.BINARY_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_BINARY,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.CATEGORY_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_CATEGORY,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.CURRENCY_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_CURRENCY,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.DATE_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_DATE,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.NUMBER_ENUMERATION_ENUM.db)) {
        // The two enumeration types have their own images, separate from the plain number and
        // string images further down the chain.
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_ENUM_NUMBERS,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.STRING_ENUMERATION_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_ENUM_STRING,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.FLAG_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_FLAG,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.GROUPING_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_GROUP,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.IMAGE_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_IMAGE,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.IMAGE_URL_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_IMAGE_URL,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.INTEGER_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_INTEGER,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.LOOKUP_TABLE_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_LOOKUP,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.NUMBER_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_NUMBERS,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.PASSWORD_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_PASSWORD,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.PERIOD_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_PERIOD,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.RELATIONSHIP_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_RELATIONSHIP,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.SEQUENCE_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_SEQUENCE,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.STRING_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_STRING,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.THUMBNAIL_IMAGE_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_THUMBNAIL,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_THUMBNAIL_URL,-1,-1,"absmiddle");
      } 
      else if (node.getAttrType().db.equals(BasicTypeEnum.URL_ENUM.db)) {
        attrTypeImg = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_URL,-1,-1,"absmiddle");
      } 
      return attrTypeImg;  
    }
    
    /**
     * returns background image to use depending on type of node.
     */
    public String getImage() {
        // nodeType becomes a bit mask below: 0x01 primary, 0x02 unique, 0x04 validated, 0x08
        // calculated; the switch maps each sum to one leaf image.
        int nodeType      = 0;
        String attrTypeImage="";
        // retVal starts as the plain leaf image, so an exception inside the try, or preferences
        // that are not set, still yield a usable icon.
        String retVal = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF, -1, -1, "absmiddle");

        try {
            
            // check whether the spec view preference is set to display type of the node.
            String additionalOrLeftTree = StringUtils.checkString(m_ctx.getSecurityContext().getUserSettingValue(
              UserSettingEnum.SPEC_DISPLAY_TYPE_ENUM.db,
                  "DEFAULT_INSTANCE"),
                  "");
        
            // displays type of node on tree.
            if(additionalOrLeftTree.equals("true")){
                // The type icon is only computed when the SPEC_DISPLAY_TYPE user setting is
                // exactly the string true; a missing setting becomes empty through checkString and
                // leaves attrTypeImage empty.
                attrTypeImage=getAttrTypeImg(m_ctx,m_node);
            }    
             
            // check whether the spec view preference is set to display detailed node images.
            String tBuf=StringUtils.checkString(m_ctx.getSecurityContext().getUserSettingValue(
                    UserSettingEnum.SPEC_DISPLAY_FANCY_ENUM.db,
                    "DEFAULT_INSTANCE"),
                    "");
            // Only the SPEC_DISPLAY_FANCY setting equal to true selects the detailed images; any
            // other value takes the simpler else branch.
            if(tBuf.equals("true")){
                // Primary and unique are exclusive here: a primary node adds 0x01 and its
                // uniqueness is not checked, otherwise a unique node adds 0x02. Example: a unique,
                // validated, non-calculated node gives 0x02 + 0x04 = 0x06, the unique-valid image.
                nodeType+=isPrimary()?0x01:m_node.isUnique()?0x02:0x00;
                nodeType+=m_node.isValidated()?0x04:0;
                // The calculated flag adds 0x08 and is shown with the VALUE images; e.g. a primary
                // calculated node gives 0x01 + 0x08 = 0x09, the primary-value image.
                nodeType+=m_node.isCalculated()?0x08:0;
                
                // Every reachable sum has its own case; since 0x01 and 0x02 are never both added,
                // sums like 0x03, 0x07, 0x0b and 0x0f cannot arise, so the default branch is not
                // reached by these sums.
                switch (nodeType) {
                    // 000 normal
                    case 0x00: 
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF, -1, -1, "absmiddle");
                        break;
                    // 001 primary
                    case 0x01: 
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY, -1, -1, "absmiddle");
                        break;
                    // 010 unique
                    case 0x02: 
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_UNIQUE, -1, -1, "absmiddle");
                        break;
                    // 100 valid
                    case 0x04: 
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_VALID, -1, -1, "absmiddle");
                        break;
                    // - 101 valid and primary
                    case 0x05: 
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY_VALID, -1, -1, "absmiddle");
                        break;
                    // - 110 valid and unique
                    case 0x06: 
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_UNIQUE_VALID, -1, -1, "absmiddle");
                        break;
                    
                    // 1000 value
                    case 0x08: 
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_VALUE, -1, -1, "absmiddle");
                        break;
                    // - 1001 value and primary
                    case 0x09: 
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY_VALUE, -1, -1, "absmiddle");
                        break;
                    // - 1010 value and unique
                    case 0x0a: 
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_UNIQUE_VALUE, -1, -1, "absmiddle");
                        break;
                     // 1100 value and valid
                    case 0x0c:
                         retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_VALID_VALUE, -1, -1, "absmiddle");
                        break;
                    // 1101 value , valid and primary
                    case 0x0d:
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY_VALID_VALUE, -1, -1, "absmiddle");
                        break;
                    // 1110 value, valid and unique
                    case 0x0e:
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_UNIQUE_VALID_VALUE, -1, -1, "absmiddle");
                        break;
                        
                    default:
                        retVal=m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF, -1, -1, "absmiddle");
                        break;
                }
                
            } else {
                // Without the detailed preference only primary keys get a distinct icon; unique,
                // validated and calculated nodes keep the plain leaf.
                if ( isPrimary() )
                    retVal = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY, -1, -1, "absmiddle");
            }
        } catch (AustinException ignore) {
            /* ignore */
        }

        // shared node over-rides other information.
        if (getINode().isSharedNode()) {
            // Checked outside the try, so a shared node gets the shared icon even when reading
            // preferences failed, replacing any state image; the type icon, when present, is still
            // prepended with two non-breaking spaces between them.
            retVal = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_SHARED, -1, -1, "absmiddle");
        }
        // append the type image also side by side.
        return attrTypeImage + (attrTypeImage.equals("")?"":"&nbsp;&nbsp;") + retVal;
    }
    
    /**
     * sets the gif to use.
     */
    public void setImage(int img) {
        IMAGE = img;
    }
    
    /** returns the attribute value id of this entry. */
    public int getId() {
        // The id of the wrapped node; -1 marks a node created by addChildNode and not yet saved.
        return getINode().getId();
    }
    
    /** returns associated node. */
    public IMutableNode getINode() {
        // Returns the field itself, so callers that mutate it change the node this view renders.
        return m_node;
    }
   
    /**
     * is this node a primary key?
     */
    public boolean isPrimary() {
        
        // The node is only consulted when hasPrimaryKey is true; an AustinException from
        // isPrimaryKey is swallowed and the node is treated as not primary.
        if ( hasPrimaryKey() ) {
            try {
                return getINode().isPrimaryKey();
            } catch ( AustinException ignore ) {
            }
        }
        
        return false;
    }
    
    /** is this the root node? */
    public boolean isRoot() {
        return getINode().isRoot();
    }
    
    /**
     * gets whether there closed or open.
     */
    public boolean isExpanded() {
        return m_expanded;
    }
    
    /**
     * sets whether there closed or open.
     */
    public void setExpanded(boolean isExpanded) {
        m_expanded = isExpanded;
    }
    
    /**
     * handles request and returns string fragment holding information.
     */
    public String processRequest(ISpecView spec, HttpServletRequest request) {
        
        // Clears the processed flag first, so toString bolds this node's name only if
        // getNodeDetail sets the flag again later.
        m_node.setProcessed(false);
        
        String retVal = "";
        // prefix holds a custom error heading; only the _primary branch sets it, so other failures
        // are reported under Error retrieving result.
        String prefix = null;
        try {
            
            // A missing doit becomes the empty string, which matches no branch below but still
            // flushes the spec cache, since it is neither expand nor collapse.
            String doit = StringUtils.checkString( request.getParameter("doit"), "" );
            
            // flush the cached spec for all actions other than expand
            // and collapse (which do not modify the underlying spec).
            if ( !"expand".equals(doit) && !"collapse".equals(doit) ) {
                // The cache type key is Spec:: followed by the spec id, e.g. Spec::42 for spec 42,
                // taken from the spec of this node.
                String fragment = "Spec::" + m_node.getSpec().getId();
                m_ctx.getSessionContext().flushSessionCacheByType(fragment);
            }
            
            // Expand and collapse only change view state, which is why the flush above skips them.
            if      ("expand".equals(doit))   { setExpanded(true);  retVal += UtilBean.showResult(m_ctx, "Expanded<br>");    }
            else if ("collapse".equals(doit)) { setExpanded(false); retVal += UtilBean.showResult(m_ctx, "Collapsed<br>"); }
            else if ( "add_attr".equals(doit) ) {
                retVal += addNodeAttribute(request);
            } else if ( "rem_attr".equals(doit) ) {
                // A missing node_attr_name becomes empty and is passed to deleteAttribute
                // unchanged; the name is entity-escaped before it is echoed in the HTML result.
                String s = StringUtils.checkString( request.getParameter("node_attr_name"), "");
                getINode().deleteAttribute(s);
                retVal += UtilBean.showResult(m_ctx, "Attribute " + StringUtils.escapeWithEntities(s) + " removed for " + getPath() + "<br>");
            } else if ( "_editable".equals(doit) ) {
                // The flag actions from here down each set one property on the node and echo the
                // path with the new state; the action names match those that getExtraDetailRow and
                // getSpecDetails put into their checkbox clicks.
                getINode().setEditable(true);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to " + "Editable" + "<br>");
            } else if ( "unset_editable".equals(doit) ) {
                getINode().setEditable(false);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to NOT " + "Editable" + " <br>");
            } else if ( "_set_hidden".equals(doit) ) {
                getINode().setHidden(true);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to " + "Hidden" + "<br>");
            } else if ( "_unset_hidden".equals(doit) ) {
                getINode().setHidden(false);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to NOT " + "Hidden" + " <br>");
            } else if ( "_set_non_persisted".equals(doit) ) {
                getINode().setNonPersisted(true);
                // Turning non-persisted on also clears editable; turning it off leaves editable as
                // it is, so the node stays not editable until the user sets it again.
                getINode().setEditable(false); // for non-peristed, set editable to false
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to " + "Non-Persisted" + "<br>");
            } else if ( "_unset_non_persisted".equals(doit) ) {
                getINode().setNonPersisted(false);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to NOT " + "Non-Persisted" + " <br>");
            } else if ( "_set_localized".equals(doit) ) {
                getINode().setLocalized(true);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to " + "Localized" + " <br>");
            } else if ( "_unset_localized".equals(doit) ) {
                getINode().setLocalized(false);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to NOT " + "Localized" + " <br>");
            } else if ( "set_link".equals(doit) ) {
              // set_link and unset_link are chosen in getExtraDetailRow from the stored
              // LINK_TO_CATALOG value, not from isLink.
              getINode().setLink(true);
              retVal += UtilBean.showResult(m_ctx, getPath() + " set to "
                  + "Link" + " <br>");
            } else if ( "unset_link".equals(doit) ) {
              getINode().setLink(false);
              retVal += UtilBean.showResult(m_ctx, getPath() + " set to NOT "
                  + "Link" + " <br>");
            } else if ( "_unique".equals(doit) ) {
                getINode().setUnique(true);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to " + "Unique" + " <br>");
            } else if ( "unset_unique".equals(doit) ) {
                getINode().setUnique(false);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to NOT " + "Unique" + "<br>");
            } else if ( "_set_cascade".equals(doit) ) {
                getINode().setCascade(true);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to " + "Cascade" + " <br>");
            } else if ( "_unset_cascade".equals(doit) ) {
                getINode().setCascade(false);
                retVal += UtilBean.showResult(m_ctx, getPath() + " set to NOT " + "Cascade" + "<br>");
            } else if ( "_primary".equals(doit) ) {
                
                try {
                    // The primary key is recorded on the spec by this node's path.
                    getSpec().setPrimaryKeyAttributePath(getPath());
                    retVal += UtilBean.showResult(m_ctx, "Primary key set to "+getPath()+"<br>");
                } catch ( AustinException e ) {
                    // The exception text becomes the error heading before rethrowing, so the outer
                    // catch shows it as the prefix and still sets errorOccurred.
                    prefix = e.toString();
                    throw e;
                }
            }
            else if ( "add_node".equals(doit) ) {
                // add_node changes nothing; it returns the entry form from getAddNode, whose
                // button leads to a later new_node request.
                retVal += getAddNode(request);
            } else if ( "rem_node".equals(doit) ) {
                // Removes this view's own node through removeNode, which also wraps the message in
                // a result block.
                retVal += removeNode(getINode());
            } else if (doit.equals("new_node") ) {
                // new_node reads node_attr_value, node_path and sub_spec_id from the request in
                // addChildNode.
                retVal += addChildNode(request);
            } else if ( "downnode".equals(doit) ) {
                // downnode runs moveNodeUp and upnode runs moveNodeDown; toString attaches
                // downnode to the move-up image and upnode to the move-down image, so each button
                // moves the way its image shows.
                retVal += moveNodeUp();
            } else if ( "upnode".equals(doit) ) {
                retVal += moveNodeDown();
            }
        } catch (AustinException e) {
            // Any AustinException from a branch ends processing, marks the view as failed and
            // appends an error block after any result text already built.
            errorOccurred = true;
            if (null == prefix) {
                retVal += UtilBean.showError(m_ctx, "Error retrieving result",  e);
            } else {
                retVal += UtilBean.showError(m_ctx, prefix, e);
            }
        }

        // An unknown doit, or an empty one, returns the empty string.
        return retVal;
    }
    
    /** moves the current node up. */
    public String moveNodeUp() {
        getINode().moveUp();
        // The message reads the path after the move, which a move within the same parent leaves
        // unchanged.
        return UtilBean.showResult(m_ctx, "Moved node " + getPath() + " up");
    }

    /** moves the current node down. */
    public String moveNodeDown() {
        getINode().moveDown();
        return UtilBean.showResult(m_ctx, "Moved node " + getPath() + " down");
    }
    
    // adds a node of a sub spec, and its children, to this spec.
    private String addSubNode(IMutableNode subnodeNode) throws AustinException {
        // Copies one node of a sub spec into this spec, then recurses through its children via
        // addSubSpec, collecting one HTML line per node added, refused or skipped as duplicate.
        String retVal = "";
        
        IMutableSpec spec = getSpec();
        
        // A null result means the spec did not add the node; the error line then uses the source
        // node's path.
        INode newNode = spec.addSubNode(subnodeNode);
        
        if (newNode != null) {
            // no path: check whether a node with this path already exists
            if (newNode.getPath()==null) {
                // A new node without a path is looked up under spec name plus its relative path,
                // e.g. spec Shoes and relative path size/eu give Shoes/size/eu.
                String newPath = spec.getName()+"/"+newNode.getRelativePath();
                // If nothing is found there, or the node found has the source node's id, its
                // children are still copied; a different node at that path is reported as a
                // duplicate in red and its subtree is skipped.
                IMutableNode existingNode = (IMutableNode)spec.getINode(newPath);
                // only a different node with the same path is a duplicate
                if ( (existingNode==null)||(existingNode.getId() == subnodeNode.getId())) 
                    retVal += addSubSpec(subnodeNode);
                else 
                    retVal += "<font color=red> Duplicate NODE exits for  " + subnodeNode.getRelativePath() + ". Not added to the spec </font> <br>";
            } else {
                // With a path the node was placed and reported, and its children follow.
                retVal += "Added "+newNode.getPath() + " to the spec <br>";
                retVal += addSubSpec(subnodeNode);
            }
        }
        else {
            retVal += "Error Adding "+subnodeNode.getPath() + " to the spec <br>";
        }
        return retVal;
    }

    // for subnode spec that is added
    private String addSubSpec(IMutableNode subnode) throws AustinException {
        // Walks the direct children of subnode and passes each to addSubNode, which calls back
        // here, so the whole subtree is copied depth first; a null or empty children list ends
        // that branch of the recursion.
        String retVal = "";
        ArrayList childrenNodes = subnode.getChildrenList();
        if (childrenNodes != null) {
            // The size is read once; the loop follows the list order, so children are added in
            // their order in the sub spec.
            int cnodesize=childrenNodes.size();
            for (int i=0;i<cnodesize;i++) {
                IMutableNode child = (IMutableNode)childrenNodes.get(i);
                retVal += addSubNode(child);
            }
        }
        
        return retVal;
    }

    /**
     * adds a new node at the specified level.
     */
    public String addChildNode(HttpServletRequest request) throws AustinException {


        // name of the new node.
        String name = StringUtils.checkString( request.getParameter("node_attr_value"), "");

        // add new element under this parent.
        String path = StringUtils.checkString( request.getParameter("node_path"), "");
        // The new node's path is the posted parent path, a slash and the name, e.g. node_path
        // Shoes/size and name eu give Shoes/size/eu; with neither posted it is just a slash.
        String fullPath = path + '/' + name;

        // add new subspec as a child.
        int subspec_id   = StringUtils.checkInt( request.getParameter("sub_spec_id"), -1 );

        IMutableSpec tmpSpec = getSpec();

        if ( subspec_id != -1 ) {

            String retVal = "";
            try {

                // The sub spec is loaded from the catalog by its id; a failure here is caught
                // below like a copy failure.
                ISpec subSpec = m_ctx.getCatalogMgr().getMutableSpecById(subspec_id);

                // check if they have the same localisation information
                Set ruleLocales        = tmpSpec.getLocales(m_ctx);
                Set parentSpecLocales = subSpec.getLocales(m_ctx);

                // Every locale of the sub spec must already be a locale of this spec: e.g. this
                // spec with en_US and fr_FR accepts a sub spec with fr_FR but not one adding
                // de_DE.
                if ( !ruleLocales.containsAll(parentSpecLocales) )
                {
                    return UtilBean.showError(m_ctx, "Cannot add subspec localization information does not match");
                }

                // Only the children of the sub spec's root are passed to addSubNode; the root node
                // itself is not copied.
                retVal += addSubSpec((IMutableNode)subSpec.getRootNode());

            }
            catch( AustinException e )
            {
                // A failure keeps the lines already collected and adds a generic error line
                // instead of propagating, so processRequest does not set errorOccurred for it.
                retVal += "Error adding nodes to the spec <br>";
            }

            // The sub-spec branch always returns here, so the duplicate check, name check and node
            // creation below apply only to plain nodes.
            return UtilBean.showResult(m_ctx, retVal);
        }

        // catch duplicates
        if(tmpSpec.getINode(fullPath)!=null) {
          // A node already at the full path blocks creation before the name itself is validated.
          return UtilBean.showError(m_ctx, "Cannot create node with duplicate name at a " +
              "given level");
        }


        // check if valid node name again.
        AustinMessage msg = Node.isNameValid(m_ctx, name);
        // Node.isNameValid returns a message only for a rejected name; null lets creation go on.
        if (msg != null) return UtilBean.showError(m_ctx, msg.toString());

        // The node is created by full path and given id -1, which getNodeDetail treats as unsaved
        // when it decides whether to show association links.
        IMutableNode newNode = tmpSpec.newNode(fullPath);
        newNode.setId(-1);
        newNode.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);

        // Adding a child turns a non-root parent into a TYPE node; the root keeps its node type.
        if(!getINode().isRoot()) { // change the parent node type to Type
          getINode().setNodeType(NodeTypeEnum.TYPE_ENUM );
        }

        // The parent's type facet is given the GROUPING value; this line is outside the if, so the
        // root receives it too.
        getINode().addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.GROUPING_ENUM.db );

        // Name and path are entity-escaped before they go into the HTML message.
        return UtilBean.showResult(m_ctx, "New node <b>" + StringUtils.escapeWithEntities(name) + "</b> added to " + StringUtils.escapeWithEntities(path) + "<br>" );
    }
    
    /**
     * adds a new attribute to a specified node.
     */
    public String addNodeAttribute(HttpServletRequest request) {
        
        // name of the attribute to add.
        String attr_name = StringUtils.checkString( request.getParameter("node_attr_name"), "");
      
        // The attribute is added by name through resetAttribute; a missing node_attr_name becomes
        // the empty string and is passed as is.
        getINode().resetAttribute(attr_name);
        
        return UtilBean.showResult(m_ctx, "Attribute " + StringUtils.escapeWithEntities(attr_name) + " Added to " + getPath() + "<br>" );
    }
    
    /**
     * Applies spec-level settings posted with the root node's form: locales, default locale, file
     * type and ignore-header flag. It returns HTML lines for the changes it detects, and
     * updateAttributes calls it only when this view is the root.
     */
    public String handleSpecAttributes(HttpServletRequest request) throws AustinException {
        
        String retVal = "";
        
        IMutableSpec spec = getSpec();
        
        // handle localization information.
        LocaleUtils.handleLocalesForSpec(request, spec);
        // Each setting is touched only when its parameter is present, so a form without these
        // fields leaves the spec as it was.
        String locale = request.getParameter("default_locale");
        // The default locale is stored without a change line, unlike the file type and header
        // settings below.
        if ( null != locale ) spec.setAttributeValue(SpecAttributeEnum.DEFAULT_LOCALE_ENUM.db, locale);

        //check if file type attribute in the Spec entry form and if so update it
        String fileTypeDB = request.getParameter("file_type");
        if ( null != fileTypeDB ) {
            String file_type_before_change = spec.getAttributeValue(
                SpecAttributeEnum.FILE_TYPE_ENUM.db);
            spec.setAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db,fileTypeDB);
            // A change line is written only when the value differs from the stored one;
            // getFileTypeLabel turns both values into display labels for the message.
            if(!fileTypeDB.equals(file_type_before_change))
            {
              // Attribute <db> modified to <new> from <old>
              retVal += "Attribute " +
                        SpecAttributeEnum.FILE_TYPE_ENUM.toString(m_ctx) +
                        " modified to [" + getFileTypeLabel(fileTypeDB)  + "]" +
                        " from [" + getFileTypeLabel(file_type_before_change) + "]" +
                        " for " + 
                        getPath() + "<br>";
            }

        }

        //check if file skip header attribute in the Spec entry form and if so update it
        String skipFirstLine = request.getParameter("ignore_header");
        if ( null != skipFirstLine ) {
            String ignore_header_before_change = spec.getAttributeValue(
                SpecAttributeEnum.IGNORE_HEADER_ENUM.db);
            spec.setAttributeValue(SpecAttributeEnum.IGNORE_HEADER_ENUM.db, skipFirstLine);
            // The posted value is stored as sent, but compared after checkInt with default 0; e.g.
            // posting 1 over a stored 1 reports nothing, while posting 1 over a stored 0 reports a
            // change.
            if(!(StringUtils.checkInt(skipFirstLine,0)+"").equals(ignore_header_before_change))
            {
              // Attribute <db> modified to <new> from <old>
              retVal += "Attribute " +
                        SpecAttributeEnum.IGNORE_HEADER_ENUM.toString(m_ctx) + 
                        " modified to [" + StringUtils.escapeWithEntities(skipFirstLine) + "] " +
                        "from [" + StringUtils.escapeWithEntities(String.valueOf(ignore_header_before_change)) + "] for " + 
                        getPath() + "<br>";
            }
            
        }  
        
        return retVal;
    }
    
    private IMutableSpec getSpec() {
        // Every spec edit goes through this cast, so the node's spec must be an IMutableSpec or a
        // ClassCastException is thrown.
        return (IMutableSpec)getINode().getSpec();
    }

    // display label of a file type db name, or the escaped db name if unknown.
    private String getFileTypeLabel(String fileTypeDB) {
        // The enum is looked up twice; a db name with no matching enum is shown entity-escaped as
        // it is, through String.valueOf.
        return null == SpecFileTypeEnum.getEnumFromDbName(fileTypeDB)
            ? StringUtils.escapeWithEntities(String.valueOf(fileTypeDB))
            : SpecFileTypeEnum.getEnumFromDbName(fileTypeDB).toString(m_ctx);
    }
    /*
     *  stores the per-locale display names of this node from the request.
     */
    public String handleNodeLocalizationInformation(HttpServletRequest request) throws AustinException {
      // For each non-null locale of the node, reads the parameter named after the locale plus
      // _display_name, e.g. en_US_display_name: an absent parameter leaves the attribute alone, an
      // empty one resets it, and any other value is stored through addToAttributeValues.
      Set locales = getINode().getLocales(m_ctx);
      if(locales != null) {
        for ( Iterator iter = locales.iterator(); iter.hasNext();) {
            Locale loc = (Locale)iter.next();
            if (null != loc) {
                String display_name = request.getParameter(loc.toString()+"_display_name");
                if(display_name!=null)
                {
                  if(StringUtils.isEmpty(display_name))
                  {
                    getINode().resetAttribute( loc.toString()+"_display_name" );
                  }
                  else
                  {
                    getINode().addToAttributeValues( loc.toString()+"_display_name", display_name );
                  }
                }
            }
        }
      }
      // Always returns null; updateAttributes calls this for its effect on the node and discards
      // the result.
      return null;
    }

    /**
     * updates the attributes of the current node.
     */
    public String updateAttributes(HttpServletRequest request) throws AustinException {
        
        // The doit value matters here only for rem_node, where a posted grouping type is not
        // written back to the node.
        String action = StringUtils.checkString( request.getParameter("doit"), "");

        String retVal = "";
        if(isRoot()) {
          // Only the root view also applies spec settings, and their lines come first in the
          // result.
          retVal += handleSpecAttributes(request);
        }

        HashMap   attributes = getINode().getAttributes();
        boolean   typeChanged = false;
        
        // A rename happens only when a non-empty _FIELD_name differs from the current name; a
        // rejected rename is reported inline and sets errorOccurred, but the attribute loop below
        // still runs.
        String newName = request.getParameter( "_FIELD_name" );
        if ( null != newName && !"".equals(newName) ) {

            IMutableNode curNode = getINode();
            if ( !curNode.getName().equals(newName) ) {
                String oldName = curNode.getName();
                try {
                    curNode.setName(newName);
                    retVal += "Name modified to [" + StringUtils.escapeWithEntities(newName) + "] from [" + StringUtils.escapeWithEntities(oldName) + "]<br>";
                } catch (AustinException e) {
                    errorOccurred = true;
                    retVal += "Failed to rename to [" + StringUtils.escapeWithEntities(newName) + "] from [" +
                        StringUtils.escapeWithEntities(oldName) + "]<br>" + e.getMessage() + "<br>";
                }
            }            
        }
        
        // Unlike getNodeDetail, the keys are not sorted here, so the change lines follow the map's
        // iteration order.
        String[] keys = (String[])attributes.keySet().toArray( Const.JAVA_LANG_STRING_EMPTY_ARRAY );
        
        for (int i = 0; i < keys.length; i++) {
            String   fld_nam = keys[i];
            String   fld_lbl = null;
            
            austin.enum_.Enum attrEnum=SchemaFacetEnum.getEnumFromDbName(fld_nam);
            // The label is the facet's display name when the db name is a known facet, otherwise
            // the raw db name.
            if (!StringUtils.isEmpty(fld_nam)) {
                if (null != attrEnum) {
                    fld_lbl = attrEnum.toString(m_ctx);
                } else {
                    fld_lbl = fld_nam;
                }
            }

            String   old_val = "";                          // old value
            // Each existing attribute is read back as _FIELD_ plus its db name, the control name
            // getNodeDetail gives it; only attributes already on the node are looked at.
            String   fld_val = request.getParameter("_FIELD_"+fld_nam);
            
            // while removing a node, a grouping type is not written back
            if (!StringUtils.isEmpty(fld_val) &&
                ((!"rem_node".equals(action)) || (!SchemaFacetEnum.TYPE_ENUM.db.equals(fld_nam)) || (!BasicTypeEnum.GROUPING_ENUM.db.equals(fld_val)))) {
            	
                // The guard above passes every non-empty value except one case: a rem_node request
                // posting the GROUPING value for the type facet. A missing or empty value leaves
                // the attribute unchanged, so this loop never removes attributes.
                old_val = getINode().getAttributeValue(fld_nam);
                // addToAttributeValues returns true if the attribute was changed.
                if (((!"rem_node".equals(action)) || (!SchemaFacetEnum.TYPE_ENUM.db.equals(fld_nam)) || (!BasicTypeEnum.GROUPING_ENUM.db.equals(fld_val)) || (!BasicTypeEnum.STRING_ENUM.db.equals(old_val)))
                    && getINode().addToAttributeValues(fld_nam, fld_val)) {
                    // Leaving the PERIOD type is reported as removing START_DATE and END_DATE,
                    // before the generic change line.
                    if ((SchemaFacetEnum.TYPE_ENUM.db.equals(fld_nam) && (BasicTypeEnum.PERIOD_ENUM.db.equals(old_val)))){
                        retVal += "Removing START_DATE / END_DATE from " + getPath()+ "<br>";
                    }
                   
                    // show the display name of the new type
                    if (SchemaFacetEnum.TYPE_ENUM.db.equals(fld_nam))
                        fld_val = BasicTypeEnum.getEnumFromDbName(fld_val).toString(m_ctx);
                       
                    // Attribute <db> modified to <new> from <old>
                    retVal += "Attribute " + fld_lbl + " modified to [" + StringUtils.escapeWithEntities(fld_val) + "] "
                    +"from [" + StringUtils.escapeWithEntities(String.valueOf(old_val)) + "] for " + getPath() + "<br>";

                    // typeChanged is set only when addToAttributeValues reported a real change of
                    // the type facet, so the notes below appear only after an actual type change.
                    if( SchemaFacetEnum.TYPE_ENUM.db.equals(fld_nam)) {
                    	typeChanged = true;
                    }
                }
                
            }
        }

        // report the attributes needed after a type change.
        if (typeChanged == true) {
     	
            // <type> changed to <Number Enumeration> without <number enumeration> values
            if (BasicTypeEnum.NUMBER_ENUMERATION_ENUM.db.equals(getINode().getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db))) {
                // After a switch to number enumeration with no values yet, a note says the
                // enumeration attribute is to be added; this block only appends text and sets
                // nothing on the node.
                if (getINode().getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db).size()==0)
                    retVal += "Adding "+BasicTypeEnum.NUMBER_ENUMERATION_ENUM.toString(m_ctx)+" attribute to " + getPath() + "<br>";
            }

            // <type> changed to <String Enumeration> without <string enumeration> values
            if (BasicTypeEnum.STRING_ENUMERATION_ENUM.db.equals(getINode().getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db))) {
                // Same check for string enumeration, which also counts its values rather than
                // testing a single value.
                if (getINode().getAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db).size()==0)
                    retVal += "Adding "+BasicTypeEnum.STRING_ENUMERATION_ENUM.toString(m_ctx)+" attribute to " + getPath() + "<br>";
            }

            // <type> changed to <Lookup Table> without <lookup table> value
            if (BasicTypeEnum.LOOKUP_TABLE_ENUM.db.equals(getINode().getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db))) {
                // A lookup table holds a single value, so the test is for null rather than an
                // empty value set.
                if (getINode().getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db)==null)
                    retVal += "Adding "+BasicTypeEnum.LOOKUP_TABLE_ENUM.toString(m_ctx)+" attribute to " + getPath() + "<br>";
            }

            // <start date> & <end date> for <type> change to <Period>
            if (BasicTypeEnum.PERIOD_ENUM.db.equals(getINode().getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db))) {
                // A switch to PERIOD is always reported with its start and end dates, with no
                // check of existing attributes.
                retVal += "Adding START_DATE / END_DATE to " + getPath() + "<br>";
            }
        }

        // Per-locale display names are read only for a localized spec, after all other changes;
        // the null this call returns is discarded.
        if(getINode().getSpec().isLocalized())
        {
          handleNodeLocalizationInformation(request);
        }

        // An empty result returns an empty string rather than an empty result block.
        return StringUtils.isEmpty(retVal) ? "" : UtilBean.showResult(m_ctx, retVal);
    }
    
    /**
     * removes specified node and descendants. updates
     * required information.
     */
    public String removeNode(IMutableNode node) throws AustinException {
        // _removeNode builds the plain text and this wraps it with showResult; processRequest
        // appends the wrapped form.
        return UtilBean.showResult(m_ctx, _removeNode(node));
    }
    
    protected String _removeNode(IMutableNode node) throws AustinException {
        
        String retVal = "";
        // A null node yields an empty message and removes nothing.
        if (null == node)
            return retVal;
        
        node.getId();
        node.getOwningSpecId();
        m_ctx.getCompanyId();
        
        IMutableSpec spec =(IMutableSpec)node.getSpec();
        // Removal goes by path through the node's own spec, cast to IMutableSpec.
        spec.removeNode(node.getPath());
        return "Removed the node with path "+ node.getPath()+"<br>" + retVal;
    }
    
    /**
     * Builds the form for adding a child: a required, validated name field and an add button, plus
     * a popup to pick a sub spec where the spec type and configuration allow it. Hidden
     * sub_spec_id and detail node fields follow the table.
     */
    public String getAddNode(HttpServletRequest request) {
        
        String cells[] = {" Name ", " Action "};
        String title = "Add Attribute to "+getINode().getName();
        TableBean tab = new TableBean(request, m_ctx, subMenu, title, cells.length, null, null, null);
        
        Form       form = new Form(m_ctx, "node_action_form");
        
        InputCtrl ic = new TextInputCtrl(m_ctx, "node_attr_value", "", 50);
        form.addCtrl(ic);
        ic.addValidator(new RequiredValidator(ic, "This field must have a value"));
        // The same forbidden characters are shown to the user in the message and passed to the
        // validator as its last argument.
        ic.addValidator(new StringValidator(ic, m_ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME, new String[]{"node", "[]{}:\\/\"\'#@<>,*|"} ), "[]{}:\\/\"\'#@<>,*|\\\\"));
        
        // The popup address carries this node's path as nodepath, entity-escaped first and then
        // URL-encoded.
        PopUpInputCtrl psa=new PopUpInputCtrl(m_ctx,"?nodepath=" + URLEncoder.encode( StringUtils.escapeWithEntities(getPath())), "x", 
                    ResourceList.PAGE_OBJ_SUB_SPEC_POPUP);
        psa.setSizes(400,400,50,50,true,true);
        form.addCtrl(psa);
        
        cells[0] = "<input type=hidden name'node_attr_name' value='new_node_name'>\n"+ic.toString() + "";
        // enable adding sub node to specs other than those listed otherwise configuration
        SpecTypeEnum specType = getINode().getSpec().getSpecType();
        
        // The add button runs the form's generated check function first and calls add_new_node
        // with this path only when it passes; returning false stops the button's own submit.
        String addSubNode = UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.SPECS_IMAGE_ADD_SPEC_NODE), "", -1, -1, "absmiddle", 
        "onclick='if (" + form.getJSCheckFunction() + ") " +
            "{ add_new_node(\""+ getPath()+"\") }; return false;'", false);
            
        // The sub-spec popup is appended only when the spec type is not SUB_SPEC,
        // SCRIPT_INPUT_SPEC, LKP_SPEC, MKT_SPEC or FILE_SPEC, and only when the enable_subspecs
        // setting is exactly yes.
        if ( SpecTypeEnum.SUB_SPEC_ENUM != specType && 
             SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM != specType && 
             SpecTypeEnum.LKP_SPEC_ENUM != specType && 
             SpecTypeEnum.MKT_SPEC_ENUM != specType && 
             SpecTypeEnum.FILE_SPEC_ENUM != specType && "yes".equals(Configuration.getValue("enable_subspecs")) ) 
        {
        	String popup = m_ctx.getImage(ResourceList.SPECS_IMAGE_ADD_SUBSPEC_NODE).toString(-1, -1, "absmiddle")+"";
        	addSubNode += psa.toString(popup);
        }
        
        cells[1] = addSubNode;
        
        tab.addRow(cells);
        
        StringBuffer sb = new StringBuffer();
        // The validation script emitted here is what defines the check function the add button
        // calls.
        sb.append("<script language=\"JavaScript\">\n");
        sb.append(form.getJSValidationCode());
        sb.append("</script>\n");
        
        // sub_spec_id is posted empty unless the page fills it in; addChildNode reads it through
        // checkInt with -1 as the default.
        String retVal = tab.displayTable() + 
                        sb.toString() + "\n" +
                        "<input type=hidden name='sub_spec_id' value=''>" + "\n" +
            "<input type=hidden name='detail_node_id' value='"+getId()+"'>" + "\n" +
            "<input type=hidden name='detail_node_path' value='"+getPath()+"'>";
        
        return retVal;
    }

    /**
     * Builds a one-cell table for choosing the node's locales. In read-write mode it holds
     * language and country lists, remove, add and set-default buttons, the selected list and the
     * default locale field; in read-only mode only the disabled selected list is shown.
     */
    public TableBean displayLocalizationTable(HttpServletRequest request, Form form) throws AustinException {
      Set insLocales = getINode().getLocales(m_ctx);
      String strLocales  = "";

      // count advances only for non-null locales, so it is the next free index in both arrays.
      String locales[] = new String[insLocales.size()];
      String lang_codes[] = new String[insLocales.size()];
      int count=0;
      if(insLocales != null) {
        for ( Iterator iter = insLocales.iterator(); iter.hasNext();) {
            Locale loc = (Locale)iter.next();
            if (null != loc) {
 
                // The label is display language, display country and the code in brackets, e.g.
                // for fr_CA the two display names followed by (fr_CA); the code is the option
                // value.
                locales[count] = loc.getDisplayLanguage()+" - "+loc.getDisplayCountry()+" ("+loc.toString()+")";
                lang_codes[count] = loc.toString();
                // strLocales becomes a comma list such as en_US,fr_CA, which seeds the hidden
                // selected_locales field.
                strLocales+=(StringUtils.isEmpty(strLocales) ? "" : ",") + loc.toString();
                count++;
            }
        }
      }

      String title = "";
      TableBean tableBean = new TableBean(request, m_ctx, subMenu, title, 1, null, null, "width=100%");

      tableBean.setType(1);

      // specify the cells to be displayed for each row.
      String[] cells = new String[1];
      
      // MessageFormat fills {0} to {7} in the order controls are added to the cell list below; in
      // read-only mode only {0} is used and it is the selection control, the only entry added in
      // that mode.
      String format;
      if (isReadOnly()) {
        // to display for read-only
        format = 
          "\n"+
          "<table width='100%'>\n"+
          "   <tr>\n"+
          "       <td>\n"+
          "           <table width='100%'>\n"+
          "              <tr>\n"+
          "                  <td><b>Selected</b></td>\n"+
          "              </tr>\n"+
          "              <tr>\n"+
          "                  <td>{0}</td>\n"+
          "              </tr>\n"+
          "           </table>\n"+
          "      </td>\n"+
          "   </tr>\n"+
          "</table>";
      } else {
        // to display for read-write
        format = 
          "\n"+
          "<table width='100%'>\n"+
          "   <tr>\n"+
          "       <td valign=top>\n"+
          "           <table width='100%'>\n"+
          "              <tr>\n"+
          "                  <td><b>Languages</b></td>\n"+
          "                  <td><b>Countries</b></td>\n"+
          "              </tr>\n"+
          "              <tr>\n"+
          "                  <td>{0}</td>\n"+
          "                  <td>{1}</td>\n"+
          "              </tr>\n"+
          "           </table>\n"+
          "       </td>\n"+
          "       <td><center>{2}</center><br><center>{3}</center><br><center>{4}</center></td>\n" +
          "       <td valign=top>\n"+
          "           <table width='100%' border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n"+
          "              <tr>\n"+
          "                  <td><b>Selected</b></td>\n"+
          "              </tr>\n"+
          "              <tr>\n"+
          "                  <td><center>{5}</center><br><b>Default Locale:</b><br>{6}<br>" +
          "<center>{7}</center></td>\n"+
          "              </tr>\n"+
          "           </table>\n"+
          "      </td>\n"+
          "   </tr>\n"+
          "</table>";
      }

      // values for the placeholders of the format; read-only shows only the selection.
      ArrayList cell = new ArrayList(8);

      SelectInputCtrl langCtrl = new SelectLanguageCtrl(m_ctx, "languages");
      langCtrl.setStyle(2);
      langCtrl.setSorted(false);
      langCtrl.setSize(10);
      langCtrl.setWidth("200 px");
      // Each read-write control is added only when not read-only, which keeps the list order
      // matched to the placeholders: languages {0}, countries {1}, buttons {2} to {4}, selection
      // {5}, default field {6}, hidden fields {7}.
      if (!isReadOnly()) cell.add(langCtrl);

      SelectInputCtrl countryCtrl = new SelectCountryCtrl(m_ctx, "countries");
      countryCtrl.setStyle(2);
      countryCtrl.setSorted(false);
      countryCtrl.setSize(10);
      countryCtrl.setWidth("200 px");
      if (!isReadOnly()) cell.add(countryCtrl);

      // The remove script acts only if an option is selected: it blanks the default locale fields
      // when valueSelected finds the default among the selection, removes the selected options and
      // rewrites selected_locales with flatten.
      if (!isReadOnly()) cell.add(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getMap(ResourceList.PER_MAP_REMOVE),"onclick='" +
                  "  if (anyOptionsSelected(document."+form.getName()+".locale_selection)) "+
                  " {" +
                  "    if (valueSelected(document."+form.getName()+".locale_selection, "+
                  "                      document."+form.getName()+".default_locale.value)) "+
                  "    {" +
                  "       document."+form.getName()+".default_locale_display.value = \"\"; "+
                  "       document."+form.getName()+".default_locale.value = \"\"; " +
                  "    }"+
                  "    removeMultipleSelectedOption(document."+form.getName()+".locale_selection); "+
                  " }"+
                  " document."+form.getName()+".selected_locales.value = "+
                  "    flatten(document."+form.getName()+".locale_selection, \",\"); "+
                  " return false' ", false));
      // The add script copies the chosen language and country into locale_selection through
      // copyOptionHorizLocalization and refreshes selected_locales.
      if (!isReadOnly()) cell.add(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getMap(ResourceList.PER_MAP_ADD),"onclick='" +
                  "  copyOptionHorizLocalization(" +
                  "      document."+form.getName()+".languages, "+
                  "     document."+form.getName()+".countries, "+
                  "     document."+form.getName()+".locale_selection); "+
                  " document."+form.getName()+".selected_locales.value = "+
                  "    flatten(document."+form.getName()+".locale_selection, \",\"); "+
                  " return false' ", false));
      // The set-default script does the same copy, then takes the text and value of the selected
      // option in locale_selection as the default locale display and value before refreshing
      // selected_locales.
      if (!isReadOnly()) cell.add(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getMap(ResourceList.ELEMENT_MAP_SET_DEFAULT),"onclick='" +
                  "  copyOptionHorizLocalization(" +
                  "      document."+form.getName()+".languages, "+
                  "     document."+form.getName()+".countries, "+
                  "     document."+form.getName()+".locale_selection); "+
                  " document."+form.getName()+".default_locale_display.value = "+
                  "     document."+form.getName()+".locale_selection.options["+
                               "document."+form.getName()+".locale_selection.selectedIndex].text;" +
                  " document."+form.getName()+".default_locale.value = "+
                  "     document."+form.getName()+".locale_selection.options["+
                               "document."+form.getName()+".locale_selection.selectedIndex].value;" +
                  " document."+form.getName()+".selected_locales.value = "+
                  "    flatten(document."+form.getName()+".locale_selection, \",\"); "+
                  " return false' ", false));

      // The selected list is built from the labels and codes gathered above and is disabled in
      // read-only mode, though still shown.
      SelectInputCtrl selectionCtrl = new SelectInputCtrl(m_ctx, "locale_selection", locales, lang_codes);
      selectionCtrl.setDisplayNoOptionsMessage(false);
      selectionCtrl.setStyle(2);
      selectionCtrl.setSorted(false);
      selectionCtrl.setSize(8);
      selectionCtrl.setWidth("100%");
      selectionCtrl.setDisabled(isReadOnly());
      cell.add(selectionCtrl);

      // A missing default locale leaves str null and the display text empty.
      String str = StringUtils.checkString(getINode().getSpec().getAttributeValue(
        SpecAttributeEnum.DEFAULT_LOCALE_ENUM.db), null);
      Locale locale = null != str ? LocaleUtils.getLocaleFromLocaleString(str) : null;

      TextInputCtrl textCtrl = new TextInputCtrl(m_ctx, "default_locale_display", 
          null != locale ? locale.getDisplayLanguage() + " - " + locale.getDisplayCountry() : "", 40);
      textCtrl.setMaxLength(100);
      // The default locale field cannot be typed into; only the set-default script fills it.
      textCtrl.setEditable(false);
      form.addCtrl(textCtrl);
      textCtrl.addValidator(new RequiredValidator(textCtrl, "This field must have a value"));
      textCtrl.addValidator(new StringValidator(textCtrl, m_ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME, 
          new String[]{"Default Locale", "[]{}:\\/\"\'#@<>,*|"} ), "[]{}:\\/\"\'#@<>,*|"));

      if (!isReadOnly()) cell.add(textCtrl);

      // default_locale and selected_locales carry the current choices, so a post with no changes
      // sends back what is stored.
      String hiddenFields = "\n<input name=\"default_locale\" type=\"hidden\" value=\"" + StringUtils.escapeWithEntities(String.valueOf(str)) + "\">" + "\n" +
        "<input name=\"selected_locales\" type=\"hidden\" value=\"" + strLocales + "\">";
      if (!isReadOnly()) cell.add(hiddenFields);

      // The filled format is the whole content of the table's single cell.
      cells[0] = MessageFormat.format( format, cell.toArray(new Object[0]));

      tableBean.addRow(cells);

      return tableBean;

    }

    
    /**
     * Builds a two-column table with one row per non-null locale of the node, each holding an
     * input named after the locale plus _display_name with the stored display name;
     * handleNodeLocalizationInformation reads the same names back. Any exception becomes a single
     * error row instead of failing the page.
     */
    public TableBean displayNodeLocalizationDetail(HttpServletRequest request, Form form) {


      TableBean returnTable = new TableBean(request, m_ctx, subMenu, "", 2, new String[]{"Locale", "Display Name"}, null, "width=100%");

      try
      {
        String[] cells = new String[2];

        Set insLocales = getINode().getLocales(m_ctx);
        if(insLocales != null) {
          for ( Iterator iter = insLocales.iterator(); iter.hasNext();) {
              Locale loc = (Locale)iter.next();
              if (null != loc)
              {

                  String display_name = StringUtils.checkString(getINode().getAttributeValue(
                    loc.toString()+"_display_name"), "");

                  TextInputCtrl textCtrl = new TextInputCtrl(m_ctx, loc.toString()+"_display_name", display_name);
                  // The name input can be edited only when the view is writable; shared nodes are
                  // disabled below as well.
                  textCtrl.setEditable(isReadOnly() ? false : true);
                  textCtrl.setLength(50);
                  form.addCtrl(textCtrl);
                  textCtrl.addValidator(new RequiredValidator(textCtrl, "This field must have a value"));
                  textCtrl.addValidator(new StringValidator(textCtrl, m_ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME, new String[]{"Display Name", "[]{}:\\/\"\'#@<>,*|"} ), "[]{}:\\/\"\'#@<>,*|"));

                  // can not modify display name: if a shared node

                  if (getINode().isSharedNode()) {
                      // A disabled field is not submitted, so for shared nodes
                      // handleNodeLocalizationInformation finds no parameter and keeps the stored
                      // names.
                      textCtrl.setDisabled(true);
                  }

                  cells[0] = loc.getDisplayName();
                  cells[1] = textCtrl.toString();

                  returnTable.addRow(cells);
              }
          }
        }
      }
      catch(Exception e)
      {
        // The error row puts the message in the display name column and leaves the locale column
        // empty.
        returnTable.addRow(new String[]{"", UtilBean.showError(m_ctx, "Error retrieving display names", e)});
      }
      return returnTable;

    }

    
    /**
     * An empty hook that getSpecDetails calls between the Localized row and the localization row;
     * overriding it adds spec rows at that point.
     */
    public void _getSpecDetails(TableBean tableBean, HttpServletRequest request) {}

    /**
     * to display details of an individual spec.
     */
    public TableBean getSpecDetails(Form form, HttpServletRequest request) {

      // Builds the root node's detail table: spec type, a Localized checkbox when the spec can be
      // localized, rows from _getSpecDetails, then locale selection when localized. An
      // AustinException yields null, which getNodeDetail turns into an error message.
      try {

        // specify the cells to be displayed for each row.
        String[] cells = {"", ""};

        // include the 'enabled' only if the element is not
        // read-only (in which case the options are disabled).
        String enabled = isReadOnly() ? " disabled " : " ";

        // allocate objects for display.
        String title = "Details for " + getINode().getSpec().getName();
        TableBean tableBean = new TableBean(request, m_ctx, subMenu, title, cells.length, null, null, null);

        austin.enum_.Enum specType = getINode().getSpec().getSpecType();

        // display the spec type.
        cells[0] = "Spec Type";
        cells[1] = specType.toString(m_ctx);
        tableBean.addRow(cells);

        if(getINode().getSpec().isLocalizeable()) {
            cells[0] = "Localized";
            // The checkbox click calls perform_node_action with the opposite of the current state,
            // e.g. _unset_localized when the spec is localized, and returns false so the box
            // itself does not toggle.
            cells[1] = "<input type=checkbox name=" + "\"" + "localized_" + getName() + "\"" + (getINode().getSpec().isLocalized() ? " checked " : " ") + enabled +
                       " onclick='perform_node_action(\"" + (getINode().getSpec().isLocalized() ? "_unset_localized" : "_set_localized") + "\", \"" + getPath() + "\"); return false;'" +
                       ">";

            tableBean.addRow(cells);
        }

        _getSpecDetails(tableBean,request);

        if( getINode().getSpec().isLocalized() )
        { 
            cells[0] = "Localization Information";
            // Read-only views get a plain list of the spec's locales, others get a selector bound
            // to the form by its name.
            if ( isReadOnly() )
                cells[1] = LocaleUtils.viewLocalesForSpec(m_ctx, getINode().getSpec());
            else
                cells[1] = LocaleUtils.selectLocalesForSpec(m_ctx, form.getName(), getINode().getSpec());
            
            tableBean.addRow(cells);
        }

        return tableBean;

      }
      catch (AustinException e) {
        return null;
      }
        
    }
    
    /**
     * to display details of an individual node.
     */
    public String getNodeDetail(HttpServletRequest request, 
        boolean complete_version) throws AustinException {

        // Marks the node processed so toString shows its name in bold in the tree; toString clears
        // the flag again after rendering.
        m_node.setProcessed(true);

        TableBean tableBean;

        Form form = new Form(m_ctx, "node_action_form");

        InputCtrl textCtrl = null;

        // The root node shows spec details instead of node attributes, name field and flags.
        boolean isSpec = isRoot();

        if(!isSpec)
        {
          String[] cells = {" Type ", " Value ", " Action "};

          // allocate objects for display.
          String title = "Details for " + getINode().getName();
          tableBean = new TableBean(request, m_ctx, subMenu, title, cells.length, null, null, null);

            // display the name only for node and attributes. cannot modify name of spec.
            textCtrl = new TextInputCtrl(m_ctx, "_FIELD_name", getINode().getName(), 20);
            form.addCtrl(textCtrl);
            // The name is disabled for read-only views, shared nodes and locale nodes; a disabled
            // field is not submitted, so updateAttributes then sees no _FIELD_name and renames
            // nothing.
            if(isReadOnly() || isSharedNode() || getINode().isLocaleNode()) {
              ((TextInputCtrl)textCtrl).setDisabled(true);
            }
            textCtrl.addValidator(new RequiredValidator(textCtrl, "This field must have a value"));
            cells[0] = "Name";
            cells[1] = textCtrl.toString();
            cells[2] = "";
            tableBean.addRow(cells);
            
            
            // display the name of the shared node's owning spec.
            if ( getINode().isSharedNode() ) {
                
                // For a shared node, the row names the spec that owns it, looked up by its owning
                // spec id.
                int owningSpecId = getINode().getOwningSpecId();
                String owningSpecName = m_ctx.getCatalogMgr().getSpecNameById(owningSpecId);
                
                cells[0] = "Owning Spec";
                cells[1] = "<b>" + owningSpecName + "</b>";
                cells[2] = "";
                tableBean.addRow(cells);
            }

          // enumerate all attributes for this node.
          HashMap attributes = getINode().getAttributes();
          String[] keys = (String[])attributes.keySet().toArray( Const.JAVA_LANG_STRING_EMPTY_ARRAY );
          // Keys are sorted so the attribute rows appear in the order of their db names.
          Arrays.sort(keys);
          for (int i = 0; i < keys.length; i++) {
              String   fld_nam = keys[i];
              String   fld_lbl = null;
              
              HashSet  tBuf = (HashSet)attributes.get(fld_nam);
              SchemaFacetEnum attrEnum=SchemaFacetEnum.getEnumFromDbName(fld_nam);
              if (!StringUtils.isEmpty(fld_nam)) {
                    if (null != attrEnum) fld_lbl = attrEnum.toString(m_ctx);
                    else fld_lbl = fld_nam;
                }
              
              
              // Flag facets, unknown names and the facets isAttributeVisible hides for grouping
              // and locale nodes get no row here.
              if(isAttributeVisible(fld_nam))
              {
                  cells[0] = fld_lbl;
                  String nameInForm =  "_FIELD_"+fld_nam ;
                  // The control is named _FIELD_ plus the db name, the same name updateAttributes
                  // reads back.
                  NodeAttrCtrl  ctrl = new NodeAttrCtrl(m_ctx, form,nameInForm, this,attrEnum,tBuf);
                  cells[1] = ctrl.toString();
                  // No remove button for read-only views, shared nodes, facets isRequired lists or
                  // the locale identifier facet; otherwise the button calls rem_node_detail with
                  // the path and facet name.
                  cells[2] = isReadOnly() || isSharedNode() || (isRequired(fld_nam)) 
                             || (attrEnum.num==SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM.num) ? "" :
                             UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage( ResourceList.SPECS_IMAGE_REMOVE_SPEC_NODE), "", -1, -1, 
                  "absmiddle", "onclick='rem_node_detail(\"" + getPath()+"\", \"" + fld_nam + "\"); return false;'", false);

                  boolean shouldAdd = true;
                  // On a localized spec the display name facet is left out, since per-locale names
                  // get their own Display Name row below; enumeration and lookup facets are left
                  // out when the node itself is localized.
                  if ( getINode().getSpec().isLocalized() && SchemaFacetEnum.DISPLAY_NAME_ENUM == attrEnum ) {
                      shouldAdd = false;
                  } else if ( (SchemaFacetEnum.STRING_ENUMERATION_ENUM == attrEnum ||
                               SchemaFacetEnum.NUMBER_ENUMERATION_ENUM == attrEnum ||
                               SchemaFacetEnum.LOOKUP_TABLE_ENUM == attrEnum) &&
                              getINode().isLocalized() )
                  {
                      shouldAdd = false;
                  }

                  if ( shouldAdd ) tableBean.addRow(cells);
              }
          }
            
          // for locales for leaf nodes of localized specs show "Display Name"
          if(getINode().getSpec().isLocalized() && !getINode().isLocaleNode())
          {
            cells[0] = "Display Name";

            // Non-leaf nodes, and leaves whose parent is not localized, get the per-locale editor
            // table; a leaf under a localized parent shows only its plain display name.
            if(getINode().getSpec().isLocalized() && (!getINode().isLeaf() || !getINode().getParent().isLocalized()))
            {
                cells[1] = displayNodeLocalizationDetail(request, form).displayTable();
            }
            else
            {
                cells[1] = getINode().getDisplayName();
            }

            cells[2] = "";
            tableBean.addRow(cells);
          }

          // add a new attribute/value pair to this node.
          if(!isReadOnly() && !isSharedNode()) {
            cells = new String[2];
            // The dropdown's values are facet db names and its labels their display names, both
            // taken from getValidNodeAttr in the same order.
            cells[0] = UtilBean.dropDown(m_ctx, "new_node_attr_name", getValidNodeAttrValues(), getValidNodeAttrNames(), "", "");

            cells[1] = UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage( ResourceList.SPECS_IMAGE_ADD_SPEC_NODE), "", -1, -1, 
                "absmiddle", "onclick='add_node_detail(\"" + getPath()+"\"); return false;'", false);

            tableBean.addRow(cells, new int[]{2,1});
          }

          IMutableNode ruleNode  = getINode();
          // Association links appear only for saved nodes (id not -1), and for a shared node only
          // when isNewSubNode finds an ownership record for this spec.
          int nodeId = ruleNode.getId();

          // skip unsaved nodes and shared nodes not yet owned by this spec.
          if ( nodeId != -1 &&
              ( !ruleNode.isSharedNode() || !isNewSubNode(m_ctx, ruleNode.getSpec().getId(), nodeId )) )
          {

              IMutableSpec spec = (IMutableSpec)ruleNode.getSpec();

              //init
              int     id                 = spec.getId();

              // Primary and secondary specs offer attribute collection associations for
              // non-grouping nodes; sub specs offer spec associations; other spec types add
              // nothing here.
              switch ( spec.getSpecType().num ) {
                  
                  case SpecTypeEnum.PRIMARY_SPEC :
                  case SpecTypeEnum.SECONDARY_SPEC :
                      
                      if (ruleNode.getAttrType()!=BasicTypeEnum.GROUPING_ENUM) {
                          tableBean.addRow(
                            new String[] { "Attribute Collection Associations", new EditNodeGroupAssociationsWA(m_ctx, id, nodeId, ruleNode.getName()).getSubmit(true)
                              },
                              new int[]{2,1});
                      }
                      
                      break;
                      
                  case SpecTypeEnum.SUB_SPEC:
                      
                      tableBean.addRow(
                          new String[] { "Spec Associations", new EditSubNodeSpecAssociationsWA(m_ctx, id, nodeId).getSubmit(true)
                      },
                      new int[]{2,1});
                      
                      break;
                      
                      default:
                          // nothing.
              }
          }

          // Every non-root node also gets the row of flag checkboxes.
          getExtraDetailRow (tableBean);
        }
        else // just display spec values
        {
          tableBean = getSpecDetails(form, request);
          // A null table means getSpecDetails hit an AustinException.
          if (null == tableBean) return UtilBean.showError(m_ctx, "Error retrieving spec details");
        }

        StringBuffer sb=new StringBuffer();
        sb.append("<script language=\"JavaScript\">\n");
        sb.append(form.getJSValidationCode());
        sb.append("</script>\n");
        
        // node_attr_name starts empty, and detail_node_id and detail_node_path identify this node
        // on the next request.
        String retVal = tableBean.displayTable() + 
                        sb.toString() + "\n" +
                        "<input type=hidden name='node_attr_name'>" + "\n" +
  			                "<input type=hidden name='detail_node_id' value='"+getId()+"'>" + "\n" +
      			          "<input type=hidden name='detail_node_path' value='"+getPath()+"'>";

          return retVal;
    }
    
    // true if the spec has no current ownership record for the node.
    private static boolean isNewSubNode(AustinContext ctx, int specId, int nodeId)
        throws AustinException {
        // Counts noh rows linking the node to the spec whose version range covers LATEST_VERSION,
        // with version id at most it and next version id at least it; zero rows means the spec has
        // no current ownership record for the node.
        StringBuffer buf = new StringBuffer();
        buf.append("select count(1) from noh ");
        buf.append("where noh_spec_id = ").append(specId).append(" "); // spec to whom this node  is associated with.
        buf.append("and noh_child_node_id = ").append(nodeId).append(" "); // current node.
        buf.append("and noh_next_version_id >= ").append(CatalogMgr.LATEST_VERSION).append(" ");
        buf.append("and noh_version_id <= ").append(CatalogMgr.LATEST_VERSION);

        // count(1) returns a single row, so the first element of the one-column result is the
        // count.
        int[] count = (int[])ctx.getDBContext().newQuery(buf.toString()).execute(Int1DProcessor.inst());
        return 0 == count[0];
    }

    
    /**
     * Returns false for unknown facet names, for the flag facets that getExtraDetailRow shows as
     * checkboxes, for the country and language code facets, for max length on grouping nodes, and
     * for length, occurrence, type and display-occurrence facets on locale nodes; an
     * AustinException falls through to true.
     */
    public boolean isAttributeVisible(String schemaFacet) {

      try {
        SchemaFacetEnum attrEnum = SchemaFacetEnum.getEnumFromDbName(schemaFacet);

        if(attrEnum == null) return false;

        if(	SchemaFacetEnum.UNIQUE_ENUM == attrEnum ||
          SchemaFacetEnum.EDITABLE_ENUM == attrEnum ||
          SchemaFacetEnum.LINK_TO_CATALOG_ENUM == attrEnum ||
          SchemaFacetEnum.COUNTRY_CODE_ENUM == attrEnum ||
          SchemaFacetEnum.LANGUAGE_CODE_ENUM == attrEnum ||
          SchemaFacetEnum.LOCALIZED_ENUM == attrEnum ||
          SchemaFacetEnum.HIDDEN_ENUM == attrEnum ||
          SchemaFacetEnum.NON_PERSISTED_ENUM == attrEnum ||
          SchemaFacetEnum.CASCADE_ENUM == attrEnum) {
          return false;
        }

        if(SchemaFacetEnum.MAXLENGTH_ENUM == attrEnum && BasicTypeEnum.GROUPING_ENUM == (getINode().getAttrType())) {
          return false;
        }

        if(getINode().isLocaleNode() && (SchemaFacetEnum.MAXLENGTH_ENUM == attrEnum || SchemaFacetEnum.MINLENGTH_ENUM == attrEnum || SchemaFacetEnum.MAX_OCCURRENCE_ENUM == attrEnum || SchemaFacetEnum.MIN_OCCURRENCE_ENUM == attrEnum || SchemaFacetEnum.TYPE_ENUM == attrEnum  || SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM == attrEnum)) {
          return false;
        }
      }
      catch(AustinException e) {
      }

      return true;
    }


    /**
     * returns true if this node can be deleted.
     */
    public boolean canDelete() {
        
        // by default, cannot delete a read-only or root node.
        boolean retVal = true;
        
        // Read-only views, the root and locale nodes can never be deleted.
        if (isReadOnly() || isRoot() || getINode().isLocaleNode() ) retVal = false;
        else {
            
            // cannot delete any child associated with a Period attribute.
            IMutableNode justParent =  (IMutableNode)getINode().getParent();
            
            try {
                // A child of a PERIOD node below the root cannot be deleted; if reading the
                // parent's type fails, the trace is printed and deletion stays allowed unless the
                // node is primary.
                if ( !isRoot() && justParent != null && !justParent.isRoot() &&
                     BasicTypeEnum.PERIOD_ENUM.num == justParent.getAttrType().num ) return false;
            } catch ( AustinException ex ) {
                ex.printStackTrace();
                retVal = true;
            }
            
            if ( isPrimary() ) return false;
        }
        
        
        return retVal;
    }
    
    /**
     * returns true if nodes can be added under this node.
     */
    public boolean canAdd() {
        
      try
      {
        // Only the root of a writable view, and only when it is neither a locale node nor
        // localized, accepts new children; toString shows the add button from this, and any
        // exception counts as not allowed.
        return ((!isReadOnly() && isRoot() && !getINode().isLocaleNode() && (!getINode().isLocalized())) ? true : false);
      }
      catch(Exception e)
      {
        return false;
      }
    }
    
    public boolean isRequired(String fieldName) {

      // Facets listed here get no remove button in getNodeDetail; any other name, including
      // unknown ones, is removable.
      SchemaFacetEnum schemaFacetEnum = SchemaFacetEnum.getEnumFromDbName(fieldName);
      // these attributes cannot be removed from a node.

      if( SchemaFacetEnum.MIN_OCCURRENCE_ENUM == schemaFacetEnum ||

          SchemaFacetEnum.MAXLENGTH_ENUM == schemaFacetEnum ||

          SchemaFacetEnum.MAX_OCCURRENCE_ENUM == schemaFacetEnum ||

          SchemaFacetEnum.TYPE_ENUM == schemaFacetEnum ||
          SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM == schemaFacetEnum
      ) {
          return true;
      }
      else {
          return false;
      }

    }


    /**
     * The facets offered in the add-attribute dropdown; getValidNodeAttrNames and
     * getValidNodeAttrValues map this same array to labels and db names, so index i matches in
     * both.
     */
    public SchemaFacetEnum[] getValidNodeAttr() {

            SchemaFacetEnum[] attrs = {
                                        SchemaFacetEnum.CATEGORY_DELIMITER_ENUM,
                                        SchemaFacetEnum.DEFAULT_VALUE_ENUM,
                                        SchemaFacetEnum.MINLENGTH_ENUM,
                                        SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
                                        SchemaFacetEnum.PATTERN_ENUM,
                                        SchemaFacetEnum.STRING_ENUMERATION_ENUM,
                                        SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM
                                        };
            return attrs;
    }


    public String[] getValidNodeAttrNames() {

            SchemaFacetEnum[] attrs = getValidNodeAttr();
            String[]  strs  = new String[attrs.length];

            for(int i=0 ;i < strs.length; i++) {
                // Labels are display names in the context's language, in the same order as the db
                // names.
                strs[i] = attrs[i].toString(m_ctx);
            }

            return strs;
    }

    public String[] getValidNodeAttrValues() {

            SchemaFacetEnum[] attrs = getValidNodeAttr();
            String[]  strs  = new String[attrs.length];

            for(int i=0 ;i < strs.length; i++) {
                strs[i] = attrs[i].db;
            }

            return strs;

    }

    /**
     * Returns the same eight basic types in a new array on each call, in the order added.
     */
    public BasicTypeEnum[] getValidNodeAttrType() {

      ArrayList al = new ArrayList();

                    al.add(BasicTypeEnum.CURRENCY_ENUM);
                    al.add(BasicTypeEnum.DATE_ENUM);
                    al.add(BasicTypeEnum.FLAG_ENUM);
                    al.add(BasicTypeEnum.IMAGE_URL_ENUM);
                                al.add(BasicTypeEnum.INTEGER_ENUM);
                    al.add(BasicTypeEnum.NUMBER_ENUM);
                    al.add(BasicTypeEnum.STRING_ENUM);
                    al.add(BasicTypeEnum.URL_ENUM);

      return (BasicTypeEnum[])al.toArray(new BasicTypeEnum[0]);
    }

    /**
     * adds a row with the flag checkboxes of this node.
     */
    public void getExtraDetailRow (TableBean tableBean) {

        // specify the cells to be displayed for each row.
        String[] cells = new String[1];
        // Builds one row spanning three columns with a checkbox for each flag the node allows;
        // each click posts the opposite action through perform_node_action, matching a branch in
        // processRequest. An AustinException replaces the row with an error row.
        try
        {
          cells[0] = "<table cellpadding='2' cellSpacing='0'><tr>";
          // enabled disables every flag box for read-only views and shared nodes.
          String enabled = isReadOnly() || getINode().isSharedNode() ? " disabled " : " ";

          if ( getINode().allowsEditability() ) {
              // Editable is additionally disabled while the node is non-persisted, matching
              // processRequest clearing editable when non-persisted is set.
              cells[0] += "<td nowrap>Editable<input type=checkbox name=" + "\"" + "editable_" + getName() + "\"" + (getINode().isEditable() ? " checked " : " ") +
                  (!isReadOnly() && !getINode().isNonPersisted() && !getINode().isSharedNode() ? " " : " disabled ") +
                  " onclick='perform_node_action(\"" + (getINode().isEditable() ? "unset_editable" : "_editable") + "\", \"" + getPath() + "\"); return false;'" +
                  ">&nbsp;&nbsp;&nbsp;</td>";
          }

          
          // Grouping nodes get no unique, link, hidden, localized or cascade boxes; editable and
          // non-persistent can still appear for them.
          if(!getINode().getAttrType().db.equals(BasicTypeEnum.GROUPING_ENUM.db))
          {
            boolean isLinkedToCatalogSpec = false;
          
            // The link action is chosen from the stored LINK_TO_CATALOG value being exactly yes,
            // while the checked state comes from isLink.
            if ( "yes".equals(m_node.getAttributeValue(SchemaFacetEnum.LINK_TO_CATALOG_ENUM.db)) ) isLinkedToCatalogSpec = true;
            //in all cases except Grouping
            if ( getINode().allowsUniqueness() ) {
                cells[0] += "<td nowrap>Unique<input type=checkbox name=" + "\"" + "unique_" + getName() + "\"" + (getINode().isUnique() ? " checked " : " ") + enabled +
                    " onclick='perform_node_action(\"" + (getINode().isUnique() ? "unset_unique" : "_unique") + "\", \"" + getPath() + "\"); return false;'" +
                    ">&nbsp;&nbsp;&nbsp;</td>";
            }

            if ( getINode().isLinkable()) {
                cells[0] += "<td nowrap>Link<input type=checkbox name=" + "\"" + "link_to_" + getName() + "\"" + (getINode().isLink()  ? " checked " : " ") + enabled +
                    " onclick='perform_node_action(\"" + (isLinkedToCatalogSpec ? "unset_link" : "set_link") + "\", \"" + getPath() + "\"); return false;'" +
                    ">&nbsp;&nbsp;&nbsp;</td>";
            }

            if ( getINode().allowsHidden() ) {
                cells[0] += "<td nowrap>Hidden<input type=checkbox name=" + "\"" + "hidden_" + getName() + "\"" + (getINode().isHidden() ? " checked " : " ") + enabled +
                    " onclick='perform_node_action(\"" + (getINode().isHidden() ? "_unset_hidden" : "_set_hidden") + "\", \"" + getPath() + "\"); return false;'" +
                    ">&nbsp;&nbsp;&nbsp;</td>";
            }
          }

          if ( getINode().allowsNonPersisted() ) {
              cells[0] += "<td nowrap>Non-Persistent<input type=checkbox name=" + "\"" + "non_persisted_" + getName() + "\"" + (getINode().isNonPersisted() ? " checked " : " ") + enabled +
                  " onclick='perform_node_action(\"" + (getINode().isNonPersisted() ? "_unset_non_persisted" : "_set_non_persisted") + "\", \"" + getPath() + "\"); return false;'" +
                  ">&nbsp;&nbsp;&nbsp;</td>";
          }

          if(!getINode().getAttrType().db.equals(BasicTypeEnum.GROUPING_ENUM.db))
          {
            if ( getINode().isLocalizeable() ) {
              cells[0] += "<td nowrap>Localized<input type=checkbox name=" + "\"" + "localized_" + getName() + "\"" + (getINode().isLocalized() ? " checked " : " ") + enabled +
                  " onclick='perform_node_action(\"" + (getINode().isLocalized() ? "_unset_localized" : "_set_localized") + "\", \"" + getPath() + "\"); return false;'" +
                  ">&nbsp;&nbsp;&nbsp;</td>";
            }

            if ( getINode().allowsCascade() ) {
                cells[0] += "<td nowrap>Cascade Attributes<input type=checkbox name=" + "\"" + "cascade_" + getName() + "\"" + (getINode().isCascade() ? " checked " : " ") + enabled +
                    " onclick='perform_node_action(\"" + (getINode().isCascade() ? "_unset_cascade" : "_set_cascade") + "\", \"" + getPath() + "\"); return false;'" +
                    ">&nbsp;&nbsp;&nbsp;</td>";
            }
          }

          cells[0] += "</tr></table>";
          tableBean.addRow(cells, new String[]{"colspan=3"});
        }
        catch(AustinException e)
        {
          // On error the row holds only the message, still spanning the three columns.
          tableBean.addRow(new String[]{UtilBean.showError(m_ctx, "Error retrieving node flags", e)}, new String[]{"colspan=3"});
        }

    }

    /**
     * Renders the node's tree entry: move buttons for writable non-root non-locale nodes, a link
     * that asks for details, the name (bold once after getNodeDetail), then add and delete buttons
     * as canAdd and canDelete allow.
     */
    public String toString() {
        
        String retVal = "";
        
        if (!isRoot() && !isReadOnly() && !getINode().isLocaleNode()) {
            
            // move up button.
            retVal += "" +
            UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage( ResourceList.SPECS_IMAGE_IMG_MOVEUP), "", -1, -1, 
                   "absmiddle", "onclick='perform_node_action(\"downnode\", \"" + getPath() + "\"); return false;'", false)+"";
            retVal += "\n";
            
            // move down button.
            retVal += "" +
            UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage( ResourceList.SPECS_IMAGE_IMG_MOVEDOWN), "", -1, -1,
                   "absmiddle", "onclick='perform_node_action(\"upnode\", \"" + getPath() + "\"); return false;'", false)+"";
            retVal += "\n";
        }
        
        retVal+= "<a href='' onclick='perform_node_action(\"detail\", \"" + getPath() + "\"); return false'> ";

        String name = getName();
        // Locale nodes are shown by their locale's display name instead of the node name.
        if ( getINode().isLocaleNode() ) name = getINode().getLocale().getDisplayName();


        if ( m_node.getProcessed() ) {
            retVal += ("<b>"+ name +"</b></a> ");
        } else {
            retVal += (name +"</a> ");
        }
        
        // The flag is cleared right after use, so the bold name appears in only one rendering.
        m_node.setProcessed(false);
        
        if ( canAdd() ) {
            retVal +=  "" + UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage( ResourceList.SPECS_IMAGE_ADD_SPEC_NODE), "", -1, -1, 
                "absmiddle", "onclick='perform_node_action(\"add_node\", \"" + getPath() + "\"); return false;'", false)+"";
            retVal += "\n";
        }
        
        
        if(canDelete()) {
            retVal +=  "" + UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage( ResourceList.SPECS_IMAGE_REMOVE_SPEC_NODE), "", -1, -1, 
                "absmiddle", "onclick='perform_node_action(\"rem_node\", \"" + getPath() + "\"); return false;'", false)+"";
            retVal += "\n";
        }
                
        return retVal;
    }
    
    public String extraString() {
        String retVal = "";

        // The primary-key checkbox appears only for candidate nodes in writable views whose spec
        // id Checks.isSpecIdValid rejects; clicking posts _primary.
        if (getINode().isPrimaryKeyCandidate() && !isReadOnly() && !Checks.isSpecIdValid(getINode().getSpec().getId())) {
            // this default button allows setting of the primary key field.
            retVal += "<input type=checkbox name=\"pri_" + getName() + "\"  "+
                      (isPrimary() ? "checked " : " ")+
                      " onclick='perform_node_action(\""+"_primary"+"\", \"" + getPath() + "\"); return false;' >\n";
        }
            
        return retVal;
    }
    
    /**
     * returns JS to execute when expanded.
     */
    public String getExpandedJS() {
        // Always empty here; nothing runs on expand.
        return "";
    }

    /**
     * returns JS to execute when collapsed.
     */
    public String getCollapsedJS() {
        // Always empty here; nothing runs on collapse.
        return "";
    }
    
    public String getFormJS(HttpServletRequest request, int node_id, String root_node_path) {

        StringBuffer buf = new StringBuffer(100);
        // Always returns the empty string, whatever the arguments.
        return buf.toString();
    }

} // end of class.
