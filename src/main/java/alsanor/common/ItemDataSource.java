package alsanor.common;

import austin.context.AustinContext;
import austin.db.IRowDataSource;
import austin.error.AustinException;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

/**
 * Rows of (item id, primary key, item) for a list of item ids of a catalog, each item read when
 * its row is asked for; ids without an item give (id, null, null).
 */
public class ItemDataSource implements IRowDataSource
{
    private AustinContext m_ctx;
    private ICatalog m_ctg;
    private int[] m_ids;

    public ItemDataSource(AustinContext ctx, ICatalog ctg, int[] ids)
    {
        m_ctx = ctx;
        m_ctg = ctg;
        m_ids = (ids == null) ? new int[0] : ids;
    }

    public int size() throws AustinException
    {
        return m_ids.length;
    }

    public Object[] get(int row) throws AustinException
    {
        IItem item = m_ctg.getItemById(m_ids[row]);
        return new Object[] {new Integer(m_ids[row]), (item == null) ? null : item.getPrimaryKey(), item};
    }
}
