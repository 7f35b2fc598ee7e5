package austin.locale;

import java.text.MessageFormat;

/**
 * A text of the locale files, or a text made from one. An error also has its id (e.g.
 * "SECU-003"), a short description and whether users may see it.
 */
public class AustinMessage {

    private String m_sText;
    private String m_sErrorId;
    private String m_sShortDesc;
    private boolean m_bUserViewable = true;

    public AustinMessage(String text) {
        m_sText = text;
    }

    public AustinMessage(String text, String errorId, String shortDesc, boolean userViewable) {
        m_sText = text;
        m_sErrorId = errorId;
        m_sShortDesc = shortDesc;
        m_bUserViewable = userViewable;
    }

    public String getText() {
        return m_sText;
    }

    /** The text with {0}, {1}... replaced by the arguments; the text itself without arguments. */
    public String format(Object[] args) {
        if (args == null || m_sText == null) return m_sText;
        return MessageFormat.format(m_sText, args);
    }

    public boolean isError() {
        return m_sErrorId != null;
    }

    public String getErrorId() {
        return m_sErrorId;
    }

    public String getShortDesc() {
        return m_sShortDesc;
    }

    public boolean isUserViewable() {
        return m_bUserViewable;
    }

    public String toString() {
        return m_sText;
    }
}
