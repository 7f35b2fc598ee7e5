package austin.enum_;

import austin.context.AustinContext;

/**
 * An enumeration whose display string is fixed text instead of a message, so it needs no context.
 */
public abstract class NonLocalizedEnum extends Enum {

    /** The fixed display string. */
    public final String str;

    protected NonLocalizedEnum(String dbName, String nonLocalizedStr, int intValue) {
        super(dbName, -1, intValue);
        str = nonLocalizedStr;
    }

    public String getNonLocalizedString() {
        return str;
    }

    public String toString(AustinContext ctx) {
        return str;
    }
}
