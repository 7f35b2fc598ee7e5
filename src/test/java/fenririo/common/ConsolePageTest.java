package fenririo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;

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
}
