package fenririo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;
import austin.context.AustinContext;
import austin.security.SecurityUtils;

import java.net.http.HttpClient;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The consoles served as their pages: the fields a page posts back with its actions. */
public class ConsolePageTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        WebApplicationTest.start();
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
        assertTrue(s, s.indexOf("name='syn_ctg_id' value='-1'") > 0);
        assertTrue(s, s.indexOf("name='syn_ctr_id' value='-1'") > 0);
    }

    @Test
    public void theCollaborationConsoleFormHasOneActionField() throws Exception
    {
        String s = WebApplicationTest.get(WebApplicationTest.loggedIn(), "/pages/collaboration_console.jsp").body();
        assertTrue(s, s.indexOf("name='doit'") > 0);
        assertEquals(s.indexOf("name='doit'"), s.lastIndexOf("name='doit'"));
    }

    @Test
    public void theUsersConsoleDeletesTheCheckedUsersWithItsButton() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        int[] ids = new int[2];
        for (int i = 0; i < ids.length; i++)
            ids[i] = SecurityUtils.createUser(ctx, "gone" + i, "pw", "First", "Gone", "gone@example.org", Boolean.TRUE, null, new ArrayList(), true).getUserId();
        assertEquals(302, WebApplicationTest.post(HttpClient.newHttpClient(), "/login", "username", "gone0", "password", "pw", "company", "trigo").statusCode());
        HttpClient c = WebApplicationTest.loggedIn();
        String s = WebApplicationTest.get(c, "/pages/adm_display_users.jsp").body();
        assertTrue(s, s.indexOf("onclick=\"return delete_users_form();\"") > 0);
        // one checked user travels in userIDField, several in their check boxes
        String sScript = s.substring(s.indexOf("function delete_users_form()"), s.indexOf("function enable_users()"));
        assertTrue(sScript, sScript.indexOf("f.userIDField.value=") > 0);
        WebApplicationTest.post(c, "/pages/adm_display_users.jsp", "doit", "delete_users", "user_chkbox", ids[0] + "#gone0", "user_chkbox", ids[1] + "#gone1");
        for (int i = 0; i < ids.length; i++)
            assertEquals(200, WebApplicationTest.post(HttpClient.newHttpClient(), "/login", "username", "gone" + i, "password", "pw", "company", "trigo").statusCode());
    }
}
