/*
 * Writes the home page for the user whose context is stored in the session: a header with the user
 * name and a logout link, then tables of catalogs, category trees and organization trees with
 * links into their screens. Catalogs and trees are listed through CatalogMgr with the object
 * groups from groups(); organizations are filtered row by row with hasAccess. Those three sections
 * run inside a single try block, so a failure logs the error and prints it as a message, and the
 * page still goes on. The administration and widget test lists come from constant arrays and are
 * written last in every case.
 */
package austin.appsvr.current.web;

import austin.context.AustinContext;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.gendb.GenCtgCtrCategoryTreeTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;
import austin.web.webactions.gen.AddCategoryInDataEntryScreenWA;
import austin.web.webactions.gen.AddItemInDataEntryScreenWA;
import austin.web.webactions.gen.CategoryDataEntryWA;
import austin.web.webactions.gen.SearchCatalogInDataEntryScreenWA;
import austin.web.webactions.gen.SearchCategoryTreeInDataEntryScreenWA;
import austin.web.webactions.gen.ViewInheritanceRulesForCtrIdWA;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.DbContainer;

/**
 * The home page: the catalogs and category trees the user may list, each with the data entry
 * screens that open on it (and a catalog's explorer, a tree's inheritance rules), the organization trees with their users'
 * explorer, the administration pages, and the widget test pages.
 */
public class HomeServlet extends HttpServlet
{
    private static Logger logger = Logger.getLogger(HomeServlet.class.getName());

    /**
     * Each entry is passed as the type parameter to the quaneza renderer page.
     */
    private static final String[] TEST_PAGES = {
        "rendering/test/BasicTest", "rendering/test/TabbedPaneTest", "rendering/test/DetachableBasicTest", "docstore/test/DocWidgetsTest",
        "content/test/ItemDataEntryWidgetTest", "content/test/StandAloneItemEditTest", "content/test/SearchItemTest",
        "content/test/SearchCategoryTest", "content/test/SingleEntryTest", "content/test/PopupsTest", "content/test/BottomBarBreakDown",
        "content/test/TopBarBreakDown", "content/test/ItemSingleEditBreakDown", "content/test/ItemMultiEditBreakDown"};

    /** title, page of the administration links (the consoles and the wizards that make a new object) */
    private static final String[][] ADMIN_PAGES = {
        {"Consoles", "/pages/consoles.jsp"}, {"Alerts, approvals and company activity", "/pages/default_layout_home_tab.jsp"},
        {"New data source", "/pages/data_source_create.jsp"}, {"New import", "/pages/add_new_feed.jsp"},
        {"New distribution", "/pages/distribution.jsp"}, {"New lookup table", "/pages/lkp_add.jsp"},
        {"New spec", "/pages/cat_spec.jsp"}, {"New script", "/pages/edit_script.jsp"},
        {"New alert", "/pages/subscribe_alerts.jsp"}, {"New export", "/pages/cat_ctg_to_mkt_upload.jsp"},
        {"New hierarchy", "/pages/ctr_create.jsp"}, {"Import into a lookup table", "/pages/lkp_import.jsp"},
        {"Roll back a catalog", "/pages/cat_rollback.jsp"}, {"Roll back a hierarchy", "/pages/ctr_rollback.jsp"}};

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        // Every section below reads the user, company and permissions from this session context.
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute(LoginServlet.SESSION_CTX);
        // The content type with its charset is set before getWriter, so the writer encodes the
        // page as UTF-8.
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        out.write("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>Home</title>\n");
        out.write("<link rel=\"stylesheet\" href=\"" + a_req.getContextPath() + "/quaneza/quaneza.css\"></head><body>\n");
        out.write("<h2>Home</h2><p>" + StringUtils.escapeForHTML(ctx.getSecurityContext().getUsername()) + " &middot; <a href=\""
                  + a_req.getContextPath() + "/logout\">Logout</a></p>\n");
        // Only the sections that query data are inside the try; if one fails, its table is left
        // cut off and an error paragraph follows it.
        try
        {
            // These are the base URLs of the item and category data entry pages, and each link
            // below adds a doit action and its parameters to them.
            String sItems = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY);
            String sCategories = Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY);
            // Administrators get every catalog and tree, whatever groups() returns.
            boolean bAll = ctx.getSecurityContext().isAdmin();
            out.write("<h3>Catalogs</h3><table border=0 cellpadding=3>\n");
            // Each row holds the catalog id at index 1 and its display name at index 2.
            String[][] aasCatalogs = CatalogMgr.getCtgAccessibleByCompany(ctx, ctx.getCompanyId(), groups(ctx, ObjectActionInfo.Catalog__list), bAll);
            for (int i = 0; i < aasCatalogs.length; i++)
            {
                String sId = aasCatalogs[i][1];
                out.write("<tr><td>" + StringUtils.escapeForHTML(aasCatalogs[i][2]) + "</td>");
                out.write("<td><a href=\"" + sItems + "?doit=" + SearchCatalogInDataEntryScreenWA.DOIT + "&ctg_id=" + sId + "\">search and edit items</a></td>");
                out.write("<td><a href=\"" + a_req.getContextPath() + "/alsanor/catalog_explorer.html?ctgId=" + sId + "\">explore</a></td>");
                // items are added in a category of the catalog's primary hierarchy (its root)
                ICategoryTree tree = ctx.getCatalogMgr().getCatalogById(StringUtils.checkInt(sId, -1)).getPrimaryCategoryTree();
                // A catalog without a primary hierarchy gets two empty cells in place of the add
                // link and the add form, so its row keeps the same number of columns.
                if (tree == null)
                {
                    out.write("<td></td><td></td></tr>\n");
                    continue;
                }
                // For example, catalog 12 with tree 4 and root category 7 gives
                // &catalog_id=12&category_tree_id=4&category_id=7.
                String sAdd = "&catalog_id=" + sId + "&category_tree_id=" + tree.getId() + "&category_id=" + tree.getRootCategory(true).getId();
                out.write("<td><a href=\"" + sItems + "?doit=" + AddItemInDataEntryScreenWA.DOIT + sAdd + "&quantity=1\">add an item</a></td>");
                // The form sends the same parameters by GET as the add link, except that the
                // quantity comes from an input field that starts at 3.
                out.write("<td><form style='display:inline' method=get action=\"" + sItems + "\"><input type=hidden name=doit value=\""
                          + AddItemInDataEntryScreenWA.DOIT + "\"><input type=hidden name=catalog_id value=\"" + sId
                          + "\"><input type=hidden name=category_tree_id value=\"" + tree.getId() + "\"><input type=hidden name=category_id value=\""
                          + tree.getRootCategory(true).getId() + "\">add <input name=quantity size=2 value=3> items <input type=submit value=Add></form></td></tr>\n");
            }
            out.write("</table>\n<h3>Category trees</h3><table border=0 cellpadding=3>\n");
            String[][] aasTrees = CatalogMgr.getCategoryTreesAccessible(ctx, ctx.getCompanyId(), groups(ctx, ObjectActionInfo.Hierarchy__list), bAll);
            for (int i = 0; i < aasTrees.length; i++)
            {
                // checkInt turns an id that cannot be parsed into -1.
                ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(StringUtils.checkInt(aasTrees[i][1], -1));
                ICategory root = ctr.getRootCategory(true);
                // The browse and add category links both start from the tree's root category; the
                // inheritance rules cell is filled only when the tree has inheritance defined.
                out.write("<tr><td>" + StringUtils.escapeForHTML(aasTrees[i][2]) + "</td><td><a href=\"" + sCategories + "?doit="
                          + CategoryDataEntryWA.DOIT + "&ctr_id=" + aasTrees[i][1] + "&version_id=" + CatalogMgr.LATEST_VERSION + "&selected_category=" + root.getId()
                          + "\">browse and edit categories</a></td><td><a href=\"" + sCategories + "?doit="
                          + SearchCategoryTreeInDataEntryScreenWA.DOIT + "&ctr_id=" + aasTrees[i][1] + "\">search categories</a></td><td><a href=\"" + sCategories + "?doit=" + AddCategoryInDataEntryScreenWA.DOIT + "&ctr_id="
                          + aasTrees[i][1] + "&add_parent_id=" + root.getId() + "&quantity=1\">add a category</a></td><td>"
                          + (ctr.hasInheritanceDefined() ? new ViewInheritanceRulesForCtrIdWA(ctx, ctr.getId()).getSubmit("inheritance rules") : "") + "</td></tr>\n");
            }
            // This is written once, after all the tree rows, not once per tree.
            out.write(ViewInheritanceRulesForCtrIdWA.getFormAndJS(ctx, null));
            out.write("</table>\n<h3>Organizations</h3><table border=0 cellpadding=3>\n");
            // the explorer of an organization tree opens on the catalog of organizations of the tree's name
            DbContainer[] orgs = GenCtgCtrCategoryTreeTable.getByType(ctx, ctx.getCompanyId(), CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db);
            for (int i = 0; i < orgs.length; i++)
            {
                // An organization tree is listed only if the user may list hierarchies in that
                // tree's object group.
                if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__list, orgs[i].getObjectGroupId()))
                    out.write("<tr><td>" + StringUtils.escapeForHTML(orgs[i].getName()) + "</td><td><a href=\"" + a_req.getContextPath()
                              + "/alsanor/catalog_explorer.html?ctgName=" + URLEncoder.encode(orgs[i].getName(), "UTF-8") + "\">explore users</a></td></tr>\n");
            }
            out.write("</table>\n");
        }
        catch (Exception e)
        {
            logger.error("Home page", e);
            // The exception text is HTML-escaped before it is written into the page.
            out.write("<p class=\"widget_error\">" + StringUtils.escapeForHTML(String.valueOf(e)) + "</p>");
        }
        out.write("<h3>Administration</h3><ul>\n");
        // Each admin entry supplies a path relative to the context path, plus the link text.
        for (int i = 0; i < ADMIN_PAGES.length; i++)
            out.write("<li><a href=\"" + a_req.getContextPath() + ADMIN_PAGES[i][1] + "\">" + ADMIN_PAGES[i][0] + "</a></li>\n");
        out.write("</ul>\n");
        out.write("<h3>Widget test pages</h3><ul>\n");
        for (int i = 0; i < TEST_PAGES.length; i++)
            out.write("<li><a href=\"" + a_req.getContextPath() + "/quaneza/renderer?type=" + TEST_PAGES[i] + "\">" + TEST_PAGES[i] + "</a></li>\n");
        out.write("</ul></body></html>\n");
    }

    /** @return the object groups (comma separated) in which the user may do a_nAction, "-1" for none */
    private static String groups(AustinContext a_ctx, int a_nAction) throws Exception
    {
        // The groups are joined with commas, so groups 3 and 8 give 3,8.
        return StringUtils.checkString(
            DelimitedStringTools.arrayListToDelim(a_ctx.getSecurityContext().getObjectGroupsWithObjectAction(a_nAction), ","), "-1");
    }
}
