package alsanor.common;

import austin.logger.Logger;
import austin.util.DBConst;

import alsanor.interfaces.ICategoryTree;

import cyvalor.common.AbstractEntrySearchCriteria;
import cyvalor.interfaces.IContainer;

/**
 * Search criteria for searching for categories depending on the name of a spec attribute
 */
public class SpecAttrNameSearchCriteria extends AbstractEntrySearchCriteria {
    private static Logger logger = Logger.getLogger(SpecAttrNameSearchCriteria.class.getName());


    /**
     * Construct a new SpecAttrNameSearchCriteria
     *
     * @param container Container to validate against
     */
    public SpecAttrNameSearchCriteria(IContainer container) {
        super(container, "[Spec Attribute Name]");
    }


    /**
     * Returns this Entries unique ID made up of the container's id and this entries local id
     *
     * @return Unique ID for this object
     */
    public String getId() {
        return m_container.getId() + "_searchByMappedSpecAttrName";
    }


    /**
     * Returns the SQL for this search condition
     *
     * @return SQL for this entry
     */
    public String getQuery() {
        String query = "";

        if (m_container instanceof ICategoryTree) {
            query =
                "\n SELECT CSA_CATEGORY_ID CAT_ID" +
                "\n FROM TCTG_CSA_CAT_SYS_ATTR, TCTG_NOD_NODE" +
                "\n WHERE CSA_CAT_TREE_ID = " + m_container.getId() + "\n" +
                " AND   CSA_VERSION_ID <= " + m_container.getVersionId() + "\n" +
                " AND   CSA_NEXT_VERSION_ID >= " + m_container.getVersionId() + "\n" +
                " AND   (CSA_NAME = 'ITEM_SPEC_ID' OR CSA_NAME LIKE 'spec_ctg_')" + "\n" +
                " AND   " + DBConst.getCharToInt("CSA_VALUE") + " = NOD_SPEC_ID" + "\n" +
                " AND   NOD_VERSION_ID <= " + m_container.getVersionId() + "\n" +
                " AND   NOD_NEXT_VERSION_ID >= " + m_container.getVersionId() + "\n" +
                " AND   NOD_NAME " + getSQLForCondition();
        }

        return query;
    }
}
