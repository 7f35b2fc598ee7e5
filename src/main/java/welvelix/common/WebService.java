/*
 * Manages web service definitions that live as database records, with their WSDL and
 * implementation script kept in the context's document store. Static factories find a record by
 * name or id, or start a new one, and wrap it in a protocol-specific subclass; only SOAP over HTTP
 * is accepted. _initialize must run before any instance method, because every accessor reads the
 * record held in m_dbWbs. save validates settings, documents and name, attempts deployment through
 * the subclass's _deploy, then inserts or updates the record and commits. Transactions recorded
 * for a service can be queried by company, service and arrival-date range.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.WebServiceProtocolEnum;
import austin.enum_.gen.WebServiceStyleEnum;
import austin.error.AustinException;
import austin.gendb.GenWbsWbsWebservice;
import austin.gendb.GenWbsWbsWebserviceTable;
import austin.gendb.GenWbsWtrTransaction;
import austin.gendb.GenWbsWtrTransactionTable;
import austin.interpreter.engine.Script;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.web.webobjects.controls.DateInputCtrl;

import java.io.Reader;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.xerces.parsers.DOMParser;
import org.xml.sax.InputSource;

import selnovel.interfaces.IDoc;

import cyveza.common.SOAPWebService;

public abstract class WebService {

	/**
	 * Configuration key read first by getTrigoUrl; the system property "trigo_url" is the
	 * fallback.
	 */
	public static String TRIGO_URL_PROPERTY = "trigo_web_url";

	private static Logger logger = Logger.getLogger(WebService.class.getName());

	/**
	 * Backing database row that every getter and setter reads or writes, with boolean flags held
	 * as "Y" or "N". It stays null until _initialize runs.
	 */
	private GenWbsWbsWebservice m_dbWbs = null;
	/**
	 * Context passed to _initialize and used for database, document store and company access.
	 */
	private AustinContext m_ctx = null;

	/**
	 * Generates unused document-store paths for the WSDL and the script from the name, then
	 * delegates to the full overload.
	 */
	public static WebService createWebService(AustinContext ctx, String name, String desc, String protocol, String style, boolean storeIncoming, boolean storeOutgoing, boolean deploy) {
		String createWsdlPath = _getWsdlDocPathForName(ctx, name);
		String createScriptPath = _getImplScriptPathForName(ctx, name);
		return createWebService(ctx, name, desc, createWsdlPath, protocol, style, createScriptPath, storeIncoming, storeOutgoing, deploy);
	}

	/**
	 * Rejects a name already in use, with a separate message when the existing record belongs to
	 * another company. The new object gets id -1 and the context's company, and nothing is written
	 * until save or dbInsert runs.
	 */
	public static WebService createWebService(AustinContext ctx, String name, String desc, String wsdlDocPath, String protocol, String style, String implScriptPath, boolean storeIncoming, boolean storeOutgoing, boolean deploy) {
		WebService page = getWebServiceByName(ctx, name);
		if (page != null) {
			if (page.getCmpId() != ctx.getCompanyId()) {
				throw new AustinException("A Web Service with the name '" + name + "'has already " + "been created in another company ");
			}
			throw new AustinException("A Web Service with the name '" + name + "' already exists");
		}

		WebService wbs = null;
		if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(protocol)) {
			wbs = new SOAPWebService();
			wbs._initialize(ctx, -1, ctx.getCompanyId(), name, desc, wsdlDocPath, protocol, style, implScriptPath, storeIncoming, storeOutgoing, deploy);
		} else {
			throw new AustinException("Tried to create Web Service with unknown protocol " + protocol);
		}
		return wbs;
	}

	/**
	 * Wraps the stored record in the subclass for its protocol, returns null when no record
	 * exists, and throws for any protocol other than SOAP over HTTP. Any stored flag value other
	 * than "Y" reads as false.
	 */
	public static WebService getWebServiceByName(AustinContext ctx, String name) {
		GenWbsWbsWebservice dbWbs = GenWbsWbsWebserviceTable.getWebServiceByName(ctx, name);
		WebService wbs = null;
		if (dbWbs != null) {
			String proto = dbWbs.getProtocol();
			if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(proto)) {
				wbs = new SOAPWebService();
				wbs._initialize(ctx, dbWbs.getId(), dbWbs.getCmpId(), dbWbs.getName(), dbWbs.getDesc(), dbWbs.getWsdlDocPath(), dbWbs.getProtocol(), dbWbs.getStyle(), dbWbs.getImplScriptPath(), "Y".equals(dbWbs.getStoreIncoming()), "Y".equals(dbWbs.getStoreOutgoing()), "Y".equals(dbWbs
						.getDeployed()));
			} else {
				throw new AustinException("Tried to get Web Service with unknown protocol " + proto);
			}
		}
		return wbs;
	}

	/**
	 * Works like getWebServiceByName, but the lookup is limited to the context's company, so an id
	 * from another company yields null.
	 */
	public static WebService getWebServiceById(AustinContext ctx, int id) {
		GenWbsWbsWebservice dbWbs = GenWbsWbsWebserviceTable.getWebServiceByCompanyAndId(ctx, ctx.getCompanyId(), id);
		WebService wbs = null;
		if (dbWbs != null) {
			String proto = dbWbs.getProtocol();
			if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(proto)) {
				wbs = new SOAPWebService();
				wbs._initialize(ctx, dbWbs.getId(), dbWbs.getCmpId(), dbWbs.getName(), dbWbs.getDesc(), dbWbs.getWsdlDocPath(), dbWbs.getProtocol(), dbWbs.getStyle(), dbWbs.getImplScriptPath(), "Y".equals(dbWbs.getStoreIncoming()), "Y".equals(dbWbs.getStoreOutgoing()), "Y".equals(dbWbs
						.getDeployed()));
			} else {
				throw new AustinException("Tried to get Web Service with unknown protocol " + proto);
			}
		}
		return wbs;
	}

	/**
	 * Builds a query for the company's transactions, newest arrival first. A blank wbsId, or a
	 * date that is null, empty or starts with "-----", adds no filter for that field. An
	 * unparseable date is rethrown as AustinException.
	 */
	public static GenWbsWtrTransaction[] getTransactions(AustinContext ctx, String wbsId, String fromDate, String toDate) {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM wtr \n");
		query.append("WHERE wtr_cmp_id = " + ctx.getCompanyId() + "\n");

		// A non-numeric wbsId makes parseInt throw NumberFormatException, which is not caught
		// here.
		if (wbsId != null && wbsId.trim().length() > 0) {
			// parsed as a number so that no SQL text can be injected
			query.append(" AND wtr_wbs_id = " + Integer.parseInt(wbsId.trim()) + " \n");
		}

		if (fromDate != null && !"".equals(fromDate) && !fromDate.startsWith("-----")) {
			Date date = null;
			try {
				date = DateInputCtrl.dateOnlyFormat.parse(fromDate);
			} catch (ParseException e) {
				throw new AustinException(e);
			}

			query.append(" AND wtr_arrival_time >= to_date('");
			query.append(DateInputCtrl.dateOnlyFormat.format(ctx.getDateContext().addDateForJava(date)));
			query.append("','DD-MON-RRRR HH24:MI:SS') \n");
		}

		if (toDate != null && !"".equals(toDate) && !toDate.startsWith("-----")) {
			Date date = null;
			try {
				date = DateInputCtrl.dateOnlyFormat.parse(toDate);
			} catch (ParseException e) {
				throw new AustinException(e);
			}

			// Moving one day forward and using a strict less-than keeps the whole to-day. For a
			// toDate of the 10th the bound is arrival_time < the 11th, so an arrival at 23:59 on
			// the 10th is included.
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, 1);

			query.append(" AND wtr_arrival_time < to_date('");
			query.append(DateInputCtrl.dateOnlyFormat.format(ctx.getDateContext().addDateForJava(cal.getTime())));
			query.append("','DD-MON-RRRR HH24:MI:SS')\n");
		}

		query.append(" ORDER BY wtr_arrival_time DESC");

		String statement = query.toString();
		logger.debug("Query is " + statement);

		return GenWbsWtrTransactionTable.execDynQuery(ctx, statement);
	}

	/**
	 * For each transaction of this service, writes the stored incoming document and then the
	 * outgoing one to standard output and logs the arrival time. Empty or null paths and documents
	 * absent from the store are skipped.
	 */
	public void listTransactions() {
		GenWbsWtrTransaction trans[] = GenWbsWtrTransactionTable.getTransactionByWbsId(m_ctx, getId());
		for (int i = 0; i < trans.length; i++) {
			GenWbsWtrTransaction tran = trans[i];

			String incomingPath = tran.getIncomingPath();
			if (!"".equals(incomingPath) && incomingPath != null) {
				IDoc incomingDoc = m_ctx.getDocStoreMgr().get(incomingPath);
				if (incomingDoc != null) {
					incomingDoc.getContent(System.out);
				}
			}

			String outgoingPath = tran.getOutgoingPath();
			if (!"".equals(outgoingPath) && outgoingPath != null) {
				IDoc outgoingDoc = m_ctx.getDocStoreMgr().get(outgoingPath);
				if (outgoingDoc != null) {
					outgoingDoc.getContent(System.out);
				}
			}
			logger.debug("Date:" + tran.getArrivalTime());
		}

	}

	/**
	 * Subclass hook that deploys when given true and undeploys when given false. save and delete
	 * treat an AustinException from it as a deployment failure.
	 */
	protected abstract void _deploy(boolean deploy);

	/**
	 * Replaces the backing record with one built from the arguments. The stored URL columns get
	 * fixed literal text, while getUrl and getWsdlUrl compute their values from protocol and name.
	 */
	protected void _initialize(AustinContext ctx, int id, int cmpId, String name, String desc, String wsdlDocPath, String protocol, String style, String implScriptPath, boolean storeIncoming, boolean storeOutgoing, boolean deployed) {
		m_ctx = ctx;
		m_dbWbs = new GenWbsWbsWebservice(id, cmpId, name, desc, "url", "wsdl url", wsdlDocPath, protocol, style, implScriptPath, storeIncoming ? "Y" : "N", storeOutgoing ? "Y" : "N", deployed ? "Y" : "N");
		return;
	}

	public void dbInsert() {
		GenWbsWbsWebserviceTable.insert(m_ctx, m_dbWbs);
	}

	/**
	 * Overwrites every column of the row matched by this record's id.
	 */
	public void dbUpdate() {
		GenWbsWbsWebserviceTable.updateAllById(m_ctx, m_dbWbs);
	}

	/**
	 * The setting and document checks run before the transaction starts. Each one throws
	 * AustinException, so a failure stops save before deployment or any write.
	 */
	public void save() {
		_validateProtocol();
		_validateStyle();
		_validateProtocolVariables();
		_validateWSDL();
		_validateImplScript();

		m_ctx.getDBContext().useTransaction();

		_validateName();
		// Stored copy of this record, where null means a new service. It decides both the fallback
		// for the deployed flag and the choice of insert or update.
		GenWbsWbsWebservice old = GenWbsWbsWebserviceTable.getWebServiceByCompanyAndId(m_ctx, m_ctx.getCompanyId(), getId());

		// A deployment failure is not rethrown. The deployed flag reverts to the stored value, or
		// false for a new service, and the record is still saved, so the persisted flag keeps the
		// state from before this attempt.
		try {
			_deploy(isDeployed());
		} catch (AustinException e) {
			if (old == null) {
				setDeployed(false);
			} else {
				setDeployed("Y".equals(old.getDeployed()));
			}
		}

		if (old == null) {
			dbInsert();
		} else {
			dbUpdate();
		}

		m_ctx.getDBContext().commit();
	}

	/**
	 * Undeploys before deleting, so the row is removed only after undeployment succeeds. A failed
	 * undeploy leaves the row in place and replaces the subclass's message with a generic one.
	 */
	public void delete() {
		try {
			_deploy(false);
		} catch (AustinException e) {
			throw new AustinException("Deletion of service '" + getName() + "' failed because it could not be undeployed.");
		}

		GenWbsWbsWebserviceTable.delByCompanyAndId(m_ctx, m_ctx.getCompanyId(), m_dbWbs.getId());
	}

	/**
	 * Empty here; called from save after the style check, so subclasses can override it to check
	 * protocol-specific settings.
	 */
	protected void _validateProtocolVariables() {
	};

	public int getId() {
		return m_dbWbs.getId();
	}

	public int getCmpId() {
		return m_dbWbs.getCmpId();
	}

	public void setCmpId(int companyId) {
		m_dbWbs.setCmpId(companyId);
	}

	public String getName() {
		return m_dbWbs.getName();
	}

	public void setName(String name) {
		m_dbWbs.setName(name);
	}

	public String getDesc() {
		return m_dbWbs.getDesc();
	}

	public void setDesc(String desc) {
		m_dbWbs.setDesc(desc);
	}

	/**
	 * Joins the SOAP base URL and the name, for example base + "/Orders"; getWsdlUrl then appends
	 * "?wsdl".
	 */
	public String getUrl() {
		return _getUrlForProtocol(getProtocol(), getName());
	}

	public String getWsdlUrl() {
		return getUrl() + "?wsdl";
	}

	public String getWsdlDocPath() {
		return m_dbWbs.getWsdlDocPath();
	}

	public void setWsdlDocPath(String path) {
		m_dbWbs.setWsdlDocPath(path);
	}

	public String getProtocol() {
		return m_dbWbs.getProtocol();
	}

	public void setProtocol(String protocol) {
		m_dbWbs.setProtocol(protocol);
	}

	public String getStyle() {
		return m_dbWbs.getStyle();
	}

	public void setStyle(String style) {
		m_dbWbs.setStyle(style);
	}

	public String getImplScriptPath() {
		return m_dbWbs.getImplScriptPath();
	}

	public void setImplScriptPath(String path) {
		m_dbWbs.setImplScriptPath(path);
	}

	public boolean getStoreIncoming() {
		return "Y".equals(m_dbWbs.getStoreIncoming());
	}

	public void setStoreIncoming(boolean insert) {
		m_dbWbs.setStoreIncoming(insert ? "Y" : "N");
	}

	public boolean getStoreOutgoing() {
		return "Y".equals(m_dbWbs.getStoreOutgoing());
	}

	public void setStoreOutgoing(boolean store) {
		m_dbWbs.setStoreOutgoing(store ? "Y" : "N");
	}

	public void setDeployed(boolean deploy) {
		// Logs the record's hash code so log lines can be matched to one instance.
		logger.debug("Setting deployed to " + deploy + " for object " + m_dbWbs.hashCode());
		m_dbWbs.setDeployed(deploy ? "Y" : "N");
	}

	public boolean isDeployed() {
		return "Y".equals(m_dbWbs.getDeployed());
	}

	private static String _getUrlForProtocol(String protocol, String name) {
		if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(protocol)) {
			return SOAPWebService.getSoapBaseUrl() + "/" + name;
		}
		throw new AustinException("Tried to get default URL for unknown protocol " + protocol);
	}

	/**
	 * Probes the WSDL directory with suffixes 0, 1, 2 and so on, appended straight to the name,
	 * and returns the first path with no document. If "Orders0" and "Orders1" exist, the result
	 * ends in "Orders2".
	 */
	private static String _getWsdlDocPathForName(AustinContext ctx, String name) {
		int counter = 0;
		String path = null;
		IDoc doc = null;
		do {
			path = DirectoriesEnum.WBS_WSDL_DIR_ENUM.str + name + counter++;
			doc = ctx.getDocStoreMgr().get(path, false);
		} while (doc != null);
		return path;
	}

	/**
	 * Runs the same probe in the scripts directory with its own counter, so the script suffix can
	 * differ from the WSDL suffix.
	 */
	private static String _getImplScriptPathForName(AustinContext ctx, String name) {
		int counter = 0;
		String path = null;
		IDoc doc = null;
		do {
			path = DirectoriesEnum.WBS_SCRIPTS_DIR_ENUM.str + name + counter++;
			doc = ctx.getDocStoreMgr().get(path, false);
		} while (doc != null);
		return path;
	}

	/**
	 * Takes the configured value, or the system property when that value is null or blank. It then
	 * trims the result and drops a single trailing slash, so "base/" becomes "base" and "base//"
	 * becomes "base/".
	 */
	public static String getTrigoUrl() {
		String url = Configuration.getValue(TRIGO_URL_PROPERTY);
		if (url == null || url.trim().length() == 0) {
			url = System.getProperty("trigo_url");
		}

		if (url == null || url.length() == 0) {
			throw new AustinException("Property '" + TRIGO_URL_PROPERTY + "' needs to be set.");
		}

		url = url.trim();
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}

		return url;
	}

	/**
	 * Reads the implementation script from the store and passes its content to Script.getScript.
	 * JSP-like mode applies only when the document attribute is exactly "true".
	 */
	public Script getImplScript() {
		String path = getImplScriptPath();
		IDoc scriptDoc = m_ctx.getDocStoreMgr().get(path);
		if (scriptDoc == null) {
			throw new AustinException("No script defined for web service " + getName() + ". Expected location was " + path);
		}
		boolean isJspLike = "true".equals(scriptDoc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
		Reader scriptReader = scriptDoc.getContentReader();
		return Script.getScript(m_ctx, scriptReader, isJspLike);
	}

	private void _validateProtocol() {
		String protocol = getProtocol();
		if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(protocol)) {
			return;
		}
		throw new AustinException("Protocol '" + protocol + "' is not a valid Web Service protocol.");
	}

	/**
	 * Only the RPC-encoded and document-literal styles pass.
	 */
	private void _validateStyle() {
		String style = getStyle();
		if (WebServiceStyleEnum.SOAP_STYLE_RPC_ENCODED_ENUM.db.equals(style) || WebServiceStyleEnum.SOAP_STYLE_DOCUMENT_LITERAL_ENUM.db.equals(style)) {
			return;
		}
		throw new AustinException("Style '" + style + "' is not a valid Web Service style.");
	}

	/**
	 * Parses the WSDL only to confirm it is well-formed XML. External entities and external DTD
	 * loading are switched off, so parsing reads nothing outside the document. Because the catch
	 * covers every Exception, a missing document is also reported as "WSDL is not valid XML".
	 */
	private void _validateWSDL() {
		try {
			String wsdlPath = getWsdlDocPath();
			IDoc wsdlDoc = m_ctx.getDocStoreMgr().get(wsdlPath);
			if (wsdlDoc == null) {
				throw new AustinException("Could not find WSDL in docstore; expected location was '" + wsdlPath + "'");
			}

			Reader reader = wsdlDoc.getContentReader();
			DOMParser parser = new DOMParser();
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(new InputSource(reader));
			parser.getDocument();
		} catch (Exception e) {
			throw new AustinException("WSDL is not valid XML");
		}
	}

	/**
	 * Checks only that the script document exists; its content is not parsed here.
	 */
	private void _validateImplScript() {
		String implScriptPath = getImplScriptPath();
		IDoc implScriptDoc = m_ctx.getDocStoreMgr().get(implScriptPath);
		if (implScriptDoc == null) {
			throw new AustinException("Could not find implementation script in docstore; expected location was '" + implScriptPath + "'");
		}
	}

	/**
	 * Trims the name and stores the trimmed value back before checking it. It then rejects an
	 * empty name, any internal whitespace, and a name held by a record with a different id.
	 * Comparing ids lets an update keep its own name, while a new service with id -1 clashes with
	 * any existing holder.
	 */
	private void _validateName() {
		String name = getName().trim();
		setName(name);

		if ("".equals(name)) {
			throw new AustinException("Web Service Name is empty");
		}

		for (int i = 0; i < name.length(); i++) {
			if (Character.isWhitespace(name.charAt(i))) {
				throw new AustinException("A Web Service Name may not contain whitespace");
			}
		}

		WebService ws = getWebServiceByName(m_ctx, name);
		if (ws != null && ws.getId() != getId()) {
			if (ws.getCmpId() != getCmpId()) {
				throw new AustinException("A Web Service with the name '" + name + "'has already " + "been created in another company ");
			}
			throw new AustinException("A Web Service with the name '" + name + "' already exists");
		}
	}

}
