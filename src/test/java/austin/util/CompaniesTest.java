/*
 * Checks company lookups by name, code and id, and per-company attributes, against the seeded test
 * schema. The expected ids 2, 3 and 4 and the names depend on the rows that TestDB.createSchema
 * loads.
 */
package austin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.error.AustinException;

import org.junit.BeforeClass;
import org.junit.Test;

public class CompaniesTest {

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
    }

    @Test
    public void idsNamesCodesAndAttributes() {
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        assertEquals(2, Companies.getCmpIdFromName(ctx, "Acme"));
        assertEquals(3, Companies.getCmpIdFromCode(ctx, "democo"));
        assertEquals("Xpedx", Companies.getCmpNameFromId(ctx, 4));
        try {
            // An unknown code throws AustinException rather than returning a sentinel id.
            Companies.getCmpIdFromCode(ctx, "nocompany");
            fail("unknown code");
        } catch (AustinException expected) {
        }

        assertNull(Companies.getCompanyAttribute(ctx, "COLOR"));
        Companies.setCompanyAttribute(ctx, "COLOR", "blue");
        // Setting the same attribute twice replaces the value, so only "red" is read back.
        Companies.setCompanyAttribute(ctx, "COLOR", "red");
        assertEquals("red", Companies.getCompanyAttribute(ctx, "COLOR"));
        // Attributes are kept per company: a "democo" context does not see the COLOR that was set
        // for "acme".
        assertNull(Companies.getCompanyAttribute(AustinContext.getInitializedContext("democo", "Admin"), "COLOR"));
    }
}
