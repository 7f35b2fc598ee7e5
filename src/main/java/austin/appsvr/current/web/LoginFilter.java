package austin.appsvr.current.web;

import austin.context.AustinContext;
import austin.logger.Logger;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Sends a request that has no logged-in context in its session to the login page, which comes
 * back to the page asked for. After a request the locks its thread took are released.
 */
public class LoginFilter implements Filter
{
    private static Logger logger = Logger.getLogger(LoginFilter.class.getName());

    public void init(FilterConfig a_config)
    {
    }

    public void doFilter(ServletRequest a_req, ServletResponse a_resp, FilterChain a_chain) throws IOException, ServletException
    {
        HttpServletRequest req = (HttpServletRequest) a_req;
        HttpSession session = req.getSession(false);
        if (session == null || session.getAttribute(LoginServlet.SESSION_CTX) == null)
        {
            String sUrl = req.getRequestURI() + ((req.getQueryString() == null) ? "" : "?" + req.getQueryString());
            ((HttpServletResponse) a_resp).sendRedirect(req.getContextPath() + "/login?returnTo=" + URLEncoder.encode(sUrl, "UTF-8"));
            return;
        }
        try
        {
            a_chain.doFilter(a_req, a_resp);
        }
        finally
        {
            // locks belong to the thread that took them, and the request's thread goes on to serve others
            try
            {
                ((AustinContext) session.getAttribute(LoginServlet.SESSION_CTX)).getLockMgr().releaseLocksForThread();
            }
            catch (Exception e)
            {
                logger.error("Releasing the locks of the request failed", e);
            }
        }
    }

    public void destroy()
    {
    }
}
