/*
 * Holds one row of the twfl_wfa_workflow_attribute table: three int keys, a name/value string pair
 * and an int order, with plain getters and setters. GenWflWfaWorkflowAttributeTable creates these
 * from result-set rows. It also reads the getters to build insert parameters, splitting the ints
 * and the strings into separate arrays. Missing values are -1 for int fields and the empty string
 * for string fields.
 */
package austin.gendb;

/**
 * <b>GenWflWfaWorkflowAttribute</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_wfa_workflow_attribute (
 *        wfa_cmp_id                    number(9, 0) not null,
 *        wfa_wfl_id                    number(9, 0) not null,
 *        wfa_step_id                   number(9, 0) not null,
 *        wfa_name                      varchar2(200) not null,
 *        wfa_value                     varchar2(4000),
 *        wfa_order                     number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenWflWfaWorkflowAttribute implements Cloneable {

    /**
     * The table class passes this zero-length array to toArray so that query results come back
     * typed GenWflWfaWorkflowAttribute[]; one shared instance suffices because it holds nothing.
     */
    public static final GenWflWfaWorkflowAttribute[] EMPTY_ARRAY = new GenWflWfaWorkflowAttribute [0];

    protected int      m_cmpId;
    protected int      m_wflId;
    protected int      m_stepId;
    protected String   m_name;
    protected String   m_value;
    protected int      m_order;

    /**
     * Defaults match the table class's NULL substitutes, -1 for numbers and "" for text, so name
     * and value are never null after this constructor.
     */
    public GenWflWfaWorkflowAttribute()
    {
        m_cmpId = -1;
        m_wflId = -1;
        m_stepId = -1;
        m_name = "";
        m_value = "";
        m_order = -1;
    }

    /**
     * Stores name and value exactly as given, so unlike the no-argument constructor this one can
     * leave either of them null.
     */
    public GenWflWfaWorkflowAttribute(
        int cmpId,
        int wflId,
        int stepId,
        String name,
        String value,
        int order)
    {
        m_cmpId = cmpId;
        m_wflId = wflId;
        m_stepId = stepId;
        m_name = name;
        m_value = value;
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

    public int getStepId()
    {
        return m_stepId;
    }

    public void setStepId(int stepId)
    {
        m_stepId = stepId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
    }

    public String toString() {
        return "<== object 'GenWflWfaWorkflowAttribute'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_wflId = '" + m_wflId + "'\n" +
            "    m_stepId = '" + m_stepId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_value = '" + m_value + "'\n" +
            "    m_order = '" + m_order + "'\n" +
            "==>\n";
    }

    /**
     * Makes a shallow copy: the ints are copied and the two String references are shared. Strings
     * are immutable, so the copy's fields still change independently through the setters.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
