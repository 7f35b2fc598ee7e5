/*
 * Calls servlets and scripts of the served application with logged-in clients and checks their
 * XML, HTML or plain text answers. Most tests first make documents through an Admin context of
 * company trigo and then read the result back the same way. The server is started once for the
 * class and stopped after all tests.
 */
package austin.appsvr.current.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.gendb.GenPerLftLeftnavTable;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The servlets of the application, as the pages call them. */
public class ServletsTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // Also creates the schema that the contexts below need.
        WebApplicationTest.start();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        WebApplicationTest.stop();
    }

    @Test
    public void docStoreExplorerListsAFolderAsXml() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // A subfolder holding a file plus a top-level file give one folder entry and one file
        // entry; a folder entry is empty, while a file entry has content.
        ctx.getDocStoreMgr().create("/explorer/sub/a.txt", false).setContent("a");
        ctx.getDocStoreMgr().create("/explorer/b.txt", false).setContent("b");
        String s = WebApplicationTest.get(WebApplicationTest.loggedIn(), "/renravio/docstore_explorer?method=list&path=/explorer").body();
        // sub/a.txt is listed only as the folder sub at this level.
        assertTrue(s, s.indexOf("<entry type=\"d\" name=\"sub\"/>") > 0);
        assertTrue(s, s.indexOf("<entry type=\"f\" name=\"b.txt\">") > 0);
    }

    @Test
    public void docStoreExplorerListsAFolderWhoseNameIsNotAscii() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        ctx.getDocStoreMgr().create("/explorer_\u00fc/c.txt", false).setContent("c");
        // The folder name is sent as its UTF-8 bytes percent-encoded, C3 BC for the u with
        // diaeresis.
        String s = WebApplicationTest.get(WebApplicationTest.loggedIn(), "/renravio/docstore_explorer?method=list&path=/explorer_%C3%BC").body();
        assertTrue(s, s.indexOf("<entry type=\"f\" name=\"c.txt\">") > 0);
    }

    @Test
    public void docStoreWidgetsFindASavedMacroAndOpenItInTheEditor() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // The macro is found by its name and the user Admin, then opened through the link the
        // search lists.
        ctx.getDocStoreMgr().create("scripts/entry_macro/Listed", false).setContent("out.writeln(\"listed\");");
        HttpClient c = WebApplicationTest.loggedIn();
        String sPage = "/quaneza/renderer?type=docstore/test/DocWidgetsTest";
        String sSearch = "/Main/wScriptEditor/wScriptSearch/";
        WebApplicationTest.get(c, sPage);
        // The page is loaded first so the session holds its widget tree, which the posted field
        // paths address.
        String s = WebApplicationTest.post(c, sPage, sSearch + "wName/value", "Listed", sSearch + "wUser/value", "Admin", sSearch + "wSearch/clicked", "1").body();
        assertTrue(s, s.indexOf("> Listed </a>") > 0);
        s = WebApplicationTest.post(c, sPage, sSearch + "wList/wLink_0/clicked", "1").body();
        // The script's quotes come back HTML-escaped inside the editor's textarea.
        assertTrue(s, s.indexOf("out.writeln(&quot;listed&quot;);</textarea>") > 0);
    }

    @Test
    public void invokerRunsATriggerScriptThatSavesThePostedFile() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // The invoker runs a script by the name given in the script parameter, looked up under
        // scripts/triggers.
        ctx.getDocStoreMgr().create("scripts/triggers/upload", false).setContent(
            "docs = saveMultipartRequestData(\"uploaded/\");\nout.writeln(\"saved \" + docs.size());\n");
        // One part named file with file name a.txt and content hello, in CRLF lines, delimited by
        // the boundary the Content-Type header declares.
        String sBody = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\nhello\r\n--XyZ--\r\n";
        HttpResponse<String> r = WebApplicationTest.loggedIn().send(HttpRequest.newBuilder(URI.create(WebApplicationTest.s_sBase + "/utils/invoker.jsp?script=upload"))
            .header("Content-Type", "multipart/form-data; boundary=XyZ").POST(HttpRequest.BodyPublishers.ofString(sBody)).build(),
            HttpResponse.BodyHandlers.ofString());
        assertEquals("saved 1", r.body().trim());
        // The saved document's path is the prefix given to the script plus the part's file name.
        assertEquals("hello", ctx.getDocStoreMgr().get("uploaded/a.txt").getContent());
    }

    @Test
    public void moduleStateServerAddsChangesAndRemovesAModule() throws Exception
    {
        HttpClient c = WebApplicationTest.loggedIn();
        String s = WebApplicationTest.get(c, "/renravio/module_state_server?doit=add&moniker=Bookmarks&save_param=p").body();
        // The add answer carries the new window's id, which the later calls use to address it.
        Matcher m = Pattern.compile("<windowId>(\\d+)</windowId>").matcher(s);
        assertTrue(s, m.find());
        String sId = m.group(1);
        s = WebApplicationTest.get(c, "/renravio/module_state_server?doit=windowState&maximized=false&save_param=q&windowId=" + sId).body();
        assertTrue(s, s.indexOf("<error") < 0);
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // maximized=false is stored as "N" in the window's row.
        assertEquals("N", GenPerLftLeftnavTable.getByWindowId(ctx, ctx.getCompanyId(), Integer.parseInt(sId)).getMaximized());
        s = WebApplicationTest.get(c, "/renravio/module_state_server?doit=remove&windowId=" + sId).body();
        assertTrue(s, s.indexOf("<error") < 0);
        // Removing the module deletes its row, so the lookup by window id returns null.
        assertNull(GenPerLftLeftnavTable.getByWindowId(ctx, ctx.getCompanyId(), Integer.parseInt(sId)));
    }

    @Test
    public void theSpellServiceAnswersAsItsEngineLicenceAllows() throws Exception
    {
        HttpClient c = WebApplicationTest.loggedIn();
        String sForm = WebApplicationTest.get(c, "/lornevik/spell_service").body();
        // the entry form is served as XML, and posts to the service from where it is served
        org.w3c.dom.Element form = (org.w3c.dom.Element) javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new org.xml.sax.InputSource(new java.io.StringReader(sForm))).getElementsByTagName("form").item(0);
        // Resolving against the service path makes both a relative and an absolute action usable;
        // getPath drops any host.
        String sAction = URI.create("/lornevik/spell_service").resolve(form.getAttribute("action")).getPath();
        // the licence key in the service is 0, which the engine refuses
        HttpResponse r = WebApplicationTest.post(c, sAction, "action", "Check Spelling", "lexicon_name", "English (US)", "textArea1", "teh cat");
        assertEquals(500, r.statusCode());
        assertTrue(String.valueOf(r.body()).indexOf("licence key 0 is not valid") > 0);
    }
}
