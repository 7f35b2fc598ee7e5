package cyvalor.view;

import austin.context.AustinContext;
import austin.enum_.gen.SpecTypeEnum;
import austin.jspTools.PageWriter;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.ISpecView;

/**
 * The spec editor's pages (view_spec.jsp, where ViewSpecWA posts spec_id, and spec_tree.jsp, which
 * the data entry and the spec selections open with specid and doit=view or edit): the spec view of
 * the spec, read only until its edit button toggles the editor on (edit=true). The spec being edited
 * stays in the session from one action to the next (expand, details, add or remove a node or an
 * attribute...) until the save writes it; doit=view or edit starts again from the stored spec, and doit=new
 * or new_with_type (a spec selection's New, with spec_type) from a new spec, once named. The view's
 * node links and buttons call the functions of SCRIPT, which post the form node_action_form; the back
 * link a selection sends (sBackLink) is kept and shown.
 */
public class SpecViewPage extends HttpServlet
{
    private static Logger logger = Logger.getLogger(SpecViewPage.class.getName());

    private static final String SCRIPT =
        "<script language=\"JavaScript\">\n"
        + "function node_form(doit, path) { var f = document.node_action_form; f.doit.value = doit; f.node_path.value = path; return f; }\n"
        + "function perform_node_action(doit, path) { node_form(doit, path).submit(); return false; }\n"
        + "function add_node_detail(path) { var f = node_form('add_attr', path); f.node_attr_name.value = f.new_node_attr_name.value;"
        + " f.submit(); return false; }\n"
        + "function rem_node_detail(path, name) { var f = node_form('rem_attr', path); f.node_attr_name.value = name; f.submit(); return false; }\n"
        + "function add_new_node(path) { node_form('new_node', path).submit(); return false; }\n"
        + "function save_spec() { if (window.check_node_action_form && !check_node_action_form()) return false;"
        + " node_form('save_spec', '').submit(); return false; }\n"
        + "function toggleEditView(editable, id) { var f = node_form('view', ''); f.edit.value = !editable; f.spec_id.value = id; f.submit();"
        + " return false; }\n"
        // the images the application does not hold are served blank: an image link shows its alt text, or its image's name
        + "window.addEventListener('load', function () { var imgs = document.querySelectorAll('a[onclick] img');\n"
        + "  for (var i = 0; i < imgs.length; i++) if (imgs[i].naturalWidth <= 1 && imgs[i].alt != 'Spacer')\n"
        + "    imgs[i].insertAdjacentText('afterend', '[' + (imgs[i].alt || imgs[i].src.replace(/.*\\//, '').replace(/\\..*/, '').replace(/_/g, ' ')) + ']'); });\n"
        + "</script>\n";

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute("ctx");
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        out.println("<html><head><meta charset=\"UTF-8\"><title>" + StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_VIEW_SPEC))
                    + "</title>");
        out.println("<link rel=\"stylesheet\" href=\"" + a_req.getContextPath() + "/quaneza/quaneza.css\">" + PageWriter.PAGE_SCRIPT + SCRIPT
                    + "<script src=\"" + a_req.getContextPath() + "/utils/validators.js\"></script></head><body>");
        out.println("<p><a href=\"" + a_req.getContextPath() + "/home.html\">Home</a></p>");
        BackLink back = new BackLink(a_req);
        out.println(back.displayBackTable(ctx));
        String sDoit = a_req.getParameter("doit");
        boolean bNew = "new".equals(sDoit) || "new_with_type".equals(sDoit);
        if (bNew && StringUtils.isEmpty(a_req.getParameter("spec_name")))
        {
            // a new spec is named first (its name is the path of its root)
            out.println("<form method=post>Spec name: <input name=spec_name maxlength=100> <input type=submit value='OK'>"
                        + BackLink.makeHiddenOutOfRequestParameters(a_req) + "</form></body></html>");
            return;
        }
        try
        {
            int nSpecId = StringUtils.checkInt(a_req.getParameter("spec_id"), StringUtils.checkInt(a_req.getParameter("specid"), -1));
            boolean bEdit = "true".equals(a_req.getParameter("edit")) || "edit".equals(sDoit) || bNew;
            HttpSession session = a_req.getSession();
            String sKey = "spec_editor_" + nSpecId;
            IMutableSpec spec = (IMutableSpec) session.getAttribute(sKey);
            if (bNew)
            {
                // of the type the spec selection posts (a primary spec when it posts none), saved by the editor's Commit
                spec = ctx.getCatalogMgr().newSpec();
                spec.setName(a_req.getParameter("spec_name"));
                spec.setType(StringUtils.checkString(a_req.getParameter("spec_type"), SpecTypeEnum.PRIMARY_SPEC_ENUM.db));
            }
            else if (spec == null || "view".equals(sDoit) || "edit".equals(sDoit))
                spec = ctx.getCatalogMgr().getMutableSpecById(nSpecId);
            session.setAttribute(sKey, spec);
            ISpecView view = ctx.getCatalogMgr().getSpecView(spec, !bEdit);
            ButtonList buttons = new ButtonList();
            String sHtml = view.getHTML(a_req, buttons);
            out.println("<h2>" + StringUtils.escapeForHTML((spec == null) ? "" : spec.getName()) + "</h2>");
            out.println("<form name=node_action_form method=post action=\"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_VIEW_SPEC) + "\">");
            out.println("<input type=hidden name=doit value=''><input type=hidden name=node_path value=''><input type=hidden name=node_id value=''>"
                        + "<input type=hidden name=spec_id value='" + nSpecId + "'><input type=hidden name=edit value='" + bEdit + "'>"
                        + back.getIntoForm());
            out.println(sHtml);
            out.println(buttons.toString());
            out.println("</form>");
        }
        catch (Exception e)
        {
            logger.error("Spec view", e);
            out.println(UtilBean.showError(ctx, "The spec could not be shown", e));
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
        out.println("</body></html>");
    }
}
