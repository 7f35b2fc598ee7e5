package austin.screen;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.error.AustinException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import cyvalor.common.AttrValue;
import cyvalor.common.CategorySpecAttrib;

/**
 * Turns the constraints of a search by example (AttributeSearchParameters) into the rule of a
 * dynamic selection, in the selection expression language of alsanor.selections:
 * <pre>  ([Spec/name] BEGINSWITH 'Bo') AND ([Spec/price] &gt;= 2.0) AND ([Spec/status] NOT ISEMPTY)</pre>
 * The constraints are joined with AND; an IN constraint ("a,b,c") becomes an OR of equalities.
 * The language has no escape for a single quote, so a value holding one cannot be searched.
 */
public class Search
{
    /** the literals of the rule language (expression builder building blocks) */
    public static String[] CONSTANTS = new String[] {"NULL", "TRUE", "FALSE"};

    /** the operators of the rule language (expression builder building blocks) */
    public static String[] OPERATORS = new String[] {"=", "!=", "<", "<=", ">", ">=", "BEGINSWITH", "ENDSWITH", "CONTAINS",
                                                     "ISEMPTY", "NOT", "AND", "OR"};

    private String m_rule = "";

    /**
     * Builds the rule of the constraints (AttributeSearchParameters), read with
     * getTranslatedRule(); returns it too.
     */
    public String buildSelectQuery(AustinContext ctx, List constraints) throws AustinException
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = (constraints == null) ? null : constraints.iterator(); it != null && it.hasNext();)
        {
            String one = translate((AttributeSearchParameters) it.next());
            if (one == null)
                continue;
            if (sb.length() > 0)
                sb.append(" AND ");
            sb.append(one);
        }
        m_rule = sb.toString();
        return m_rule;
    }

    /** the rule built by buildSelectQuery ("" before, or without constraints) */
    public String getTranslatedRule()
    {
        return m_rule;
    }

    /** the rule of one constraint, null for none */
    public static String translate(AttributeSearchParameters asp) throws AustinException
    {
        CategorySpecAttrib csa = asp.getCsa();
        if (csa == null)
            return null;
        String attr = "[" + csa.getPath() + "]";
        BasicTypeEnum type = (csa.getType() == null) ? null : BasicTypeEnum.getEnumFromDbName(csa.getType());
        int dbType = (type == null) ? DbTypeEnum.VARCHAR2 : AttrValue.getDbTypeFor(type).num;
        SearchPredicateEnum pred = asp.getPredicateEnum();
        if (pred == null)
            pred = SearchPredicateEnum.EQ_ENUM;
        String not = asp.isNegated() ? "NOT " : "";
        String value = asp.getValue();
        String expr;
        if (pred == SearchPredicateEnum.IS_EMPTY_ENUM)
            expr = attr + " " + not + "ISEMPTY";
        else if (pred == SearchPredicateEnum.IS_NOT_EMPTY_ENUM)
            expr = attr + " " + (asp.isNegated() ? "" : "NOT ") + "ISEMPTY";
        else if (pred == SearchPredicateEnum.IN_ENUM)
        {
            String[] values = value.split(",");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < values.length; i++)
            {
                if (i > 0)
                    sb.append(" OR ");
                sb.append("(").append(attr).append(" = ").append(literal(values[i].trim(), dbType, true)).append(")");
            }
            expr = asp.isNegated() ? "NOT (" + sb + ")" : "(" + sb + ")";
            return "(" + expr + ")";
        }
        else
        {
            String op;
            boolean compare = true;
            if (pred == SearchPredicateEnum.CONTAINS_ENUM) { op = "CONTAINS"; compare = false; }
            else if (pred == SearchPredicateEnum.NOT_CONTAINS_ENUM) { op = "CONTAINS"; compare = false; not = asp.isNegated() ? "" : "NOT "; }
            else if (pred == SearchPredicateEnum.BEGINS_WITH_ENUM) { op = "BEGINSWITH"; compare = false; }
            else if (pred == SearchPredicateEnum.ENDS_WITH_ENUM) { op = "ENDSWITH"; compare = false; }
            else if (pred == SearchPredicateEnum.GE_ENUM) op = ">=";
            else if (pred == SearchPredicateEnum.LE_ENUM) op = "<=";
            else if (pred == SearchPredicateEnum.GT_ENUM) op = ">";
            else if (pred == SearchPredicateEnum.LT_ENUM) op = "<";
            else if (pred == SearchPredicateEnum.NE_ENUM) op = "!=";
            else op = "=";
            expr = attr + " " + not + op + " " + literal(value, dbType, compare);
        }
        return "(" + expr + ")";
    }

    /**
     * The literal of a value: a number for numeric attributes compared as numbers, a date text
     * ('YYYY-MM-DD', or 'DD-MON-YYYY HH24:MI:SS' with a time) for dates, else a quoted text.
     */
    static String literal(String value, int dbType, boolean compare) throws AustinException
    {
        if (value.indexOf('\'') >= 0)
            throw new AustinException("A search value cannot hold a quote: [" + value + "]");
        if (compare && (dbType == DbTypeEnum.NUMBER || dbType == DbTypeEnum.LONG))
        {
            try
            {
                double d = Double.parseDouble(value.trim());
                if (!Double.isNaN(d) && !Double.isInfinite(d))
                    return (d < 0) ? "'" + value.trim() + "'" : new java.math.BigDecimal(value.trim()).toPlainString();
            }
            catch (NumberFormatException e)
            {
                // searched as text
            }
        }
        if (compare && dbType == DbTypeEnum.DATE)
        {
            AttrValue av = new AttrValue(value, BasicTypeEnum.DATE_ENUM, false);
            Date date = av.didTypeConversionFail() ? null : av.getValueDate();
            if (date != null)
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                boolean midnight = cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0
                                   && cal.get(Calendar.SECOND) == 0;
                String text = midnight ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
                                       : new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US).format(date).toUpperCase(Locale.US);
                return "'" + text + "'";
            }
        }
        return "'" + value + "'";
    }
}
