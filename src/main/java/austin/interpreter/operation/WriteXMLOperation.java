/*
 * Writes one XML element to a writer from evaluated children: the writer, the tag name, the tag
 * value and, when a fourth child is present, a raw attribute string. A non-empty value produces an
 * opening tag, the escaped value and a closing tag. An empty value produces a self-closing tag,
 * which carries the attributes when there are any. The attribute text passes through escapeForHTML
 * before it is written.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

public class WriteXMLOperation extends COperation {
    protected IOperation m_iopOut = null;
    protected IOperation m_iopTagName = null;
    protected IOperation m_iopValue = null;
    protected IOperation m_iopAttrs = null;

    /**
     * Three children are required; the attribute child is read only when the list holds exactly
     * four, so any other size leaves m_iopAttrs null.
     */
    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopOut = (IOperation) _alChild.get(0);
        /*
         * Tag name
         */
        m_iopTagName = (IOperation) _alChild.get(1);
        /*
         * Tag value
         */
        m_iopValue = (IOperation) _alChild.get(2);
        /*
         * Optional, tag attributes.
         */
        if (_alChild.size() == 4) m_iopAttrs = (IOperation) _alChild.get(3);
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Context
         */
        AustinContext ctx = (AustinContext) getVariable(_par, ScriptContextEnum.CTX_ENUM.db);

        try {
            /*
             * Write object value.
             */
            Writer writer = (Writer) m_iopOut.invoke(_par);
            String sTagName = (String) m_iopTagName.invoke(_par);
            String sValue = (String) m_iopValue.invoke(_par);
            // checkString is given "" as its default before the emptiness tests below.
            sValue = StringUtils.checkString(sValue, "");
            String sTagAttrs = null != m_iopAttrs ?
                    StringUtils.checkString((String) m_iopAttrs.invoke(_par), "") :
                    "";

            if ("".equals(sValue) == false) {
                // The value is escaped for &, < and > first and then passed to escapeWithEntities,
                // while the attribute text only goes through escapeForHTML, so its quotes are
                // kept; the tag name is written unchanged.
                writer.write("<" + sTagName +
                        ("".equals(sTagAttrs) ? "" : " " +  escapeForHTML(sTagAttrs)) +
                        ">" + StringUtils.escapeWithEntities(escapeForHTML(sValue)) + "</" + sTagName + ">");
                writer.flush();
            } else {
                if ("".equals(sTagAttrs) == false) {
                    writer.write("<" + sTagName + " " + escapeForHTML(sTagAttrs) + "/>");
                    writer.flush();
                } else {
                    // With neither value nor attributes the element is written as <name />, with a
                    // space before the slash.
                    writer.write("<" + sTagName + " />");
                    writer.flush();
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            throw new AustinException(exc);
        }

        return null;
    }

    /**
     * & must be replaced first. Done later, the & in &lt; and &gt; would become &amp;lt; and
     * &amp;gt;. Quotes are left unchanged.
     */
    public static String escapeForHTML(String s) {
        // Example: "a<b&c" becomes "a<b&amp;c" after the first step and "a&lt;b&amp;c" after the
        // second.
        String newS = s;
        newS = StringUtils.replaceString(newS, "&", "&amp;");
        newS = StringUtils.replaceString(newS, "<", "&lt;");
        newS = StringUtils.replaceString(newS, ">", "&gt;");
        return newS;
    }
}
