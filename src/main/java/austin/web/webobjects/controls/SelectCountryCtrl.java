/*
 * Builds a sorted drop-down whose values are the JVM's two-letter country codes and whose labels
 * are their US English names, computed once when the class loads.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;

import java.util.Locale;

/**
 * A drop-down of the ISO country codes, labelled with the countries' names.
 */
public class SelectCountryCtrl extends SelectInputCtrl {

    public static final String[] AVAILABLE_COUNTRIES_VALUES = Locale.getISOCountries();

    public static final String[] AVAILABLE_COUNTRIES_NAMES = new String[AVAILABLE_COUNTRIES_VALUES.length];

    static {
        for (int i = 0; i < AVAILABLE_COUNTRIES_VALUES.length; i++) {
            // A locale with an empty language and only a country gives that country's display
            // name.
            AVAILABLE_COUNTRIES_NAMES[i] = new Locale("", AVAILABLE_COUNTRIES_VALUES[i]).getDisplayCountry(Locale.US);
        }
    }

    public SelectCountryCtrl(AustinContext ctx, String name) {
        super(ctx, name, AVAILABLE_COUNTRIES_NAMES, AVAILABLE_COUNTRIES_VALUES);
        setSorted(true);
    }
}
