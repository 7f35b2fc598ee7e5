/*
 * Servlet that answers GET and POST alike by writing an XML document wrapped in a docStoreService
 * element. The request's "method" parameter selects the action, and LIST is the only one handled.
 * LIST reads the "path" parameter and the session's context, then lists the subdirectories and
 * files of that docstore directory. For each file it also writes that file's attributes. Unknown
 * methods and exceptions become an error element inside the same root element.
 */
package renravio.common;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.DocStoreExplorerEnum;
import austin.error.AustinException;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import selnovel.interfaces.IDocStoreMgr;

/**
 * Docstore Explorer servlet, lists a Docstore directory as XML.
 */
public class DocStoreExplorer extends HttpServlet {
  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException {
      doPost(request, response);
  }; // doGet

  public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws IOException {
      // The charset is set before getWriter is called, because the servlet API applies it only to
      // writers obtained afterwards.
      response.setContentType("text/xml;charset=UTF-8");
      PrintWriter writer =  response.getWriter();
      writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      writer.println( "<docStoreService>" );

      try {
        // The thread is registered before any work and unregistered in the finally block, so the
        // registration is removed even when listing throws.
        FuzaoThread.registerJSP("DocStoreExplorer");
        FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
        request = fuzaoRequest;
        String method = request.getParameter("method");
        austin.enum_.Enum docstoreState = DocStoreExplorerEnum.getEnumFromDbName(method);

        // The listing goes into a buffer and is written only after list returns, so a failure
        // part-way writes just the error element, not a half-built list.
        StringBuffer buf = new StringBuffer();
        switch (docstoreState.num) {
          case DocStoreExplorerEnum.LIST:
            list(request, response, buf);
            writer.println(buf.toString());
            break;
          default:
            reportError(request, response, "Unknown Method");
            break;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        reportError(request, response, "Exception Occurred");
      } finally {
        FuzaoThread.unregisterThread();
      }
      // This runs after the catch block, so the root element is closed both on success and after a
      // caught exception.
      writer.println("</docStoreService>");
  }; // doPost

  private final static void reportError(HttpServletRequest request, HttpServletResponse response, String err)
    throws IOException {
      PrintWriter writer = response.getWriter();
      writer.println("  <error str=\"" + err + "\"/>");
  }; // reportError

  private final static void list(HttpServletRequest request, HttpServletResponse response, StringBuffer buf)
    throws AustinException, IOException {
      String path = request.getParameter("path");
      if (path == null) {
        // A missing path is caught in doPost and reported as "Exception Occurred".
        throw new AustinException();
      }

      AustinContext context = (AustinContext) request.getSession().getAttribute("ctx");
      IDocStoreMgr mgr = context.getDocStoreMgr();

      response.getWriter();
      buf.append("  <list>\n" );
      String [] dirs = mgr.getDirsInDir(path);
      if (dirs != null) {
        for (int i = 0; i < dirs.length; i++) {
          String dir = dirs[i];
          if (dir == null)  continue;
          // A trailing slash is dropped first so the last segment is found, e.g. "a/b/" becomes
          // "a/b" and then "b".
          if (dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
          }
          String dirName = dir.substring(dir.lastIndexOf('/') + 1);
          buf.append("    <entry type=\"d\" name=\"" + StringUtils.escapeForHTML(dirName) + "\"/>\n");
        }
      }
      String[] files = mgr.getFilesInDir(path);
      for (int i = 0; i < files.length; i++) {
        // With no slash, lastIndexOf gives -1, so the whole string is kept as the name.
        String name = files[i].substring(files[i].lastIndexOf('/') + 1);
        Map attribs = mgr.get(files[i]).getAttributes();
        buf.append("    <entry type=\"f\" name=\"" + StringUtils.escapeForHTML(name) + "\">\n");
        // Each attribute key and value is turned into text with String.valueOf and escaped before
        // being written.
        for (Iterator it = attribs.entrySet().iterator(); it.hasNext();) {
          Map.Entry entry = (Map.Entry) it.next();
          buf.append("     <attrib name=\"" + StringUtils.escapeForHTML(String.valueOf(entry.getKey()))
              + "\" value=\"" + StringUtils.escapeForHTML(String.valueOf(entry.getValue())) + "\"/>\n");
        }
        buf.append("    </entry>\n");
      }
      buf.append( "  </list>\n" );
    }; // List
}; // DocStoreExplorer
