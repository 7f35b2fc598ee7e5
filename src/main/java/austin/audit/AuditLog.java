/*
 * Loads audit-log rows from the database and turns each row into a plain holder object.
 * getAuditLogs asks SQLConstJava for the query text for a company, user, set of event names and
 * date range. It runs that text through the context's database context, then copies each result
 * row's columns by position into a new AuditLog. The getters and setters only read and write the
 * six fields.
 */
package austin.audit;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Checks;
import austin.util.SQLConstJava;

import java.util.Date;

/**
 * One row of the audit log as read from the database.
 */
public class AuditLog {

	private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/audit/AuditLog.java#2 $"; //$NON-NLS-1$
	private static final String cvsTagName      = "$Name$"; //$NON-NLS-1$

	private int    id;
	private int    company_id;
	private int    user_id;
	private String event_name;
	private String timestamp;
	private String description;

	public AuditLog() {}

	public int getId() {
		return id;
	}


	public int getCompanyId() {
		return company_id;
	}

	public int getUserId() {
		return user_id;
	}

	public String getEventName() {
		return event_name;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getDescription() {
		return description;
	}


	//  Accessors
	public void setId(int id){
		this.id = id;
	}

	public void setCompanyId( int company_id ){
		this.company_id = company_id;
	}

	public void setUserId( int user_id ){
		this.user_id = user_id;
	}


	public void setEventName( String event_name ){
		this.event_name = event_name;
	}

	public void setTimestamp( String timestamp ){
		this.timestamp = timestamp;
	}

	public void setDescription( String description ){
		this.description = description;
	}


	/**
	 * Returns one entry per result row, in row order, so an empty result gives a zero-length
	 * array. An AustinException thrown inside the try block gives null instead, so callers must
	 * tell "no rows" apart from "failed". A NumberFormatException from parseInt is not caught and
	 * propagates.
	 */
	public static AuditLog[] getAuditLogs ( AustinContext context, int companyId,
			int userId, String[] eventNames,
			Date startDate, Date endDate){
		String auditLogsQueryStr = SQLConstJava.getAuditLogsQueryStr(context, companyId,
				eventNames, userId,
				startDate, endDate);
		String[][] results;
		AuditLog[] auditLogs;

		try{
			results = context.getDBContext().executeQuery( auditLogsQueryStr );
			auditLogs = new AuditLog[results.length];
			for ( int i = 0; i < results.length; i++){
				auditLogs[i] = new AuditLog();
				// Columns are read by index (0 id, 1 company, 2 event name, 3 timestamp, 4 user, 5
				// description), so the query's select order must match this mapping exactly.
				auditLogs[i].id = Integer.parseInt(results[i][0]);
				auditLogs[i].company_id= Integer.parseInt(results[i][1]);
				auditLogs[i].event_name = results[i][2];
				auditLogs[i].timestamp = results[i][3];
				// The user column is passed to Checks.checkUserId rather than parsed directly like
				// the id columns.
				auditLogs[i].user_id = Checks.checkUserId(results[i][4]);
				auditLogs[i].description = results[i][5];
			}
		}catch ( AustinException e) {
			auditLogs = null;
		}

		return auditLogs;
	}
}
