package austin.gendb;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.Date;

public class GenSchSchSchedule implements Cloneable
{
	public static final GenSchSchSchedule[] EMPTY_ARRAY = new GenSchSchSchedule[0];
	private static Logger logger = Logger.getLogger(GenSchSchSchedule.class.getName());
	protected int m_scheduleId = -1;
	protected java.util.Date m_nextRunningTime;
	protected String m_description = "";
	protected String m_schType = "";
	protected int m_jobId = -1;
	protected java.util.Date m_timeInfo;
	protected int m_companyId = -1;
	protected int m_userId = -1;
	protected char m_enabled = '\u0000';
	public GenSchSchSchedule()
	{
		super();
	}
	public GenSchSchSchedule(int argScheduleId, java.util.Date argNextRunningTime, String argDescription, String argSchType, int argJobId, java.util.Date argTimeInfo, int argCompanyId, int argUserId, char argEnabled)
	{
		m_scheduleId = argScheduleId;
		m_nextRunningTime = argNextRunningTime;
		m_description = StringUtils.checkStringLength(StringUtils.checkString(argDescription, ""), 1000);
		m_schType = StringUtils.checkStringLength(StringUtils.checkString(argSchType, ""), 1);
		m_jobId = argJobId;
		m_timeInfo = argTimeInfo;
		m_companyId = argCompanyId;
		m_userId = argUserId;
		m_enabled = argEnabled;
		logger.debug("GenSchSchSchedule::this.m_scheduleId: " + this.m_scheduleId);
		logger.debug("GenSchSchSchedule::this.m_nextRunningTime: " + this.m_nextRunningTime);
		logger.debug("GenSchSchSchedule::this.m_description: " + this.m_description);
		logger.debug("GenSchSchSchedule::this.m_schType: " + this.m_schType);
		logger.debug("GenSchSchSchedule::this.m_jobId): " + this.m_jobId);
		logger.debug("GenSchSchSchedule::this.m_timeInfo): " + this.m_timeInfo);
		logger.debug("GenSchSchSchedule::this.m_companyId: " + this.m_companyId);
		logger.debug("GenSchSchSchedule::this.m_userId): " + this.m_userId);
		logger.debug("GenSchSchSchedule::this.m_enabled): " + this.m_enabled);
	}
	public int getScheduleId()
	{
		return m_scheduleId;
	}
	public void setScheduleId(int scheduleId)
	{
		m_scheduleId = scheduleId;
	}
	public java.util.Date getNextRunningTime()
	{
		return m_nextRunningTime;
	}
	public void setNextRunningTime(java.util.Date nextRunningTime)
	{
		m_nextRunningTime = nextRunningTime;
	}
	public String getDescription()
	{
		return m_description;
	}
	public void setDescription(String description)
	{
		m_description = StringUtils.checkStringLength(description, 1000);
	}
	public String getSchType()
	{
		return m_schType;
	}
	public void setSchType(String schType)
	{
		m_schType = StringUtils.checkStringLength(schType, 1);
	}
	public int getJobId()
	{
		return m_jobId;
	}
	public void setJobId(int jobId)
	{
		m_jobId = jobId;
	}
	public java.util.Date getTimeInfo()
	{
		return m_timeInfo;
	}
	public void setTimeInfo(java.util.Date timeInfo)
	{
		m_timeInfo = timeInfo;
	}
	public int getCompanyId()
	{
		return m_companyId;
	}
	public void setCompanyId(int companyId)
	{
		m_companyId = companyId;
	}
	public int getUserId()
	{
		return m_userId;
	}
	public void setUserId(int userId)
	{
		m_userId = userId;
	}
	public char getEnabled()
	{
		return m_enabled;
	}
	public void setEnabled(char enabled)
	{
		m_enabled = enabled;
	}
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("<== object 'GenSchSchSchedule'\n");
		buff.append("    m_scheduleId = '").append(m_scheduleId).append("'\n");
		buff.append("    m_nextRunningTime = '").append(m_nextRunningTime).append("'\n");
		buff.append("    m_description = '").append(m_description).append("'\n");
		buff.append("    m_schType = '").append(m_schType).append("'\n");
		buff.append("    m_jobId = '").append(m_jobId).append("'\n");
		buff.append("    m_timeInfo = '").append(m_timeInfo).append("'\n");
		buff.append("    m_companyId = '").append(m_companyId).append("'\n");
		buff.append("    m_userId = '").append(m_userId).append("'\n");
		buff.append("    m_enabled = '").append(m_enabled).append("'\n");
		buff.append("==>\n");
		return buff.toString();
	}
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
