/*
 * Holds one row of the twfl_stp_step_performer table as five int fields, one per column, with
 * plain getters and setters. GenWflStpStepPerformerTable builds these from result-set rows and
 * reads the getters back when inserting. It also passes EMPTY_ARRAY to toArray so that its result
 * arrays are typed. A value of -1 marks a column that was SQL NULL or was never set.
 */
package austin.gendb;

/**
 * <b>GenWflStpStepPerformer</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_stp_step_performer (
 *        stp_cmp_id                    number(9, 0) not null,
 *        stp_wfl_id                    number(9, 0) not null,
 *        stp_step_id                   number(9, 0) not null,
 *        stp_user_id                   number(9, 0),
 *        stp_role_id                   number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenWflStpStepPerformer implements Cloneable {

    /**
     * Because it holds no elements, one shared instance can be reused everywhere, and passing it
     * to ArrayList.toArray yields a new array typed GenWflStpStepPerformer[].
     */
    public static final GenWflStpStepPerformer[] EMPTY_ARRAY = new GenWflStpStepPerformer [0];

    protected int      m_cmpId;
    protected int      m_wflId;
    protected int      m_stepId;
    protected int      m_userId;
    protected int      m_roleId;

    /**
     * Starts every field at -1, the same value the table class substitutes for SQL NULL, so an
     * unset field and a NULL column look alike.
     */
    public GenWflStpStepPerformer()
    {
        m_cmpId = -1;
        m_wflId = -1;
        m_stepId = -1;
        m_userId = -1;
        m_roleId = -1;
    }

    public GenWflStpStepPerformer(
        int cmpId,
        int wflId,
        int stepId,
        int userId,
        int roleId)
    {
        m_cmpId = cmpId;
        m_wflId = wflId;
        m_stepId = stepId;
        m_userId = userId;
        m_roleId = roleId;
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

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public int getRoleId()
    {
        return m_roleId;
    }

    public void setRoleId(int roleId)
    {
        m_roleId = roleId;
    }

    public String toString() {
        return "<== object 'GenWflStpStepPerformer'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_wflId = '" + m_wflId + "'\n" +
            "    m_stepId = '" + m_stepId + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_roleId = '" + m_roleId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies all five int fields, so after cloning, setter calls on the copy and on
     * the original do not affect each other.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
