/*
 * Round-trips an Attributes object through its flat string form and back with unflatten. Names and
 * values containing spaces, parentheses, &, = and ? must survive, and multi-valued names must keep
 * their order.
 */
package austin.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class AttributesTest {

    @Test
    public void flatFormKeepsNamesValuesAndOrder() {
        Attributes a = new Attributes();
        a.setHolder("my_object");
        a.setValue("Pending Approval (Users)", "a&b=c?");
        a.addToValues("ids", Integer.valueOf(3));
        a.addToValues("ids", "4");
        a.setValues("empty", new ArrayList());
        // flatten(true) keeps the empty list stored under "empty". Plain flatten drops it, which
        // is why the check below expects null for that name rather than an empty list.
        Attributes b = Attributes.unflatten(a.flatten(true));
        assertEquals("a&b=c?", b.getValue("Pending Approval (Users)"));
        // The Integer 3 comes back as the string "3", so the values return as strings in the order
        // they were added.
        assertEquals(Arrays.asList("3", "4"), b.getValues("ids"));
        assertEquals(0, b.getValues("empty").size());
        assertEquals(a.flatten(true), b.flatten(true));
        assertNull(Attributes.unflatten(a.flatten()).getValues("empty"));
        assertEquals(0, Attributes.unflatten(null).getAllNames().size());
    }
}
