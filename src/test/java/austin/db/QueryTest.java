/*
 * Tests the query layer. It covers named queries run through QueryExec, binding of int and String
 * arguments to '?' placeholders by each query's params string, the consistency of the loaded query
 * files, and count, range, order and selection queries derived from a plain select. All checks
 * rely on the seeded data of the shared schema, such as its 318 object types.
 */
package austin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class QueryTest {

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
    }

    /** a named query of QueryExec runs against the database **/
    @Test
    public void namedQuery() {
        String[][] mkts = QueryExec.mktList(new AustinContext());
        String acme = null;
        for (int i = 0; i < mkts.length; i++) {
            // Column 1 holds the market name and column 0 its id, which comes back as a string.
            if ("Acme".equals(mkts[i][1])) acme = mkts[i][0];
        }
        assertEquals("2", acme);
        String[][] types = QueryExec.getObjectTypes(new AustinContext());
        assertEquals(318, types.length);
        assertEquals("Catalog", types[0][1]);
    }

    /** each '?' takes the next int or the next String as the query's params say **/
    @Test
    public void bindingByKind() {
        // SEC_DEL_USER_SETTING: params="iss"
        List v = Query.bindValues(new int[] { 7 }, new String[] { "a", "b" }, QueryXML.SEC_DEL_USER_SETTING);
        // With params iss, the one int fills the first '?' and the two Strings the next two,
        // giving [7, a, b].
        assertEquals(Arrays.asList(new Object[] { Integer.valueOf(7), "a", "b" }), v);
        // UPD_PASSWD: params="ssi"
        v = Query.bindValues(new int[] { 3 }, new String[] { "new", "old" }, QueryXML.UPD_PASSWD);
        // With ssi, both Strings come first and the int last, so the output order follows params,
        // not the order of the argument arrays.
        assertEquals(Arrays.asList(new Object[] { "new", "old", Integer.valueOf(3) }), v);
        try {
            // Two String slots but one String given: binding throws AustinException instead of
            // leaving a '?' unbound.
            Query.bindValues(new int[] { 7 }, new String[] { "a" }, QueryXML.SEC_DEL_USER_SETTING);
            fail("too few Strings");
        } catch (AustinException expected) {
        }
        try {
            // A surplus argument is refused as well, so the counts must match exactly.
            Query.bindValues(new int[] { 7, 8 }, new String[] { "a", "b" }, QueryXML.SEC_DEL_USER_SETTING);
            fail("an int left over");
        } catch (AustinException expected) {
        }
        // the same rule through the database: a row written with mixed kinds reads back as given
        AustinContext ctx = new AustinContext();
        ctx.getDBContext().executeUpdate(QueryXML.SEC_INS_USER_SETTING, new int[] { 999 }, new String[] { "S", "I", "V" });
        // null for the Strings is accepted here because this query binds only the int.
        String[][] r = ctx.getDBContext().executeQuery(QueryXML.SEC_GET_USER_SETTINGS, new int[] { 999 }, null);
        assertEquals("S", r[0][0]);
        assertEquals("I", r[0][1]);
        assertEquals("V", r[0][2]);
    }

    /** every loaded query file names known ids, and its params match its '?'s **/
    @Test
    public void queryFilesAreConsistent() {
        assertTrue(QueryXML.getProblems().toString(), QueryXML.getProblems().isEmpty());
    }

    @Test
    public void countRangeAndOrder() {
        AustinContext ctx = new AustinContext();
        IQuery q = ctx.getDBContext().newQuery("select obt_id, obt_name from tsec_obt_object_type");
        // The count query wraps the select; Int1DProcessor reads its result as an int array, whose
        // first cell is the row count.
        assertEquals(318, ((int[]) q.getCountQuery().execute(Int1DProcessor.inst()))[0]);
        // Ordering on column 0 with true gives ids running downward (307, then 305 two rows on),
        // and the range from 10 to 13 holds three rows.
        String[][] page = q.getOrderByQuery(new int[] { 0 }, true).getRangeQuery(10, 13).execute();
        assertEquals(3, page.length);
        assertEquals("307", page[0][0]);
        assertEquals("305", page[2][0]);
        int[] window = (int[]) ctx.getDBContext()
            .newQuery("select obt_id from tsec_obt_object_type order by obt_id", 5, 2).execute(Int1DProcessor.inst());
        assertEquals(2, window.length);
        assertEquals(5, window[0]);
        // Restricts the query to names starting with the prefix; at least one seeded type matches.
        IQuery sel = q.getSelectionQuery("obt_name", false, Query.SEARCH_STARTS_WITH, "PAGE_OBJ_MY_");
        assertTrue(((int[]) sel.getCountQuery().execute(Int1DProcessor.inst()))[0] > 0);
    }
}
