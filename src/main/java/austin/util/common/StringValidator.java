package austin.util.common;

import austin.util.interfaces.IStringValidator;

/**
 * Accepts a string when every character passes the character validator; null is accepted.
 */
public class StringValidator implements IStringValidator {

    private final SingleByteCharValidator m_charValidator;

    public StringValidator(SingleByteCharValidator charValidator) {
        m_charValidator = charValidator;
    }

    public boolean isValid(String s) {
        for (int i = 0; null != s && i < s.length(); i++) {
            if (!m_charValidator.isValid(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
