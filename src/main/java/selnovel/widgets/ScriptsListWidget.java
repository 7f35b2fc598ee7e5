/*
 * Searches stored scripts by name pattern, last-modifying user and script type, and renders one
 * page of the matches as a table with a clickable link per script and a pager footer. Property
 * changes set two flags: m_bBuildQuery forces the SQL and the result count to be rebuilt, while
 * m_bRunQuery only forces the current page to be fetched again. The flags are acted on lazily in
 * _render through runQuery. The shown window is shared with the pager widget, and a click on a row
 * link copies that script's path into this widget's selected path.
 */
package selnovel.widgets;

import austin.db.IQuery;
import austin.db.String2DProcessor;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.AustinException;
import austin.interpreter.util.ScriptManager;
import austin.jspTools.TableBean;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import quaneza.common.WidgetsManager;
import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.MultiPagerWidget;
import quaneza.widgets.PostbackWidget;

public class ScriptsListWidget extends AbstractWidget {
	
	protected static Logger logger = Logger.getLogger(ScriptsListWidget.class.getName());
	
	//----------------------------------------------------
	//	Property names
	
	// Path of the selected script
	public static final IWidget.IPropertyName PROPERTY_SELECTED_PATH = new IWidget.PropertyName("selectedPath");

	// The criterias for the search
	public static final IWidget.IPropertyName PROPERTY_CRITERIA_NAME = new IWidget.PropertyName("criteriaName");
	/**
	 * Empty criteria are widened to "%" by getCriteria, so leaving one blank matches everything
	 * for that field.
	 */
	public static final IWidget.IPropertyName PROPERTY_CRITERIA_USER = new IWidget.PropertyName("criteriaUser");
	public static final IWidget.IPropertyName PROPERTY_CRITERIA_TYPE = new IWidget.PropertyName("criteriaType");
	
	// Indicates the column on which the result should be ordered.
	public static final IWidget.IPropertyName PROPERTY_ORDER_BY= new IWidget.PropertyName("orderBy");
	
	// Indicates if the ordering is ascending or not (boolean)
	public static final IWidget.IPropertyName PROPERTY_ORDER_BY_DIRECTION = new IWidget.PropertyName("orderByDirection");
	
	// Actually shown elements
	public static final IWidget.IPropertyName PROPERTY_WINDOW = new IWidget.PropertyName("window");
	
	// Window size
	public static final IWidget.IPropertyName PROPERTY_WINDOW_SIZE = new IWidget.PropertyName("windowSize");

	// Size of complete list
	public static final IWidget.IPropertyName PROPERTY_LISTSIZE = new IWidget.PropertyName("listSize");

	// Order-by column constants
	public static final int ORDER_BY_PATH = 0;
	/**
	 * These values serve as column indices for getOrderByQuery and match the SELECT order in
	 * getQuery: path, date, user.
	 */
	public static final int ORDER_BY_DATE = 1;
	public static final int ORDER_BY_USER = 2;
	
	//----------------------------------------------------
	//	Sub-Widget names
	public static final IWidget.IWidgetName WIDGET_WPAGER = new IWidget.WidgetName("wPager","PAG","rendering/MultiPagerWidget");
	/**
	 * One link widget is built per result row, with the row index appended to this name to keep
	 * each instance distinct.
	 */
	public static final IWidget.IWidgetName WIDGET_WLINK = new IWidget.WidgetName("wLink","LNK","rendering/PostbackWidget");
	
	//----------------------------------------------------
	//	Members
	
	protected String[][] m_aasResults = null;
	/**
	 * The pager is shared with the window property; it must exist before resetWindow or
	 * _setProperty runs.
	 */
	protected MultiPagerWidget wPager = null;
	protected IQuery m_query = null;
	protected int m_cResults = 0;
	/**
	 * True whenever criteria change; runQuery then rebuilds the query and recounts the results.
	 */
	protected boolean m_bBuildQuery = true; 
	/**
	 * True whenever the visible page, ordering or query changes; _render checks it to decide
	 * whether to fetch again.
	 */
	protected boolean m_bRunQuery = true;
	/**
	 * Links built during the last render; _onchange checks membership here to tell a row click
	 * from other changes.
	 */
	protected ArrayList m_alLinks = new ArrayList();
	
	//----------------------------------------------------
	//	Public Utilities
	
	public void setWindow(int iStart, int iEnd) {
		// The window is stored as a map of decimal strings, with key "0" holding the start and key
		// "1" holding the end.
		HashMap hm = new HashMap();
		hm.put("0", ""+iStart);
		hm.put("1", ""+iEnd);
		setProperty(PROPERTY_WINDOW, hm);
	}
	
	public int getWindowStart() {
		HashMap hm = (HashMap) getProperty(PROPERTY_WINDOW);
		// With no window set, the start defaults to 0.
		return hm != null ? extractInt(hm.get("0")) : 0; 
	}

	public int getWindowEnd() {
		HashMap hm = (HashMap) getProperty(PROPERTY_WINDOW);
		// With no window set, the end defaults to -1.
		return hm != null ? extractInt(hm.get("1")) : -1; 
	}

	public void runQuery() throws AustinException {
		if (m_query==null || m_bBuildQuery) {
			// Rebuilding happens only on first use or after a criteria change; ordering and paging
			// reuse the same base query.
			m_query = m_ctx.getDBContext().newQuery(getQuery());
			
			// First cell of the count query's result, with "0" given to checkString as the
			// fallback.
			m_cResults = Integer.parseInt(StringUtils.checkString(m_query.getCountQuery().execute()[0][0],"0"));
			wPager.setProperty(MultiPagerWidget.PROPERTY_LISTSIZE, m_cResults);
			// A new result set always starts again from the first page.
			resetWindow();
			m_bBuildQuery = false;
		}
		// Ordering and range are applied on top of the base query on each run, so only the current
		// window's rows are held in m_aasResults.
		m_aasResults = (String[][]) m_query.getOrderByQuery(getPropertyAsInt(PROPERTY_ORDER_BY), getPropertyAsBoolean(PROPERTY_ORDER_BY_DIRECTION)).getRangeQuery(getWindowStart(), getWindowEnd()).execute(String2DProcessor.inst());
		m_bRunQuery = false;
	}
	
	public void resetWindow() {
		// For example, 25 results with a window size of 10 give the window 0..10, while 3 results
		// give 0..3.
		wPager.setWindow(0, Math.min(m_cResults, getPropertyAsInt(PROPERTY_WINDOW_SIZE)));
	}
	
	//----------------------------------------------------
	//	Life-Cycle methods
	
	protected void _init() throws Exception {
		//----------------------------------------------------
		//	Build sub widgets
		wPager = (MultiPagerWidget) buildWidget(WIDGET_WPAGER);
		// The pager's window feeds this widget's window property, so paging through the pager
		// triggers the PROPERTY_WINDOW branch of _setProperty.
		wPager.setProperty(MultiPagerWidget.PROPERTY_SHOW_TEXT_BOXES, false);
		pullPropertyFromWidget(PROPERTY_WINDOW, wPager, MultiPagerWidget.PROPERTY_WINDOW);
		
		//----------------------------------------------------
		//	Set default criteria values
		setProperty(PROPERTY_CRITERIA_NAME, "");
		// The default criteria go through _setProperty, whose branches call resetWindow, which is
		// why the pager is built above first.
		setProperty(PROPERTY_CRITERIA_USER, "");
		setProperty(PROPERTY_CRITERIA_TYPE, "");
		setProperty(PROPERTY_ORDER_BY, ORDER_BY_PATH);
		setProperty(PROPERTY_ORDER_BY_DIRECTION, true);
		setProperty(PROPERTY_WINDOW_SIZE, 10);
	}
	
	protected void _onchange(String strPath) throws Exception {
		// Reacts only when the changed path is the clicked property of one of this widget's own
		// row links.
		IWidget trigoWidget = m_rend.getWidgetsManager().getWidgetOwningPath(strPath);
		
		if (m_alLinks.contains(trigoWidget) && trigoWidget.computeRelativePath(strPath).equals(IActionWidget.PROPERTY_CLICKED)) {
			// Each link carries its script path under PROPERTY_SELECTED_PATH, set in addResultRow.
			setProperty(PROPERTY_SELECTED_PATH, trigoWidget.getPropertyAsString(PROPERTY_SELECTED_PATH));
		} 
	}
	
	protected void _setProperty(IWidget.IPropertyName property, Object oValue, IWidget.ISetPropertyFlag flag) throws Exception {
		// A criteria change needs a new query and count; ordering and window size only need a
		// refetch; a window move needs neither a reset nor a rebuild.
		if (property.equals(PROPERTY_CRITERIA_NAME) || property.equals(PROPERTY_CRITERIA_USER) || property.equals(PROPERTY_CRITERIA_TYPE)) {
			m_bRunQuery = true;
			m_bBuildQuery = true;
			resetWindow();
			invalidate();
		} else if (property.equals(PROPERTY_ORDER_BY) || property.equals(PROPERTY_ORDER_BY_DIRECTION) || property.equals(PROPERTY_WINDOW_SIZE)) {
			if (property.equals(PROPERTY_WINDOW_SIZE)) {
				// The pager is told the new size so its page controls match the rows fetched.
				wPager.setProperty(MultiPagerWidget.PROPERTY_WINDOWSIZE, getPropertyAsInt(PROPERTY_WINDOW_SIZE));
			}
			m_bRunQuery = true;
			resetWindow();
			invalidate();
		} else if (property.equals(PROPERTY_WINDOW)) {
			m_bRunQuery = true;
			invalidate();
		}
	}
	
	//----------------------------------------------------
	//	Protected helper methods
	
	protected void _render(Writer out) throws Exception {
		if (m_bRunQuery) {
			// Runs the query lazily here, so several property changes before one render cost a
			// single query.
			runQuery();
		}
		
		if (m_cResults!=0) {
			// Link widgets from the previous render are freed before new ones are built for the
			// new rows.
			WidgetsManager.freeWidgetsInCollection(m_alLinks);
			
			String[] asWidths = {"20%","50%","20%","10%"};
			String[] asHeaders = {"Type", "Path", "Last Modified", "Username"};
			TableBean t = new TableBean(null, m_ctx, m_rend.getSubMenu(), "Matching Scripts", 0, asHeaders, asWidths, "width=100%");
			
			for (int i=0;i<m_aasResults.length;i++) {
				addResultRow(t, i);
			}
			
			addFooterRow(t);
			out.write(t.displayTable());
			// Hidden field whose id is this widget's selected-path property path; it starts empty.
			out.write("<input type=hidden id='" + computeAbsolutePath(PROPERTY_SELECTED_PATH) + "' value=''>");
		} else {
			out.write(m_ctx.getGUIContext().getLook().startParagraph(m_rend.getSubMenu(), "Matching Scripts", -1));
			out.write("No Matching Scripts found");
			out.write(m_ctx.getGUIContext().getLook().endParagraph());
		}
	}

	protected void addResultRow(TableBean t, int i) throws AustinException {
		// The indices follow the SELECT order: 0 is the path, 1 the date alias d, 2 the user alias
		// u.
		String path = m_aasResults[i][0];
		String user = m_aasResults[i][2];
		String date = m_aasResults[i][1];
		// Drops the first character of the parent path and appends "/" to form the directory key
		// that ScriptManager maps to a script type.
		String dirPath = StringUtils.getParentPath(path).substring(1)+"/";
		String name = StringUtils.getNameFromPath(path);
		austin.enum_.Enum type = ScriptManager.getScriptTypeByDirectory(dirPath);
		String strType = (type == null)?"Unknown":type.toString(m_ctx);
		
		// Create link
		PostbackWidget linkScript = (PostbackWidget) buildWidget(new IWidget.WidgetName(WIDGET_WLINK, ""+i));
		linkScript.setProperty(PostbackWidget.PROPERTY_LABEL, name);
		linkScript.setProperty(PostbackWidget.PROPERTY_TOOLTIP, path);
		linkScript.setProperty(PROPERTY_SELECTED_PATH, path);
		// Clicks on the link come back to this widget through _onchange.
		linkScript.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		m_alLinks.add(linkScript);
		
		// Add row
		t.addRow(new String[] {strType, renderAsString(linkScript), date,  user});
	}

	protected void addFooterRow(TableBean t) throws Exception {
		StringWriter w = new StringWriter();
		wPager.render(w, this);
		// The pager is placed in a single cell spanning all four columns.
		t.addRow(new String[] {w.toString()}, new int[] {4}, true);
	}
	
	protected String getQuery() throws AustinException {
		// Calculate criterias
		String strMatchingName = getCriteria(PROPERTY_CRITERIA_NAME);
		String strMatchingUser = getCriteria(PROPERTY_CRITERIA_USER);
		String strSearchedType = getPropertyAsString(PROPERTY_CRITERIA_TYPE);
		ScriptTypeEnum type = ScriptTypeEnum.getEnumFromDbName(strSearchedType);
		// Without a known type, every script under "/scripts/" is searched; otherwise the type's
		// own directory is used.
		String strCriteriaPath = strSearchedType.equals("%") || type == null ? "/scripts/%" : ScriptManager.getScriptDirectoryByType(type);
		String strMatchingPath = StringUtils.concatPath(strCriteriaPath, strMatchingName);
		strMatchingPath = StringUtils.concatPath("/", strMatchingPath);
		
		// Begin query
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DHI_DOC_PATH, doa_for_date.DOA_VALUE as d, doa_for_user.DOA_VALUE as u ");
		sb.append("FROM DHI, DOA doa_for_user, DOA doa_for_date ");
		// Backslash is named as the LIKE escape character, and quoteLiteral doubles single quotes
		// so the pattern stays inside the literal.
		sb.append("WHERE DHI_DOC_PATH LIKE '").append(quoteLiteral(strMatchingPath)).append("' escape '").append('\\').append("'");
		sb.append("AND DHI_CMP_ID = ").append(m_ctx.getCompanyId()).append(" ");
		sb.append("AND DHI_DOC_ID = doa_for_user.DOA_DOC_ID ");
		sb.append("AND doa_for_user.DOA_CMP_ID = ").append(m_ctx.getCompanyId()).append(" ");
		sb.append("AND doa_for_user.DOA_NAME = '").append(DocAttrsEnum.LAST_MODIFIED_USERNAME_ENUM.db).append("' ");
		// The user filter is left out when it is the catch-all "%".
		if (!strMatchingUser.equals("%")) {
			sb.append("AND doa_for_user.DOA_VALUE LIKE '").append(quoteLiteral(strMatchingUser)).append("' escape '").append('\\').append("'");
		}
		sb.append("AND DHI_DOC_ID = doa_for_date.DOA_DOC_ID ");
		sb.append("AND doa_for_date.DOA_CMP_ID = ").append(m_ctx.getCompanyId()).append(" ");
		sb.append("AND doa_for_date.DOA_NAME = '").append(DocAttrsEnum.LAST_MODIFIED_TIMESTAMP_ENUM.db).append("' ");
		return sb.toString();
	}


	protected String getCriteria(IWidget.IPropertyName prop) {
		// Search characters are escaped before use; an empty result becomes "%" to match anything.
		String str = StringUtils.escapeSqlSearch(getPropertyAsString(prop), false);
		if (str.equals("")) str = "%";
		return str;
	
	}

	private static String quoteLiteral(String str) {
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Doubles each single quote, for example "O'Brien" becomes "O''Brien".
			if (c == '\'') sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}


}
