/*
 * Holds one row of the twfl_spt_step_path table as a mutable value object: four integer ids and
 * one path string. GenWflSptStepPathTable builds instances from query rows through the
 * five-argument constructor. It reads them back through the getters when it binds insert
 * parameters. The no-argument constructor gives -1 for every id and an empty path, the same values
 * the table class substitutes for SQL NULL.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenWflSptStepPath</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_spt_step_path (
 *        spt_cmp_id                    number(9, 0) not null,
 *        spt_id                        number(9, 0) not null,
 *        spt_root_wfl_id               number(9, 0) not null,
 *        spt_leaf_step_id              number(9, 0) not null,
 *        spt_path                      varchar2(2000)
 *     )</b>
 * </pre>
 */
public class GenWflSptStepPath implements Cloneable {

    /**
     * Shared zero-length array that GenWflSptStepPathTable passes to ArrayList.toArray, so query
     * results come back typed as GenWflSptStepPath[].
     */
    public static final GenWflSptStepPath[] EMPTY_ARRAY = new GenWflSptStepPath [0];

    protected int      m_cmpId;
    protected int      m_id;
    protected int      m_rootWflId;
    protected int      m_leafStepId;
    protected String   m_path;

    public GenWflSptStepPath()
    {
        m_cmpId = -1;
        m_id = -1;
        m_rootWflId = -1;
        m_leafStepId = -1;
        m_path = "";
    }

    public GenWflSptStepPath(
        int cmpId,
        int id,
        int rootWflId,
        int leafStepId,
        String path)
    {
        m_cmpId = cmpId;
        m_id = id;
        m_rootWflId = rootWflId;
        m_leafStepId = leafStepId;
        // The path goes through checkString with an empty-string fallback, then through
        // checkStringLength with 2000, the width of the varchar2 spt_path column.
        m_path = StringUtils.checkStringLength(StringUtils.checkString(path, ""), 2000);
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getRootWflId()
    {
        return m_rootWflId;
    }

    public void setRootWflId(int rootWflId)
    {
        m_rootWflId = rootWflId;
    }

    public int getLeafStepId()
    {
        return m_leafStepId;
    }

    public void setLeafStepId(int leafStepId)
    {
        m_leafStepId = leafStepId;
    }

    public String getPath()
    {
        return m_path;
    }

    public void setPath(String path)
    {
        // Applies the same 2000 width as the constructor through checkStringLength.
        m_path = StringUtils.checkStringLength(path, 2000);
    }

    public String toString() {
        return "<== object 'GenWflSptStepPath'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_rootWflId = '" + m_rootWflId + "'\n" +
            "    m_leafStepId = '" + m_leafStepId + "'\n" +
            "    m_path = '" + m_path + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow field copy, so the path String is shared between the original
     * and the copy.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
