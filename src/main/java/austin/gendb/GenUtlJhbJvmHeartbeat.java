/*
 * Holds one tutl_jhb_jvm_heartbeat row in memory: a JVM id string and a heartbeat Date, which
 * GenUtlJhbJvmHeartbeatTable reads and writes. On both the constructor and setter paths, the id
 * goes through StringUtils with the column width 200. The heartbeat is kept as given.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenUtlJhbJvmHeartbeat</b> table definition
 * <pre>
 *     <b>CREATE TABLE tutl_jhb_jvm_heartbeat (
 *        jhb_jvm_id                    varchar2(200) not null,
 *        jhb_heartbeat                 date
 *     )</b>
 * </pre>
 */
public class GenUtlJhbJvmHeartbeat implements Cloneable {

    public static final GenUtlJhbJvmHeartbeat[] EMPTY_ARRAY = new GenUtlJhbJvmHeartbeat [0];

    protected String   m_jvmId;
    protected Date     m_heartbeat;

    public GenUtlJhbJvmHeartbeat()
    {
        m_jvmId = "";
        m_heartbeat = null;
    }

    public GenUtlJhbJvmHeartbeat(
        String jvmId,
        Date heartbeat)
    {
        m_jvmId = StringUtils.checkStringLength(StringUtils.checkString(jvmId, ""), 200);
        m_heartbeat = heartbeat;
    }

    public String getJvmId()
    {
        return m_jvmId;
    }

    public void setJvmId(String jvmId)
    {
        // Unlike the constructor, this path skips checkString and passes only the width 200.
        m_jvmId = StringUtils.checkStringLength(jvmId, 200);
    }

    public Date getHeartbeat()
    {
        return m_heartbeat;
    }

    public void setHeartbeat(Date heartbeat)
    {
        m_heartbeat = heartbeat;
    }

    public String toString() {
        return "<== object 'GenUtlJhbJvmHeartbeat'\n" +
            "    m_jvmId = '" + m_jvmId + "'\n" +
            "    m_heartbeat = '" + m_heartbeat + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same Date instance held in
     * m_heartbeat.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
