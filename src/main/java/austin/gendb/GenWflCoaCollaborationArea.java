package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenWflCoaCollaborationArea</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_coa_collaboration_area (
 *        coa_cmp_id                    number(9, 0) not null,
 *        coa_id                        number(9, 0) not null,
 *        coa_name                      varchar2(200) not null,
 *        coa_desc                      varchar2(2000),
 *        coa_container_type            varchar2(50),
 *        coa_src_container_id          number(9, 0),
 *        coa_dst_container_id          number(9, 0),
 *        coa_wfl_id                    number(9, 0),
 *        coa_admin_users               varchar2(4000),
 *        coa_admin_roles               varchar2(4000),
 *        coa_deadline_date             date,
 *        coa_deadline_duration         number(18, 0),
 *        coa_is_locked                 char(1),
 *        coa_delete_on_empty           char(1),
 *        coa_object_group_id           number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenWflCoaCollaborationArea implements Cloneable {

    public static final GenWflCoaCollaborationArea[] EMPTY_ARRAY = new GenWflCoaCollaborationArea [0];

    protected int      m_cmpId;
    protected int      m_id;
    protected String   m_name;
    protected String   m_desc;
    protected String   m_containerType;
    protected int      m_srcContainerId;
    protected int      m_dstContainerId;
    protected int      m_wflId;
    protected String   m_adminUsers;
    protected String   m_adminRoles;
    protected Date     m_deadlineDate;
    protected long     m_deadlineDuration;
    protected char     m_isLocked;
    protected char     m_deleteOnEmpty;
    protected int      m_objectGroupId;

    public GenWflCoaCollaborationArea()
    {
        m_cmpId = -1;
        m_id = -1;
        m_name = "";
        m_desc = "";
        m_containerType = "";
        m_srcContainerId = -1;
        m_dstContainerId = -1;
        m_wflId = -1;
        m_adminUsers = "";
        m_adminRoles = "";
        m_deadlineDate = null;
        m_deadlineDuration = -1;
        m_isLocked = '\u0000';
        m_deleteOnEmpty = '\u0000';
        m_objectGroupId = -1;
    }

    public GenWflCoaCollaborationArea(
        int cmpId,
        int id,
        String name,
        String desc,
        String containerType,
        int srcContainerId,
        int dstContainerId,
        int wflId,
        String adminUsers,
        String adminRoles,
        Date deadlineDate,
        long deadlineDuration,
        char isLocked,
        char deleteOnEmpty,
        int objectGroupId)
    {
        m_cmpId = cmpId;
        m_id = id;
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_desc = StringUtils.checkStringLength(StringUtils.checkString(desc, ""), 2000);
        m_containerType = StringUtils.checkStringLength(StringUtils.checkString(containerType, ""), 50);
        m_srcContainerId = srcContainerId;
        m_dstContainerId = dstContainerId;
        m_wflId = wflId;
        m_adminUsers = StringUtils.checkStringLength(StringUtils.checkString(adminUsers, ""), 4000);
        m_adminRoles = StringUtils.checkStringLength(StringUtils.checkString(adminRoles, ""), 4000);
        m_deadlineDate = deadlineDate;
        m_deadlineDuration = deadlineDuration;
        m_isLocked = isLocked;
        m_deleteOnEmpty = deleteOnEmpty;
        m_objectGroupId = objectGroupId;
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

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getDesc()
    {
        return m_desc;
    }

    public void setDesc(String desc)
    {
        m_desc = StringUtils.checkStringLength(desc, 2000);
    }

    public String getContainerType()
    {
        return m_containerType;
    }

    public void setContainerType(String containerType)
    {
        m_containerType = StringUtils.checkStringLength(containerType, 50);
    }

    public int getSrcContainerId()
    {
        return m_srcContainerId;
    }

    public void setSrcContainerId(int srcContainerId)
    {
        m_srcContainerId = srcContainerId;
    }

    public int getDstContainerId()
    {
        return m_dstContainerId;
    }

    public void setDstContainerId(int dstContainerId)
    {
        m_dstContainerId = dstContainerId;
    }

    public int getWflId()
    {
        return m_wflId;
    }

    public void setWflId(int wflId)
    {
        m_wflId = wflId;
    }

    public String getAdminUsers()
    {
        return m_adminUsers;
    }

    public void setAdminUsers(String adminUsers)
    {
        m_adminUsers = StringUtils.checkStringLength(adminUsers, 4000);
    }

    public String getAdminRoles()
    {
        return m_adminRoles;
    }

    public void setAdminRoles(String adminRoles)
    {
        m_adminRoles = StringUtils.checkStringLength(adminRoles, 4000);
    }

    public Date getDeadlineDate()
    {
        return m_deadlineDate;
    }

    public void setDeadlineDate(Date deadlineDate)
    {
        m_deadlineDate = deadlineDate;
    }

    public long getDeadlineDuration()
    {
        return m_deadlineDuration;
    }

    public void setDeadlineDuration(long deadlineDuration)
    {
        m_deadlineDuration = deadlineDuration;
    }

    public char getIsLocked()
    {
        return m_isLocked;
    }

    public void setIsLocked(char isLocked)
    {
        m_isLocked = isLocked;
    }

    public char getDeleteOnEmpty()
    {
        return m_deleteOnEmpty;
    }

    public void setDeleteOnEmpty(char deleteOnEmpty)
    {
        m_deleteOnEmpty = deleteOnEmpty;
    }

    public int getObjectGroupId()
    {
        return m_objectGroupId;
    }

    public void setObjectGroupId(int objectGroupId)
    {
        m_objectGroupId = objectGroupId;
    }

    public String toString() {
        return "<== object 'GenWflCoaCollaborationArea'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_desc = '" + m_desc + "'\n" +
            "    m_containerType = '" + m_containerType + "'\n" +
            "    m_srcContainerId = '" + m_srcContainerId + "'\n" +
            "    m_dstContainerId = '" + m_dstContainerId + "'\n" +
            "    m_wflId = '" + m_wflId + "'\n" +
            "    m_adminUsers = '" + m_adminUsers + "'\n" +
            "    m_adminRoles = '" + m_adminRoles + "'\n" +
            "    m_deadlineDate = '" + m_deadlineDate + "'\n" +
            "    m_deadlineDuration = '" + m_deadlineDuration + "'\n" +
            "    m_isLocked = '" + m_isLocked + "'\n" +
            "    m_deleteOnEmpty = '" + m_deleteOnEmpty + "'\n" +
            "    m_objectGroupId = '" + m_objectGroupId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
