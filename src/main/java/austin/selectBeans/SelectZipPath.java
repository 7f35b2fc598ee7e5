/*
 * Renders and reads back the zip path step of a multi-step select flow, with all values kept in
 * the ZipPathBean passed to the constructor. getBefore, getCurrent and getAfter each return an
 * HTML fragment: an intro line, a form posting a keep-path radio choice and a docstore path, and a
 * summary of the stored values. doSelect copies the two posted fields into the same bean. The
 * field names written by getCurrent and read by doSelect must stay in step. The docstore path goes
 * through escapeHtml wherever it is placed in markup.
 */
package austin.selectBeans;

import austin.austinBeans.ZipPathBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectZipPath extends ISelectBeanAdapter
{
	private static final String cvsHeader    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectZipPath.java#1 $";
	private static final String cvsTagName   = "$Name$";
	
	/**
	 * Shared with the caller: doSelect writes into it and the three render methods read from it,
	 * so it must be non-null before any of them runs.
	 */
	private ZipPathBean m_zipPath = null;
	
	public SelectZipPath(AustinContext ctx, ZipPathBean zipPath)
	{
		setAustinContext(ctx);
		this.m_zipPath = zipPath;
		prefix = "zippath";
	}

	public StringBuffer getBefore()
	{
		StringBuffer sbuf = new StringBuffer(500);
		sbuf.append("<table border=0>\n"+
					"<tr><td>Enter zip path information.</td></tr>"+
					"</table>\n");
		return sbuf;
	}

	public StringBuffer getCurrent(HttpServletRequest req)
		throws AustinException
	{
		// Form with the keep-path radio buttons and the docstore path field.
		StringBuffer sbuf = new StringBuffer("\n<table border=0>\n");

		// The hidden doit and sequence fields send the action name sel_zippath and the inherited
		// nextSequence value back with the post, to the inherited url.
		sbuf.append("<form method=post name=\"sel_zippath_form\" "+
					"action=\"" + url+"\" onsubmit='return true'>\n"+
					"<input type=hidden name=\"doit\" value=\"sel_zippath\">\n"+
					"<input type=hidden name=\"sequence\" value="+nextSequence+">\n");
	
		sbuf.append(
			"<table border=0>\n"+
			"<tr>\n"+
			"<td>Keep path from zip archive</td>\n"+
			"<td colspan=2>"+
			"<input type=radio name=sel_zip_keeppath value=true"+ (m_zipPath.getKeepPath() ? " checked" : "")+">Yes\n"+
			"<input type=radio name=sel_zip_keeppath value=false"+ (m_zipPath.getKeepPath() ? "" : " checked")+">No\n"+
			"</td>"+
			"</tr>\n"+
			"<tr>\n"+
			"<td>Enter docstore path</td>\n"+
			"<td><input class=\"form\" type=text name=\"sel_zip_docpath\" value=\""+escapeHtml(m_zipPath.getDocStorePath())+"\"> </td>\n"+
			"<td>" +
			UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT), "sel_zippath_form", true) +
			"</td>\n"+
			"</tr>\n"+
			"</table>\n"+
		currentBackLinks.getIntoForm() +
			"</form>\n");

		return sbuf;
	}
	
	public StringBuffer getAfter()
	{
		// Summary of the selected zip path settings.
		StringBuffer sbuf = new StringBuffer(500);
		sbuf.append(
			"<table border=0>\n"+
			"<tr><td>Selected zip path:</td>" +
			"<td>Keep path: <b>" + (m_zipPath.getKeepPath() ? "Yes" : "No")+"</b>"+
			"</td>"+
			"</tr>"+
			"<tr>"+
				"<td>"+
				"</td>"+
			"<td>"+
			"DocStorePath: <b>"+ (m_zipPath.getDocStorePath().equals("") ? "&lt;root&gt;" : escapeHtml(m_zipPath.getDocStorePath()))+"</b>"+
			"</td>"+
			"</tr>\n"+
			"</table>\n");
		return sbuf;
	}

	public void doSelect(HttpServletRequest req) 
		throws AustinException
	{
		setRequest(req);

		// The fallback given to checkString for the path is "", which getAfter then shows as
		// <root>.
		m_zipPath.setDocStorePath(StringUtils.checkString(req.getParameter("sel_zip_docpath"),""));
		// Boolean.valueOf gives true only for a case-insensitive "true", so the "false" fallback
		// and any other value store false.
		m_zipPath.setKeepPath(Boolean.valueOf(StringUtils.checkString(req.getParameter("sel_zip_keeppath"), "false")));
	}

	/**
	 * Escapes the five HTML-significant characters so a path cannot break out of the quoted value
	 * attribute. null is returned unchanged. Example: a"b<c becomes a&quot;b&lt;c.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return s;
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&':  out.append("&amp;");  break;
				case '<':  out.append("&lt;");   break;
				case '>':  out.append("&gt;");   break;
				case '"':  out.append("&quot;"); break;
				case '\'': out.append("&#39;");  break;
				default:   out.append(c);
			}
		}
		return out.toString();
	}
}
