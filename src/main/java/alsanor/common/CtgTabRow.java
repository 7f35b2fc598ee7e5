package alsanor.common;

/**
 * One attribute (a node of a spec) shown on a tab of a catalog view, in addition to the
 * attribute groups of the tab.
 */
public class CtgTabRow
{
    private int m_specId;
    private int m_nodeId;
    private boolean m_flagged;

    /**
     * a_flagged marks a row to be written with its tab.
     */
    public CtgTabRow(int a_specId, int a_nodeId, boolean a_flagged)
    {
        m_specId = a_specId;
        m_nodeId = a_nodeId;
        m_flagged = a_flagged;
    }

    public int getSpecId()
    {
        return m_specId;
    }

    public int getNodeId()
    {
        return m_nodeId;
    }

    public boolean isFlagged()
    {
        return m_flagged;
    }

    public void setFlagged(boolean a_flagged)
    {
        m_flagged = a_flagged;
    }

    public String toString()
    {
        return "CtgTabRow: spec [" + m_specId + "] node [" + m_nodeId + "]";
    }
}
