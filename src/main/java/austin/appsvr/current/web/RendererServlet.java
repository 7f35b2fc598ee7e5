package austin.appsvr.current.web;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import quaneza.interfaces.IStandAloneWidget;

/**
 * The page of a stand-alone widget tree. Parameters: <tt>type</tt> (the root widget type, unless
 * the servlet's init parameter fixes it), <tt>name</tt> (the root name, "Main" by default; a
 * leading "/" is dropped, as the popups send the top widget's path), <tt>subwidgetpath</tt> (the
 * sub tree a popup or detached window shows). Init parameter <tt>pageId</tt>: the ResourceList
 * page (field name) the tree belongs to.
 * <p>
 * A GET without subwidgetpath opens the page anew: it builds a new tree. A post back, or a
 * popup, works on the tree of the session's cache. The fields of the page are posted to the same
 * address, so the request parameters of the first GET come again with each post.
 */
public class RendererServlet extends HttpServlet
{
    private static Logger logger = Logger.getLogger(RendererServlet.class.getName());

    public static final String DEFAULT_ROOT_NAME = "Main";

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        a_req.setCharacterEncoding("UTF-8");
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute(LoginServlet.SESSION_CTX);
        String sType = StringUtils.checkString(getInitParameter("type"), a_req.getParameter("type"));
        if (sType == null)
        {
            a_resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "No widget type");
            return;
        }
        String sName = StringUtils.checkString(a_req.getParameter("name"), DEFAULT_ROOT_NAME);
        if (sName.startsWith("/"))
            sName = sName.substring(1);
        boolean bNew = "GET".equals(a_req.getMethod()) && a_req.getParameter("subwidgetpath") == null;

        a_resp.setContentType("text/html;charset=UTF-8");
        a_resp.setHeader("Cache-Control", "no-cache");
        PrintWriter out = a_resp.getWriter();
        String sAction = a_req.getRequestURI() + ((a_req.getQueryString() == null) ? "" : "?" + a_req.getQueryString());
        out.write("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + StringUtils.escapeForHTML(sName) + "</title>\n");
        out.write("<link rel=\"stylesheet\" href=\"" + a_req.getContextPath() + "/quaneza/quaneza.css\">\n");
        out.write("<script src=\"" + a_req.getContextPath() + "/quaneza/quaneza.js\"></script>\n");
        out.write("</head><body>\n");
        out.write("<form id=\"quanezaForm\" name=\"quanezaForm\" method=\"post\" action=\"" + StringUtils.escapeForHTML(sAction) + "\"></form>\n");
        try
        {
            int nPage = getPageId();
            synchronized (ctx)
            {
                IStandAloneWidget saw = bNew ? ctx.getRenderingMgr().getNewStandAloneWidget(a_req, sType, sName, nPage)
                                             : ctx.getRenderingMgr().getStandAloneWidget(a_req, sType, sName, nPage);
                saw.plug(a_req, out);
            }
        }
        catch (Exception e)
        {
            logger.error("Rendering " + sType + " " + sName + " failed", e);
            out.write("<p class=\"widget_error\">" + StringUtils.escapeForHTML(String.valueOf(e)) + "</p>");
        }
        out.write("\n</body></html>\n");
    }

    private int getPageId() throws Exception
    {
        String sPage = getInitParameter("pageId");
        return ResourceList.class.getField((sPage == null) ? "PAGE_OBJ_RENDERER" : sPage).getInt(null);
    }
}
