package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.util.ArrayList;

import cyvalor.interfaces.IEntry;

/**
 * An item that takes the value of an attribute from another entry by inheritance: an item of a
 * catalog the entry's container passes its values to (an inheritance target) that holds no value
 * of its own for the attribute, with the same primary key as the entry (an item) or in the entry
 * (a category).
 */
public class InheritingEntries
{
    private int m_catalogId;
    private String m_primaryKey;

    public InheritingEntries(int catalogId, String primaryKey)
    {
        m_catalogId = catalogId;
        m_primaryKey = primaryKey;
    }

    public int getCatalogId()
    {
        return m_catalogId;
    }

    public String getPrimaryKey()
    {
        return m_primaryKey;
    }

    /**
     * The items that inherit the entry's value of the node, by catalog id and primary key; empty
     * when inheritance is disabled.
     */
    public static ArrayList getItemsInheritingDataForNode(AustinContext ctx, IEntry entry, int nodeId) throws AustinException
    {
        ArrayList result = new ArrayList();
        if (InheritanceRulesMgr.inheritanceDisabled || entry == null)
        {
            return result;
        }
        int companyId = ctx.getCompanyId();
        String[][] rows;
        if (entry.getContainer().getContainerType() == ContainerTypeEnum.CATEGORY_TREE_ENUM)
        {
            rows = ctx.getDBContext().executeQuery(QueryXML.INH_GET_ITEMS_INHERITING_FROM_CATEGORY,
                new int[] {companyId, entry.getContainer().getId(), entry.getId(), nodeId}, new String[0]);
        }
        else
        {
            rows = ctx.getDBContext().executeQuery(QueryXML.INH_GET_ITEMS_INHERITING_FROM_ITEM,
                new int[] {companyId, entry.getContainer().getId(), nodeId}, new String[] {entry.getPrimaryKey()});
        }
        for (int i = 0; i < rows.length; i++)
        {
            result.add(new InheritingEntries(StringUtils.checkInt(rows[i][0], -1), rows[i][1]));
        }
        return result;
    }
}
