/*
 * Serves the web application on a free port and supplies the HTTP helpers the other web tests
 * share: a cookie-keeping client that does not follow redirects, GET, form POST and an Admin
 * login. Its own tests check the login redirect flow, that the return address stays on this site,
 * and that widget pages keep their tree across posts and popups. start has to run before any
 * helper, since the helpers build every URL from s_sBase; other test classes call start and stop
 * in their own class setup.
 */
package austin.appsvr.current.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.db.TestDB;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.apache.tomcat.core.ContextManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web application served as a user meets it: login, logout, the widget pages and their popups. */
public class WebApplicationTest
{
    static ContextManager s_cm;
    /**
     * Set once the port is known; public so tests can send requests the helpers do not build.
     */
    public static String s_sBase;

    @BeforeClass
    public static void start() throws Exception
    {
        // The schema is created before serving, so the first request already finds the users and
        // companies.
        TestDB.createSchema();
        // Port 0 lets the server choose any free port, which is then read back for the base URL.
        s_cm = WebAppTry.start(0);
        s_sBase = "http://localhost:" + s_cm.getPort();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_cm.stop();
        s_cm = null;
    }

    private static HttpClient browser()
    {
        // A new CookieManager per client gives each client its own session; with redirects off,
        // tests see the 302 and its Location themselves.
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
    }

    public static HttpResponse<String> get(HttpClient a_c, String a_sPath) throws Exception
    {
        return a_c.send(HttpRequest.newBuilder(URI.create(s_sBase + a_sPath)).build(), HttpResponse.BodyHandlers.ofString());
    }

    public static HttpResponse<String> post(HttpClient a_c, String a_sPath, String... a_asNameValues) throws Exception
    {
        StringBuffer sb = new StringBuffer();
        // The arguments are name and value pairs, each URL-encoded, so ("a", "x y") gives "a=x+y";
        // an odd count fails with an array index error at i + 1.
        for (int i = 0; i < a_asNameValues.length; i += 2)
            sb.append((i == 0) ? "" : "&").append(URLEncoder.encode(a_asNameValues[i], "UTF-8")).append('=')
              .append(URLEncoder.encode(a_asNameValues[i + 1], "UTF-8"));
        return a_c.send(HttpRequest.newBuilder(URI.create(s_sBase + a_sPath)).header("Content-Type", "application/x-www-form-urlencoded")
                            .POST(HttpRequest.BodyPublishers.ofString(sb.toString())).build(), HttpResponse.BodyHandlers.ofString());
    }

    public static HttpClient loggedIn() throws Exception
    {
        HttpClient c = browser();
        // A successful login answers 302, so a failed one stops the calling test here instead of
        // failing later.
        assertEquals(302, post(c, "/login", "username", "Admin", "password", TestDB.ADMIN_PASSWORD, "company", "trigo").statusCode());
        return c;
    }

    @Test
    public void loginRefusesAWrongPasswordAndLogoutEndsTheSession() throws Exception
    {
        HttpClient c = browser();
        HttpResponse<String> r = get(c, "/home.html");
        // Without a session the page redirects to the login, carrying the requested page as
        // returnTo.
        assertEquals(302, r.statusCode());
        assertTrue(r.headers().firstValue("Location").get().indexOf("/login?returnTo=") >= 0);
        r = post(c, "/login", "username", "Admin", "password", "wrong", "company", "trigo");
        // A wrong password renders the login page again with status 200 and the loginError marker.
        assertEquals(200, r.statusCode());
        assertTrue(r.body().indexOf("loginError") > 0);
        r = post(c, "/login", "username", "Admin", "password", TestDB.ADMIN_PASSWORD, "company", "trigo", "returnTo", "/home.html");
        assertEquals(302, r.statusCode());
        assertTrue(get(c, "/home.html").body().indexOf("Widget test pages") > 0);
        assertEquals(302, get(c, "/logout").statusCode());
        // After logout the same client is redirected again, so its session has ended.
        assertEquals(302, get(c, "/home.html").statusCode());
    }

    @Test
    public void loginGoesOnOnlyToAPageOfThisSite() throws Exception
    {
        // A return address starting with two slashes names another host; the Location has to drop
        // that host and keep only the path.
        HttpResponse<String> r = post(browser(), "/login", "username", "Admin", "password", TestDB.ADMIN_PASSWORD, "company", "trigo",
                                      "returnTo", "//elsewhere.example/home.html");
        assertEquals(302, r.statusCode());
        String sLocation = r.headers().firstValue("Location").get();
        assertTrue(sLocation, sLocation.indexOf("elsewhere.example") < 0 && sLocation.endsWith("/home.html"));
    }

    @Test
    public void widgetPagesPostBackAndOpenTheirPopupsOnTheSameTree() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/quaneza/renderer?type=rendering/test/DetachableBasicTest";
        assertTrue(get(c, sPage).body().indexOf("name='/Main/wBasicTest/wTextBox/value'") > 0);
        String s = post(c, sPage, "/Main/wBasicTest/wTextBox/value", "typed", "/Main/wDetachButton/clicked", "1").body();
        int n = s.indexOf("openTrigoPopupWin(\"");
        assertTrue(s, n > 0);
        // The popup URL is the first string argument of openTrigoPopupWin, up to its closing
        // quote.
        String sPopup = s.substring(n + "openTrigoPopupWin(\"".length(), s.indexOf('"', n + "openTrigoPopupWin(\"".length()));
        assertTrue(sPopup, sPopup.indexOf("name=/Main&subwidgetpath=/Main/wBasicTest") > 0);
        // the popup's page finds the tree of the page that opened it
        s = get(c, sPopup.substring(sPopup.indexOf("/quaneza/"))).body();
        assertTrue(s.indexOf("value=\"typed\"") > 0);
        // The popup shows the detached widget itself with the typed value, not the [Detached]
        // marker.
        assertTrue(s.indexOf("[Detached]") < 0);
        assertTrue(get(c, "/locales/en_US/images/rendering/spacer.gif").headers().firstValue("Content-Type").get().startsWith("image/gif"));
    }

    @Test
    public void anIntrospectorSetsAPropertyToWhatTheScriptOfItsPopupReturns() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/quaneza/renderer?type=rendering/test/TabbedPaneTest", sIntro = "/Main/wTabbedPaneIntrospector/";
        get(c, sPage);
        // The introspector has to be expanded before its property choice and eval button are part
        // of the page.
        post(c, sPage, sIntro + "wExpand/wExpandButton/clicked", "1");
        String s = post(c, sPage, sIntro + "wProperty/selectedValue", "width", sIntro + "wEval/wClkImg/clicked", "1").body();
        int n = s.indexOf("openTrigoPopupWin(\"");
        assertTrue(s, n > 0);
        // The popup's post goes to its own page URL, taken from /quaneza/ up to the closing quote.
        String sPopup = s.substring(s.indexOf("/quaneza/", n), s.indexOf('"', n + "openTrigoPopupWin(\"".length()));
        post(c, sPopup, sIntro + "wEval/wScriptEval/wSrcBox/value", "return \"777\";", sIntro + "wEval/wScriptEval/wEvalBtn/clicked", "1");
        post(c, sPopup, sIntro + "wEval/wScriptEval/wApplyBtn/clicked", "1");
        // Apply sets the property to the script's result, so the introspected page lists width as
        // the String 777.
        assertTrue(get(c, sPage + "&name=/Main&subwidgetpath=/Main/wTabbedPaneIntrospector").body().contains("<td>width</td><td>java.lang.String</td><td>777</td>"));
    }
}
