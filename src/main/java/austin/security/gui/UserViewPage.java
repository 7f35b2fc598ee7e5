/*
 * Shows one user's profile form and the organizations the user belongs to. When the form posts
 * doit=modify_usr_profile, the page first saves the submitted profile in a database transaction
 * and then shows the profile again. GET is handled the same way as POST. The session attribute
 * "ctx" supplies titles, URLs and the database context, which is cleaned up after every request
 * and rolled back when any step throws; the error then replaces the rest of the page body.
 */
package austin.security.gui;

import austin.context.AustinContext;
import austin.jspTools.PageWriter;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.common.DefaultAuthenticationHandler;
import austin.security.common.UserData;
import austin.selectBeans.WizardPage;
import austin.util.Checks;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import alsanor.common.CatalogMgr;

/**
 * A user's page (the page the users console's view_user posts userIDField and userNameField to):
 * the user's profile, which its button posts back as doit=modify_usr_profile to be saved, and the
 * organizations the user belongs to.
 */
public class UserViewPage extends HttpServlet
{
    private static Logger logger = Logger.getLogger(UserViewPage.class.getName());

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute("ctx");
        // One page number drives the title, the form's action URL and both tables, so the profile
        // form posts back to this servlet.
        int nPage = ResourceList.PAGE_OBJ_ADM_USER_VIEW;
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        out.println("<html><head><meta charset=\"UTF-8\"><title>" + StringUtils.escapeForHTML(ctx.getPageTitle(nPage)) + "</title>");
        out.println("<link rel=\"stylesheet\" href=\"" + a_req.getContextPath() + "/quaneza/quaneza.css\">" + PageWriter.PAGE_SCRIPT + WizardPage.SCRIPT
                    + "</head><body>");
        out.println("<p><a href=\"" + a_req.getContextPath() + "/home.html\">Home</a></p>");
        try
        {
            // The id comes from the hidden field, both on the first visit from the users console
            // and on a post back, because the form below repeats it.
            int nUserId = Checks.checkUserId(a_req.getParameter("userIDField"));
            // With no doit parameter the page only shows the user, as view_user.
            String sDoit = StringUtils.checkString(a_req.getParameter("doit"), "view_user");
            if ("modify_usr_profile".equals(sDoit))
            {
                UserData profile = (UserData) UserProfileTable.getSubmittedUserProfile(a_req);
                // The submitted fields carry no id, so the id taken from the request decides which
                // user is updated.
                profile.setUserId(nUserId);
                ctx.getDBContext().useTransaction();
                new DefaultAuthenticationHandler(ctx).updateUserProfile(profile);
                ctx.getDBContext().commit();
                out.println(UtilBean.showResult(ctx, "The profile of " + StringUtils.escapeForHTML(profile.getUsername()) + " was modified"));
                // After a save the profile table is drawn in view mode rather than as the modify
                // step.
                sDoit = "view_user";
            }
            UserProfileTable profileTable = new UserProfileTable();
            out.println(profileTable.getJS());
            // The hidden userIDField carries the id into the next post, which the id check above
            // relies on.
            out.println("<form name=usr_info_form method=post action=\"" + Tools.getURL(ctx, nPage) + "\"><input type=hidden name=doit value=''>"
                        + "<input type=hidden name=userIDField value='" + nUserId + "'><input type=hidden name=userNameField value=''>");
            // The user name is the one the users console posted in userNameField; when it is
            // missing, an empty string is passed.
            out.println(profileTable.getHTML(a_req, ctx, nPage, sDoit, nUserId, StringUtils.checkString(a_req.getParameter("userNameField"), ""), "", ""));
            out.println("</form>");
            out.println(new UserParentOrganizationsTable().getHtml(a_req, ctx, nPage, nUserId, CatalogMgr.LATEST_VERSION));
        }
        catch (Exception e)
        {
            logger.error("User view", e);
            // Undoes a profile update whose commit did not run. It is called whichever step
            // failed, including ones before any transaction was started.
            ctx.getDBContext().rollback();
            out.println(UtilBean.showError(ctx, "The user could not be shown", e));
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
        out.println("</body></html>");
    }
}
