/*
 * Holds one row of twfl_wfg_workflow_graph: within a company and a workflow id, a link from a
 * source step id to a destination step id, with an exit value and an order number.
 * GenWflWfgWorkflowGraphTable builds instances in processRecord and reads them through the getters
 * for insert. Ids and order start at -1 and the exit value at "" in the no-argument constructor.
 * The full constructor stores every argument unchanged.
 */
package austin.gendb;

/**
 * <b>GenWflWfgWorkflowGraph</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_wfg_workflow_graph (
 *        wfg_cmp_id                    number(9, 0) not null,
 *        wfg_wfl_id                    number(9, 0) not null,
 *        wfg_src_step_id               number(9, 0) not null,
 *        wfg_exit_value                varchar2(200),
 *        wfg_dst_step_id               number(9, 0) not null,
 *        wfg_order                     number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenWflWfgWorkflowGraph implements Cloneable {

    /**
     * Zero-length array GenWflWfgWorkflowGraphTable passes to toArray so its results are typed
     * GenWflWfgWorkflowGraph[].
     */
    public static final GenWflWfgWorkflowGraph[] EMPTY_ARRAY = new GenWflWfgWorkflowGraph [0];

    protected int      m_cmpId;
    protected int      m_wflId;
    protected int      m_srcStepId;
    protected String   m_exitValue;
    protected int      m_dstStepId;
    protected int      m_order;

    /**
     * These starting values equal the initial *_DEFAULT_VALUE fields that processRecord uses for
     * NULL columns.
     */
    public GenWflWfgWorkflowGraph()
    {
        m_cmpId = -1;
        m_wflId = -1;
        m_srcStepId = -1;
        m_exitValue = "";
        m_dstStepId = -1;
        m_order = -1;
    }

    public GenWflWfgWorkflowGraph(
        int cmpId,
        int wflId,
        int srcStepId,
        String exitValue,
        int dstStepId,
        int order)
    {
        m_cmpId = cmpId;
        m_wflId = wflId;
        m_srcStepId = srcStepId;
        // The exit value is stored as given, with no length limit or null default, unlike the
        // string fields of GenWflWfdWorkflowDef.
        m_exitValue = exitValue;
        m_dstStepId = dstStepId;
        m_order = order;
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public int getWflId()
    {
        return m_wflId;
    }

    public void setWflId(int wflId)
    {
        m_wflId = wflId;
    }

    public int getSrcStepId()
    {
        return m_srcStepId;
    }

    public void setSrcStepId(int srcStepId)
    {
        m_srcStepId = srcStepId;
    }

    public String getExitValue()
    {
        return m_exitValue;
    }

    public void setExitValue(String exitValue)
    {
        m_exitValue = exitValue;
    }

    public int getDstStepId()
    {
        return m_dstStepId;
    }

    public void setDstStepId(int dstStepId)
    {
        m_dstStepId = dstStepId;
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
    }

    /**
     * Each field is printed on its own line, with its value between single quotes.
     */
    public String toString() {
        return "<== object 'GenWflWfgWorkflowGraph'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_wflId = '" + m_wflId + "'\n" +
            "    m_srcStepId = '" + m_srcStepId + "'\n" +
            "    m_exitValue = '" + m_exitValue + "'\n" +
            "    m_dstStepId = '" + m_dstStepId + "'\n" +
            "    m_order = '" + m_order + "'\n" +
            "==>\n";
    }

    /**
     * Shallow copy from Object.clone, which works only because the class implements Cloneable.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
