package cyvalor.interfaces;

import austin.error.AustinException;
import austin.util.ButtonList;

import javax.servlet.http.HttpServletRequest;

/**
 * Spec editor view over an IMutableSpec. The constants below are literal strings, so a change must
 * be matched wherever the same text is produced or read.
 */
public interface ISpecView
{
    public static final String _EXPAND = "expand";
    public static final String _COLLAPSE= "collapse";
    public static final String _DETAIL = "detail";

    public static final String _ADD_ATTR = "add_attr";
    public static final String _REM_ATTR = "rem_attr";

    public static final String _ADD_NODE = "add_node";
    public static final String _REM_NODE = "rem_node";
    public static final String _NEW_NODE = "new_node";
    public static final String _UPD_ATTR = "upd_attr";
    public static final String _MOVE_NODE_DOWN = "upnode";
    public static final String _MOVE_NODE_UP = "downnode";
    public static final String _SAVE_SPEC = "save_spec";

      /**
       * Return the actual spec. If it's the original, up to the user to not look for it in the db
       * @return IMutableSpec
       */
    public IMutableSpec getSpec();

    /**
        populates the images used by the view
    */
    public void populateImages ();

    /**
    returns the database id of the spec node
    */
    public int getId();

    /**
     * Compare INodeView.isReadOnly, which that interface sets one-way through setReadOnly.
     */
    public boolean isReadOnly();

  /**
   * Return an html generated display of our spec
   * @return String
   * @throws AustinException
   */
    public String getHTML(HttpServletRequest request, ButtonList buttons) throws AustinException;

   /**
    * @return String if the user added an element, we ignore the rest
    */
    public String processRequest(HttpServletRequest request)
        throws AustinException;

    /*
     * For a given path in a spec, return the NodeView 
     */
    public INodeView getNodeViewByPath(String path)
        throws AustinException;


    /**
     * Get the JS functions we use in numerous forms
     * @return String
     */
    public String getFormJS(HttpServletRequest request);


}
