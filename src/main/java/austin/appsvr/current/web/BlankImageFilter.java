/*
 * A servlet filter that answers requests for .gif, .png or .jpg paths with a fixed GIF when the
 * web application holds no resource at that path. Every other request, and every image that does
 * exist, goes on down the filter chain unchanged. init must run before doFilter, because doFilter
 * looks up resources through the context that init stores.
 */
package austin.appsvr.current.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves a blank image (a transparent 1x1 GIF) for the art of the pages that the application
 * does not hold; the images it holds are served as they are.
 */
public class BlankImageFilter implements Filter
{
    /** A transparent GIF of 1x1 pixel. */
    private static final byte[] BLANK_GIF = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
        '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    private ServletContext m_context;

    public void init(FilterConfig a_config)
    {
        m_context = a_config.getServletContext();
    }

    public void doFilter(ServletRequest a_req, ServletResponse a_resp, FilterChain a_chain) throws IOException, ServletException
    {
        // The full path is the servlet path plus the path info, if any; for example, /images plus
        // /logo.PNG gives /images/logo.PNG.
        String sPath = ((HttpServletRequest) a_req).getServletPath()
                       + ((((HttpServletRequest) a_req).getPathInfo() == null) ? "" : ((HttpServletRequest) a_req).getPathInfo());
        String sLower = sPath.toLowerCase();
        // The extension is checked on a lowercased copy, so .PNG matches too, but the resource
        // lookup uses the path in its original case.
        boolean bImage = sLower.endsWith(".gif") || sLower.endsWith(".png") || sLower.endsWith(".jpg");
        if (!bImage || m_context.getResource(sPath) != null)
        {
            a_chain.doFilter(a_req, a_resp);
            return;
        }
        HttpServletResponse resp = (HttpServletResponse) a_resp;
        resp.setContentType("image/gif");
        // The chain is not called on this branch, so this fixed GIF is the entire response.
        resp.setContentLength(BLANK_GIF.length);
        resp.getOutputStream().write(BLANK_GIF);
    }

    public void destroy()
    {
    }
}
