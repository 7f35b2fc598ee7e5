/*
 * An ArrayList whose int helpers box values with Integer.valueOf and read them back through
 * Number.
 */
package austin.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of ids (Integer elements) with int accessors.
 */
public class MultiTypeList<E> extends ArrayList<E> {

    public MultiTypeList() {
    }

    public MultiTypeList(int initialCapacity) {
        super(initialCapacity);
    }

    public MultiTypeList(Collection ids) {
        super(ids);
    }

    public boolean addInt(int i) {
        // The unchecked cast lets an Integer go into a list of any E.
        return add((E) Integer.valueOf(i));
    }

    public int getInt(int index) {
        // An element that is not a Number throws ClassCastException.
        return ((Number) get(index)).intValue();
    }

    public boolean containsInt(int i) {
        return contains(Integer.valueOf(i));
    }

    public int indexOfInt(int i) {
        // Gives -1 when the value is absent.
        return indexOf(Integer.valueOf(i));
    }

    /** Removes the element at index and gives its value. */
    public int removeInt(int index) {
        // Removes by position, not by value: on [5, 9], removeInt(1) takes out 9 and gives 9.
        return ((Number) remove(index)).intValue();
    }

    public int[] toArrayInt() {
        int[] a = new int[size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = getInt(i);
        }
        return a;
    }
}
