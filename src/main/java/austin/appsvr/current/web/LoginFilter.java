package austin.appsvr.current.web;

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
 * back to the page asked for.
 */
public class LoginFilter implements Filter
{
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
        a_chain.doFilter(a_req, a_resp);
    }

    public void destroy()
    {
    }
}
