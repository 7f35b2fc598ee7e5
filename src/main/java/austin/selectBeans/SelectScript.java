/*
 * Builds the drop-down for choosing a script of one script type, in a sequence of select-bean
 * steps. The caller may first call filterByAttributes or setAggregateUpdateMode, and must do so
 * before getCurrent, which reads that state. getCurrent fills the option arrays and form mappings,
 * then hands rendering to the superclass. In aggregate update mode the list holds only the named
 * catalog's aggregate-update scripts, led by a per-catalog temporary script that is written to the
 * database if it is missing. doSelect loads the chosen script into the bean, and getAfter reports
 * the choice.
 */
package austin.selectBeans;

import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.Assertion;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Const;
import austin.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.IUnique;

/**
 * Select Bean for Script.
 */
public class SelectScript extends DropDownSelectBean   {

    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectScript.java#2 $";

    private static final String cvsTagName =
        "$Name$";

	/**
	 * Button modes for getCurrent. B_NO_BUTTONS builds no view, edit or new mappings,
	 * B_EXTRA_BUTTONS builds them, and B_EXTRA_BUTTONS_PLUS_SKIP also adds a skip form.
	 */
	public static final int B_NO_BUTTONS = 0;
	public static final int B_EXTRA_BUTTONS = 1;
	public static final int B_EXTRA_BUTTONS_PLUS_SKIP = 2;

    /**
     * Name of the hidden field that carries the script type to the script edit page.
     */
    public static final String SCRIPT_TYPE = "script_type";
    public static final String NEW = "new_script";

    /**
     * Parallel filter arrays, stored by reference by filterByAttributes. getScriptsList uses the
     * attribute query only when both the names and the values are non-null. m_abEqual may be null.
     */
    protected String[] m_asAttrNames = null;
    protected String[] m_asAttrValues = null;
    protected boolean[] m_abEqual = null;
	protected int bExtraButtons = B_NO_BUTTONS; // by default no extra buttons are shown.
	/**
	 * Fixed in the constructor from the bean's script type; view and edit forms post to this
	 * sequence.
	 */
	protected int nEditSequence;

    /**
     * Set only by setAggregateUpdateMode. It makes getCurrent restrict the list to one catalog and
     * add the temporary script.
     */
    private boolean _isAggregateUpdate = false;
    private String _ctgName;
    private String _specId;

    public ScriptBean getBean() {
        return (ScriptBean) bean;
    }

    /**
     * The constructor
     *
     * @param ctx                           Austin context
     * @param scriptBean                    is the bean to be considered
     * @param bExtraButtons                 whether show extra buttons or not
     */
    public SelectScript(AustinContext ctx, ScriptBean scriptBean, int bExtraButtons) throws AustinException {
        // The edit sequence is computed before the prefix. An unlisted script type reaches
        // Assertion.fellThroughSwitch inside getEditSequence.
        super(ctx, scriptBean);

        this.nEditSequence = getEditSequence(scriptBean);
        this.bExtraButtons = bExtraButtons;
        // The script type is used as an array index, so it must lie within
        // ScriptTypeEnum.getDbNames().
        prefix = ScriptTypeEnum.getDbNames()[scriptBean.getScriptType()];
    }

    /**
     * Returns -1 when no catalog carries _ctgName, which matches the id the temporary script is
     * given in that case.
     */
    private int getCatalogId() throws AustinException{
        IUnique ctg = ctx.getCatalogMgr().getCatalogByName(_ctgName);
        if(ctg != null)
            return ctg.getId();
        return -1;
    }

    public void setAggregateUpdateMode(String catalogName, String specId){
        this._isAggregateUpdate = true;
        this._ctgName = catalogName;
        this._specId = specId;
    }

     /**
      * Unlike the two-argument form, this leaves _ctgName unchanged.
      */
     public void setAggregateUpdateMode(String specId){
        this._isAggregateUpdate = true;
        this._specId = specId;
    }

	public void setExtraButtons(int extraButtons) {
		this.bExtraButtons = extraButtons;
	}

    public String getSpecId(){
        return this._specId;
    }

    /*
     * Sets the filter for scripts, and only the scripts that implement these attributes
     * with these values will be displayed to be selected .
     */
    public void filterByAttributes(String[] asAttrNames, String[] asAttrValues, boolean[] abIsEqual) {
        m_asAttrNames = asAttrNames;
        m_asAttrValues = asAttrValues;
        m_abEqual = abIsEqual;
    }

    /*
     * Sets the filter for scripts, and only the scripts that implement these attributes
     * with these values will be displayed to be selected .
     */
    public void filterByAttributes(String[] asAttrNames, String[] asAttrValues) {
        // Passes null for the equality flags.
        filterByAttributes(asAttrNames, asAttrValues, null);
    }

    /**
     * Returns the content of this bean as displayed at the current state of execution.
     * Shows the beans attributes and provides links to EditBean and SelectBean of itself.
     */
    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
        // The current script name preselects the option. checkString is given an empty-string
        // fallback.
        initialValue = StringUtils.checkString(getBean().getName(), "");

        // Users without the create/modify-scripts right get a view-only control.
        viewOnly = !ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts);
        // The select form posts back to this bean's url at nextSequence, submitting the choice as
        // sel_script_name.
        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
                                   new String[] { "",
                                                  "sel_script_name" });
        if (bExtraButtons != SelectScript.B_NO_BUTTONS) {

            // Both hidden-field strings carry the script type, plus ctg_id in aggregate mode, so
            // the edit page knows which kind of script, and for which catalog, to open.
            String strInitialValue = "<input type=hidden name=" + SCRIPT_TYPE + " value='" + getBean().getScriptType() + "'>" +
                                     (_isAggregateUpdate?
                                      ("<input type=hidden name=ctg_id value=" + getCatalogId() + ">"):"");
            String strNewValue = "<input type=hidden name=" + SCRIPT_TYPE + " value='" + getBean().getScriptType() + "'>" +
                                     (_isAggregateUpdate?
                                      ("<input type=hidden name=ctg_id value=" + getCatalogId() + ">"):"");

            // View and edit both open the edit page with action "edit" at nEditSequence. New uses
            // the sequence from getNewSequence for this script type.
            fmView = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT), "edit", nEditSequence,
                                     new String[] { "", "sel_script_name" },
                                     strInitialValue);
            fmEdit = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT), "edit", nEditSequence,
                                     new String[] { "", "sel_script_name" },
                                     strInitialValue);
            fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT), "new",
                                    getNewSequence(getBean().getScriptType()), null, strNewValue);
        }

		// The skip form submits sel_script_name as '-1', which getAfter reports as "No ...
		// selected".
		if (bExtraButtons == SelectScript.B_EXTRA_BUTTONS_PLUS_SKIP) {
			// the SKIP form has the selectbean url, the next sequence and
			// the following fields [ <do> submitted to selectbean and <sel_script_name> submitted with string '-1' ]
			fmSkip = new FormMapping(url, getSelectBeanString(), nextSequence, null,
               "<input type=hidden name=sel_script_name value='-1'>");
		}

        String[] scriptsList  = getScriptsList();
        String tempScriptName = null;
        ArrayList list  = new ArrayList();
        boolean isTemporaryScriptFound = false;

        // For example, catalog "Books" gives "TEMP_SCRIPT (Books)".
        tempScriptName ="TEMP_SCRIPT ("+_ctgName+")";

        //if in aggregate update mode, list only the catalog's scripts and add the temporary script
        if(_isAggregateUpdate) {
            // Loads every document in the aggregate-update directory and keeps those whose
            // catalog-id attribute equals this catalog's id, or -1 when the catalog is not found.
            IUnique ctg = ctx.getCatalogMgr().getCatalogByName(_ctgName) ;
            String[] scripts = ctx.getDocStoreMgr().getSubTree(DirectoriesEnum.AGGREGATE_UPDATE_SCRIPTS_DIR_ENUM.str);

            ArrayList commonList = new ArrayList();
            if ((scripts == null) || (scripts.length == 0)) {

            } else {
                String catalogId = null;
                for (int i = 0; i < scripts.length; i++) {
                    catalogId = ctx.getDocStoreMgr().get(scripts[i], true)
                            .getAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db);
                    // Documents without a catalog-id attribute are skipped. A non-numeric value
                    // makes Integer.parseInt throw NumberFormatException.
                    if(catalogId !=null) {
                        if (Integer.parseInt(catalogId) == (ctg != null ? ctg.getId() : -1)){
                            commonList.add(StringUtils.getNameFromPath(scripts[i]));
                        }
                    }
                }
            }
            // Replaces the attribute or path list from getScriptsList, so in this mode only the
            // catalog's scripts remain.
            scriptsList = (String []) commonList.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
            // Added first, so the temporary script is always the first option in aggregate mode.
            list.add(tempScriptName);
        }

        if ((scriptsList == null) || (scriptsList.length == 0)) {

        } else {
            for (int i = 0; i < scriptsList.length; i++) {

                String curName = StringUtils.getNameFromPath(scriptsList[i]);
                // Names starting with "TEMP_SCRIPT" are kept out of the list but noted. In
                // aggregate mode the temporary entry thus appears only once, at the front;
                // otherwise temporary scripts are hidden.
                if(!curName.startsWith("TEMP_SCRIPT")) {
                    list.add(curName);
                } else
                    isTemporaryScriptFound = true;
            }
        }

        //if in aggregate update mode
        if(_isAggregateUpdate) {
            //create the temporary script if it does not exist
            IUnique ctg = ctx.getCatalogMgr().getCatalogByName(_ctgName) ;
            // When none of the catalog's scripts is a temporary one, an empty aggregate-update
            // script with the temporary name is stored, so the option just listed exists in the
            // database.
            if(!isTemporaryScriptFound) {
                ScriptBean script = new ScriptBean(ctx, ScriptTypeEnum.AGGREGATE_UPDATE);
                script.setCatalogId(ctg != null ? ctg.getId() : -1);
                script.setName(tempScriptName);
                script.setContent("");
                script.toDB(ctx);
            }
        }

        // Text and value are the same script name, so the submitted value is exactly the name
        // doSelect loads.
        String[] scriptsTxt = new String[list.size()];
        String[] scriptsValues = new String[list.size()];

        for (int i = 0; i < scriptsValues.length; i++) {
            scriptsValues[i] = (String) list.get(i);
            scriptsTxt[i] = (String) list.get(i);
        }

        // Both arrays must be set before super.getCurrent renders them.
        selectTxts = scriptsTxt;
        selectValues = scriptsValues;

        return super.getCurrent(req);
    }



    /**
     * Uses the attribute filter when one is set; otherwise uses all script paths known to the
     * bean.
     */
    public String[] getScriptsList() throws AustinException {

        String [] scripts = null;
        if ((null != m_asAttrNames) && (null != m_asAttrValues))
        {
            scripts = getBean().getScriptWithAttributes(ctx, m_asAttrNames, m_asAttrValues, m_abEqual);
        }
        else
        {
            scripts = getBean().getScriptPaths(ctx);
        }
        return scripts;
    }


    /*
     * Sets this bean from request and updates it.
     */
    public void doSelect(HttpServletRequest req) throws AustinException {
        // The chosen name (empty if the parameter is absent) is set before fromDb loads the script
        // by that name. The skip value '-1' is stored the same way.
        setRequest(req);
        String scriptName = StringUtils.checkString(req.getParameter("sel_script_name"), "");
        getBean().setName(scriptName);
        getBean().fromDb(ctx);
    }

    /*
     * Returns the contents of this bean after the options has been selected.
     */
    public StringBuffer getAfter() {
        // '-1' comes from the skip form and means no script was chosen.
        if("-1".equals((getBean()).getName())) {
		return new StringBuffer("No " + getBean().getType() + " selected");
        } else {
        return new StringBuffer("Selected " + getBean().getType() + ": <b>" +
				  escapeHtml(getBean().getName()) + "</b>");
        }
    }

    /**
     * Replaces the five HTML-special characters with entities and returns null for null input. For
     * example, a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public static int getEditSequence(ScriptBean bean) throws AustinException
    {
      return getEditSequence(bean.getScriptType());
    }

    /**
     * Returns 3 for distribution scripts and 4 for every other type.
     */
    public static int getNewSequence(int scriptType)
    {
        // Find sequence.
        if(scriptType == ScriptTypeEnum.DISTRIBUTION) {
            return 3;
        } else {
            return 4;
        }
    }

    public static int getEditSequence(int scriptType) throws AustinException
    {
      // Find sequence.
      int nEditSequence = 0;
      // Types in the first group map to 6 and those in the second to 5. Any other type goes to
      // Assertion.fellThroughSwitch, and 0 is returned if that call returns.
      switch(scriptType)
      {
        case ScriptTypeEnum.CTG_IMPORT:
        case ScriptTypeEnum.CTG_EXPORT:
        case ScriptTypeEnum.CTG_DIFF_EXPORT:
        case ScriptTypeEnum.CTG:
        case ScriptTypeEnum.CTR:
        case ScriptTypeEnum.ENTRY_PREVIEW:
        case ScriptTypeEnum.ENTRY_BUILD:
        case ScriptTypeEnum.ENTRY_MACRO:
        case ScriptTypeEnum.PO_IMPORT:
        case ScriptTypeEnum.IMG_EXPORT:
        case ScriptTypeEnum.IMG_DIFF_EXPORT:
        case ScriptTypeEnum.AGGREGATE_UPDATE:
        case ScriptTypeEnum.CTLG_CTLG_EXPORT:
          nEditSequence = 6;
          break;
        case ScriptTypeEnum.CATALOG_PREVIEW:
        case ScriptTypeEnum.PO_EXPORT:
        case ScriptTypeEnum.PO_STATUS_UPDATE_IMPORT:
        case ScriptTypeEnum.CTR_IMPORT:
        case ScriptTypeEnum.LKP_IMPORT:
        case ScriptTypeEnum.DISTRIBUTION:
        case ScriptTypeEnum.REPORT:
        case ScriptTypeEnum.WBS:
        case ScriptTypeEnum.TRIGGER:
        case ScriptTypeEnum.WORKFLOW:
        case ScriptTypeEnum.SCRIPTLET:
        case ScriptTypeEnum.TRIGO_APP:
            nEditSequence = 5;
            break;
            default:
                Assertion.fellThroughSwitch(scriptType);
      }
      return nEditSequence;
    }
}
