/*
 * Drives the catalog explorer's server page over HTTP the way its browser page does, posting a
 * doit action with the explorer's ids and checking the script the page sends back. start runs once
 * for the class and builds a spec, a tree with Hand and Power, a catalog whose item Pliers sits
 * under Hand, and an organization tree and catalog whose Sales category holds the user xplann. It
 * keeps the ids in static fields that the tests read. Each test logs in through
 * WebApplicationTest, and answer checks each reply for the explorer preamble before the test looks
 * for its own call.
 */
package alsanor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;
import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.UserSettingEnum;
import austin.gendb.GenSecScuUserTable;
import austin.security.SecurityUtils;
import austin.setup.CatalogCreator;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;
import fenririo.common.Consoles;

/**
 * The explorers as their page asks their server page (doit) and runs its answers: a catalog's
 * tree, the categories and items of a category, an item moved; an organization tree's users, one
 * switched off.
 */
public class ExplorerServerTest {

    /**
     * These are assigned only in start, which runs before any test reads them.
     */
    static AustinContext ctx;
    static ICategoryTree tree;
    /**
     * Ids of the catalog XplCtg, its categories Hand and Power, and the organization's Sales
     * category, posted as ctgId, catId, srcCatId and dstCatId.
     */
    static int ctgId, hand, power, sales;

    @BeforeClass
    public static void start() throws Exception {
        WebApplicationTest.start();
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        TestDB.primarySpec(ctx, "XplSpec", new String[] {"id"});
        // Pliers is mapped to Hand, which the browse and move test expects. The tree XplOrg is
        // flagged as an organization tree through the option map o.
        Consoles.run(ctx, "spec = getSpecByName(\"XplSpec\");\n"
            + "t = newCategoryTree(spec, \"XplTree\"); saveCategoryTree(t);\n"
            + "buildCategory(t, \"Hand\", \"/\"); buildCategory(t, \"Power\", \"/\"); saveCategoryTree(t);\n"
            + "c = newCatalog(spec, \"XplCtg\", t);\n"
            + "i = newCtgItem(c); setCtgItemAttrib(i, \"XplSpec/id\", \"Pliers\");\n"
            + "mapCtgItemToCategory(i, getCategoryByPath(t, \"Hand\", \"/\")); saveCtgItem(i);\n"
            + "o = []; o[\"isOrganizationTree\"] = true; g = newCategoryTree(spec, \"XplOrg\", o); saveCategoryTree(g);\n"
            + "buildCategory(g, \"Sales\", \"/\"); saveCategoryTree(g);\n");
        tree = ctx.getCatalogMgr().getCategoryTreeByName("XplTree");
        ctgId = ctx.getCatalogMgr().getCatalogByName("XplCtg").getId();
        hand = tree.getCategoryByPath("Hand", "/").getId();
        power = tree.getCategoryByPath("Power", "/").getId();
        // The organization catalog is created on XplSpec under the name XplOrg, because the
        // organization test and the home page link find it by that name.
        CatalogCreator.createCatalog(ctx, "XplOrg", "ORGANIZATION", "XplSpec", null, "XplOrg", null, null, null, null, null);
        ICategory org = ctx.getCatalogMgr().getCategoryTreeByName("XplOrg").getCategoryByPath("Sales", "/");
        sales = org.getId();
        // xplann is placed in the Sales category, so browsing Sales in the organization explorer
        // must list the user.
        SecurityUtils.createUser(ctx, "xplann", "pw", "Ann", "Sales", "ann@example.org", Boolean.TRUE, org, null, true);
        // Commits the setup before any test reaches the pages.
        ctx.getDBContext().commit();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApplicationTest.stop();
    }

    /**
     * Posts the params as name/value pairs and returns the reply. It first asserts that the reply
     * binds the explorer script to CatalogExplorer['x'], matching the ctgExplorerId "x" every
     * caller sends, and that it carries no Unexpected Error. The reply is also the failure
     * message, so a broken page shows itself.
     */
    static String answer(HttpClient c, String... params) throws Exception {
        String s = WebApplicationTest.post(c, "/pages/catalog_explorer_server.jsp", params).body();
        assertTrue(s, s.contains("var ctgExplorer = window.parent.CatalogExplorer['x'];") && s.indexOf("Unexpected Error") < 0);
        return s;
    }

    @Test
    public void theCatalogExplorerBrowsesAndMovesAnItem() throws Exception {
        HttpClient c = WebApplicationTest.loggedIn();
        assertTrue(WebApplicationTest.get(c, "/home.html").body().contains("/alsanor/catalog_explorer.html?ctgId=" + ctgId + "\">explore"));
        assertTrue(WebApplicationTest.get(c, "/alsanor/catalog_explorer.html").body().contains("new CtgExplorer("));
        // The later actions reuse these pairs, and concat appends the doit action and its own
        // pairs to them.
        String[] base = {"ctgExplorerId", "x", "ctgId", "" + ctgId, "ctrId", "" + tree.getId(), "verId", "999999999"};
        String conf = answer(c, concat(base, "doit", "renderConfiguration"));
        assertTrue(conf, conf.contains("ctgExplorer.conf.init(versions, selections, trees);") && conf.contains("XplTree"));
        String shown = answer(c, concat(base, "doit", "displayTree"));
        assertTrue(shown, shown.contains("ctgExplorer.ctgId = " + ctgId) && shown.contains("ctgExplorer.setTree(tree);"));
        // Browsing Hand must list Pliers and repaint the children of the browsed node.
        String browsed = answer(c, concat(base, "doit", "browseCategory", "catId", "" + hand, "nid", "7"));
        assertTrue(browsed, browsed.contains("Pliers") && browsed.contains("tree.repaintChildren(nId);"));

        ICatalog ctg = ctx.getCatalogMgr().getCatalogByName("XplCtg");
        IItem item = ctg.getItemById(ctg.getItemIdByPrimaryKey("Pliers"));
        // Moves Pliers from Hand to Power; the reply must call onItemMove with the item, source
        // and target ids.
        String moved = answer(c, concat(base, "doit", "moveItem", "itemId", "" + item.getId(), "srcCatId", "" + hand, "dstCatId", "" + power));
        assertTrue(moved, moved.contains(".onItemMove(" + item.getId() + "," + hand + ", " + power + ", null, '');"));
        // Reads the item again from the catalog, so the check sees the stored categories. Exactly
        // one may remain in the tree, Power, which shows the move also took the item out of Hand.
        item = ctx.getCatalogMgr().getCatalogByName("XplCtg").getItemById(item.getId());
        ArrayList cats = item.getCategoriesForCategoryTreeId(tree.getId());
        assertEquals(1, cats.size());
        assertEquals(power, ((ICategory) cats.get(0)).getId());
    }

    @Test
    public void theOrganizationExplorerSwitchesAUserOff() throws Exception {
        HttpClient c = WebApplicationTest.loggedIn();
        assertTrue(WebApplicationTest.get(c, "/home.html").body().contains("/alsanor/catalog_explorer.html?ctgName=XplOrg\">explore users"));
        // Opens the organization explorer by catalog name only, with ctgId and ctrId at -1,
        // because the home page link carries only ctgName. The tree must come back marked as an
        // organization.
        String shown = answer(c, "ctgExplorerId", "x", "ctgId", "-1", "ctgName", "XplOrg", "ctrId", "-1", "verId", "999999999", "doit", "displayTree");
        assertTrue(shown, shown.contains("topCategory.isOrg = true;"));
        int orgCtg = ctx.getCatalogMgr().getCatalogByName("XplOrg").getId();
        String[] base = {"ctgExplorerId", "x", "ctgId", "" + orgCtg, "ctrId", "" + ctx.getCatalogMgr().getCategoryTreeByName("XplOrg").getId(),
                         "verId", "999999999"};
        // Browsing Sales must list xplann as a user item.
        String browsed = answer(c, concat(base, "doit", "browseCategory", "catId", "" + sales, "nid", "3"));
        assertTrue(browsed, browsed.contains("\"xplann\"") && browsed.contains("newItem.isUser = true;"));

        // Looks up the user id by login and company; it is posted as the page's itemId.
        int user = GenSecScuUserTable.getByUserCompany(ctx, "xplann", ctx.getCompanyId()).getUserId();
        // active N switches the user off. The reply calls onSetUserActive, and the stored flag
        // must then read N.
        String off = answer(c, concat(base, "doit", "setUserActive", "itemId", "" + user, "catId", "" + sales, "active", "N"));
        assertTrue(off, off.contains(".onSetUserActive(" + user + ", " + sales + ",'N', '');"));
        assertEquals("N", GenSecScuUserTable.getById(ctx, user).getActive());
    }

    @Test
    public void theCatalogExplorerSearchesCategoriesWithASelection() throws Exception {
        // Saves a basic selection over XplCtg so that its id can go as selId with a category
        // search for keys like P%.
        Consoles.run(ctx, "saveSelection(newBasicSelection(getCtgByName(\"XplCtg\"), \"XplSel\"));\n");
        int sel = ctx.getCatalogMgr().getSelectionByName("XplSel").getId();
        String found = answer(WebApplicationTest.loggedIn(), "ctgExplorerId", "x", "ctgId", "" + ctgId, "ctrId", "" + tree.getId(),
                              "verId", "999999999", "doit", "categorySearch", "searchStr", "P%", "searchColumns", "PK", "selId", "" + sel);
        assertTrue(found, found.contains("ctgExplorer.onCategorySearch(categoryMatches, true);"));
    }

    @Test
    public void theCatalogExplorerLeavesAnotherUsersTreeSettingAlone() throws Exception {
        // Turns on Admin's last-saved-tree setting. Bob then posts displayTree naming Admin in
        // user_id, and Admin's remembered tree id must stay unset.
        int admin = ctx.getSecurityContext().getUserId();
        ctx.getSecurityContext().directSetUserSettingValue(admin, UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db, "DEFAULT_INSTANCE", "true");
        SecurityUtils.createUser(ctx, "xplbob", "pw", "Bob", "Sales", null, Boolean.TRUE, null, null, true);
        ctx.getDBContext().commit();
        // A separate client with its own cookies and no redirects logs in as Bob, so the login's
        // 302 is seen rather than followed.
        HttpClient c = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
        assertEquals(302, WebApplicationTest.post(c, "/login", "username", "xplbob", "password", "pw", "company", "trigo").statusCode());
        WebApplicationTest.post(c, "/pages/catalog_explorer_server.jsp", "ctgExplorerId", "x", "ctgId", "" + ctgId, "ctrId", "" + tree.getId(),
                                "verId", "999999999", "doit", "displayTree", "user_id", "" + admin, "windowSysId", "w");
        String remembered = ctx.getSecurityContext().directGetUserSettingValue(admin, UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db, "DEFAULT_INSTANCE");
        // Turns the setting off before the assertion, so the other tests get it back even when the
        // assertion fails.
        ctx.getSecurityContext().directSetUserSettingValue(admin, UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db, "DEFAULT_INSTANCE", "false");
        assertNull(remembered);
    }

    /**
     * Joins two arrays with a first. For example, the 8 base entries plus "doit", "displayTree"
     * give 10 entries ending in that pair.
     */
    static String[] concat(String[] a, String... b) {
        String[] c = new String[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
