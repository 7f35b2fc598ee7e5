/*
 * Builds the rule string that a search by example produces. A helper turns each flat attribute
 * string, predicate, negation flag and value into an AttributeSearchParameters.
 * Search.buildSelectQuery then turns the list into the rule that getTranslatedRule returns, and
 * SelectionExpr.newExpr must accept that rule. The tests expect each condition in parentheses, the
 * conditions joined with AND, a negated IN as NOT around an OR of equalities, and a value holding
 * a quote to be refused with an AustinException.
 */
package austin.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import alsanor.selections.SelectionExpr;

import cyvalor.common.CategorySpecAttrib;

/** The rule a search by example gives its dynamic selection, in the selection expression language. */
public class SearchTest
{
    private static AttributeSearchParameters asp(String a_sFlat, SearchPredicateEnum a_pred, boolean a_bNot, String a_sValue)
    {
        // The flat string is unflattened into the attribute; its last colon-separated part,
        // S/name, is what appears in brackets in the rule.
        CategorySpecAttrib csa = CategorySpecAttrib.unflatten(a_sFlat);
        // The predicate goes in as its num, not as the enum itself.
        return new AttributeSearchParameters(csa, a_bNot, a_sValue, a_pred.num);
    }

    private static String rule(AttributeSearchParameters... a_asp) throws Exception
    {
        Search s = new Search();
        // The varargs are copied in order into a raw ArrayList, and that order is the order of the
        // AND terms in the expected rules.
        s.buildSelectQuery(new AustinContext(), new ArrayList(Arrays.asList(a_asp)));
        // the rule must be one the selections can read
        assertNotNull(SelectionExpr.newExpr(new AustinContext(), s.getTranslatedRule()));
        return s.getTranslatedRule();
    }

    @Test
    public void predicatesBecomeTheOperatorsOfTheRuleJoinedWithAnd() throws Exception
    {
        assertEquals("([S/name] BEGINSWITH 'Bo') AND ([S/name] NOT CONTAINS 'x') AND ([S/name] NOT ISEMPTY)",
                     rule(asp("1:2:-1:S/name", SearchPredicateEnum.BEGINS_WITH_ENUM, false, "Bo"),
                          asp("1:2:-1:S/name", SearchPredicateEnum.NOT_CONTAINS_ENUM, false, "x"),
                          asp("1:2:-1:S/name", SearchPredicateEnum.IS_NOT_EMPTY_ENUM, false, "")));
        // The negation flag works differently per predicate: EQ becomes NOT =, while IN is negated
        // as a whole. Its value "a, b" yields one = term per comma-separated item, with the space
        // trimmed.
        assertEquals("([S/name] NOT = 'a') AND (NOT (([S/name] = 'a') OR ([S/name] = 'b')))",
                     rule(asp("1:2:-1:S/name", SearchPredicateEnum.EQ_ENUM, true, "a"),
                          asp("1:2:-1:S/name", SearchPredicateEnum.IN_ENUM, true, "a, b")));
    }

    @Test
    public void aNumberIsComparedAsTyped() throws Exception
    {
        // With the arguments 2 and true, 0.1 comes back unquoted, unlike the string values above,
        // which are single-quoted.
        assertEquals("0.1", Search.literal("0.1", 2, true));
    }

    @Test
    public void aQuoteCannotBeSearched() throws Exception
    {
        try
        {
            // rule must throw AustinException for a value holding a single quote, before fail() is
            // reached.
            rule(asp("1:2:-1:S/name", SearchPredicateEnum.EQ_ENUM, false, "it's"));
            fail();
        }
        catch (AustinException e)
        {
            // the language has no escape for it
        }
    }
}
