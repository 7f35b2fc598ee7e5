/*
 * Builds SQL sub-queries that select the ids of entries in a container (a catalog's items or a
 * category tree's categories) whose category in a given category tree matches the search data on
 * one categorization attribute. getQuery picks the builder by attribute: full-path searches go
 * through TCTG_CFP_CAT_FULL_PATHS, level searches through TCTG_CSA_CAT_SYS_ATTR. Inside each
 * builder the container type picks the join: catalog item map, the tree's own categories, or
 * category-to-category mapping from another tree. Every join keeps only rows whose version window
 * covers the container's version id.
 */
package alsanor.common;

import austin.enum_.gen.CategoryAttributeEnum;
import austin.logger.Logger;
import austin.util.DBConst;
import austin.util.StringUtils;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.AbstractEntrySearchCriteria;
import cyvalor.interfaces.IContainer;

/**
 * Class for search by mapped category
 */
public class CategorizationSearchCriteria extends AbstractEntrySearchCriteria {
    private static Logger logger = Logger.getLogger(CategorizationSearchCriteria.class.getName());

    /** Category tree */
    protected ICategoryTree m_ctr;

    /**
     * Its num field picks the query builder in getQuery; its db code becomes CFP_FULL_PATH_TYPE or
     * CSA_NAME in the SQL and is part of getId.
     */
    protected CategoryAttributeEnum m_enCategoryAttrib;
    /**
     * Constructor
     * @param container entry container
     * @param ctr nested category tree
     * @param attrib categorization attribute to search by
     */
    public CategorizationSearchCriteria(IContainer container, ICategoryTree ctr, CategoryAttributeEnum attrib) {
        // The base class gets a display label made of the tree name and the attribute's text for
        // the container's context; for a tree named "Products" the label starts with "[Products:
        // ".
        super(container, "[" + ctr.getName() + ": " + attrib.toString(container.getContext()) + "]");

        m_ctr = ctr;
        m_enCategoryAttrib = attrib;
    }

    /**
     * Adds the tree name and the attribute's db code, one per line, after the base class text.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(super.toString());
        buff.append("CTR=[").append(m_ctr.getName()).append("]\n");
        buff.append("ATTRIBUTE=[").append(m_enCategoryAttrib.db).append("]\n");
        return buff.toString();
    }
    /**
     * @return entry search criteria id (internal id for distinct criteria)
     */
    public String getId() {
        // The id changes when the container, the tree or the attribute changes, so two criteria
        // that differ in any of them never share an id.
        return m_container.getId() + "_" + m_ctr.getId() + "_" + m_enCategoryAttrib.db + "_" + "searchByMappedCategory";
    }
    /**
     * @return query text for criteria (list of entries sub-query)
     */
    public String getQuery() {
        // Only PATH_FULL_PATH and LEVEL are supported. Any other attribute fails here instead of producing a
        // partial query.
        if(m_enCategoryAttrib.num == CategoryAttributeEnum.PATH_FULL_PATH){
            // Full-path queries compare the stored path text of the matching type with the escaped
            // search data.
            return getQueryWithCFP();
        } else if(m_enCategoryAttrib.num == CategoryAttributeEnum.LEVEL){
            return getQueryWithCSA();
        } else {
            throw new RuntimeException("Unnown attribute for search: " + m_enCategoryAttrib);
        }
    }

    private String getQueryFromNode() {
        return null;
    }

    /**
     * Non-numeric search data for a csa attribute is compared against '1'.
     */
    protected String getSQLForCondition() {
        // Only level searches whose data checkInt turns into a negative value take this branch;
        // m_bNegated flips ">= '1'" to "< '1'", and all other cases use the base class condition
        // built from m_sSearchData.
        if(m_enCategoryAttrib.num == CategoryAttributeEnum.LEVEL && StringUtils.checkInt(m_sSearchData, -1) < 0){
            return (m_bNegated ? "<" : ">=") + " '1' ";
        }
        return super.getSQLForCondition();
    }

    /** Returns query to search by csa value */
    protected String getQueryWithCSA() {
        boolean bPerformUnion = false;
        String sQuery = "";

        //categorization attribute may be a system attribute and therefore may be set in the root category
        bPerformUnion = m_enCategoryAttrib.num == CategoryAttributeEnum.LEVEL
        && ( StringUtils.checkInt(m_sSearchData, -1) < 0);

        // the type of datasorce determines how the query is constructed
        if (m_container instanceof ICatalog) {
            sQuery = getICMQueryWithCSA(bPerformUnion);
        } else if (m_container instanceof ICategoryTree) {
            // When the container is the searched tree itself, its own categories are matched; any
            // other tree is matched through its category mapping into m_ctr.
            if (m_container.getId() == m_ctr.getId()) {
                sQuery = getCATQueryWithCSA(bPerformUnion);
            } else {
                sQuery = getCCMQueryWithCSA(bPerformUnion);
            }
        }
        return sQuery;
    }
    /** Returns query to search by category full path */
    protected String getQueryWithCFP() {
        String query = "";
        if (m_container instanceof ICatalog) {
            // Each version check keeps rows where VERSION_ID <= v <= NEXT_VERSION_ID for the
            // container's version v; for v = 5, a row with versions 3 and 7 is kept and one with 6
            // and 9 is not.
            query += "\n SELECT ICM_ITEM_ID ITM_ID" +
            "\n FROM TCTG_ICM_ITEM_CATEGORY_MAP, TCTG_CFP_CAT_FULL_PATHS" +
            "\n WHERE ICM_CATALOG_ID = " + m_container.getId() +
            "\n AND   ICM_VERSION_ID <= " + m_container.getVersionId() +
            "\n AND   ICM_NEXT_VERSION_ID >= " + m_container.getVersionId() +
            "\n AND   ICM_CATEGORY_ID = CFP_CATEGORY_ID" +
            "\n AND   CFP_CAT_TREE_ID = " + m_ctr.getId() +
            "\n AND   CFP_VERSION_ID <= " + m_container.getVersionId() +
            "\n AND   CFP_NEXT_VERSION_ID >= " + m_container.getVersionId() +
            "\n AND   CFP_FULL_PATH_TYPE = '" + m_enCategoryAttrib.db + "'" +
            "\n AND   CFP_FULL_PATH "
            + getSQLForCondition(StringUtils.escapeDelimiter(m_sSearchData, "\\", "/", "\uf8ff")) ;
        } else if (m_container instanceof ICategoryTree) {
            if (m_container.getId() == m_ctr.getId()) {
                // Selects categories of the tree itself whose full path of the chosen type
                // matches.
                query += "\n SELECT CAT_ID" +
                "\n FROM TCTG_CAT_CATEGORY, TCTG_CFP_CAT_FULL_PATHS" +
                "\n WHERE CAT_CONTAINER_ID = " + m_container.getId() +
                "\n AND   CAT_VERSION_ID <= " + m_container.getVersionId() +
                "\n AND   CAT_NEXT_VERSION_ID >= " + m_container.getVersionId() +
                "\n AND   CAT_ID = CFP_CATEGORY_ID" +
                "\n AND   CFP_CAT_TREE_ID = " + m_ctr.getId() +
                "\n AND   CFP_VERSION_ID <= " + m_container.getVersionId() +
                "\n AND   CFP_NEXT_VERSION_ID >= " + m_container.getVersionId() +
                "\n AND   CFP_FULL_PATH_TYPE = '" + m_enCategoryAttrib.db + "'" +
                "\n AND   CFP_FULL_PATH "
                + getSQLForCondition(StringUtils.escapeDelimiter(m_sSearchData, "\\", "/", "\uf8ff")) ;
            } else {
                // Selects source categories of the container tree whose mapped destination
                // category in m_ctr has a matching full path, returned under the CAT_ID alias like
                // the other branch.
                query += "\n SELECT CCM_SRC_CATEGORY_ID CAT_ID" +
                "\n FROM TCTG_CCM_CATEGORY_CATEGORY_MAP, TCTG_CFP_CAT_FULL_PATHS" +
                "\n WHERE CCM_SRC_CAT_TREE_ID = " + m_container.getId() +
                "\n AND   CCM_VERSION_ID <= " + m_container.getVersionId() +
                "\n AND   CCM_NEXT_VERSION_ID >= " + m_container.getVersionId() +
                "\n AND   CCM_DST_CATEGORY_ID = CFP_CATEGORY_ID" +
                "\n AND   CFP_CAT_TREE_ID = " + m_ctr.getId() +
                "\n AND   CFP_VERSION_ID <= " + m_container.getVersionId() +
                "\n AND   CFP_NEXT_VERSION_ID >= " + m_container.getVersionId() +
                "\n AND   CFP_FULL_PATH_TYPE = '" + m_enCategoryAttrib.db + "'" +
                "\n AND   CFP_FULL_PATH "
                + getSQLForCondition(StringUtils.escapeDelimiter(m_sSearchData, "\\", "/", "\uf8ff")) ;
            }
        }
        // The result is one SELECT with no trailing terminator, for use as a sub-query.
        return query;
    }

    /** Returns query to search catalog item by csa */
    protected String getICMQueryWithCSA(boolean bPerformUnion) {
        String sQuery = "";
        // DISTINCT keeps each item once when several of its mapped categories match the attribute
        // condition.
        sQuery += "\n SELECT DISTINCT ICM_ITEM_ID ITM_ID" +
        "\n FROM TCTG_ICM_ITEM_CATEGORY_MAP, TCTG_CSA_CAT_SYS_ATTR" +
        "\n WHERE ICM_CATALOG_ID = " + m_container.getId() +
        "\n AND   ICM_VERSION_ID <= " + m_container.getVersionId() +
        "\n AND   ICM_NEXT_VERSION_ID >= " + m_container.getVersionId() +
        "\n AND   ICM_CATEGORY_ID = CSA_CATEGORY_ID" +
        "\n AND   CSA_CAT_TREE_ID = " + m_ctr.getId() +
        "\n AND   CSA_VERSION_ID <= " + m_container.getVersionId() +
        "\n AND   CSA_NEXT_VERSION_ID >= " + m_container.getVersionId() +
        "\n AND   CSA_NAME = '" + m_enCategoryAttrib.db + "'" +
        "\n AND   CSA_VALUE " + getSQLForCondition();


        // The second SELECT adds items mapped straight to the tree's root category, whose id is
        // stored as text in the ROOT_CATEGORY_ID tree attribute rather than in
        // TCTG_CSA_CAT_SYS_ATTR.
        if (bPerformUnion) {
            sQuery += "\n UNION" +
            "\n SELECT DISTINCT ICM_ITEM_ID ITM_ID" +
            "\n FROM TCTG_ICM_ITEM_CATEGORY_MAP, TCTG_CTA_CATEG_TREE_ATTRIBUTE" +
            "\n WHERE ICM_CATALOG_ID = " + m_container.getId() +
            "\n AND   ICM_VERSION_ID <= " + m_container.getVersionId() +
            "\n AND   ICM_NEXT_VERSION_ID >= " + m_container.getVersionId() +
            "\n AND   ICM_CATEGORY_ID = " + DBConst.getCharToInt("CTA_VALUE") + // Extracts the number from the string/varchar attribute value that contains it
            "\n AND   CTA_CAT_TREE_ID = " + m_ctr.getId() +
            "\n AND   CTA_NAME = 'ROOT_CATEGORY_ID'" +
            "\n AND   CTA_VERSION_ID <= " + m_container.getVersionId() +
            "\n AND   CTA_NEXT_VERSION_ID >= " + m_container.getVersionId();
        }
        // Both SELECTs yield one column named ITM_ID, which UNION needs to combine them.
        return sQuery;
    }

    /** Returns query to search category tree by csa */
    protected String getCATQueryWithCSA(boolean bPerformUnion) {
        String sQuery = "";
        // Matches categories of the searched tree by their system attribute value, using the same
        // version window on both tables.
        sQuery += "\n SELECT CAT_ID" +
        "\n FROM TCTG_CAT_CATEGORY, TCTG_CSA_CAT_SYS_ATTR" +
        "\n WHERE CAT_CONTAINER_ID = " + m_container.getId() +
        "\n AND   CAT_VERSION_ID <= " + m_container.getVersionId() +
        "\n AND   CAT_NEXT_VERSION_ID >= " + m_container.getVersionId() +
        "\n AND   CAT_ID = CSA_CATEGORY_ID" +
        "\n AND   CSA_CAT_TREE_ID = " + m_ctr.getId() +
        "\n AND   CSA_VERSION_ID <= " + m_container.getVersionId() +
        "\n AND   CSA_NEXT_VERSION_ID >= " + m_container.getVersionId() +
        "\n AND   CSA_NAME = '" + m_enCategoryAttrib.db + "'" +
        "\n AND   CSA_VALUE " + getSQLForCondition();

        if (bPerformUnion) {
            // This adds the tree's root category, read from the ROOT_CATEGORY_ID tree attribute.
            sQuery += "\n UNION" +
            "\n SELECT CAT_ID" +
            "\n FROM TCTG_CAT_CATEGORY, TCTG_CTA_CATEG_TREE_ATTRIBUTE" +
            "\n WHERE CAT_CONTAINER_ID = " + m_container.getId() +
            "\n AND   CAT_VERSION_ID <= " + m_container.getVersionId() +
            "\n AND   CAT_NEXT_VERSION_ID >= " + m_container.getVersionId() +
            "\n AND   CAT_ID = " + DBConst.getCharToInt("CTA_VALUE") + // Extracts the number from the string/varchar attribute value that contains it
            "\n AND   CTA_CAT_TREE_ID = " + m_ctr.getId() +
            "\n AND   CTA_NAME = 'ROOT_CATEGORY_ID'" +
            "\n AND   CTA_VERSION_ID <= " + m_container.getVersionId() +
            "\n AND   CTA_NEXT_VERSION_ID >= " + m_container.getVersionId();
        }
        // When bPerformUnion is false the query is the single SELECT on TCTG_CSA_CAT_SYS_ATTR.
        return sQuery;
    }

    /** Returns query to search mapped categories by csa */
    protected String getCCMQueryWithCSA(boolean bPerformUnion) {
        String sQuery = "";
        // Source categories of the container tree are matched through their mapped destination
        // category's system attribute in m_ctr.
        sQuery += "\n SELECT CCM_SRC_CATEGORY_ID CAT_ID" +
        "\n FROM TCTG_CCM_CATEGORY_CATEGORY_MAP, TCTG_CSA_CAT_SYS_ATTR" +
        "\n WHERE CCM_SRC_CAT_TREE_ID = " + m_container.getId() +
        "\n AND   CCM_VERSION_ID <= " + m_container.getVersionId() +
        "\n AND   CCM_NEXT_VERSION_ID >= " + m_container.getVersionId() +
        "\n AND   CCM_DST_CATEGORY_ID = CSA_CATEGORY_ID" +
        "\n AND   CSA_CAT_TREE_ID = " + m_ctr.getId() +
        "\n AND   CSA_VERSION_ID <= " + m_container.getVersionId() +
        "\n AND   CSA_NEXT_VERSION_ID >= " + m_container.getVersionId() +
        "\n AND   CSA_NAME = '" + m_enCategoryAttrib.db + "'" +
        "\n AND   CSA_VALUE " + getSQLForCondition();

        if (bPerformUnion) {
            // Adds source categories mapped to the destination tree's root category, found by
            // converting the ROOT_CATEGORY_ID attribute text to a number.
            sQuery += "\n UNION" +
            "\n SELECT CCM_SRC_CATEGORY_ID CAT_ID" +
            "\n FROM TCTG_CCM_CATEGORY_CATEGORY_MAP, TCTG_CTA_CATEG_TREE_ATTRIBUTE" +
            "\n WHERE CCM_SRC_CAT_TREE_ID = " + m_container.getId() +
            "\n AND   CCM_VERSION_ID <= " + m_container.getVersionId() +
            "\n AND   CCM_NEXT_VERSION_ID >= " + m_container.getVersionId() +
            "\n AND   CCM_DST_CATEGORY_ID = " + DBConst.getCharToInt("CTA_VALUE") + // Extracts the number from the string/varchar attribute value that contains it
            "\n AND   CTA_CAT_TREE_ID = " + m_ctr.getId() +
            "\n AND   CTA_NAME = 'ROOT_CATEGORY_ID'" +
            "\n AND   CTA_VERSION_ID <= " + m_container.getVersionId() +
            "\n AND   CTA_NEXT_VERSION_ID >= " + m_container.getVersionId();
        }
        // Both parts alias their column as CAT_ID, matching the other category-tree queries.
        return sQuery;
    }
}
