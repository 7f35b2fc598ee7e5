package alsanor.view;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogTypeEnum;
import austin.jspTools.PageWriter;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import alsanor.interfaces.ICatalog;

/**
 * The explorers' server page: an explorer (alsanor/catalog_explorer.js) loads it in a hidden frame
 * with its request (doit, ctgExplorerId, ctgId, ...), and the page answers with the script of the
 * catalog explorer's server, or of the organization explorer's for a catalog of organizations. The
 * script runs in a function where ctgExplorer is the explorer that asked (a server's answer may
 * return early).
 */
public class ExplorerServerPage extends HttpServlet
{
    private static Logger logger = Logger.getLogger(ExplorerServerPage.class.getName());

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute("ctx");
        a_resp.setContentType("text/html;charset=UTF-8");
        JspWriter out = new PageWriter(a_resp.getWriter());
        out.println("<html><body><script language=\"JavaScript\">\n(function () {\nvar ctgExplorer = window.parent.CatalogExplorer['"
                    + StringUtils.escapeForJS(StringUtils.checkString(a_req.getParameter("ctgExplorerId"), "")) + "'];");
        try
        {
            // an explorer opened on a catalog's name (ctgId -1) learns the id from the tree's script
            int nCtgId = StringUtils.checkInt(a_req.getParameter("ctgId"), -1);
            ICatalog ctg = (nCtgId == -1 && a_req.getParameter("ctgName") != null) ? ctx.getCatalogMgr().getCatalogByName(a_req.getParameter("ctgName"))
                                                                                  : ctx.getCatalogMgr().getCatalogById(nCtgId);
            CatalogExplorerServer server = (ctg != null && ctg.getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM)
                                           ? new OrganizationExplorerServer(ctx, a_req) : new CatalogExplorerServer(ctx, a_req);
            server.genJavaScript(out);
        }
        catch (Exception e)
        {
            logger.error("Explorer server " + a_req.getParameter("doit"), e);
            out.println("ctgExplorer.showError(\"Unexpected Error Occurred\");");
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
        out.println("\n})();\n</script></body></html>");
        out.flush();
    }
}
