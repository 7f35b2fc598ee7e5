/*
 * Builds one catalog of three items once for the class, then checks selections against it. A
 * static selection of chosen item ids and a dynamic selection defined by a rule are saved, looked
 * up again by name and compared by the sorted primary keys of the items they yield. The second
 * test parses rule expressions to confirm operator grouping, and checks that a malformed rule or
 * an unknown attribute raises AustinException. Both tests share the context, the catalog and the
 * item ids set in the class setup.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IDynamicSelection;
import alsanor.interfaces.IItem;
import alsanor.interfaces.ISelection;
import alsanor.interfaces.IStaticSelection;
import alsanor.selections.SelectionExpr;

/**
 * Selections: a static and a dynamic one saved and read back by name with the items they
 * select; the expression grammar's precedence and its refusal of a broken expression.
 */
public class SelectionJobsTest {

    static AustinContext ctx;
    static ICatalog ctg;
    /**
     * Database ids of the items keyed A, B and C, in that order; the static selection picks
     * entries 0 and 2.
     */
    static int[] ids = new int[3];

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        TestDB.primarySpec(ctx, "PSpec", new String[] {"id", "color", "note"});
        ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Paint");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("PSpec", ctx.getCompanyId()));
        ctg.toDB(DatabaseActionEnum.INSERT);
        // Each row is id, color and note. Only B meets the dynamic rule below: A has color 'b' but
        // its note 'mix' contains 'x', and C has color 'c'.
        String[][] rows = {{"A", "b", "mix"}, {"B", "b", "pure"}, {"C", "c", "pure"}};
        for (int i = 0; i < rows.length; i++) {
            IItem item = ctg.newItem();
            item.setAttributeValueUsingPath("PSpec/id", rows[i][0], false);
            item.setAttributeValueUsingPath("PSpec/color", rows[i][1], false);
            item.setAttributeValueUsingPath("PSpec/note", rows[i][2], false);
            item.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
            ids[i] = item.getId();
        }
    }

    /**
     * Reduces a selection to the string form of a TreeSet of its items' primary keys, so the
     * result does not depend on iteration order and duplicate keys collapse; items C and A give
     * "[A, C]".
     */
    static String keys(ISelection sel) {
        TreeSet keys = new TreeSet();
        for (Iterator it = sel.getItemSet(false).getIterator(); it.hasNext();)
            keys.add(((IItem)it.next()).getPrimaryKey());
        return keys.toString();
    }

    @Test
    public void staticAndDynamicSavedAndRead() {
        IStaticSelection st = ctx.getCatalogMgr().buildStaticSelection(ctx, ctg, "Picked");
        st.addItemId(ids[0]);
        st.addItemId(ids[2]);
        st.toDB();
        IDynamicSelection dyn = ctx.getCatalogMgr().buildDynamicSelection(ctx, ctg, "Bluish",
            "[Paint:color] = 'b' AND NOT [Paint:note] CONTAINS 'x'");
        dyn.toDB();

        // The static selection yields exactly the two ids added, without B.
        assertEquals("[A, C]", keys(ctx.getCatalogMgr().getSelectionByName("Picked")));
        ISelection read = ctx.getCatalogMgr().getSelectionByName("Bluish");
        assertEquals("[B]", keys(read));
        // The rule text is stored and read back unchanged, spaces included.
        assertEquals("[Paint:color] = 'b' AND NOT [Paint:note] CONTAINS 'x'", ((IDynamicSelection)read.getSelection()).getRule());
    }

    @Test
    public void precedenceAndBrokenExpressions() {
        // Spaces are stripped so only the bracketing is compared: OR is outermost, AND groups the
        // second and third comparisons, and NOT wraps only the last comparison.
        assertEquals("(([a:a]='b')OR(([a:a]='c')AND(NOT([a:a]='d'))))",
            StringUtils.stripSpaces(SelectionExpr.newExpr(ctx, "[a:a] = 'b' OR [a:a] = 'c' AND NOT [a:a] = 'd'").toString()));
        // Parentheses make the OR a single operand of the AND.
        assertEquals("((([a:a]='b')OR([a:a]='c'))AND([a:a]='d'))",
            StringUtils.stripSpaces(SelectionExpr.newExpr(ctx, "([a:a] = 'b' OR [a:a] = 'c') AND [a:a] = 'd'").toString()));
        try {
            // Two consecutive '=' signs must fail when the text is parsed.
            SelectionExpr.newExpr(ctx, "[a:a] = = 'b'");
            fail("a broken expression must not parse");
        } catch (AustinException e) {
        }
        // Building a selection with an unknown attribute does not throw; the error only appears
        // when its items are fetched.
        IDynamicSelection bad = ctx.getCatalogMgr().buildDynamicSelection(ctx, ctg, "Bad", "[Paint:nothing] = 'b'");
        try {
            bad.getItemList();
            fail("an unknown attribute must be refused");
        } catch (AustinException e) {
        }
    }
}
