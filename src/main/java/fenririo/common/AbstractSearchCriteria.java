package fenririo.common;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import fenririo.interfaces.ISearchCriteria;

/**
 *
 * Abstract base for implementing the SearchCriterion by the display
 * units, such as ConsoleTableColumns. One such object will hold 
 * the logical search argument used for the inclusion of equals check 
 * into the SQL query used by the central console for retrieval of the 
 * data.
 *
 */
public abstract class
AbstractSearchCriteria
    implements ISearchCriteria
{
    private static Logger logger = Logger.getLogger(AbstractSearchCriteria.class.getName());

    protected boolean                       m_bIncluded         = false;
    protected boolean                       m_bNegated          = false;
    protected String                        m_sSearchData       = "";
    protected String                        m_sDisplayName      = "";
    protected SearchPredicateEnum           m_enPredicate       = SearchPredicateEnum.BEGINS_WITH_ENUM;

    /**
     * Constructs an empty SearchCriterion object.
     */
    public
    AbstractSearchCriteria(
        String                  sDisplayName)
    {
        m_sDisplayName = sDisplayName;
    }



    /**
     * Checks if input data is parsable to the format needed by the
     * search argument.
     *
     * <p>e.g. will check if input "asdfasd" for a criterion such as
     * 'GroupCode' fits the 'SearchPredicate' etc.</p>
     *
     * @param ctx           AustinContext
     * @return              true if input data fits the format needed by the argument
     */
    public boolean
    isSearchDataValid(
        AustinContext           ctx)
        throws
            AustinException
    {
        // The base class accepts any search data.
        return true;
    }



    public void
    setNegated(
        boolean                 bNegated)
    {
        m_bNegated = bNegated;
    }



    public void
    setIncluded(
        boolean                 bIncluded)
    {
        m_bIncluded = bIncluded;
    }



    public void
    setPredicate(
        SearchPredicateEnum     spSearchPredicate)
    {
        m_enPredicate = spSearchPredicate;
    }



    public void
    setSearchData(
        Object                  oData)
    {
        m_sSearchData = StringUtils.checkString(oData, "");
    }


    public void
    setSearchData(
        Object                  oData,
        boolean                 bForceUpper)
    {
        m_sSearchData = StringUtils.checkString(oData, "");
        if (bForceUpper)
        {
            m_sSearchData = StringUtils.toSqlUpperCase(m_sSearchData);
        }
    }


    /**
     * Mark SearchArgument as not included, and reset search negation, search data, etc.
     */
    public void
    clear()
    {
        // Restores the same defaults as the field initializers. The display name is kept.
        m_bIncluded = false;
        m_bNegated = false;
        m_enPredicate = SearchPredicateEnum.BEGINS_WITH_ENUM;
        m_sSearchData = "";
    }



    public boolean isIncluded() {
        return m_bIncluded;
    }
    public boolean isNegated() {
        return m_bNegated;
    }
    public SearchPredicateEnum getPredicate() {
        return m_enPredicate;
    }
    public String getSearchData() {
        return m_sSearchData;
    }


    public void
    setDisplayName(
        String                  sDisplayName)
    {
        m_sDisplayName = sDisplayName;
    }
    public String getDisplayName() {
        return m_sDisplayName;
    }



    public abstract
    String
    getQuery();



    /**
     * Appends the query of this criterion, intersected with any query already in the buffer
     */
    public void
    appendToQuery(
        StringBuffer            sbQuery)
    {
        // Only the first criterion is appended bare. Later ones are joined with INTERSECT, which
        // has no trailing space, so getQuery() must begin with whitespace.
        boolean bAppendIntersect = sbQuery.toString().length() > 0;

        if(bAppendIntersect)
        {
            sbQuery.append(" INTERSECT");
        }

        sbQuery.append(getQuery());
    }



    public String
    toString()
    {
        StringBuffer sbString = new StringBuffer();

        sbString.append("QUERY=[" + getQuery() + "]\n")
                .append("NEGATED=[" + m_bNegated + "]\n")
                .append("SEARCH_DATA=[" + m_sSearchData + "]\n")
                .append("SEARCH_PREDICATE=[" + (m_enPredicate != null ? m_enPredicate.db : "null") + "]\n");

        return sbString.toString();
    }

    protected String getSQLForCondition()
    {
        return getSQLForCondition(m_sSearchData, m_bNegated);
    }

    protected String getSQLForCondition(String sSearchData)
    {
        return getSQLForCondition(sSearchData, m_bNegated);
    }

    protected String getSQLForCondition(boolean isNegated)
    {
        return getSQLForCondition(m_sSearchData, isNegated);
    }

    protected String getSQLForCondition(String sSearchData, boolean isNegated)
    {
        return getSQLForCondition(m_enPredicate.num, sSearchData, isNegated);
    }

    /**
     * The result always starts with a space. sSearchData must not be null, since equals is called
     * on it below. Empty data switches to IS_EMPTY, so the other cases never see "".
     */
    public static String getSQLForCondition(int                     iPredicate,
                                            String                  sSearchData,
                                            boolean                 isNegated)
    {
        String           sConditionSQL  = " ";

        // IF NO DATA, THEN COMPARE FOR EMPTY DATA
        iPredicate = sSearchData.equals("") ? SearchPredicateEnum.IS_EMPTY : iPredicate;

        switch (iPredicate)
        {
            // Negation yields the complementary operator.
            case SearchPredicateEnum.EQ:
                sConditionSQL += (isNegated ? "!=" : "=") + " '" + StringUtils.escapeSqlExact(sSearchData) + "' ";
                break;

            // CONTAINS, BEGINS_WITH and ENDS_WITH build LIKE patterns with % on both sides, after the data, or before it.
            // Backslash is declared as the escape character for the escaped data.
            case SearchPredicateEnum.CONTAINS:
                sConditionSQL += (isNegated ? "not like" : "like") + " '%" + StringUtils.escapeSqlLike(sSearchData) + "%' "
                               + " escape '" + '\\' + "' ";
                break;

            case SearchPredicateEnum.BEGINS_WITH:
                sConditionSQL += (isNegated ? "not like" : "like") + " '" + StringUtils.escapeSqlLike(sSearchData) + "%' "
                               + " escape '" + '\\' + "' ";
                break;

            case SearchPredicateEnum.ENDS_WITH:
                sConditionSQL += (isNegated ? "not like" : "like") + " '%" + StringUtils.escapeSqlLike(sSearchData) + "' "
                               + " escape '" + '\\' + "' ";
                break;

            // This is the only case that does not use the search data.
            case SearchPredicateEnum.IS_EMPTY:
                sConditionSQL += "is " + (isNegated ? "not null" : "null");
                break;

            // SHOULD BE USED ONLY IN CASE OF STRINGS
            case SearchPredicateEnum.GE:
                // The range cases GE to LT negate to the complement, not the mirror, e.g. >= becomes
                // <. Values are always quoted, so they compare as text.
                sConditionSQL += (isNegated ? "<" : ">=") + " '" + StringUtils.escapeSqlExact(sSearchData) + "' ";
                break;

            case SearchPredicateEnum.LE:
                sConditionSQL += (isNegated ? ">" : "<=") + " '" + StringUtils.escapeSqlExact(sSearchData) + "' ";
                break;

            case SearchPredicateEnum.GT:
                sConditionSQL += (isNegated ? "<=" : ">") + " '" + StringUtils.escapeSqlExact(sSearchData) + "' ";
                break;

            case SearchPredicateEnum.LT:
                sConditionSQL += (isNegated ? ">=" : "<") + " '" + StringUtils.escapeSqlExact(sSearchData) + "' ";
                break;

            // EXACT_MATCH produces the same SQL as EQ.
            case SearchPredicateEnum.EXACT_MATCH:
                sConditionSQL += (isNegated ? "!=" : "=") + " '" + StringUtils.escapeSqlExact(sSearchData) + "' ";
                break;

            // Empty items inside the list, as in "1,,2", become quoted empty strings.
            case SearchPredicateEnum.IN:
                sConditionSQL += (isNegated ? "NOT IN (" : "IN (") + toSqlInList(sSearchData) + ")";
                break;

            // An unhandled predicate yields only the leading space and no condition.
            default:
                break;
        }

        return sConditionSQL;
    }

    private static String toSqlInList(String sSearchData)
    {
        StringBuffer sbList = new StringBuffer();
        // String.split drops trailing empty items, so "1,2," gives two items.
        String[] items = sSearchData.split(",");
        for (int i = 0; i < items.length; i++)
        {
            String sItem = items[i].trim();
            if (i > 0)
            {
                sbList.append(",");
            }
            // Items that look numeric stay unquoted and the rest are quoted, e.g. "1, 2.5, x"
            // yields 1,2.5,'x', with x passed through escapeSqlExact.
            if (sItem.matches("-?\\d+(\\.\\d+)?"))
            {
                sbList.append(sItem);
            }
            else
            {
                sbList.append("'").append(StringUtils.escapeSqlExact(sItem)).append("'");
            }
        }
        return sbList.toString();
    }

}
