/*
 * Runs the trigger script named by the request's script parameter for the session's user and lets
 * the script write the HTML response. The script runs with a variable map holding the response
 * writer, the request and the response, plus, for a multipart post, a parsed multipart request
 * whose files sit in a new temporary folder. Runs for one user context wait for each other. A
 * failure is logged and shown escaped in the page, and the temporary folder is emptied and removed
 * afterwards.
 */
package austin.appsvr.current.web;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.FileUtils;
import austin.util.MultipartRequest;
import austin.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import alsanor.common.ScriptManager;

/**
 * The invoker page: runs the trigger script named by the parameter <tt>script</tt> for the
 * logged-in user, the script's out writing the response. The script finds the request and the
 * response in its context (http_request, http_response) and, for a multipart/form-data post, the
 * posted fields and files (multi_request; the files wait in a scratch folder for the request's
 * time).
 */
public class InvokerServlet extends HttpServlet
{
    private static Logger logger = Logger.getLogger(InvokerServlet.class.getName());

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        // This must come before any parameter is read, or the parameters would be decoded with the
        // container's default encoding.
        a_req.setCharacterEncoding("UTF-8");
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute(LoginServlet.SESSION_CTX);
        String sScript = a_req.getParameter("script");
        // A missing script ends with a 400 before the writer is opened, so nothing has been
        // written yet.
        if (sScript == null)
        {
            a_resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "No script");
            return;
        }
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        HashMap vars = new HashMap();
        vars.put(ScriptContextEnum.OUT_ENUM.db, out);
        vars.put(ScriptContextEnum.HTTP_REQUEST_ENUM.db, a_req);
        vars.put(ScriptContextEnum.HTTP_RESPONSE_ENUM.db, a_resp);
        // This stays null unless the post is multipart, which is how the finally block knows
        // whether there is a folder to remove.
        File upload = null;
        try
        {
            // checkString turns a missing content type into "", so startsWith never sees null.
            if (StringUtils.checkString(a_req.getContentType(), "").startsWith("multipart/form-data"))
            {
                upload = FileUtils.newTempDirectory(ctx);
                vars.put(ScriptContextEnum.MULTI_REQUEST_ENUM.db, new MultipartRequest(a_req, upload.getPath(), "UTF-8"));
            }
            String sPath = ScriptManager.getScriptPath(ScriptTypeEnum.TRIGGER_ENUM, sScript);
            // Runs for the same context wait for each other, since one context is shared by all
            // the user's requests.
            synchronized (ctx)
            {
                ScriptUtils.getScript(ctx, sPath).run(ctx, sPath, vars);
            }
        }
        catch (Exception e)
        {
            logger.error("Invoking script " + sScript + " failed", e);
            out.write("<p class=\"widget_error\">" + StringUtils.escapeForHTML(String.valueOf(e)) + "</p>");
        }
        finally
        {
            if (upload != null)
            {
                // Only the folder's direct entries are deleted, then the folder itself, so the
                // uploaded files last only for this request.
                File[] files = upload.listFiles();
                for (int i = 0; i < files.length; i++)
                    files[i].delete();
                upload.delete();
            }
        }
        out.flush();
    }
}
