package alsanor.common;

import austin.logger.Logger;
import austin.util.DBConst;

import alsanor.interfaces.ICategoryTree;

import cyvalor.common.AbstractEntrySearchCriteria;
import cyvalor.interfaces.IContainer;

/**
 * Search criteria for searching for categories depending on the spec name
 */
public class SpecNameSearchCriteria extends AbstractEntrySearchCriteria {
    private static Logger logger = Logger.getLogger(SpecNameSearchCriteria.class.getName());


    /**
     * Construct a new SpecNameSearchCriteria
     *
     * @param container Container to validate against
     */
    public SpecNameSearchCriteria(IContainer container) {
        super(container, "[Spec Name]");
    }


    /**
     * Returns this Entries unique ID made up of the container's id and this entries local id
     *
     * @return Unique ID for this object
     */
    public String getId() {
        return m_container.getId() + "_searchByMappedSpecName";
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
                "\n FROM TCTG_CSA_CAT_SYS_ATTR, TCTG_SPC_SPECIFICATION" +
                "\n WHERE CSA_CAT_TREE_ID = " + m_container.getId() + "\n" +
                " AND   CSA_VERSION_ID <= " + m_container.getVersionId() + "\n" +
                " AND   CSA_NEXT_VERSION_ID >= " + m_container.getVersionId() + "\n" +
                " AND   (CSA_NAME = 'ITEM_SPEC_ID' OR CSA_NAME LIKE 'spec_ctg_')" + "\n" +
                " AND   " + DBConst.getCharToInt("CSA_VALUE") + " = SPC_ID" + "\n" +
                " AND   SPC_NAME " + getSQLForCondition();
        }

        return query;
    }
}
