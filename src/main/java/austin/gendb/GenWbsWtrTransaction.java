/*
 * Holds one web-service transaction record: ids for the transaction, its web service and its
 * company, two paths, and an arrival time. The no-argument constructor leaves the ids at -1 and
 * the paths at "". The full constructor and the path setters pass paths through
 * StringUtils.checkStringLength with a limit of 2000. clone makes a field-by-field copy.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

public class GenWbsWtrTransaction implements Cloneable {
    public static final GenWbsWtrTransaction[] EMPTY_ARRAY;

    public GenWbsWtrTransaction() {
        m_id = -1;
        m_wbsId = -1;
        m_cmpId = -1;
        m_incomingPath = "";
        m_outgoingPath = "";
    }

    /**
     * Each path first goes through checkString with "" as the fallback and then through the length
     * check. arrivalTime is stored as given, with no default.
     */
    public GenWbsWtrTransaction(int id, int wbsId, int cmpId, String incomingPath, String outgoingPath, Date arrivalTime) {
        m_id = -1;
        m_wbsId = -1;
        m_cmpId = -1;
        m_incomingPath = "";
        m_outgoingPath = "";
        m_id = id;
        m_wbsId = wbsId;
        m_cmpId = cmpId;
        m_incomingPath = StringUtils.checkStringLength(StringUtils.checkString(incomingPath, ""), 2000);
        m_outgoingPath = StringUtils.checkStringLength(StringUtils.checkString(outgoingPath, ""), 2000);
        m_arrivalTime = arrivalTime;
    }

    public int getId() {
		return m_id;
	}

	public void setId(int id) {
		m_id = id;
	}

	public int getWbsId() {
		return m_wbsId;
	}

	public void setWbsId(int wbsId) {
		m_wbsId = wbsId;
	}

	public int getCmpId() {
		return m_cmpId;
	}

	public void setCmpId(int cmpId) {
		m_cmpId = cmpId;
	}

	public String getIncomingPath() {
		return m_incomingPath;
	}

	/**
	 * Unlike the constructor, this setter runs no checkString step, so the argument goes to
	 * checkStringLength exactly as passed.
	 */
	public void setIncomingPath(String incomingPath) {
		m_incomingPath = StringUtils.checkStringLength(incomingPath, 2000);
	}

	public String getOutgoingPath() {
		return m_outgoingPath;
	}

	public void setOutgoingPath(String outgoingPath) {
		m_outgoingPath = StringUtils.checkStringLength(outgoingPath, 2000);
	}

	public Date getArrivalTime() {
		return m_arrivalTime;
	}

	public void setArrivalTime(Date arrivalTime) {
		m_arrivalTime = arrivalTime;
	}

	public String toString() {
        StringBuffer tmpStr = new StringBuffer();
        tmpStr.append("<== object 'GenWbsWtrTransaction'\n");
        tmpStr.append("    m_id = '").append(m_id).append("'\n");
        tmpStr.append("    m_wbsId = '").append(m_wbsId).append("'\n");
        tmpStr.append("    m_cmpId = '").append(m_cmpId).append("'\n");
        tmpStr.append("    m_incomingPath = '").append(m_incomingPath).append("'\n");
        tmpStr.append("    m_outgoingPath = '").append(m_outgoingPath).append("'\n");
        tmpStr.append("    m_arrivalTime = '").append(m_arrivalTime).append("'\n");
        tmpStr.append("==>\n");
        return tmpStr.toString();
    }

    /**
     * Object.clone copies the fields, so the copy shares the same Date instance with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    protected int m_id;

    protected int m_wbsId;

    protected int m_cmpId;

    protected String m_incomingPath;

    protected String m_outgoingPath;

    protected Date m_arrivalTime;

    static  {
        // A single shared zero-length array, usable where a typed empty result is needed.
        EMPTY_ARRAY = new GenWbsWtrTransaction[0];
    }

}
