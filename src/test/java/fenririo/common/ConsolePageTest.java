/*
 * Starts the web application once for the class, fetches console pages over HTTP as a logged-in
 * client, checks hidden fields, links and forms in the returned HTML, and follows them with posts.
 * Every test works in company trigo as Admin, with the spec CpSpec created in the class setup; the
 * application is stopped after the last test.
 */
package fenririo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;
import austin.context.AustinContext;
import austin.db.TestDB;
import austin.gendb.GenSecScuUserTable;
import austin.security.SecurityUtils;

import java.net.http.HttpClient;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICategory;

/** The consoles served as their pages: the fields a page posts back with its actions, the pages their links open. */
public class ConsolePageTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        WebApplicationTest.start();
        TestDB.primarySpec(AustinContext.getInitializedContext("trigo", "Admin"), "CpSpec", new String[] {"id"});
    }

    @AfterClass
    public static void stop() throws Exception
    {
        WebApplicationTest.stop();
    }

    @Test
    public void theExportConsolePostsBackThatNoCatalogWasChosen() throws Exception
    {
        String s = WebApplicationTest.get(WebApplicationTest.loggedIn(), "/pages/export_center.jsp").body();
        // The export page must post -1 in both syn_ctg_id and syn_ctr_id; indexOf > 0 fails both
        // when the field is absent and when it matches at position 0.
        assertTrue(s, s.indexOf("name='syn_ctg_id' value='-1'") > 0);
        assertTrue(s, s.indexOf("name='syn_ctr_id' value='-1'") > 0);
    }

    @Test
    public void theUsersConsoleOpensAUsersPageWhichSavesTheProfile() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // isOrganizationTree makes CpOrg an organization tree. The tree is saved both before and
        // after the category Sales is built.
        Consoles.run(ctx, "o = []; o[\"isOrganizationTree\"] = true; g = newCategoryTree(getSpecByName(\"CpSpec\"), \"CpOrg\", o);"
                          + " saveCategoryTree(g); buildCategory(g, \"Sales\", \"/\"); saveCategoryTree(g);");
        ICategory org = ctx.getCatalogMgr().getCategoryTreeByName("CpOrg").getCategoryByPath("Sales", "/");
        // The user is placed at CpOrg/Sales, the path the user page must later show.
        int user = SecurityUtils.createUser(ctx, "cpview", "pw", "Cp", "View", "cp@example.org", Boolean.TRUE, org, null, true).getUserId();
        HttpClient c = WebApplicationTest.loggedIn();
        String s = WebApplicationTest.get(c, "/pages/adm_display_users.jsp").body();
        // The user list must link each user through view_user with the id and name, submitted by a
        // form that posts to adm_user_view.jsp.
        assertTrue(s, s.contains("view_user(\"" + user + "\", \"cpview\")") && s.contains("name=view_user_form method=post action='/pages/adm_user_view.jsp'"));
        s = WebApplicationTest.post(c, "/pages/adm_user_view.jsp", "doit", "view_user", "userIDField", "" + user, "userNameField", "cpview").body();
        assertTrue(s, s.contains("name=user_name size=40 value='cpview'") && s.contains("CpOrg/Sales") && s.contains("modify_usr_profile_form(\"" + user + "\")"));
        // Posts modify_usr_profile with the title Chief; the check reads the title back from the
        // database.
        WebApplicationTest.post(c, "/pages/adm_user_view.jsp", "doit", "modify_usr_profile", "userIDField", "" + user, "last_name", "View",
                                "first_name", "Cp", "user_name", "cpview", "title", "Chief", "email", "cp@example.org");
        assertEquals("Chief", GenSecScuUserTable.getById(ctx, user).getUserTitle());
    }

    @Test
    public void theCatalogConsoleAndTheHomePageOpenAContainersInheritanceRules() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // CpInh uses inheritance and has a rule whose target is the catalog CpTarget, while a
        // second rule belongs to the tree CpTree. Each console view must therefore list only its
        // own container's rule.
        Consoles.run(ctx, "spec = getSpecByName(\"CpSpec\"); t = newCategoryTree(spec, \"CpTree\"); saveCategoryTree(t);\n"
                          + "o = []; o[\"useInheritance\"] = true; c = newCatalog(spec, \"CpInh\", t, o); newCatalog(spec, \"CpTarget\", t);\n"
                          + "g = []; g[\"0\"] = []; g[\"0\"][\"0\"] = \"CpTarget\"; g[\"0\"][\"1\"] = \"CATALOG\";\n"
                          + "r = newInheritanceRule(c, \"CpCtgRule\"); setInheritanceTargets(r, g); saveRule(r);\n"
                          + "saveRule(newInheritanceRule(t, \"CpTreeRule\"));\n");
        int ctg = ctx.getCatalogMgr().getCatalogByName("CpInh").getId(), ctr = ctx.getCatalogMgr().getCategoryTreeByName("CpTree").getId();
        HttpClient c = WebApplicationTest.loggedIn();
        String s = WebApplicationTest.get(c, "/pages/ctg_console.jsp").body();
        assertTrue(s, s.contains("viewinheritancerulesforctgid_webaction(document.viewinheritancerulesforctgid_webaction_form," + ctg + ")"));
        s = WebApplicationTest.post(c, "/pages/inheritance_rule_console.jsp", "doit", "view", "ctg_id", "" + ctg).body();
        assertTrue(s, s.contains("CpCtgRule") && s.indexOf("CpTreeRule") < 0);
        s = WebApplicationTest.get(c, "/home.html").body();
        assertTrue(s, s.contains("viewinheritancerulesforctrid_webaction(document.viewinheritancerulesforctrid_webaction_form," + ctr + ")"));
        assertTrue(s, s.contains("<form name=\"viewinheritancerulesforctrid_webaction_form\" method=\"post\" action=\"/pages/inheritance_rule_console.jsp\">"));
        s = WebApplicationTest.post(c, "/pages/inheritance_rule_console.jsp", "doit", "view", "ctr_id", "" + ctr).body();
        assertTrue(s, s.contains("CpTreeRule") && s.indexOf("CpCtgRule") < 0);
    }

    @Test
    public void theCollaborationConsoleFormHasOneActionField() throws Exception
    {
        String s = WebApplicationTest.get(WebApplicationTest.loggedIn(), "/pages/collaboration_console.jsp").body();
        assertTrue(s, s.indexOf("name='doit'") > 0);
        // The first and last positions are equal, so doit appears exactly once.
        assertEquals(s.indexOf("name='doit'"), s.lastIndexOf("name='doit'"));
    }

    @Test
    public void theUsersConsoleDeletesTheCheckedUsersWithItsButton() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        int[] ids = new int[2];
        for (int i = 0; i < ids.length; i++)
            ids[i] = SecurityUtils.createUser(ctx, "gone" + i, "pw", "First", "Gone", "gone@example.org", Boolean.TRUE, null, new ArrayList(), true).getUserId();
        // A fresh client's login as gone0 answers 302 while the user exists.
        assertEquals(302, WebApplicationTest.post(HttpClient.newHttpClient(), "/login", "username", "gone0", "password", "pw", "company", "trigo").statusCode());
        HttpClient c = WebApplicationTest.loggedIn();
        String s = WebApplicationTest.get(c, "/pages/adm_display_users.jsp").body();
        assertTrue(s, s.indexOf("onclick=\"return delete_users_form();\"") > 0);
        // one checked user travels in userIDField, several in their check boxes
        String sScript = s.substring(s.indexOf("function delete_users_form()"), s.indexOf("function enable_users()"));
        // The script text is cut between delete_users_form and the next function, so this check
        // applies only to that function.
        assertTrue(sScript, sScript.indexOf("f.userIDField.value=") > 0);
        // Both users are posted as id#name in repeated user_chkbox fields.
        WebApplicationTest.post(c, "/pages/adm_display_users.jsp", "doit", "delete_users", "user_chkbox", ids[0] + "#gone0", "user_chkbox", ids[1] + "#gone1");
        for (int i = 0; i < ids.length; i++)
            assertEquals(200, WebApplicationTest.post(HttpClient.newHttpClient(), "/login", "username", "gone" + i, "password", "pw", "company", "trigo").statusCode());
    }
}
