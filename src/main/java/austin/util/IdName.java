/*
 * Pairs an int id with a name; getNames collects the names of a collection in its iteration order,
 * and toString writes "id:name".
 */
package austin.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An id with its name.
 */
public class IdName {

    private final int m_id;
    private final String m_name;

    public IdName(int id, String name) {
        m_id = id;
        m_name = name;
    }

    public int getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }

    /** The names of a collection of IdName, in order. */
    public static ArrayList getNames(Collection idNames) {
        ArrayList names = new ArrayList();
        for (Iterator it = idNames.iterator(); it.hasNext();) {
            // An element that is not an IdName throws ClassCastException.
            names.add(((IdName) it.next()).getName());
        }
        return names;
    }

    public String toString() {
        // (7, "Red") gives "7:Red".
        return m_id + ":" + m_name;
    }
}
