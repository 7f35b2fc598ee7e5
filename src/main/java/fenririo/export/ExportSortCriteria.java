/*
 * Sort criteria for the export list. It always declares a VARCHAR2 expression type, so
 * SortedQueryIdSource sorts by UPPER(VALUE). getSortQuery returns an ID/VALUE query over the
 * company's syndications, with the name or the type as VALUE.
 */
package fenririo.export;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

import alsanor.common.CatalogMgr;

public class ExportSortCriteria
    extends AbstractSortCriteria {


    protected AustinContext m_ctx;

    /**
     * Stored from the constructor; nothing in this class reads it.
     */
    protected int m_iVersionId = CatalogMgr.LATEST_VERSION;






    public ExportSortCriteria(AustinContext ctx, 
                              int iVersionId, 
                              ConsoleSortingCriteriaEnum enType,
                              SortingOrderEnum enOrder) {

        // VARCHAR2 is fixed because both VALUE columns this class selects, name and type, are
        // sorted as text.
        super(enType,
              enOrder,
              DbTypeEnum.VARCHAR2_ENUM);

        m_ctx = ctx;

        m_iVersionId = iVersionId;
    }




    /**
     * Picks the query by the sort type's numeric value. Types other than TYPE and EXPORT_NAME
     * return null.
     */
    public String getSortQuery() {

        String SORT_QUERY = null;

        // numeric values of the sort type enum
        switch (getSortType().num) {

            case ConsoleSortingCriteriaEnum.TYPE:
                SORT_QUERY = getSortQueryForExportType();
                break;

            case ConsoleSortingCriteriaEnum.EXPORT_NAME:
                SORT_QUERY = getSortQueryForExportName();
                break;
        }

        return SORT_QUERY;
    }


    private String getSortQueryForExportName() {
        return "\n SELECT SYN_SYNDICATION_ID AS ID, SYN_NAME AS VALUE " +
               "\n   FROM TCTG_SYN_SYNDICATION " +
               "\n  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId()
               ;
    }

    private String getSortQueryForExportType() {
        return "\n SELECT SYN_SYNDICATION_ID AS ID, SYN_TYPE AS VALUE " +
               "\n   FROM TCTG_SYN_SYNDICATION " +
               "\n  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId()
               ;
    }


}
