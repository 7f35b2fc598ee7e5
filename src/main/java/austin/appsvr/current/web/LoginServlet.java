/*
 * Logs users in and out with a hand-written HTML form. A POST builds a new AustinContext and
 * checks the posted user, password and company code with it. On success it stores the context and
 * a login listener in a fresh session and redirects; on failure it redraws the form with an error.
 * A GET to /logout invalidates the session and goes back to the login form, and any other GET
 * shows the empty form.
 */
package austin.appsvr.current.web;

import austin.context.AustinContext;
import austin.logger.Logger;
import austin.security.LoginLogoutListener;
import austin.security.common.DefaultAuthenticationHandler;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The login page: a GET shows the form; a POST checks the user, password and company code and,
 * when they are right, keeps the user's AustinContext in the session attribute "ctx" and goes on
 * to the page asked for (parameter <tt>returnTo</tt>) or the home page. /logout ends the session.
 */
public class LoginServlet extends HttpServlet
{
    private static Logger logger = Logger.getLogger(LoginServlet.class.getName());

    /** The session attribute holding the user's context, as the servlets expect it. */
    public static final String SESSION_CTX = "ctx";
    /**
     * This session attribute holds the listener, which is set only on a successful login.
     */
    public static final String SESSION_LOGIN_LISTENER = "login_listener";

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        // The same servlet answers /logout, and only that path ends the session; every other GET
        // draws the form.
        if (a_req.getServletPath().equals("/logout"))
        {
            HttpSession session = a_req.getSession(false);
            if (session != null)
                session.invalidate();
            a_resp.sendRedirect(a_req.getContextPath() + "/login");
            return;
        }
        showForm(a_req, a_resp, null);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        // This is set before reading parameters so that non-ASCII names and passwords decode as
        // UTF-8.
        a_req.setCharacterEncoding("UTF-8");
        // Missing fields become "", so the check always gets three strings.
        String sUser = StringUtils.checkString(a_req.getParameter("username"), "");
        String sPassword = StringUtils.checkString(a_req.getParameter("password"), "");
        String sCompany = StringUtils.checkString(a_req.getParameter("company"), "");
        // The context is made before the check and is simply dropped with the request when the
        // check fails.
        AustinContext ctx = new AustinContext();
        if (!new DefaultAuthenticationHandler(ctx).validate(sUser, sPassword, sCompany))
        {
            showForm(a_req, a_resp, "Invalid username, password or company code.");
            return;
        }
        // Any session from before the login is ended and a new one is made, so the logged-in
        // context never sits under a session id that existed before login.
        HttpSession oldSession = a_req.getSession(false);
        if (oldSession != null)
            oldSession.invalidate();
        HttpSession session = a_req.getSession(true);
        session.setAttribute(SESSION_CTX, ctx);
        // keeps the login history: the login now, the logout when the session ends
        session.setAttribute(SESSION_LOGIN_LISTENER, new LoginLogoutListener(ctx));
        String sReturnTo = a_req.getParameter("returnTo");
        a_resp.sendRedirect((sReturnTo != null && sReturnTo.startsWith("/") && !sReturnTo.startsWith("//") && !sReturnTo.startsWith("/\\")) ? sReturnTo : a_req.getContextPath() + "/home.html");
    }

    private void showForm(HttpServletRequest a_req, HttpServletResponse a_resp, String a_sError) throws IOException
    {
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        out.write("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>Login</title>\n");
        out.write("<link rel=\"stylesheet\" href=\"" + a_req.getContextPath() + "/quaneza/quaneza.css\"></head><body>\n");
        out.write("<h2>Login</h2>\n");
        if (a_sError != null)
            out.write("<p class=\"widget_error\" id=\"loginError\">" + StringUtils.escapeForHTML(a_sError) + "</p>\n");
        out.write("<form method=\"post\" action=\"" + a_req.getContextPath() + "/login\">\n");
        // The returnTo value is kept as a hidden field, so the POST from the form still goes back
        // to the page first asked for.
        String sReturnTo = a_req.getParameter("returnTo");
        if (sReturnTo != null)
            out.write("<input type=\"hidden\" name=\"returnTo\" value=\"" + StringUtils.escapeForHTML(sReturnTo) + "\">\n");
        out.write("<table>");
        // After a failed try, the username and company are refilled from the request but the
        // password never is, and every echoed value is HTML-escaped.
        out.write("<tr><td>Username</td><td><input name=\"username\" value=\""
                  + StringUtils.escapeForHTML(StringUtils.checkString(a_req.getParameter("username"), "")) + "\"></td></tr>\n");
        out.write("<tr><td>Password</td><td><input type=\"password\" name=\"password\"></td></tr>\n");
        out.write("<tr><td>Company code</td><td><input name=\"company\" value=\""
                  + StringUtils.escapeForHTML(StringUtils.checkString(a_req.getParameter("company"), ""))
                  + "\"></td></tr>\n");
        out.write("<tr><td></td><td><input type=\"submit\" value=\"Login\"></td></tr></table></form>\n");
        out.write("</body></html>\n");
    }
}
