package austin.enum_;

import austin.context.AustinContext;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.Serializable;

/**
 * Base of the generated enumerations. Each instance has the name stored in the database, the
 * message index of its label and an int value. Instances are only made by the generated classes,
 * so identity compares them.
 */
public abstract class Enum implements Serializable {

    /** The name stored in the database. */
    public final String db;

    /** The int value. */
    public final int num;

    /** The ResourceList index of the label, -1 when the enum is not localized. */
    protected final int m_iStrIndex;

    protected Enum(String dbName, int strIndex, int intValue) {
        db = dbName;
        m_iStrIndex = strIndex;
        num = intValue;
    }

    public String getDbName() {
        return db;
    }

    /**
     * The label in the context's locale.
     */
    public String toString(AustinContext ctx) {
        return ctx.getMessage(m_iStrIndex, null);
    }

    public String toString() {
        return db;
    }

    /**
     * A drop-down of the given entries: their labels as texts, their db names as values.
     */
    public static SelectInputCtrl newEnumDropDown(AustinContext ctx, String name, Enum[] enums, String selectedDbName) {
        String[] labels = new String[enums.length];
        String[] values = new String[enums.length];
        for (int i = 0; i < enums.length; i++) {
            labels[i] = enums[i].toString(ctx);
            values[i] = enums[i].db;
        }
        SelectInputCtrl ctrl = new SelectInputCtrl(ctx, name, labels, values);
        if (selectedDbName != null) ctrl.setValue(selectedDbName);
        return ctrl;
    }
}
