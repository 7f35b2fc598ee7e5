/*
 * Holds one row of the tapp_req_request table described below as a plain mutable object, with one
 * field per column. The full constructor passes each string through StringUtils.checkString with a
 * default of "" and then through checkStringLength with its column width. The string setters apply
 * only the width step.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenAppReqRequest</b> table definition
 * <pre>
 *     <b>CREATE TABLE tapp_req_request (
 *        req_id                        number(9, 0) not null,
 *        req_cmp_id                    number(9, 0) not null,
 *        req_type                      varchar2(50),
 *        req_requester_id              number(9, 0),
 *        req_approver_id               number(9, 0),
 *        req_request_date              date,
 *        req_request_txt               varchar2(4000),
 *        req_response_date             date,
 *        req_response_txt              varchar2(4000),
 *        req_status                    varchar2(50),
 *        req_params                    varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenAppReqRequest implements Cloneable {

    /**
     * A shared zero-length array; since it has no elements, it can be handed out without copying.
     */
    public static final GenAppReqRequest[] EMPTY_ARRAY = new GenAppReqRequest [0];

    /**
     * Each field maps to the req_ column of the same name. The widths used in the constructor and
     * setters must stay in step with the varchar2 sizes above: 50 for type and status, 4000 for
     * the two text columns and params.
     */
    protected int      m_id;
    protected int      m_cmpId;
    protected String   m_type;
    protected int      m_requesterId;
    protected int      m_approverId;
    /**
     * Dates are stored and returned as the same Date objects, not copies, so changing a Date after
     * setRequestDate, or one obtained from getRequestDate, changes this object.
     */
    protected Date     m_requestDate;
    protected String   m_requestTxt;
    protected Date     m_responseDate;
    protected String   m_responseTxt;
    protected String   m_status;
    protected String   m_params;

    /**
     * Every int field starts at -1, every string at "" and every date at null rather than the
     * current time.
     */
    public GenAppReqRequest()
    {
        m_id = -1;
        m_cmpId = -1;
        m_type = "";
        m_requesterId = -1;
        m_approverId = -1;
        m_requestDate = null;
        m_requestTxt = "";
        m_responseDate = null;
        m_responseTxt = "";
        m_status = "";
        m_params = "";
    }

    public GenAppReqRequest(
        int id,
        int cmpId,
        String type,
        int requesterId,
        int approverId,
        Date requestDate,
        String requestTxt,
        Date responseDate,
        String responseTxt,
        String status,
        String params)
    {
        m_id = id;
        m_cmpId = cmpId;
        // checkString runs first and its result goes to checkStringLength, so the width check sees
        // the defaulted value rather than the raw argument.
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_requesterId = requesterId;
        m_approverId = approverId;
        m_requestDate = requestDate;
        m_requestTxt = StringUtils.checkStringLength(StringUtils.checkString(requestTxt, ""), 4000);
        m_responseDate = responseDate;
        m_responseTxt = StringUtils.checkStringLength(StringUtils.checkString(responseTxt, ""), 4000);
        m_status = StringUtils.checkStringLength(StringUtils.checkString(status, ""), 50);
        m_params = StringUtils.checkStringLength(StringUtils.checkString(params, ""), 4000);
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        // Unlike the constructor, the setters call checkStringLength directly on the argument with
        // no checkString step, so a null passed here reaches checkStringLength as is.
        m_type = StringUtils.checkStringLength(type, 50);
    }

    public int getRequesterId()
    {
        return m_requesterId;
    }

    public void setRequesterId(int requesterId)
    {
        m_requesterId = requesterId;
    }

    public int getApproverId()
    {
        return m_approverId;
    }

    public void setApproverId(int approverId)
    {
        m_approverId = approverId;
    }

    public Date getRequestDate()
    {
        return m_requestDate;
    }

    public void setRequestDate(Date requestDate)
    {
        m_requestDate = requestDate;
    }

    public String getRequestTxt()
    {
        return m_requestTxt;
    }

    public void setRequestTxt(String requestTxt)
    {
        m_requestTxt = StringUtils.checkStringLength(requestTxt, 4000);
    }

    public Date getResponseDate()
    {
        return m_responseDate;
    }

    public void setResponseDate(Date responseDate)
    {
        m_responseDate = responseDate;
    }

    public String getResponseTxt()
    {
        return m_responseTxt;
    }

    public void setResponseTxt(String responseTxt)
    {
        m_responseTxt = StringUtils.checkStringLength(responseTxt, 4000);
    }

    public String getStatus()
    {
        return m_status;
    }

    public void setStatus(String status)
    {
        m_status = StringUtils.checkStringLength(status, 50);
    }

    public String getParams()
    {
        return m_params;
    }

    public void setParams(String params)
    {
        m_params = StringUtils.checkStringLength(params, 4000);
    }

    /**
     * Dumps every field, one per line. Dates print via Date.toString, and a null date prints as
     * "null".
     */
    public String toString() {
        return "<== object 'GenAppReqRequest'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_requesterId = '" + m_requesterId + "'\n" +
            "    m_approverId = '" + m_approverId + "'\n" +
            "    m_requestDate = '" + m_requestDate + "'\n" +
            "    m_requestTxt = '" + m_requestTxt + "'\n" +
            "    m_responseDate = '" + m_responseDate + "'\n" +
            "    m_responseTxt = '" + m_responseTxt + "'\n" +
            "    m_status = '" + m_status + "'\n" +
            "    m_params = '" + m_params + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy: the ints are copied, but both objects share the same Date
     * and String instances. Strings cannot change, but a shared Date changed through one object
     * shows in the other.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
