/*
 * Builds the SQL for one search condition over item selections. getQuery picks a query by the
 * search type fixed at construction. The queries written here select SEL_SELECTION_ID AS ID from
 * visible TCTG_SEL_SELECTION rows of the effective company. The ACG name, selection name and
 * user-accessible types append the condition text from the inherited getSQLForCondition, and the
 * catalog name query is built by SQLConstJava from the same company id and condition. Every other
 * type lists all visible selections.
 */
package fenririo.item;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.logger.Logger;
import austin.util.SQLConstJava;

import fenririo.common.AbstractSearchCriteria;

public class ItemSelectionSearchCriteria extends AbstractSearchCriteria {

    private static Logger logger = Logger.getLogger(ItemSelectionSearchCriteria.class.getName());

    protected AustinContext m_ctx = null;
    /**
     * The constructor overwrites this default; its num selects the query in getQuery.
     */
    protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;

    public ItemSelectionSearchCriteria(AustinContext austinContext,
                                       ConsoleSearchCriteriaEnum enSearchType) {

        // The superclass receives the text of toString(austinContext) for the search type, wrapped
        // in brackets.
        super("[" + enSearchType.toString(austinContext) + "]");

        m_ctx = austinContext;
        m_enSearchType = enSearchType;
    }

    /**
     * Adds a line SEARCH_TYPE=[db value of the search type] after the superclass text.
     */
    public String toString() {

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(super.toString());
        strBuffer.append("SEARCH_TYPE=[");
        strBuffer.append(m_enSearchType.db);
        strBuffer.append("]\n");

        return strBuffer.toString();
    }

    public String getQuery() {

        String query = null;

        switch (m_enSearchType.num) {
          case ConsoleSearchCriteriaEnum.CATALOG_NAME:
            query = getSearchQueryByCatalogName();
            break;

          case ConsoleSearchCriteriaEnum.ACG_NAME:
            query = getSearchQueryByACGName();
            break;

          case ConsoleSearchCriteriaEnum.SELECTION_NAME:
            query = getSearchQueryBySelectionName();
            break;

          case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE:
            query = getSearchQueryByUserACG();
            break;

          // Any type without its own case, DEFAULT_ALL included, gets the unfiltered query, so
          // predicate and search data have no effect.
          default:
            query = getSearchQueryDefaultAll();
            break;
        }

        return query;
    }

    /**
     * Restricts SEL_OBJECT_GROUP_ID by the condition; ItemSelectionConsole pairs this type with an
     * IN predicate and a comma-joined group id list such as 4,9.
     */
    private String getSearchQueryByUserACG() {

        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT DISTINCT SEL_SELECTION_ID AS ID \n")
               .append("   FROM TCTG_SEL_SELECTION \n")
               .append("  WHERE SEL_COMPANY_ID = ").append(m_ctx.getSecurityContext().getEffCmpId()).append("\n")
               .append("    AND SEL_HIDDEN_FLAG = '").append(SelectionTypeEnum.VISIBLESELECTION_ENUM.db).append("'")
               .append("\n")
               .append("    AND SEL_OBJECT_GROUP_ID ").append(this.getSQLForCondition());

        return sbQuery.toString();
    }

    /**
     * Compares the upper-cased name column with the condition text built by getSQLForCondition.
     */
    private String getSearchQueryBySelectionName() {

        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT DISTINCT SEL_SELECTION_ID AS ID \n")
               .append("   FROM TCTG_SEL_SELECTION \n")
               .append("  WHERE SEL_COMPANY_ID = ").append(m_ctx.getSecurityContext().getEffCmpId()).append("\n")
               .append("    AND SEL_HIDDEN_FLAG = '").append(SelectionTypeEnum.VISIBLESELECTION_ENUM.db).append("'")
               .append("\n")
               .append("    AND UPPER(SEL_SELECTION_NAME) ").append(this.getSQLForCondition());

        return sbQuery.toString();
    }

    /**
     * Joins the object group table on SEL_OBJECT_GROUP_ID = OBG_ID and matches the upper-cased
     * group name; DISTINCT keeps one row per selection id.
     */
    private String getSearchQueryByACGName() {

        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT DISTINCT SEL_SELECTION_ID AS ID \n")
               .append("   FROM TCTG_SEL_SELECTION, TSEC_OBG_OBJECT_GROUP \n")
               .append("  WHERE SEL_COMPANY_ID = ").append(m_ctx.getSecurityContext().getEffCmpId()).append("\n")
               .append("    AND SEL_HIDDEN_FLAG = '").append(SelectionTypeEnum.VISIBLESELECTION_ENUM.db).append("'")
               .append("\n")
               .append("    AND SEL_OBJECT_GROUP_ID = OBG_ID ").append("\n")
               .append("    AND UPPER(OBG_NAME) ").append(this.getSQLForCondition());

        return sbQuery.toString();
    }

    private String getSearchQueryByCatalogName() {

        String strQuery =
            SQLConstJava.itemSelectionGetSearchQueryByCatalogName(m_ctx.getSecurityContext().getEffCmpId(),
                                                                  this.getSQLForCondition());

        return strQuery;
    }

    /**
     * Only the company and visibility filters apply here, with no DISTINCT and no condition.
     */
    private String getSearchQueryDefaultAll() {

        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT SEL_SELECTION_ID AS ID \n")
               .append("   FROM TCTG_SEL_SELECTION \n")
               .append("  WHERE SEL_COMPANY_ID = ").append(m_ctx.getSecurityContext().getEffCmpId()).append("\n")
               .append("    AND SEL_HIDDEN_FLAG = '").append(SelectionTypeEnum.VISIBLESELECTION_ENUM.db).append("'");

        return sbQuery.toString();
    }
}
