package austin.util.interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Named lists of text values that are kept in the database as one flat string (see
 * austin.util.common.Attributes).
 */
public interface IAttributes {

    /** The first value of name, or null. */
    String getValue(String name);

    /** The values of name, or null when it has none. */
    ArrayList getValues(String name);

    /** Makes value the only value of name. */
    void setValue(String name, String value);

    void setValues(String name, ArrayList values);

    /** Adds a value (as text) to those of name. */
    void addToValues(String name, Object value);

    /** Takes name out; returns its values, or null when it had none. */
    Object deleteAttribute(String name);

    /** Takes one value out of those of name. */
    void deleteValue(String name, String value);

    Set getAllNames();

    /** name -> ArrayList of values. */
    HashMap getAll();

    /** Puts each entry of the map: a List value gives several values, any other value one. */
    void setAll(HashMap map);

    /** Names what the attributes belong to; the flat string starts with it. */
    void setHolder(String holder);

    /** The flat form, leaving out names without values. */
    String flatten();

    /** The flat form, with names without values when keepEmpty. */
    String flatten(boolean keepEmpty);
}
