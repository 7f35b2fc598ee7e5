package austin.web.webactions;

/**
 * A script expression, written into generated script as it is instead of as a quoted value.
 */
public class Exp {

    private String m_sExp;

    public Exp(String exp) {
        m_sExp = exp;
    }

    public String toString() {
        return m_sExp;
    }
}
