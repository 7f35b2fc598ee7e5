/*
 * Builds SQL text that pairs each collaboration area's COA_ID (as ID) with the value to sort it by
 * (as VALUE), for the criterion given to the constructor. getSortQuery switches on that criterion
 * and calls one private builder per sortable column. Each builder keeps only areas of the company
 * read from the stored context when the query is built, and some join a second table to fetch a
 * name. A criterion with no case here yields null.
 */
package fenririo.collaboration_area;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

public class CollaborationAreaSortCriteria 
    extends  AbstractSortCriteria
{
    private static final String cvsHeader  = "$Header: //depot/dev/main/src/java/fenririo/catalog/CollaborationAreaSortCriteria.java#7 $";
    private static final String cvsTagName = "$Name:  $";

    protected AustinContext m_ctx;
    protected boolean m_bCatalogContainer = true;

    public 
    CollaborationAreaSortCriteria(
        AustinContext           ctx,
        boolean                 bCatalogContainer,
        ConsoleSortingCriteriaEnum  enSortCriteria,
        SortingOrderEnum        enSortOrder)
    {
        // Every builder's VALUE column is described to the superclass as VARCHAR2, the container
        // type included.
        super(enSortCriteria, enSortOrder, DbTypeEnum.VARCHAR2_ENUM);

        m_ctx = ctx;
        m_bCatalogContainer = bCatalogContainer;
    }


    public String
    getSortQuery()
    {
        String sResult = null;

        // Each case names one builder, so a criterion outside these six leaves sResult null for
        // the caller to handle.
        switch (getSortType().num)
        {
            case ConsoleSortingCriteriaEnum.COLLABORATION_AREA_NAME:
                sResult = getSortQueryForCollaborationAreaName();
                break;

            case ConsoleSortingCriteriaEnum.COLLABORATION_AREA_DESC:
                sResult = getSortQueryForCollaborationAreaDesc();
                break;

            case ConsoleSortingCriteriaEnum.COLLABORATION_AREA_TYPE:
                sResult = getSortQueryForCollaborationAreaType();
                break;

            case ConsoleSortingCriteriaEnum.SOURCE_CONTAINER_NAME:
                sResult = getSortQueryForSourceContainerName();
                break;

            case ConsoleSortingCriteriaEnum.WORKFLOW_NAME:
                sResult = getSortQueryForWorkflowName();
                break;

            case ConsoleSortingCriteriaEnum.ACG_NAME: 
                sResult = getSortQueryForACGName();
                break;

            default:
                break;
        }

        return sResult;
    }


    /**
     * VALUE is the raw container type code stored on the area, so rows order by that code and not
     * by a display label.
     */
    private String
    getSortQueryForCollaborationAreaType()
    {
        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT COA_ID AS ID, COA_CONTAINER_TYPE AS VALUE ");
        sbQuery.append("\n   FROM TWFL_COA_COLLABORATION_AREA ");
        sbQuery.append("\n  WHERE COA_CMP_ID = ");
        // The company id is appended unquoted, as a number, in every builder; all rows of the area
        // table for other companies are dropped.
        sbQuery.append(m_ctx.getCompanyId());
            
        return sbQuery.toString();
    }


    private String
    getSortQueryForCollaborationAreaName()
    {
        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT COA_ID AS ID, COA_NAME AS VALUE ");
        sbQuery.append("\n   FROM TWFL_COA_COLLABORATION_AREA ");
        sbQuery.append("\n  WHERE COA_CMP_ID = ");
        sbQuery.append(m_ctx.getCompanyId());
            
        return sbQuery.toString();
    }


    private String
    getSortQueryForCollaborationAreaDesc()
    {
        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT COA_ID AS ID, COA_DESC AS VALUE ");
        sbQuery.append("\n   FROM TWFL_COA_COLLABORATION_AREA ");
        sbQuery.append("\n  WHERE COA_CMP_ID = ");
        sbQuery.append(m_ctx.getCompanyId());
            
        return sbQuery.toString();
    }


    /**
     * Source containers live in two tables depending on the area's container type, so the result
     * is a UNION of a catalog branch and a category tree branch, each matched on
     * COA_SRC_CONTAINER_ID. An area whose type is neither of the two, or whose source row is
     * missing for the company, yields no row. UNION also drops duplicate ID/VALUE pairs.
     */
    private String
    getSortQueryForSourceContainerName()
    {

        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT COA_ID AS ID, CTG_NAME AS VALUE ");
        sbQuery.append("\n   FROM TWFL_COA_COLLABORATION_AREA, TCTG_CTG_CATALOG ");
        sbQuery.append("\n  WHERE COA_CMP_ID = ");
        sbQuery.append(m_ctx.getCompanyId());
        sbQuery.append("\n");
        // The type is compared as a quoted string against the enum's db value, which keeps each
        // area in only the branch that matches its container type.
        sbQuery.append("    AND COA_CONTAINER_TYPE = '");
        sbQuery.append(ContainerTypeEnum.CATALOG_ENUM.db);
        sbQuery.append("' ");
        sbQuery.append("\n");
        sbQuery.append("    AND COA_SRC_CONTAINER_ID = CTG_ID ");
        sbQuery.append("\n");
        sbQuery.append("    AND CTG_COMPANY_ID = ");
        sbQuery.append(m_ctx.getCompanyId());
        sbQuery.append("\n");
        sbQuery.append(" UNION ");
        sbQuery.append("\n");
        sbQuery.append(" SELECT COA_ID AS ID, CTR_NAME AS VALUE ");
        sbQuery.append("\n");
        sbQuery.append("   FROM TWFL_COA_COLLABORATION_AREA, TCTG_CTR_CATEGORY_TREE ");
        sbQuery.append("\n");
        sbQuery.append("  WHERE COA_CMP_ID = ");
        sbQuery.append(m_ctx.getCompanyId());
        sbQuery.append("\n");
        sbQuery.append("    AND COA_CONTAINER_TYPE = '");
        sbQuery.append(ContainerTypeEnum.CATEGORY_TREE_ENUM.db);
        sbQuery.append("' ");
        sbQuery.append("\n");
        sbQuery.append("    AND COA_SRC_CONTAINER_ID = CTR_ID ");
        sbQuery.append("\n");
        sbQuery.append("    AND CTR_COMPANY_ID = ");
        sbQuery.append(m_ctx.getCompanyId());

        return sbQuery.toString();
    }


    private String
    getSortQueryForWorkflowName()
    {
        StringBuffer sbQuery = new StringBuffer();

        // DISTINCT drops repeated ID/VALUE pairs the join may return, and an area whose COA_WFL_ID
        // has no matching WFD_ID yields no row.
        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID, WFD_NAME AS VALUE ");
        sbQuery.append("\n   FROM TWFL_COA_COLLABORATION_AREA, TWFL_WFD_WORKFLOW_DEF ");
        sbQuery.append("\n  WHERE COA_CMP_ID = ");
        sbQuery.append(m_ctx.getCompanyId());
        sbQuery.append("\n");
        sbQuery.append("    AND WFD_ID = COA_WFL_ID ");
            
        return sbQuery.toString();
    }


    private String
    getSortQueryForACGName()
    {
        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT COA_ID AS ID, OBG_NAME AS VALUE ");
        sbQuery.append("\n   FROM TWFL_COA_COLLABORATION_AREA, TSEC_OBG_OBJECT_GROUP ");
        sbQuery.append("\n  WHERE COA_CMP_ID = ");
        sbQuery.append(m_ctx.getCompanyId());
        sbQuery.append("\n");
        // This is an inner join, so areas with no matching object group in the same company are
        // left out of the result.
        sbQuery.append("    AND COA_OBJECT_GROUP_ID = OBG_ID ");
        sbQuery.append("\n");
        sbQuery.append("    AND OBG_COMPANY_ID = ");
        sbQuery.append(m_ctx.getCompanyId());

        return sbQuery.toString();
    }

}
