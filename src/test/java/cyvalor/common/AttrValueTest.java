/*
 * Unit checks of AttrValue that need no database: values are built from text and a basic type,
 * then their converted value, normalised string, failure flag and database type are compared,
 * together with the static helpers that pick column names and write SQL literals.
 */
package cyvalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DbTypeEnum;

import java.util.Calendar;

import org.junit.Test;

/**
 * The conversion of attribute values to their types, and the SQL forms of the types.
 */
public class AttrValueTest {

    @Test
    public void convertsTheStringFormToTheTypeOfTheNode() {
        AttrValue n = new AttrValue(" 12.50 ", BasicTypeEnum.NUMBER_ENUM);
        assertFalse(n.didTypeConversionFail());
        // The spaces are trimmed and the trailing zero dropped: " 12.50 " reads as 12.5 and prints
        // as "12.5".
        assertEquals(12.5, n.getValueDouble(), 0);
        assertEquals("12.5", n.getValueString());
        assertEquals(DbTypeEnum.NUMBER_ENUM, n.getDbType());

        AttrValue i = new AttrValue("12.0", BasicTypeEnum.INTEGER_ENUM);
        assertEquals(new Integer(12), i.getValue());
        // "12.0" is a whole number and converts to 12; "12.5" is not, so the integer conversion
        // fails.
        assertTrue(new AttrValue("12.5", BasicTypeEnum.INTEGER_ENUM).didTypeConversionFail());

        AttrValue d = new AttrValue("2024-02-29", BasicTypeEnum.DATE_ENUM);
        Calendar c = Calendar.getInstance();
        c.setTime(d.getValueDate());
        assertEquals(29, c.get(Calendar.DAY_OF_MONTH));
        assertEquals("29-FEB-2024 00:00:00", d.toString());
        // The printed date parses back to the same instant, while 29 February outside a leap year
        // fails rather than rolling over.
        assertEquals(d.getValueDate(), new AttrValue(d.toString(), BasicTypeEnum.DATE_ENUM).getValueDate());
        assertTrue(new AttrValue("2023-02-29", BasicTypeEnum.DATE_ENUM).didTypeConversionFail());

        assertEquals("TRUE", new AttrValue("yes", BasicTypeEnum.FLAG_ENUM).getValue());
        AttrValue bad = new AttrValue("maybe", BasicTypeEnum.FLAG_ENUM);
        assertTrue(bad.didTypeConversionFail());
        // A failed value keeps the text it was given.
        assertEquals("maybe", bad.getValueString());
        assertEquals(DbTypeEnum.LONG_ENUM, AttrValue.getDbTypeFor(BasicTypeEnum.RELATIONSHIP_ENUM));
        assertEquals(DbTypeEnum.VARCHAR2_ENUM, AttrValue.getDbTypeFor(BasicTypeEnum.GROUPING_ENUM));
    }

    @Test
    public void anEmptyValueIsNullAndMayBeMarkedAsClearedOnPurpose() {
        AttrValue empty = new AttrValue("", BasicTypeEnum.NUMBER_ENUM);
        assertTrue(empty.isNull());
        // An empty text is null, but only a value made by getAttrValue with true counts as cleared
        // on purpose.
        assertFalse(empty.isReallyNull());
        assertEquals("", empty.getValueString());
        assertNull(empty.getValueDate());
        assertTrue(AttrValue.getAttrValue(BasicTypeEnum.STRING_ENUM, true).isReallyNull());
        // Equality compares converted values, so 5 and 5.00 match.
        assertTrue(new AttrValue("5", BasicTypeEnum.NUMBER_ENUM).equals(new AttrValue("5.00", BasicTypeEnum.NUMBER_ENUM)));
        assertFalse(new AttrValue("5", BasicTypeEnum.NUMBER_ENUM).equals(empty));
    }

    @Test
    public void columnsAndLiteralsFollowTheDatabaseType() {
        assertEquals("ita_value_numeric", AttrValue.getColumnNameForType(DbTypeEnum.LONG_ENUM));
        assertEquals("ita_value_date", AttrValue.getColumnNameForType(DbTypeEnum.DATE_ENUM));
        assertEquals("cab_value_string",
                     AttrValue.getColumnNameForType(austin.enum_.gen.SessionBeanEnum.CATTREE_ENUM, DbTypeEnum.VARCHAR2_ENUM, false));
        // The apostrophe is doubled inside the quotes, and the number keeps its digits with only
        // the space trimmed, unlike getValueString.
        assertEquals("'O''Neil'", AttrValue.stringToColumnExact(DbTypeEnum.VARCHAR2_ENUM, "O'Neil"));
        assertEquals("3.250", AttrValue.stringToColumnExact(DbTypeEnum.NUMBER_ENUM, " 3.250"));
        assertTrue(AttrValue.stringToColumnExact(DbTypeEnum.DATE_ENUM, "01-JAN-2020 00:00:00").startsWith("to_date('01-JAN-2020"));
    }
}
