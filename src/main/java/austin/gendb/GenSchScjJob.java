/*
 * Holds one job's id, description, user, executable, company and recurring flag as a mutable value
 * object, with a multi-line toString and a field-by-field clone.
 */
package austin.gendb;

import austin.util.StringUtils;

public class GenSchScjJob implements Cloneable
{
    /**
     * A shared zero-length array, usable as the typed argument to toArray.
     */
    public final static GenSchScjJob[] EMPTY_ARRAY = new GenSchScjJob[0];

    protected int m_jobId;
    protected String m_description;
    protected int m_userId;
    protected String m_executable;
    protected int m_companyId;
    protected char m_recurring;

    /**
     *  Create the default object.
     */
    public GenSchScjJob()
    {
        super();
        // The default object uses -1 for every id and char 0 for the recurring flag.
        m_jobId = -1;
        m_description = "";
        m_userId = -1;
        m_executable = "";
        m_companyId = -1;
        m_recurring = 0;
    }

    /**
     *  Create the object and initialize all values.
     */
    public GenSchScjJob(
        int jobId, String description, int userId, 
        String executable, int companyId, char recurring
    )
    {
        super();
        m_jobId = jobId;
        // Null is replaced by the empty-string fallback given to checkString before the length
        // check with 1000; executable goes through the same steps with 100.
        m_description = StringUtils.checkStringLength(StringUtils.checkString(description, ""), 1000);
        m_userId = userId;
        m_executable = StringUtils.checkStringLength(StringUtils.checkString(executable, ""), 100);
        m_companyId = companyId;
        m_recurring = recurring;
    }

    public int getJobId()
    {
        return m_jobId;
    }

    public void setJobId(int jobId)
    {
        m_jobId = jobId;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        // Unlike the constructor, this passes the value straight to the length check, with no
        // empty-string fallback; setExecutable does the same.
        m_description = StringUtils.checkStringLength(description, 1000);
    }

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public String getExecutable()
    {
        return m_executable;
    }

    public void setExecutable(String executable)
    {
        m_executable = StringUtils.checkStringLength(executable, 100);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public char getRecurring()
    {
        return m_recurring;
    }

    public void setRecurring(char recurring)
    {
        m_recurring = recurring;
    }

    /** 
     *  Will return String representation of the object.
     */
    public String toString()
    {
        return
            "<== object 'GenSchScjJob'\n    m_jobId = '" +
                m_jobId + "'\n" + "    m_description = '" +
                m_description + "'\n" + "    m_userId = '" +
                m_userId + "'\n" + "    m_executable = '" +
                m_executable + "'\n" + "    m_companyId = '" +
                m_companyId + "'\n" + "    m_recurring = '" +
                m_recurring + "'\n" + "==>\n";
    }

    /**
     * Object.clone copies each field, so the copy shares the original's String objects, which
     * cannot change.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

} // end of class GenSchScjJob
