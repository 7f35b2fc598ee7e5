package austin.gendb;

import austin.context.AustinContext;
import austin.db.IGenDBTable;
import austin.db.IQuery;
import austin.db.IRsProcessor;
import austin.db.Int1DProcessor;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.logger.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GenSchSccCompletedschedulesTable implements IRsProcessor, IGenDBTable
{
	private static Logger logger = Logger.getLogger(GenSchSccCompletedschedulesTable.class.getName());

	public static HashMap indexes = new HashMap();

	public static ArrayList indexList = new ArrayList();

	public static ArrayList tableColumns = new ArrayList();

	public static HashMap tableInfo = new HashMap();

	public static HashMap indexInfo = new HashMap();
	private Object[] _arrayTypeObj = new GenSchSccCompletedschedules[0];

	private static GenSchSccCompletedschedulesTable _inst = new GenSchSccCompletedschedulesTable();

	public static int SCHEDULE_ID_DEFAULT_VALUE = -1;

	public static int SCHEDULE_INDEX_DEFAULT_VALUE = -1;

	public static String RETURN_VALUE_DEFAULT_VALUE = "";

	public static char STATUS_DEFAULT_VALUE = '\u0000';

	public static Date START_TIME_DEFAULT_VALUE = null;

	public static Date COMPLETION_TIME_DEFAULT_VALUE = null;

	public static int COMPANY_ID_DEFAULT_VALUE = -1;

	public static int USER_ID_DEFAULT_VALUE = -1;
	static
	{
		HashMap hColumn = null;
		hColumn = new HashMap();
		hColumn.put("NAME", "scc_schedule_id");
		hColumn.put("TYPE", "number");
		hColumn.put("LENGTH", "");
		tableColumns.add(hColumn);
		hColumn = new HashMap();
		hColumn.put("NAME", "scc_schedule_index");
		hColumn.put("TYPE", "number");
		hColumn.put("LENGTH", "");
		tableColumns.add(hColumn);
		hColumn = new HashMap();
		hColumn.put("NAME", "scc_return_value");
		hColumn.put("TYPE", "varchar2");
		hColumn.put("LENGTH", "4000");
		tableColumns.add(hColumn);
		hColumn = new HashMap();
		hColumn.put("NAME", "scc_status");
		hColumn.put("TYPE", "char");
		hColumn.put("LENGTH", "");
		tableColumns.add(hColumn);
		hColumn = new HashMap();
		hColumn.put("NAME", "scc_start_time");
		hColumn.put("TYPE", "date");
		hColumn.put("LENGTH", "");
		tableColumns.add(hColumn);
		hColumn = new HashMap();
		hColumn.put("NAME", "scc_completion_time");
		hColumn.put("TYPE", "date");
		hColumn.put("LENGTH", "");
		tableColumns.add(hColumn);
		hColumn = new HashMap();
		hColumn.put("NAME", "scc_company_id");
		hColumn.put("TYPE", "number");
		hColumn.put("LENGTH", "");
		tableColumns.add(hColumn);
		hColumn = new HashMap();
		hColumn.put("NAME", "scc_user_id");
		hColumn.put("TYPE", "number");
		hColumn.put("LENGTH", "");
		tableColumns.add(hColumn);
		tableInfo.put("DROP_STMT", "\n drop table tsch_scc_completedschedules cascade constraints;");
		tableInfo.put("CREATE_STMT", "\n" + " create table tsch_scc_completedschedules\n" + " ( \n" + "     scc_schedule_id               number,\n" + "     scc_schedule_index            number,\n" + "     scc_return_value              varchar2(4000),\n" + "     scc_status                    char,\n" + "     scc_start_time                date,\n" + "     scc_completion_time           date,\n" + "     scc_company_id                number,\n" + "     scc_user_id                   number\n" + " ) {0};\n" + " \n " + "");
		tableInfo.put("SYNONYM_STMT", "\n" + " drop synonym scc;\n" + " create synonym scc for tsch_scc_completedschedules;\n" + " \n " + "");
		ArrayList aList = new ArrayList();
		HashMap hIndexInfo = new HashMap();
		aList.add("SCC_SCHEDULE_ID");
		indexes.put("ISCH_SCC_0", aList);
		indexList.add("ISCH_SCC_0");
		hIndexInfo.put("TYPE", "NON_UNIQUE_INDEX");
		hIndexInfo.put("DROP_STMT", "drop index isch_scc_0;");
		hIndexInfo.put("CREATE_STMT", "create index isch_scc_0 on tsch_scc_completedschedules (\n         scc_schedule_id\n )\n {0};");
		indexInfo.put("ISCH_SCC_0", hIndexInfo);
		aList = new ArrayList();
		hIndexInfo = new HashMap();
		aList.add("SCC_SCHEDULE_INDEX");
		indexes.put("ISCH_SCC_1", aList);
		indexList.add("ISCH_SCC_1");
		hIndexInfo.put("TYPE", "NON_UNIQUE_INDEX");
		hIndexInfo.put("DROP_STMT", "drop index isch_scc_1;");
		hIndexInfo.put("CREATE_STMT", "create index isch_scc_1 on tsch_scc_completedschedules (\n         scc_schedule_index\n )\n {0};");
		indexInfo.put("ISCH_SCC_1", hIndexInfo);
		aList = new ArrayList();
		hIndexInfo = new HashMap();
		aList.add("SCC_START_TIME");
		aList.add("SCC_COMPLETION_TIME");
		aList.add("SCC_USER_ID");
		aList.add("SCC_COMPANY_ID");
		indexes.put("ISCH_SCC_2", aList);
		indexList.add("ISCH_SCC_2");
		hIndexInfo.put("TYPE", "NON_UNIQUE_INDEX");
		hIndexInfo.put("DROP_STMT", "drop index isch_scc_2;");
		hIndexInfo.put("CREATE_STMT", "create index isch_scc_2 on tsch_scc_completedschedules (\n         scc_start_time,\n         scc_completion_time,\n         scc_user_id,\n         scc_company_id\n )\n {0};");
		indexInfo.put("ISCH_SCC_2", hIndexInfo);
	}
	public String getTableName()
	{
		return "tsch_scc_completedschedules";
	}
	public ArrayList getColumns()
	{
		return tableColumns;
	}
	public HashMap getIndexes()
	{
		return indexes;
	}
	public ArrayList getIndexList()
	{
		return indexList;
	}
	public String getIndexType(String indexName)
	{
		HashMap hIndexInfo = (HashMap) indexInfo.get(indexName);
		if (null != hIndexInfo)
		{
			return(String) hIndexInfo.get("TYPE");
		}
		return null;
	}
	public boolean isIndexUnique(String indexName)
	{
		String indexType = getIndexType(indexName);
		return "UNIQUE_INDEX".equals(indexType) || "UNIQUE_KEY".equals(indexType);
	}
	public ArrayList getIndexColumns(String indexName)
	{
		return(ArrayList) getIndexes().get(indexName);
	}
	public String getDropSql()
	{
		if (null != tableInfo)
		{
			return(String) tableInfo.get("DROP_STMT");
		}
		return null;
	}
	public String getCreateSql()
	{
		if (null != tableInfo)
		{
			return(String) tableInfo.get("CREATE_STMT");
		}
		return null;
	}
	public String getSynonymSql()
	{
		if (null != tableInfo)
		{
			return(String) tableInfo.get("SYNONYM_STMT");
		}
		return null;
	}
	public String getIndexDropSql(String indexName)
	{
		HashMap hIndexInfo = (HashMap) indexInfo.get(indexName);
		if (null != hIndexInfo)
		{
			return(String) hIndexInfo.get("DROP_STMT");
		}
		return null;
	}
	public String getIndexCreateSql(String indexName)
	{
		HashMap hIndexInfo = (HashMap) indexInfo.get(indexName);
		if (null != hIndexInfo)
		{
			return(String) hIndexInfo.get("CREATE_STMT");
		}
		return null;
	}
	public static IRsProcessor inst()
	{
		return _inst;
	}
	public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
	{
		ArrayList array = new ArrayList();
		GenSchSccCompletedschedules one = null;
		int count = 0;
		context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
		while (rs.next())
		{
			count++;
			one = processRecord(context, rs);
			if (one != null)
			{
				array.add(one);
			}
		}
		Object[] r = array.toArray(_arrayTypeObj);
		context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
		return r;
	}
	// SQL NULL columns fall back to the matching *_DEFAULT_VALUE constant
	public static GenSchSccCompletedschedules processRecord(austin.context.AustinContext context, java.sql.ResultSet rs) throws austin.error.AustinException, java.sql.SQLException
	{
		GenSchSccCompletedschedules one = null;
		int index = 0;
		int schedule_id = -1;
		index++;
		schedule_id = rs.getInt(index);
		if (schedule_id == 0 && rs.wasNull())
		{
			schedule_id = SCHEDULE_ID_DEFAULT_VALUE;
		}
		int schedule_index = -1;
		index++;
		schedule_index = rs.getInt(index);
		if (schedule_index == 0 && rs.wasNull())
		{
			schedule_index = SCHEDULE_INDEX_DEFAULT_VALUE;
		}
		String return_value_AS_STRING = null;
		String return_value = null;
		index++;
		return_value_AS_STRING = rs.getString(index);
		if (return_value_AS_STRING == null)
		{
			return_value = RETURN_VALUE_DEFAULT_VALUE;
		}
		else
		{
			return_value = return_value_AS_STRING;
		}
		String status_AS_STRING = null;
		char status = STATUS_DEFAULT_VALUE;
		index++;
		status_AS_STRING = rs.getString(index);
		if (status_AS_STRING == null)
		{
			status = STATUS_DEFAULT_VALUE;
		}
		else
		{
			status = (Character.valueOf(status_AS_STRING.charAt(0))).charValue();
		}
		String start_time_AS_DATE_AS_STRING = null;
		Date start_time_AS_DATE_AS_DATE = null;
		String start_time_AS_STRING = null;
		Date start_time = null;
		index++;
		start_time_AS_DATE_AS_STRING = rs.getString(index);
		if (start_time_AS_DATE_AS_STRING == null)
		{
			start_time = START_TIME_DEFAULT_VALUE;
		}
		else
		{
			start_time_AS_STRING = new StringBuffer(start_time_AS_DATE_AS_STRING).append("").toString();
			start_time_AS_DATE_AS_DATE = context.getDateContext().dateFromDB(start_time_AS_STRING);
			start_time = start_time_AS_DATE_AS_DATE;
		}
		String completion_time_AS_DATE_AS_STRING = null;
		Date completion_time_AS_DATE_AS_DATE = null;
		String completion_time_AS_STRING = null;
		Date completion_time = null;
		index++;
		completion_time_AS_DATE_AS_STRING = rs.getString(index);
		if (completion_time_AS_DATE_AS_STRING == null)
		{
			completion_time = COMPLETION_TIME_DEFAULT_VALUE;
		}
		else
		{
			completion_time_AS_STRING = new StringBuffer(completion_time_AS_DATE_AS_STRING).append("").toString();
			completion_time_AS_DATE_AS_DATE = context.getDateContext().dateFromDB(completion_time_AS_STRING);
			completion_time = completion_time_AS_DATE_AS_DATE;
		}
		int company_id = -1;
		index++;
		company_id = rs.getInt(index);
		if (company_id == 0 && rs.wasNull())
		{
			company_id = COMPANY_ID_DEFAULT_VALUE;
		}
		int user_id = -1;
		index++;
		user_id = rs.getInt(index);
		if (user_id == 0 && rs.wasNull())
		{
			user_id = USER_ID_DEFAULT_VALUE;
		}
		one = new GenSchSccCompletedschedules(schedule_id, schedule_index, return_value, status, start_time, completion_time, company_id, user_id);
		return one;
	}
	public static GenSchSccCompletedschedules[] execDynQuery(AustinContext context, String query) throws AustinException
	{
		return(GenSchSccCompletedschedules[]) context.getDBContext().newQuery(query).execute(inst());
	}
	public static int insert(austin.context.AustinContext context, GenSchSccCompletedschedules qParamObj) throws austin.error.AustinException
	{
		GenSchSccCompletedschedules execParamObj = qParamObj;
		int result = 0;
		String ERR_MSG = "Failed to insert 'GenSchSccCompletedschedules' object.";
		int[] paramInt = 	{
			execParamObj.getScheduleId(), execParamObj.getCompanyId(), execParamObj.getUserId()
		};
		String[] paramStr = 	{
			execParamObj.getReturnValue(), String.valueOf(execParamObj.getStatus()), context.getDateContext().formatJava4DBDateTime(execParamObj.getStartTime()), context.getDateContext().formatJava4DBDateTime(execParamObj.getCompletionTime())
		};
		result = context.getDBContext().executeUpdate(QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_INSERT, paramInt, paramStr, ERR_MSG);
		if (result == 0)
		{
			throw new AustinException(ERR_MSG);
		}
		return result;
	}
	public static int insertAll(austin.context.AustinContext context, GenSchSccCompletedschedules qParamObj) throws austin.error.AustinException
	{
		GenSchSccCompletedschedules execParamObj = qParamObj;
		int result = 0;
		String ERR_MSG = "Failed to insert 'GenSchSccCompletedschedules' object using insertAll().";
		int[] paramInt = 	{
			execParamObj.getScheduleId(), execParamObj.getScheduleIndex(), execParamObj.getCompanyId(), execParamObj.getUserId()
		};
		String[] paramStr = 	{
			execParamObj.getReturnValue(), String.valueOf(execParamObj.getStatus()), context.getDateContext().formatJava4DBDateTime(execParamObj.getStartTime()), context.getDateContext().formatJava4DBDateTime(execParamObj.getCompletionTime())
		};
		result = context.getDBContext().executeUpdate(QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_INSERTALL, paramInt, paramStr, ERR_MSG);
		if (result == 0)
		{
			throw new AustinException(ERR_MSG);
		}
		return result;
	}
	public static int getSequence(austin.context.AustinContext context) throws austin.error.AustinException
	{
		int result = 0;
		String ERR_MSG = "Failed to get sequence for 'GenSchSccCompletedschedules'";
		int[] results = null;
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_GETSEQUENCE, null, null);
		query.setErrMsg(ERR_MSG);
		results = (int[]) query.execute(Int1DProcessor.inst());
		if (results.length != 1)
		{
			throw new AustinException(ERR_MSG);
		}
		result = results[0];
		return result;
	}
	public static int delByScheduleId(austin.context.AustinContext context, int qParamScheduleId) throws austin.error.AustinException
	{
		int result = 0;
		int[] paramInt = 	{
			qParamScheduleId
		};
		String[] paramStr = null;
		String ERR_MSG = "Failed to execute 'delByScheduleId' on 'GenSchSccCompletedschedules'.";
		result = context.getDBContext().executeUpdate(QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_DELBYSCHEDULEID, paramInt, paramStr, ERR_MSG);
		return result;
	}
	public static GenSchSccCompletedschedules getByScheduleIdIndex(austin.context.AustinContext context, int qParamScheduleId, int qParamScheduleIndex) throws austin.error.AustinException
	{
		GenSchSccCompletedschedules qResultObj = null;
		int[] paramInt = 	{
			qParamScheduleId, qParamScheduleIndex
		};
		String[] paramStr = null;
		GenSchSccCompletedschedules[] results = null;
		String ERR_MSG = "Failed to execute 'getByScheduleIdIndex' on 'GenSchSccCompletedschedules'.";
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDINDEX, paramInt, paramStr);
		query.setErrMsg(ERR_MSG);
		results = (GenSchSccCompletedschedules[]) query.execute(inst());
		if (results.length > 1)
		{
			throw new AustinException("Too many values" + " returned by GenSchSccCompletedschedules.getByScheduleIdIndex(...).");
		}
		else
		{
			if (results.length == 1)
			{
				qResultObj = results[0];
			}
		}
		return qResultObj;
	}
	public static GenSchSccCompletedschedules[] getByScheduleIdLatest(austin.context.AustinContext context, int qParamScheduleId) throws austin.error.AustinException
	{
		GenSchSccCompletedschedules[] qResultObj = null;
		int[] paramInt = 	{
			qParamScheduleId
		};
		String[] paramStr = null;
		String ERR_MSG = "Failed to execute 'getByScheduleIdLatest' on 'GenSchSccCompletedschedules'.";
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDLATEST, paramInt, paramStr);
		query.setErrMsg(ERR_MSG);
		qResultObj = (GenSchSccCompletedschedules[]) query.execute(inst());
		return qResultObj;
	}
	public static GenSchSccCompletedschedules[] getByScheduleIdOrdered(austin.context.AustinContext context, int qParamScheduleId) throws austin.error.AustinException
	{
		GenSchSccCompletedschedules[] qResultObj = null;
		int[] paramInt = 	{
			qParamScheduleId
		};
		String[] paramStr = null;
		String ERR_MSG = "Failed to execute 'getByScheduleIdOrdered' on 'GenSchSccCompletedschedules'.";
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDORDERED, paramInt, paramStr);
		query.setErrMsg(ERR_MSG);
		qResultObj = (GenSchSccCompletedschedules[]) query.execute(inst());
		return qResultObj;
	}
}
