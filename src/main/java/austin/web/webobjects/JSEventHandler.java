package austin.web.webobjects;

import austin.web.webactions.Exp;

/**
 * A piece of script run on a control's event. The plain form holds its code; subclasses render
 * code made when the page is written (so it can name controls placed later).
 */
public class JSEventHandler {

    private String m_sCode;

    public JSEventHandler() {
        this((String) null);
    }

    public JSEventHandler(String code) {
        m_sCode = code;
    }

    public JSEventHandler(Exp code) {
        this(code.toString());
    }

    public void render(StringBuffer sb) {
        if (m_sCode != null) sb.append(m_sCode);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        render(sb);
        return sb.toString();
    }
}
