/*
 * Runs CompositeMap.main in this JVM with System.out swapped for a buffer, restoring it in finally
 * even if main throws, then checks the printed chained map.
 */
package austin.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CompositeMapTest {

    @Test
    public void mainChainsTheMaps() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            CompositeMap.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        // The double space after "hm" is part of the expected text and must match exactly.
        assertTrue(out.toString(), out.toString().contains("hm  is [{1=x, 2=y}]"));
    }
}
