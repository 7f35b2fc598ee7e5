/*
 * Lets the user choose how a new lookup table gets its rows: created empty, or imported from a
 * file. getCurrent builds the two fixed options and the select form mapping, then renders through
 * DropDownSelectBean. doSelect stores the posted choice as a string in the bean's input type, and
 * getAfter echoes that stored value.
 */
package austin.selectBeans;

import austin.austinBeans.LookupTableBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectLookupTableInputType  extends DropDownSelectBean {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectLookupTableInputType.java#1 $";
	private final static String cvsTagName= "$Name$";

	public SelectLookupTableInputType(AustinContext ctx, LookupTableBean bean) {
		super(ctx, new NamedBean( bean, "input type", ""));
		prefix = "lookup_table_input_type";

	}

	protected LookupTableBean getLookupTableBean(){
		return (LookupTableBean)((NamedBean)bean).getBean();
	}
	
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

		// BEFORE - set initial string value.
		this.initialValue = "0"; // Default.
		// Get the form mapping from the form and element names.
		this.fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
			new String[] {"sel_lookup_table_input_type", "sel_lookup_table_input_type_value"});
		this.fmEdit = null;
		this.fmView = null;
		this.fmNew = null;
		
		String[] selectValues = new String[2];
		String[] selectTxts = new String[2];
		
		for(int i = 0; i< selectValues.length; i++){
			// Each option's value is its index, so "0" means an empty table and "1" means import;
			// reordering the cases changes the stored codes.
			selectValues[i] = "" + i; // 0, 1
			
			switch(i){
					case 0:
						selectTxts[i] = "None (Create Empty Table)";
						break;
					case 1:
						selectTxts[i] = "Import Data From File";
						break;					
			}
		}
		
		
		this.selectTxts = selectTxts;
		this.selectValues = selectValues;
		
		return super.getCurrent(request);
	}

	public StringBuffer getAfter(){
		// Shows the stored code, for example "1", not the option text.
		return new StringBuffer(
					"<table><tr><td>Selected input type: <b>" + 
					getLookupTableBean().getLkpInputType() +
					"</b>." + 
					"</td></tr></table>\n");
	}

	public void doSelect( HttpServletRequest request ) throws AustinException {

		setRequest(request);

		// The selected input type (0 or 1) is posted as "sel_lookup_table_input_type_value", its text as "sel_lookup_table_input_type".
		String idString = StringUtils.checkString(request.getParameter("sel_lookup_table_input_type_value"),"");
		
		// The value is stored unparsed, so an absent parameter stores "".
		getLookupTableBean().setLkpInputType(idString);
	}

}
