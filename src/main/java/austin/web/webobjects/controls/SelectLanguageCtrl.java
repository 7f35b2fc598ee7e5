/*
 * Builds a sorted drop-down whose values are the JVM's ISO language codes and whose labels are
 * their US English names, computed once when the class loads.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;

import java.util.Locale;

/**
 * A drop-down of the ISO language codes, labelled with the languages' names.
 */
public class SelectLanguageCtrl extends SelectInputCtrl {

    public static final String[] AVAILABLE_LANGUAGES_VALUES = Locale.getISOLanguages();

    public static final String[] AVAILABLE_LANGUAGES_NAMES = new String[AVAILABLE_LANGUAGES_VALUES.length];

    static {
        for (int i = 0; i < AVAILABLE_LANGUAGES_VALUES.length; i++) {
            // Index i of the names matches index i of the codes, which the pairing by position in
            // setOptions relies on.
            AVAILABLE_LANGUAGES_NAMES[i] = new Locale(AVAILABLE_LANGUAGES_VALUES[i]).getDisplayLanguage(Locale.US);
        }
    }

    public SelectLanguageCtrl(AustinContext ctx, String name) {
        super(ctx, name, AVAILABLE_LANGUAGES_NAMES, AVAILABLE_LANGUAGES_VALUES);
        setSorted(true);
    }
}
