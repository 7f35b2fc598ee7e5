/*
 * Serves the page of one console or, when the servlet has no init parameter "console", a list of
 * links to the console pages. For a console, it finds the console's row in PAGES by simple class
 * name and builds the console by reflection through newConsole. It then writes, in order: the
 * head, the shared and per-console script (with @NAME@ tokens turned into quoted URLs), the table
 * form with its hidden fields, the console's output, parameters and buttons, the listed web
 * actions' forms and the fixed FORMS. The session's DB context is cleaned up after each console
 * page, whether or not it failed.
 */
package fenririo.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.PageWriter;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.util.StringUtils;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import alsanor.common.UserDefinedLog;

/**
 * The page of a console: it builds the console named by the init parameter "console" (a class of
 * fenririo) with the session's context, for the page id named by "page" (a ResourceList field), and
 * shows its script, its table form (with the fields its scripts fill), its table, its buttons and
 * the forms its links post. The session's context is the attribute "ctx".
 */
public class ConsolePage extends HttpServlet
{
    private static Logger logger = Logger.getLogger(ConsolePage.class.getName());

    /**
     * what a console needs on its page: the table form's fields, script, the web actions of its rows,
     * and, when the page gives them, the table form's name and its buttons (title|script;...)
     */
    private static final String[][] PAGES = {
        // console, table form fields, script, web actions[, table form name, buttons]
        {"CatalogConsole", "catalog_id,viewid",
         "function view_sel(id, text, value) { var f = table_form(); f.doit.value = 'def_view'; f.catalog_id.value = id;"
         + " f.viewid.value = value; f.submit(); return false; }\n",
         "ViewInheritanceRulesForCtgIdWA,EditCatalogViewWA,EditCategoryTreeWA,EditObjectGroupWA,ViewSpecWA"},
        {"ItemSelectionConsole", "selection_id",
         "function submitSelectionDelete(id) { var f = table_form(); f.doit.value = 'del_sel'; f.selection_id.value = id; f.submit();"
         + " return false; }\n"
         + "function submitSelectionsForm(action, type, id, name, ctg, ver) { return post_to(@SELECTIONS_PARENT@, {doit: action,"
         + " selection_type: type, selection_id: id, selection_name: name, catalog_id: ctg, version_id: ver}); }\n"
         + "function catPreviewForm(id) { return post_to(@CAT_PREVIEW_SELECT@, {selection_id: id}); }\n",
         "EditObjectGroupWA"},
        {"InheritanceRulesConsole", "",
         "function delete_rules() { var f = table_form(); if (!confirm('Delete the checked rules?')) return false; f.doit.value = 'del';"
         + " f.submit(); return false; }\n"
         + "function new_rule() { location.href = @CREATE_INHERITANCE_RULE@; return false; }\n",
         "EditInheritanceRuleWA", "", "Delete the checked rules|delete_rules();New inheritance rule|new_rule()"},
        {"JobConsole", "job_id",
         "function submit_job_detail_form(id) { return post_to(@JOB_DETAILS@, {job_id: id}); }\n",
         "SchRunProgressForJobWA"},
        {"RoleConsole", "",
         "", ""},
        {"ACGConsole", "",
         "function submitObgForm(action, id) { return post_to(@EDIT_ACCESS_CONTROL_GROUP@, {doit: action, obg_id: id}); }\n",
         "EditObjectGroupWA"},
        {"CatalogAccessConsole", "",
         "", "DeleteCtgAccessPrvWA,EditCtgAccessPrvWA,DeleteCtrAccessPrvWA,EditCtrAccessPrvWA"},
        {"UserConsole", "userIDField,userNameField", "", "", "", "Delete the checked users|delete_users_form()"},
        {"UserRoleConsole", "userIDField,userNameField", "", ""},
        {"ExportConsole", "magic_number",
         "function export_action(doit, what) { var f = table_form(); if (!confirm(what + ' the checked exports?')) return false;"
         + " f.doit.value = doit; f.submit(); return false; }\n",
         "", "", "Run the checked exports|export_action('go_sel', 'Run');Delete the checked exports|export_action('rm_sel', 'Delete')"},
        {"FeedConsole", "feed_id,feed_name",
         "function delete_feed(id, name) { var f = table_form(); if (!confirm('Delete the import ' + name + '?')) return false;"
         + " f.doit.value = 'delete_feed'; f.feed_id.value = id; f.feed_name.value = name; f.submit(); return false; }\n",
         "BrowseLookupTableWA,EditObjectGroupWA,ViewDocStoreDocWA", "main_feeds_form", ""},
        {"CollaborationAreaConsole", "catalog_id,viewid",
         "function delete_col_area() { var f = table_form(); if (!confirm('Delete the selected collaboration area?')) return false;"
         + " f.doit.value = 'delete_col_area'; f.submit(); return false; }\n"
         + "function new_col_area() { location.href = @COLLABORATION_AREA_SETUP@ + '?doit=new_col_area'; return false; }\n",
         "EditColAreaWA,EditObjectGroupWA,EditWorkflowWA", "",
         "Delete the selected collaboration area|delete_col_area();New collaboration area|new_col_area()"},
        {"UDLConsole", "log_id,log_entry_id",
         "function submitDeleteLogEntry(id) { var f = table_form(); if (!confirm('Delete this log entry?')) return false;"
         + " f.doit.value = 'delete_log_entry'; f.log_entry_id.value = id; f.submit(); return false; }\n",
         ""},
    };

    /** the forms that the consoles' own scripts post: name, page, fields */
    private static final String[][] FORMS = {
        {"view_user_form", "ADM_USER_VIEW", "doit,userIDField,userNameField"},
        {"view_role_form", "ADM_ROLE_CONTROLLER", "doit,roleIDField,roleNameField,role_chkbox"},
        {"display_users_for_role_form", "ADM_DISPLAY_USERS_FOR_ROLE", "doit,role_id,role_name"},
        {"custom_tools_map_form", "ROLE_TO_SCRIPT_MAP", "doit,role_id,role_name"},
        {"update_schedule_form", "UPDATE_SCHEDULE", "job_id"},
        {"view_schedules_form", "SCH_SCHEDULE_MAIN", "job_id"},
        {"change_user_form", "JOB_CONSOLE", ""},
        {"search_stat_form", "SCH_SCHEDULE_STATUS", ""},
    };

    /** the console pages the page of consoles (no init parameter "console") links to */
    private static final String[] CONSOLE_PAGES = {"CTG_CONSOLE", "SELECTIONS_CONSOLE", "INHERITANCE_RULE_CONSOLE", "JOB_CONSOLE",
        "ADM_SEC_ROLES", "ACCESS_CONTROL_GROUP_CONSOLE", "CTG_ACCESS_CONSOLE", "CTR_ACCESS_CONSOLE", "ADM_DISPLAY_USERS", "EXPORT_CENTER",
        "IMPORT_CENTER", "COLLABORATION_CONSOLE"};

    private static final String COMMON_SCRIPT =
        "function table_form() { return document.forms['@FORM@']; }\n"
        + "function set_all_checkboxes(cb, checked) { if (cb == null) return; if (cb.length == null) { cb.checked = checked; return; }"
        + " for (var i = 0; i < cb.length; i++) cb[i].checked = checked; }\n"
        + "function showContextMenu(id) { return true; }\n"
        + "function showFormError(s) { alert(s); return false; }\n"
        + "function showError(s) { alert(s); return false; }\n"
        + "function post_to(url, fields) { var f = document.createElement('form'); f.method = 'post'; f.action = url;"
        + " for (var n in fields) { var i = document.createElement('input'); i.type = 'hidden'; i.name = n; i.value = fields[n];"
        + " f.appendChild(i); } document.body.appendChild(f); f.submit(); return false; }\n";

    /**
     * GET is served exactly like POST, so a console link and a form submit give the same page.
     */
    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        // Every URL, page title and console below is built from this context, so the session must
        // hold it under "ctx".
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute("ctx");
        a_resp.setContentType("text/html;charset=UTF-8");
        // Consoles write to a JspWriter, so the servlet's writer is wrapped in PageWriter; both
        // branches flush it at the end.
        JspWriter out = new PageWriter(a_resp.getWriter());
        String sConsole = getInitParameter("console");
        // Without the init parameter "console", this servlet is the index of consoles, one link
        // per entry of CONSOLE_PAGES.
        if (sConsole == null)
        {
            out.println("<html><head><meta charset=\"UTF-8\"><title>Consoles</title></head><body>");
            out.println("<p><a href=\"" + a_req.getContextPath() + "/home.html\">Home</a></p><h2>Consoles</h2><ul>");
            try
            {
                for (int i = 0; i < CONSOLE_PAGES.length; i++)
                {
                    // Each name is read as the static int field PAGE_OBJ_<name> of ResourceList,
                    // e.g. "JOB_CONSOLE" reads PAGE_OBJ_JOB_CONSOLE. A name with no such field
                    // makes getField throw, and the whole index fails as a ServletException.
                    int nPage = ResourceList.class.getField("PAGE_OBJ_" + CONSOLE_PAGES[i]).getInt(null);
                    out.println("<li><a href=\"" + Tools.getURL(ctx, nPage) + "\">" + StringUtils.escapeForHTML(ctx.getPageTitle(nPage)) + "</a></li>");
                }
            }
            catch (Exception e)
            {
                throw new ServletException(e);
            }
            out.println("</ul></body></html>");
            out.flush();
            return;
        }
        // The PAGES key is the simple name: "a.b.JobConsole" gives "JobConsole". A name with no
        // dot is kept whole, since lastIndexOf then returns -1 and the substring starts at 0.
        String sSimpleName = sConsole.substring(sConsole.lastIndexOf('.') + 1);
        // A console not in PAGES gets a four-entry row of empty fields, script and actions, so the
        // uses of indexes 4 and 5 below must keep their length tests.
        String[] page = pageOf(sSimpleName);
        try
        {
            // The init parameter "page" must name the whole ResourceList field; unlike the index
            // branch, no PAGE_OBJ_ prefix is added here.
            int nPage = ResourceList.class.getField(getInitParameter("page")).getInt(null);
            AbstractConsole console = newConsole(ctx, a_req, out, sConsole, nPage);
            // Only rows with a non-empty fifth entry rename the table form, e.g. FeedConsole's
            // main_feeds_form. This is done before the script and the form, which both use the
            // console's table form name, are written.
            if (page.length > 4 && page[4].length() > 0)
                console.m_consoleTable.setTableBeanFormName(page[4]);
            out.println("<html><head><meta charset=\"UTF-8\"><title>" + StringUtils.escapeForHTML(console.getTitle()) + "</title>");
            out.println("<link rel=\"stylesheet\" href=\"" + a_req.getContextPath() + "/quaneza/quaneza.css\">" + PageWriter.PAGE_SCRIPT + "</head><body>");
            out.println("<p><a href=\"" + a_req.getContextPath() + "/home.html\">Home</a></p>");
            // For JobConsole, the appended "post_to(@JOB_DETAILS@, {job_id: id})" reaches pageIds
            // and becomes post_to('<URL of PAGE_OBJ_JOB_DETAILS>', {job_id: id}).
            out.println("<script language=\"JavaScript\">\n" + pageIds(ctx, COMMON_SCRIPT.replace("@FORM@", console.getTableFormName()) + page[2])
                        + "</script>");
            // getJS and getButtons are optional: call returns null when the console class has no
            // public no-argument method of that name, and then nothing is written.
            Object js = call(console, "getJS");
            if (js != null)
                out.println(js.toString());

            // The hidden fields, parameters and buttons written from here to endTableForm are
            // placed inside the console's table form, so they are submitted with it.
            console.startTableForm(true);
            // An empty field list must give no fields, because "".split(",") returns one empty
            // name, which would write a nameless input.
            String[] asFields = (page[1].length() == 0) ? new String[0] : page[1].split(",");
            for (int i = 0; i < asFields.length; i++)
            {
                // a new magic number on each page: the export console runs exports once per number
                String sValue = asFields[i].equals("magic_number") ? "" + System.currentTimeMillis()
                                                                  : StringUtils.checkString(a_req.getParameter(asFields[i]), "");
                // Each field the scripts set (e.g. f.catalog_id.value) needs its hidden input
                // here; it carries back the request's value on the next post.
                out.println("<input type=hidden name='" + asFields[i] + "' value='" + StringUtils.escapeForHTML(sValue) + "'>");
            }
            console.display();
            // after display: a console sets its parameters (the export console its chosen catalog) while it searches;
            // the table form has its own doit
            String[][] asParams = console.getConsoleParameters();
            // A parameter is skipped when its name is one of the page's fields or doit. For
            // example, fields "catalog_id,viewid" give ",catalog_id,viewid,doit,", which contains
            // ",viewid," but not ",view,". The commas around each name keep one name from matching
            // inside another.
            for (int i = 0; asParams != null && i < asParams.length; i++)
                if (("," + page[1] + ",doit,").indexOf("," + asParams[i][0] + ",") < 0)
                    out.println("<input type=hidden name='" + asParams[i][0] + "' value='" + StringUtils.escapeForHTML(asParams[i][1]) + "'>");
            // The request attribute showMessage is written unescaped, so it may carry markup.
            if (a_req.getAttribute("showMessage") != null)
                out.println(a_req.getAttribute("showMessage"));
            Object buttons = call(console, "getButtons");
            // Buttons are title|script pairs separated by ';'. For example, "Delete the checked
            // users|delete_users_form()" gives a button whose onclick is "return
            // delete_users_form();". A row with fewer than six entries, or an empty sixth, has
            // none.
            String[] asButtons = (page.length <= 5 || page[5].length() == 0) ? new String[0] : page[5].split(";");
            for (int i = 0; i < asButtons.length; i++)
                out.println("<input type=button value=\"" + asButtons[i].split("\\|")[0] + "\" onclick=\"return " + asButtons[i].split("\\|")[1]
                            + ";\">");
            // The console's own buttons, when it has getButtons, follow the buttons from PAGES.
            if (buttons != null)
                out.println(buttons.toString());
            console.endTableForm();

            // Each web action must be a class in austin.web.webactions.gen with a static
            // getFormAndJS(AustinContext, BackLink). It is invoked with no target and a null
            // BackLink, and its result is written after the table form is closed.
            String[] asActions = (page[3].length() == 0) ? new String[0] : page[3].split(",");
            for (int i = 0; i < asActions.length; i++)
            {
                Class wa = Class.forName("austin.web.webactions.gen." + asActions[i]);
                out.println(wa.getMethod("getFormAndJS", AustinContext.class, austin.selectBeans.BackLink.class).invoke(null, ctx, null));
            }
            // These forms are written on every console page, whatever the console. Each posts to
            // PAGE_OBJ_<page> with empty hidden inputs for the scripts to fill; e.g.
            // update_schedule_form posts job_id to PAGE_OBJ_UPDATE_SCHEDULE.
            for (int i = 0; i < FORMS.length; i++)
            {
                out.print("<form name=" + FORMS[i][0] + " method=post action='"
                          + Tools.getURL(ctx, ResourceList.class.getField("PAGE_OBJ_" + FORMS[i][1]).getInt(null)) + "'>");
                // The same empty-list guard as for the table fields: change_user_form and
                // search_stat_form get no inputs.
                String[] asFormFields = (FORMS[i][2].length() == 0) ? new String[0] : FORMS[i][2].split(",");
                for (int j = 0; j < asFormFields.length; j++)
                    out.print("<input type=hidden name=" + asFormFields[j] + " value=''>");
                out.println("</form>");
            }
            // This is reached only when the whole page was written; cleanup is not called when
            // anything above throws.
            console.cleanup();
        }
        catch (Exception e)
        {
            logger.error("Console page " + sConsole, e);
            // The error is written where the page stopped, after whatever was already sent; the
            // closing tags below are still written.
            out.println(UtilBean.showError(ctx, "The console could not be shown", e));
        }
        finally
        {
            // This runs after every console page, whether it succeeded or failed; the index branch
            // returns before this try and has no such step.
            ctx.getDBContext().cleanUp();
        }
        out.println("</body></html>");
        out.flush();
    }

    /**
     * The console for the request; the log console takes the log of the request's log_id, whose
     * entry log_entry_id it first deletes when doit is delete_log_entry.
     */
    protected AbstractConsole newConsole(AustinContext a_ctx, HttpServletRequest a_req, JspWriter a_out, String a_sConsole, int a_nPage)
        throws Exception
    {
        // The name must be fully qualified, since Class.forName receives it as given.
        Class c = Class.forName(a_sConsole);
        // The log console alone takes a log object in its constructor, so it is built directly
        // rather than through the four-argument constructor.
        if (c == fenririo.userDefinedLog.UDLConsole.class)
        {
            UserDefinedLog log = UserDefinedLog.getLogById(a_ctx, StringUtils.checkInt(a_req.getParameter("log_id"), -1));
            // A log that cannot be found stops the page with an AustinException, which doPost
            // shows as the page error.
            if (log == null)
                throw new AustinException("There is no user-defined log " + a_req.getParameter("log_id"));
            // The delete runs before the console is built, in its own transaction that is
            // committed at once, so the new console reads the log without that entry.
            if ("delete_log_entry".equals(a_req.getParameter("doit")))
            {
                a_ctx.getDBContext().useTransaction();
                log.deleteLogEntryById(StringUtils.checkInt(a_req.getParameter("log_entry_id"), -1));
                a_ctx.getDBContext().commit();
            }
            return new fenririo.userDefinedLog.UDLConsole(a_ctx, a_req, a_out, a_nPage, log);
        }
        // Every other console must have a public constructor (AustinContext, HttpServletRequest,
        // JspWriter, int); otherwise getConstructor throws NoSuchMethodException, which doPost
        // shows as the page error.
        return (AbstractConsole) c.getConstructor(AustinContext.class, HttpServletRequest.class, JspWriter.class, int.class)
            .newInstance(a_ctx, a_req, a_out, a_nPage);
    }

    private static String[] pageOf(String a_sSimpleName)
    {
        // A linear search by exact, case-sensitive simple name; the first matching row wins.
        for (int i = 0; i < PAGES.length; i++)
            if (PAGES[i][0].equals(a_sSimpleName))
                return PAGES[i];
        return new String[] {a_sSimpleName, "", "", ""};
    }

    /** the script with each @PAGE_ID@ replaced by the quoted url of the page */
    private static String pageIds(AustinContext a_ctx, String a_sScript) throws Exception
    {
        StringBuffer sb = new StringBuffer();
        // Splitting on "@" leaves the text outside tokens at even indexes and the token names at
        // odd ones, so every "@" in a script must be paired. For example, "a(@JOB_DETAILS@)" gives
        // ["a(", "JOB_DETAILS", ")"], and the middle part becomes the quoted URL of
        // PAGE_OBJ_JOB_DETAILS.
        String[] parts = a_sScript.split("@");
        for (int i = 0; i < parts.length; i++)
            sb.append((i % 2 == 0) ? parts[i] : "'" + Tools.getURL(a_ctx, ResourceList.class.getField("PAGE_OBJ_" + parts[i]).getInt(null)) + "'");
        return sb.toString();
    }

    private static Object call(Object a_o, String a_sMethod) throws Exception
    {
        try
        {
            // getMethod finds only public methods, inherited ones included. Only a missing method
            // gives null; an exception thrown by the method itself propagates, wrapped in
            // InvocationTargetException.
            Method m = a_o.getClass().getMethod(a_sMethod);
            return m.invoke(a_o);
        }
        catch (NoSuchMethodException e)
        {
            return null;
        }
    }
}
