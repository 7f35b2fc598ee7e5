/*
 * Stand-in for the UCCnet messaging client (org.uccnet.ums): the outcome of a call to the registry (0 = done).
 */
package org.uccnet.ums;

public class UtResult {

    private int m_status;
    private String m_description;

    public int getStatus() {
        return m_status;
    }

    public void setStatus(int status) {
        m_status = status;
    }

    public String getStatusDescription() {
        return m_description;
    }

    public void setStatusDescription(String description) {
        m_description = description;
    }
}
