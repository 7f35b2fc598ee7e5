package austin.util;

import java.util.Iterator;

/**
 * A HashMap that keeps its keys in the order they were put in (drop-down options keep their order).
 */
public class LinkedHashMap extends java.util.LinkedHashMap {

    /** The keys in insertion order. */
    public Iterator getKeyIterator() {
        return keySet().iterator();
    }
}
