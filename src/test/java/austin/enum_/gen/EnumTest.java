/*
 * Tests the generated enumeration classes. It covers an HTML drop-down built from one enum,
 * look-ups by database name, int value and label, and the fields of the script-context enum.
 */
package austin.enum_.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.error.AustinException;

import org.junit.Test;

/**
 * The generated enumerations: look-ups and drop-downs.
 */
public class EnumTest {

    @Test
    public void aDropDownRendersTheLabelsAndDbNamesWithTheValueSelected() {
        String html = BasicTypeEnum.newDropDown(new AustinContext(), "type", "DATE").toString();
        assertTrue(html, html.startsWith("<select name=\"type\""));
        assertTrue(html, html.indexOf("<option value=\"DATE\" selected>Date</option>") > 0);
        assertTrue(html, html.indexOf("<option value=\"IMAGE_URL\">Image URL</option>") > 0);
        // Splitting on the option prefix gives one piece more than there are options, so
        // subtracting one must equal the number of enums.
        assertEquals(BasicTypeEnum.getEnums().length, html.split("<option ").length - 1);
    }

    @Test
    public void lookUpsByDbNameAndIntValue() {
        assertSame(DataSourceTypeEnum.PUSH_WWW_ENUM, DataSourceTypeEnum.getEnumFromDbName("PUSH_WWW"));
        assertSame(LocModeEnum.EMAIL_ENUM, LocModeEnum.getEnumFromDbName("E"));
        // Look-up goes by the stored code E, not by the enum's name.
        assertNull(LocModeEnum.getEnumFromDbName("EMAIL"));
        assertNull(DataSourceTypeEnum.getEnumFromDbName(null));
        // values the code pins need not follow the positions
        assertEquals(8, SessionBeanEnum.CTG_ENUM.num);
        assertSame(ConsoleSortingCriteriaEnum.RULE_NAME_ENUM, ConsoleSortingCriteriaEnum.getEnumFromIntValue(24));
        // No enum has value 21, so pinned values may leave gaps.
        assertNull(ConsoleSortingCriteriaEnum.getEnumFromIntValue(21));
        // The plain RULE_NAME constant is 22, not the 24 that finds RULE_NAME_ENUM, so the two
        // must not be swapped.
        assertEquals(22, ConsoleSortingCriteriaEnum.RULE_NAME);
    }

    @Test
    public void anUnknownLabelIsAnErrorOfALocalizedEnumAndNullOfAFixedOne() throws AustinException {
        AustinContext ctx = new AustinContext();
        assertSame(SearchPredicateEnum.IS_EMPTY_ENUM, SearchPredicateEnum.getEnumFromStrValue(ctx, "is empty"));
        try {
            SearchPredicateEnum.getEnumFromStrValue(ctx, "nearly");
            fail();
        } catch (AustinException e) {
            // The localized look-up throws with the label in its message.
            assertEquals("No entry has the label nearly.", e.getMessage());
        }
        assertSame(AdminSvcTypeEnum.APPSVR_ENUM, AdminSvcTypeEnum.getEnumFromStrValue("appsvr"));
        // The fixed look-up returns null rather than throwing, and it is case sensitive: appsvr
        // matches, APPSVR does not.
        assertNull(AdminSvcTypeEnum.getEnumFromStrValue("APPSVR"));
    }

    @Test
    public void theScriptVariablesAreTheLowerCaseNames() {
        assertEquals("ctx", ScriptContextEnum.CTX_ENUM.db);
        assertEquals("ctx", ScriptContextEnum.CTX_ENUM.m_sName);
        assertEquals("ctx", ScriptContextEnum.CTX_ENUM.contextName);
        assertSame(ScriptContextEnum.IN_ENUM, ScriptContextEnum.getEnumFromDbName("in"));
    }
}
