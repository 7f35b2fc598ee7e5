/*
 * Gives the sort query for the item selection console, using VARCHAR2 as the sort expression type
 * for every sort type. Only SELECTION_NAME is handled, returning id and name pairs for the visible
 * selections of the effective company. Any other type yields a null query.
 */
package fenririo.item;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

public class ItemSelectionSortCriteria extends AbstractSortCriteria {

    protected AustinContext m_ctx;

    public ItemSelectionSortCriteria(AustinContext austinContext,
                                     ConsoleSortingCriteriaEnum sortType,
                                     SortingOrderEnum sortOrder) {

        super(sortType, sortOrder, DbTypeEnum.VARCHAR2_ENUM);

        m_ctx = austinContext;
    }

    public String getSortQuery() {

        String strQuery = null;

        switch (this.getSortType().num) {
          case ConsoleSortingCriteriaEnum.SELECTION_NAME:
            strQuery = getSortQueryForSelectionName();
            break;

          default: // Do Nothing
            break;
        }

        return strQuery;
    }

    private String getSortQueryForSelectionName() {

        StringBuffer sbQuery = new StringBuffer();

        // The query has no ORDER BY; it only pairs each selection id with its name as the value to
        // sort on.
        sbQuery.append("\n SELECT SEL_SELECTION_ID AS ID, SEL_SELECTION_NAME AS VALUE")
               .append("\n   FROM TCTG_SEL_SELECTION \n")
               .append("  WHERE SEL_COMPANY_ID = ").append(m_ctx.getSecurityContext().getEffCmpId()).append("\n")
               .append("    AND SEL_HIDDEN_FLAG = '").append(SelectionTypeEnum.VISIBLESELECTION_ENUM.db).append("'");

        return sbQuery.toString();
    }
}
