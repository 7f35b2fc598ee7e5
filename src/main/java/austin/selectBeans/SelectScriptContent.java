package austin.selectBeans;

import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.AustinException;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.SessionBeanBasket;
import austin.view.DynamicRuleTable;
import austin.web.webobjects.Form;

import javax.servlet.http.HttpServletRequest;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.ISpec;

/**
 * Select Bean which represents the script content field and permits editing it using the huge
 * text area.
 */
public class SelectScriptContent extends ISelectBeanAdapter   {

    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectScriptContent.java#1 $";

    private static final String cvsTagName =
        "$Name:  $";

	private HttpServletRequest _request;

	private ScriptBean bean;
    MessageBundle.Map buttonText = null;
	private boolean m_Editable = true;

    /**
     * The constructor
     *
     * @param ctx                           Austin context
     * @param script                        Bean to be used
     * @param request							Request of this form
     */
    public SelectScriptContent(AustinContext ctx, ScriptBean script, HttpServletRequest request) {
		this(ctx, script, request, true);
	}

    /**
     * The constructor
     *
     * @param ctx                           Austin context
     * @param script                        Bean to be used
     * @param request							Request of this form
     * @param editable							 indicates if this bean is editable
     */
    public SelectScriptContent(AustinContext ctx, ScriptBean script, HttpServletRequest request, boolean editable) {
        prefix = "script_content";

		bean = script;
		_request = request;

        m_Editable = editable;
        buttonText = ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT);
    }

    /**
     * Returns the content of this bean as displayed at the current state of execution.
     * Shows the beans attributes and provides links to EditBean and SelectBean of itself.
     */
    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {

        ICatalog ctg = null;
		ISpec spec = null;
		DynamicRuleTypeEnum drte = null;
		int scriptType = bean.getScriptType();
		if(bean.getSpecId() != null && !"".equals(bean.getSpecId())) spec = ctx.getCatalogMgr().getSpecById(Integer.parseInt(bean.getSpecId())) ;

        switch(scriptType) {

			case ScriptTypeEnum.CTG:
			case ScriptTypeEnum.CATALOG_PREVIEW:
				drte = DynamicRuleTypeEnum.CATALOG_SCRIPT_ENUM;
				ctg = getCatalogForCatalogScript();
			break;

			case ScriptTypeEnum.AGGREGATE_UPDATE:
			case ScriptTypeEnum.CTLG_CTLG_EXPORT:
				drte = DynamicRuleTypeEnum.AGGREGATE_UPDATE_SCRIPT_ENUM;
				ctg = getCatalogForCatalogScript();
			break;

			case ScriptTypeEnum.ENTRY_PREVIEW:
			case ScriptTypeEnum.ENTRY_BUILD:
			case ScriptTypeEnum.ENTRY_MACRO:
				int containerType = SessionBeanBasket.getContainerTypeBean(ctx).getBean().num;
				if(containerType == ContainerTypeEnum.CATALOG) {
					ctg = getCatalogForCatalogScript();
					drte = DynamicRuleTypeEnum.CATALOG_SCRIPT_ENUM;
				} else {
					drte = DynamicRuleTypeEnum.SCRIPTLET_ENUM;
				}
			break;

			case ScriptTypeEnum.CTG_IMPORT:
			case ScriptTypeEnum.CTG_EXPORT:
			case ScriptTypeEnum.CTG_DIFF_EXPORT:
			case ScriptTypeEnum.IMG_EXPORT:
			case ScriptTypeEnum.IMG_DIFF_EXPORT:
			case ScriptTypeEnum.WORKFLOW:
				ctg = getCatalogForCatalogScript();
				// no break ;

			default:
				drte = DynamicRuleTypeEnum.SCRIPTLET_ENUM;
		}

        Form form = new Form(ctx, "editor");

	StringBuffer areaBuff = DynamicRuleTable.getHTML(ctx, form, _request,
				"textAreaName", 15, ctg, "#s",
				spec, "#s", drte,bean.getContent(),
				null, null, !isEditable(), null);

		StringBuffer buff = new StringBuffer(
		"<table width=\"100%\" border=0 cellspacing=0 cellpadding=0><tr>"+
		"<form name=editor method=post action='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT) + "' onsubmit='return true;'>" +
		"<td>");
		buff.append(areaBuff);

		buff.append( "<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n" +
             "<input type=hidden name=\"sequence\" value=\"" + nextSequence + "\">\n"+
             currentBackLinks.getIntoForm() + "\n" +
             "</td></form></tr><tr><td align=left>");
		// correction message in case of error
		if("sel_script_content".equals(_request.getParameter("doit")) ){
			buff.append("<font color=red><b>Error: </b>Syntax error found in script. Please correct it and try saving again.</font><br>");
		}
		buff.append("</td></tr><tr><td align=left>");
        buff.append("</td></tr></table>");
        return buff;
    }

	private ICatalog getCatalogForCatalogScript() throws AustinException{
		ICatalog ctg;
		int cid = -1;

		cid = SessionBeanBasket.getCtg(ctx).getBeanId();
		if(cid == -1 || cid == -2)
			return null;
		ctg = ctx.getCatalogMgr().getCatalogById(cid);
		return ctg;
	}

    /*
     * Sets this bean from request and updates it.
     */
    public void doSelect(HttpServletRequest req) throws AustinException  {
			bean.setContent(req.getParameter("textAreaName"));
    }


    /*
     * Returns the contents of this bean before the options has been selected.
     */
    public StringBuffer getBefore() {
        StringBuffer buf = new StringBuffer();
        buf.append("<table> <tr>\n");
        buf.append("<td>Create/Edit " + bean.getType() + ".</td>\n");
        buf.append("</tr></table>\n");
        return buf;
    }

    /*
     * Returns the contents of this bean after the options has been selected.
     */
    public StringBuffer getAfter() {
	if(isEditable())
        return new StringBuffer("Edit Script: <b>Done</b>");
	else  return new StringBuffer("View Script: <b>Done</b>");

    }

	public boolean isEditable() {
		return ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts) &&
			bean.isEditable(ctx) && m_Editable;
	}
}
