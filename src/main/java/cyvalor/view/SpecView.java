/*
 * Renders a spec as an HTML tree of node views and handles the form requests made against it.
 * getHTML runs processRequest inside a database transaction, committing on success and rolling
 * back on AustinException. It then draws the tree from the root with displayNodes and adds a save
 * or edit button depending on the read-only flag and the caller's access. processRequest first
 * passes the request to the node view named by the request, then applies detail-form updates. On
 * save_spec it validates the spec, renumbers its nodes and writes it. The shared m_errorOccurred
 * flag carries the status of the node steps into that save decision.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.AustinMessage;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;

import cyvalor.common.AttrGroupCache;
import cyvalor.common.Node;
import cyvalor.common.SpecLoader;
import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.INodeView;
import cyvalor.interfaces.ISpecView;

public class SpecView implements ISpecView 
{
  private static Logger logger = Logger.getLogger(SpecView.class.getName());
  /**
   * Set by processRequestForNode and the detail-update step, read by the save branch, and forced
   * true by getHTML when processing throws.
   */
  protected boolean m_errorOccurred = false;
  protected AustinContext m_ctx;
  protected IMutableSpec m_spec;
  /**
   * Passed to the catalog manager on every node view lookup, so all node views share this view's
   * mode.
   */
  protected boolean m_readOnly = false;
  
  /** Images for empty space and for the leaf nodes of the tree. */
  protected String IMG_EMPTY        ;
  protected String IMG_LEAF         ;

  /** Images for the parent nodes. */
  protected String IMG_FOLDER_OPEN  ;
  protected String IMG_FOLDER_CLOSED;

  /** Images for the connection. */
  protected String IMG_LINK_HORI    ;
  protected String IMG_LINK_VERT    ;
  protected String IMG_LINK_CROSS   ;
  protected String IMG_LINK_LAST    ;
  
  /**
   * populateImages runs here so the IMG_ fields are filled before any tree is drawn.
   */
  public SpecView(AustinContext ctx, IMutableSpec spec, boolean defaultReadOnly) throws AustinException
  {
    m_ctx = ctx;
    m_spec = spec;
    m_readOnly = defaultReadOnly;    
    populateImages();
  }
  
  public IMutableSpec getSpec()
  {
    return m_spec;
  }
  
  /**
   * Loads the tree images used when rendering the spec.
   */
  public void populateImages()
  {
    // All tree pieces use the same 18x18 size and absmiddle alignment so connectors from adjacent
    // rows line up.
    IMG_EMPTY         =  m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_EMPTY      , 18, 18, "absmiddle");
    IMG_LEAF          =  m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF       , 18, 18, "absmiddle");
    IMG_FOLDER_OPEN   =  m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_FOLDER_OPEN , 18, 18, "absmiddle");
    IMG_FOLDER_CLOSED =  m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_FOLDER_CLOSED, 18, 18, "absmiddle");
    IMG_LINK_HORI     =  m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LINK_HORI   , 18, 18, "absmiddle");
    IMG_LINK_VERT     =  m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LINK_VERT   , 18, 18, "absmiddle");
    IMG_LINK_CROSS    =  m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LINK_CROSS  , 18, 18, "absmiddle");
    IMG_LINK_LAST     =  m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LINK_LAST   , 18, 18, "absmiddle");
  }
  
  public int getId()
  {
    return m_spec.getId();
  }
  
  public boolean hasErrorOccurred()
  {
    return m_errorOccurred;
  }
  
  public boolean isReadOnly()
  {
    return m_readOnly;
  }
  
  public String getHTML(HttpServletRequest request, ButtonList buttons) throws AustinException
  {    
    // Access is looked up before the null-spec check but is only used for the buttons.
    boolean hasAccess = m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Spec__modify_spec);
    // With no spec, the request is not processed and no buttons are added.
    if(m_spec==null) // This spec does not exist
    {
      return "<table> <tr> <td> No Spec Available </td> </tr> </table>";
    }
    
    String tempCookie = "";
    try
    {
      // Node changes and the spec write made in processRequest are committed together or rolled
      // back together.
      m_ctx.getDBContext().useTransaction();
      tempCookie = processRequest(request);
      m_ctx.getDBContext().commit();
    }
    catch(AustinException ex)
    {
      ex.printStackTrace();
      m_ctx.getDBContext().rollback();
      // On failure the error HTML replaces any partial output.
      tempCookie = UtilBean.showError(m_ctx, "Error processing request", ex);
      m_errorOccurred = true;
    }
    finally
    {
      // Runs on both the success and failure paths.
      m_ctx.getDBContext().cleanUp();
    }
    
    String tempForm = "";
    // The tree is drawn only when bDisplayTree is absent or empty; any non-empty value suppresses
    // it.
    String bDisplayTreeStatus = StringUtils.checkString(request.getParameter("bDisplayTree"), "");
    if(bDisplayTreeStatus.equals(""))
    {
      IMutableNode node = (IMutableNode)getSpec().getRootNode();
      tempForm = displayNodes(node, "", false, true);  
    }  
    if(isReadOnly()==false)
      if (hasAccess){
        buttons.addButton(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='save_spec(); return false;'", true));
      }
    
    // The edit button appears only in read-only mode, and for a spec whose company id is -2 only
    // when m_ctx.isAustin() is true. Here !isReadOnly() is always true, giving for example
    // toggleEditView(true, 12).
    if(isReadOnly()==true)
      if (hasAccess && (m_spec.getCompanyId()!=-2 || m_ctx.isAustin()))
      {
        buttons.addButton(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG), "onclick='toggleEditView(" +(!isReadOnly()) + ", " + this.getId() + "); return false;'", true));
      }
    
    // Messages from request processing come before the tree.
    return tempCookie + "<p>" + tempForm + "<p>" ;
  }
  
  
  /**
   * Renders node and its expanded descendants, one table row per node. Only the root call opens
   * and closes the table; every other call begins by closing the previous row. Tableindent gathers
   * one two-image prefix per depth: VERT+EMPTY under a parent with siblings still to come,
   * EMPTY+EMPTY under a last child. For example, a child of a non-last parent draws VERT EMPTY
   * CROSS HORI, or LAST instead of CROSS when it is itself the last child.
   */
  protected String displayNodes(IMutableNode node, String Tableindent, boolean lastNode, boolean rootNode) throws AustinException
  {
    StringBuffer buf = new StringBuffer("");
    String tempC = "";
    
    int numChildren;

    if (rootNode)
      buf.append( "<table border=0 cellPadding=0 cellSpacing=0><tr><td nowrap valign='middle'>");
    else
      buf.append( "&nbsp;&nbsp;</td></tr>\n<tr><td nowrap valign='middle'>" );
    
    // Get the list of nodes from INode.
    numChildren = node.getChildrenList().size();
    
    INodeView nv = getNodeViewByPath(node.getPath());
    if(numChildren==0)
    {
      // A childless root gets the open folder and no connector or extraString.
      if (node.isRoot())
      {
        buf.append( IMG_FOLDER_OPEN + "&nbsp;&nbsp;" + nv.toString());        
        buf.append("&nbsp;&nbsp;</td> <td width=10%> &nbsp;&nbsp; </td> <td nowrap valign='middle'> ");
      }
      else
      {
         if ( lastNode )
         {
           buf.append(Tableindent + IMG_LINK_LAST + IMG_LINK_HORI + nv.getImage() + "&nbsp;&nbsp;" +  nv.toString());
           buf.append("&nbsp;&nbsp;</td> <td width=10%> &nbsp;&nbsp; </td> <td nowrap valign='middle'> " + nv.extraString());
         }
         else
         {
           buf.append(Tableindent + IMG_LINK_CROSS + IMG_LINK_HORI + nv.getImage() + "&nbsp;&nbsp;" + nv.toString());
           buf.append("&nbsp;&nbsp;</td> <td width=10%> &nbsp;&nbsp; </td> <td nowrap valign='middle'> " + nv.extraString());
         }
      }
    }
    else //numChildren != 0
    {
        // Indentation added for the children of this node
        String chkTree = "";
        if (rootNode)
        {
          buf.append(IMG_FOLDER_OPEN+ "&nbsp;&nbsp;" + nv.toString());
          buf.append("&nbsp;&nbsp;</td> <td width=10%> &nbsp;&nbsp; </td> <td nowrap valign='middle'> ");
          
		  // The label appears on the root only if its view allows a primary key, is editable, and
		  // the spec is not a sub-spec. The spec id must also fail Checks.isSpecIdValid, which is
		  // the case processRequest saves with INSERT.
		  if (nv.hasPrimaryKey() && !nv.isReadOnly() && !Checks.isSpecIdValid(node.getSpec().getId()) &&
              SpecTypeEnum.SUB_SPEC_ENUM != this.m_spec.getSpecType() )
			  {
              buf.append("Primary Key");
			  }
		  }
        else
        {
            if ( lastNode )
            {
              chkTree = IMG_EMPTY + IMG_EMPTY;
                buf.append(Tableindent + IMG_LINK_LAST + IMG_LINK_HORI);
            }
            else
            {
              chkTree = IMG_LINK_VERT + IMG_EMPTY;
                buf.append(Tableindent + IMG_LINK_CROSS + IMG_LINK_HORI);
            }
            
            // The folder icon is also the toggle link: open with getExpandedJS, closed with
            // getCollapsedJS.
            if (nv.isExpanded())
              buf.append("<a href='' " + nv.getExpandedJS() + " >" + IMG_FOLDER_OPEN + "</a>");
            else
              buf.append("<a href='' " + nv.getCollapsedJS() + " >" + IMG_FOLDER_CLOSED + "</a>");
            buf.append("&nbsp;&nbsp;" + nv.toString());
          
            buf.append("&nbsp;&nbsp;</td> <td width=10%> &nbsp;&nbsp; </td> <td nowrap valign='middle'> " + nv.extraString());
          }
           
        // Collapsed subtrees are never recursed into, so their rows are not emitted at all.
        if(nv.isExpanded())
        {
            for(int i = 0; i < numChildren; i++)
            {
              // The last child is flagged so it gets the LAST connector and passes EMPTY+EMPTY to
              // its own children.
              tempC = tempC + displayNodes((IMutableNode)node.getChildren()[i], Tableindent + chkTree, (i == numChildren - 1), false);
            }
        }
        buf.append(tempC);
   }
    
   if (rootNode)
     buf.append( "&nbsp;&nbsp;</td> </tr></table>" );
    
  
   return buf.toString();
  }
  
  /**
   * A pre-order counter shared across the checkOrdering recursion; processRequest resets it to 0
   * before each renumbering.
   */
  private int _order = 0;
    
  /**
   * Assigns sequential order numbers to the node and its descendants,
   * depth first, starting from the current value of _order.
   * @param node the node to number together with its children.
   */
  protected void checkOrdering(IMutableNode node)
  {
    // Each child is numbered one past the last number used. For a root with children A (which has
    // child A1) and B, the order is root 0, A 1, A1 2, B 3.
    node.setOrder(_order);
    INode[] children = node.getChildren();
    for(int index =0; index < children.length; index++)
    {
      _order += 1;
       
      checkOrdering((IMutableNode)children[index]);
    }
  }
  
  /**
   * Determines the node path from the request parameters.
   * @param request javax.servlet.http.HttpServletRequest
   */
  private String getNodePath(HttpServletRequest request) throws AustinException
  {
    // node_path wins, falling back to detail_node_path and then to empty.
    String detailPath = StringUtils.checkString(request.getParameter("detail_node_path"), "");
    String path = StringUtils.checkString(request.getParameter("node_path"), detailPath);   
    int nid = Checks.NODE_ID_DEFAULT_VALUE;
    String snid = request.getParameter("node_id");
    
    // node_id "rootNode" replaces any given path with the spec name.
    if(snid!=null && snid.equals("rootNode"))
    {
      path = m_spec.getName();
    }
    else
      nid = StringUtils.checkInt(snid, Checks.NODE_ID_DEFAULT_VALUE);
    
    // If the node path is not passed, get it from the node id
    if(nid!=Checks.NODE_ID_DEFAULT_VALUE && path.equals(""))
      path = Node.getFullPathFromId(m_ctx, m_spec.getId(), nid, CatalogMgr.LATEST_VERSION);
      
    return path;  
  }
  
  /**
   * @param request javax.servlet.http.HttpServletRequest
   */
  private String processRequestForNode(HttpServletRequest request) throws AustinException
  {
    String path = getNodePath(request);
 
    INodeView nodeView = getNodeViewByPath(path);
    String output = "";
    
    // When no view exists for the path, nothing is processed and m_errorOccurred keeps its
    // previous value.
    if(null!=nodeView)
    { 
      ((NodeView)nodeView).errorOccurred = false;
      // The node's flag is cleared first so that m_errorOccurred mirrors only this call.
      output = output + nodeView.processRequest(this, request);
      
      // Set this for retrieving the status after this step directly
      if(((NodeView)nodeView).errorOccurred)
        m_errorOccurred = true;
      else
        m_errorOccurred = false;
    }    
      
    return output;
  }    
  
  
  /**
   * @param request javax.servlet.http.HttpServletRequest
   * @return java.lang.String
   */
  public String processRequest(HttpServletRequest request) throws AustinException
  {
    String tempC = "";
    String doit   = StringUtils.checkString(request.getParameter("doit"), "");

    
    // First, check for any rendering for the specific nodes.
    // we should not have to do anything here, the links will
    // be to the node view and it will handle the request

    tempC = tempC + processRequestForNode(request);

    // Second, if this is a short trip to the input form for a node, do the request now
    // so we can modify the display in seperate logical steps
    String detailPath = StringUtils.checkString(request.getParameter("detail_node_path"), "");
    // An empty or unknown detail path yields null here and skips the update step.
    INodeView nv = getNodeViewByPath(detailPath);
    if(null!=nv)
    { 
      // Update output is placed ahead of the node output; the path is then replaced with the one
      // the view reports.
      tempC = ((NodeView)nv).updateAttributes(request) + tempC;   
      
      detailPath = nv.getPath();
     
      // This overwrites the status from processRequestForNode, so a successful detail update
      // clears an earlier node error before the save check.
      if(((NodeView)nv).errorOccurred)
        m_errorOccurred = true;
      else
        m_errorOccurred = false;
    }
      
    if ("save_spec".equals(doit))
    {
      if(!m_errorOccurred)
      {
        // A null message means the spec passed validation.
        AustinMessage msg = m_spec.validate();
        if(msg==null)
        {
          // compute node ordering here
          _order = 0;
          // Nodes are renumbered in tree order just before the write, so the stored order follows
          // the current tree.
          checkOrdering((IMutableNode)getSpec().getRootNode());
          
          // A valid id means the spec already exists and is updated; otherwise it is inserted.
          if(Checks.isSpecIdValid(m_spec.getId()))
          {
            // Modify Spec
            m_spec.toDB(DatabaseActionEnum.UPDATE);
          }
          else
          {
            // Add Spec
            m_spec.toDB(DatabaseActionEnum.INSERT);
          }
		          
          // The success message is skipped when the output already contains "resultDiv".
          if(tempC.indexOf("resultDiv")==-1)
          {
            // The success text is skipped when earlier output already holds a resultDiv, avoiding
            // a second result block.
            tempC = tempC + "<p>" + UtilBean.showResult(m_ctx, "Spec saved successfully");
          }
          // Refresh the spec from cache
          SpecLoader.getInstance().flushCache();

          // Flush the group attributes
          AttrGroupCache.getInstance().flushCache();
        }
        else
        {
          tempC = tempC + UtilBean.showError(m_ctx, msg.toString());
        }
      }
      else
      {
        // Any node-step error blocks validation and the write.
        tempC = tempC + "<p>" + UtilBean.showResult(m_ctx, "Spec could not be saved");
      }
    }
    
    String path = StringUtils.checkString(request.getParameter("node_path"), "");
    String spath = detailPath;
    // For detail requests the path comes from getNodePath, so node_id and rootNode also work here.
    if("detail".equals(doit))
    {
      path = getNodePath(request);
      spath = path;
    }

    // display the detail of the node
    nv = getNodeViewByPath(spath);
    // Detail is shown only for a non-empty path and when doit is none of the five listed actions.
    if(!StringUtils.isEmpty(spath) && !"_primary".equals(doit) && !"add_node".equals(doit) && !"rem_node".equals(doit) && !"downnode".equals(doit) && !"upnode".equals(doit))
    {
      if ("new_node".equals(doit))
      {
        // For new_node the detail is shown for the newly named child. For example, path "S/P" with
        // value "C" gives "S/P/C"; an empty value keeps the path, and an empty path uses the value
        // alone.
        String attrval = StringUtils.checkString(request.getParameter("node_attr_value"), "");

        if (StringUtils.isEmpty(attrval))
          attrval = path;
        else if(!StringUtils.isEmpty(path))
          attrval = path + "/" + attrval;
        
        nv = getNodeViewByPath(attrval);
      }
      if(null != nv)
      {
        // The detail form is placed ahead of the messages.
        tempC = nv.getNodeDetail(request, true) + tempC;
      }
    }

    // display info message
    if(!"".equals(tempC))
    {
      // Non-empty output gets a trailing paragraph break; empty output stays empty.
      tempC += "<p>";
    }
    return tempC;
  }

  /**
   * @return cyvalor.interfaces.INodeView
   */
  public INodeView getNodeViewByPath(String path) throws AustinException
  {
    INodeView result = null;
    // Returns null when the spec has no node at the path; otherwise the view is built with this
    // view's read-only flag.
    IMutableNode n = (IMutableNode)getSpec().getINode(path);
    
    if(n!=null)
     result = m_ctx.getCatalogMgr().getNodeView(n, isReadOnly());
      
    return result;
  }
  
  /**
   * @return cyvalor.interfaces.INodeView
   */
  public INodeView getNodeViewById(int id) throws AustinException
  {
    INodeView result = null;
    // Same lookup as getNodeViewByPath but by node id.
    IMutableNode n = (IMutableNode)getSpec().getINode(id);
    
    if(n!=null)
     result = m_ctx.getCatalogMgr().getNodeView(n, isReadOnly());
      
    return result;
  }
  
  
  /**
   * @param request javax.servlet.http.HttpServletRequest
   * @return java.lang.String
   */
  public String getFormJS(HttpServletRequest request)
  {
    // No extra form script is produced for a spec view.
    return "";
  }
    
  /**
   * Loads the spec with id 12, builds a view over it (which loads the images) and exits with
   * status 1.
   */
  public static void main(String args[]) throws Exception
  {
    System.out.println("hello -> ");
    AustinContext ctx = new AustinContext();
    IMutableSpec mt = ctx.getCatalogMgr().getMutableSpecById(12);
    System.out.println("hello -> "+mt.toString()+"\n\n\n");
    new SpecView(ctx, mt, false);
    System.exit(1);
  }

     
} // EOF
