package austin.jspTools;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspWriter;

/**
 * The JspWriter a page servlet hands the page tools that write to a JSP's out (the consoles):
 * everything goes straight to the response's writer.
 */
public class PageWriter extends JspWriter
{
    /**
     * What the page tools' HTML expects of the page around it: the messages UtilBean.showError
     * and showFormError gather (errorMsg, formErrorMsg, shown once the page is loaded; errorMsg is then cleared, so the
     * listener of quaneza.js, on a page that loads it too, does not show it again), and the
     * result box of UtilBean.showResult (its popup is a box at the top of the page here). The
     * decorated buttons of UtilBean put their link around a table cell, which a browser moves out
     * of the table, empty: the table that follows such a link takes its onclick, and shows the alt text
     * of its images the application does not hold (served blank).
     */
    public static final String PAGE_SCRIPT =
        "<script language=\"JavaScript\">\n"
        + "var errorMsg = '';\nvar formErrorMsg = '';\n"
        + "var showResultStringA = '';\nvar showResultStringB = '';\n"
        + "if (!window.createPopup) window.createPopup = function () {\n"
        + "  var box = document.createElement('div');\n"
        + "  box.className = 'page_result';\n"
        + "  box.style.cssText = 'display:none; margin:4px 0; padding:6px; border:1px solid #000000; background-color:#ffffbb';\n"
        + "  document.body.insertBefore(box, document.body.firstChild);\n"
        + "  return {document: {open: function () {}, write: function () {}, close: function () {}, body: box},\n"
        + "          show: function () { box.style.display = 'block'; }, hide: function () { box.style.display = 'none'; }};\n"
        + "};\n"
        + "window.addEventListener('load', function () {\n"
        + "  var links = document.querySelectorAll('a[onclick]');\n"
        + "  for (var i = 0; i < links.length; i++) {\n"
        + "    var a = links[i], t = a.nextElementSibling;\n"
        + "    if (a.textContent.replace(/\\s+/g, '') == '' && a.children.length == 0 && t != null && t.tagName == 'TABLE') {\n"
        + "      t.setAttribute('onclick', a.getAttribute('onclick'));\n"
        + "      t.style.cursor = 'pointer';\n"
        + "      t.style.whiteSpace = 'nowrap';\n"
        + "      var imgs = t.querySelectorAll('img[alt]');\n"
        + "      for (var j = 0; j < imgs.length; j++) {\n"
        + "        if (imgs[j].naturalWidth <= 1 && imgs[j].alt != 'Spacer') imgs[j].insertAdjacentText('afterend', imgs[j].alt);\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "  if (errorMsg != '') { alert(errorMsg); errorMsg = ''; }\n"
        + "  if (formErrorMsg != '') alert(formErrorMsg);\n"
        + "});\n"
        + "</script>\n";

    private Writer m_out;

    public PageWriter(Writer a_out)
    {
        super(0, true);
        m_out = a_out;
    }

    public void write(char[] a_ac, int a_nOff, int a_nLen) throws IOException
    {
        m_out.write(a_ac, a_nOff, a_nLen);
    }

    public void newLine() throws IOException
    {
        m_out.write("\n");
    }

    public void print(boolean a_b) throws IOException
    {
        m_out.write(String.valueOf(a_b));
    }

    public void print(char a_c) throws IOException
    {
        m_out.write(String.valueOf(a_c));
    }

    public void print(int a_n) throws IOException
    {
        m_out.write(String.valueOf(a_n));
    }

    public void print(long a_n) throws IOException
    {
        m_out.write(String.valueOf(a_n));
    }

    public void print(float a_f) throws IOException
    {
        m_out.write(String.valueOf(a_f));
    }

    public void print(double a_d) throws IOException
    {
        m_out.write(String.valueOf(a_d));
    }

    public void print(char[] a_ac) throws IOException
    {
        m_out.write(a_ac);
    }

    public void print(String a_s) throws IOException
    {
        m_out.write(String.valueOf(a_s));
    }

    public void print(Object a_o) throws IOException
    {
        m_out.write(String.valueOf(a_o));
    }

    public void println() throws IOException
    {
        newLine();
    }

    public void println(boolean a_b) throws IOException
    {
        print(a_b);
        newLine();
    }

    public void println(char a_c) throws IOException
    {
        print(a_c);
        newLine();
    }

    public void println(int a_n) throws IOException
    {
        print(a_n);
        newLine();
    }

    public void println(long a_n) throws IOException
    {
        print(a_n);
        newLine();
    }

    public void println(float a_f) throws IOException
    {
        print(a_f);
        newLine();
    }

    public void println(double a_d) throws IOException
    {
        print(a_d);
        newLine();
    }

    public void println(char[] a_ac) throws IOException
    {
        print(a_ac);
        newLine();
    }

    public void println(String a_s) throws IOException
    {
        print(a_s);
        newLine();
    }

    public void println(Object a_o) throws IOException
    {
        print(a_o);
        newLine();
    }

    public void clear() throws IOException
    {
    }

    public void clearBuffer() throws IOException
    {
    }

    public void flush() throws IOException
    {
        m_out.flush();
    }

    public void close() throws IOException
    {
        m_out.flush();
    }

    public int getRemaining()
    {
        return 0;
    }
}
