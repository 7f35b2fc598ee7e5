/*
 * Runs Configuration's main in a child JVM for the version command, the dump command and no
 * command. It checks the version prefix, a TRIGO_ETC_DIR entry in the dump, and the usage text.
 */
package austin.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigurationTest {

    @Test
    public void versionDumpAndUsage() throws Exception {
        // Both the "--cmd" and the "-cmd" prefix are passed, one per run.
        assertTrue(MainRunner.run(Configuration.class, "--cmd=version").startsWith("4.2.0.17#01"));
        assertTrue(MainRunner.run(Configuration.class, "-cmd=dump").contains("key = TRIGO_ETC_DIR, value = "));
        String usage = MainRunner.run(Configuration.class);
        assertTrue(usage, usage.startsWith("Usage: "));
    }
}
