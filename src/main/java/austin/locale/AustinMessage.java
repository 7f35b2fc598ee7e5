package austin.locale;

import java.text.MessageFormat;

/**
 * A text of the locale files, or a text made from one.
 */
public class AustinMessage {

    private String m_sText;

    public AustinMessage(String text) {
        m_sText = text;
    }

    /** The text with {0}, {1}... replaced by the arguments; the text itself without arguments. */
    public String format(Object[] args) {
        if (args == null || m_sText == null) return m_sText;
        return MessageFormat.format(m_sText, args);
    }

    public String toString() {
        return m_sText;
    }
}
