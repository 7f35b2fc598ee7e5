/*
 * Offers a drop-down of every lookup table known to the catalog manager and records the chosen
 * table's id in a LookupTableBean wrapped in a NamedBean. getCurrent fills the option arrays and
 * the select form mapping, then hands rendering to DropDownSelectBean, or returns a fixed message
 * when there are no tables. doSelect parses the posted id into the bean. getAfter looks that id up
 * again, at the latest version, to show the table's name. The arrays must be set before
 * super.getCurrent runs.
 */
package austin.selectBeans;

import austin.austinBeans.LookupTableBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ILookupTable;

public class SelectLookupTable extends DropDownSelectBean {
	
	public SelectLookupTable(AustinContext ctx, LookupTableBean table){
		// The table is wrapped under the type "lkp"; getLookupTableBean unwraps it again.
		super(ctx, new NamedBean(table, "lkp", ""));
		prefix = "lookup_table";
		}
	
	protected LookupTableBean getLookupTableBean() {
		return (LookupTableBean) ((NamedBean) bean).getBean();
	}
	
	public StringBuffer getCurrent(HttpServletRequest request)
	throws AustinException {
	
	// Preselects the table whose id the bean already holds.
	initialValue = getLookupTableBean().getId();
	fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] { "sel_lookup_table_name", "sel_lookup_table" });
	// Only the select action is mapped; the edit, view and new mappings are cleared.
	fmEdit = null;
	fmView = null;
	fmNew = null;
	
	ICatalog[] lookupTables = ctx.getCatalogMgr().getLookupTables();
	
	String[] selectTxts = new String[lookupTables.length];
	String[] selectValues = new String[lookupTables.length];
	
	for (int i = 0; i < lookupTables.length; i++) {
		selectTxts[i] = lookupTables[i].getName();
		// Entry i pairs name i with id i, and the id is turned into the posted string value.
		selectValues[i] = lookupTables[i].getId() + "";
	}
	
	this.selectTxts = selectTxts;
	this.selectValues = selectValues;
	
	StringBuffer ret;
	
	// An empty catalog gives zero-length arrays and shows the message instead of an empty
	// drop-down.
	if ((selectValues == null) || (selectValues.length == 0)) {
		ret = new StringBuffer();
		ret.append("<table border=0><tr><td><td nowrap>No lookup tables available.</td><td width=100% ></td></td></tr></table>");
	} else
		ret = super.getCurrent(request);
	
	return ret;
	}
	
	public StringBuffer getAfter() {
		
		// Get the selected lookup table.
		ILookupTable lookupTable = null;
		try {
			// An id that is not an int is looked up as -1, and a failed lookup leaves lookupTable
			// null, so both show "None".
			lookupTable = ctx.getLkpMgr().getById(
				StringUtils.checkInt(getLookupTableBean().getId(), -1), CatalogMgr.LATEST_VERSION);
		} catch (AustinException e) {
		}
		
		if (lookupTable != null) {
			return new StringBuffer("<table><tr><td>Selected lookup table: <b>" +
				lookupTable.getName() + "</b>." + "</td></tr></table>\n");
		} else {
			return new StringBuffer("<table><tr><td>Selected lookup table: <b>None</b>." +
				"</td></tr></table>\n");
		}
	}
	
	public void doSelect(HttpServletRequest request) throws AustinException {
		
		setRequest(request);
		
		// The selected lookup table id is posted as "sel_lookup_table".
		String idString = StringUtils.checkString(request.getParameter("sel_lookup_table"),"");
		
		// The posted value must be an integer string; Integer.parseInt throws
		// NumberFormatException otherwise.
		getLookupTableBean().setId(Integer.parseInt(idString));
	}
	
}
