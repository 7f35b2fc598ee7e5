/*
 * Keeps each distinct element once, by equals, in the order it was first added, with a list as its
 * only storage.
 */
package austin.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A set that keeps the order in which its elements came.
 */
public class ArraySet extends AbstractSet {

    private final ArrayList m_list = new ArrayList();

    public ArraySet(Collection c) {
        addAll(c);
    }

    /**
     * A linear contains check; an element already present is neither added again nor moved.
     */
    public boolean add(Object o) {
        if (m_list.contains(o)) {
            return false;
        }
        return m_list.add(o);
    }

    public Iterator iterator() {
        return m_list.iterator();
    }

    public int size() {
        return m_list.size();
    }
}
