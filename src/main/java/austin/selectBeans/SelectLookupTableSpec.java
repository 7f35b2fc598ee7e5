/*
 * Offers a drop-down of the company's lookup-table specs, with links to create or edit a spec, and
 * records the chosen spec id in a LookupTableBean wrapped in a NamedBean. getCurrent queries the
 * specs, fills the option arrays and mapping, and passes the link cells to super.getCurrent as
 * extra HTML. When there are no specs it renders a message with only the new link. doSelect parses
 * the posted id into the bean, and getAfter loads that spec to show its name.
 */
package austin.selectBeans;

import austin.austinBeans.LookupTableBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSpcSpecification;
import austin.gendb.GenCtgSpcSpecificationTable;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectLookupTableSpec extends DropDownSelectBean {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectLookupTableSpec.java#1 $";
	private final static String cvsTagName= "$Name$";

	public SelectLookupTableSpec(AustinContext ctx, LookupTableBean lkp){
		super(ctx, new NamedBean( lkp, "spec", ""));
		prefix = "lookup_table_spec";
	}
	protected LookupTableBean getLookupTableBean(){
		return ((LookupTableBean)((NamedBean)bean).getBean());
	}

	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

        // BEFORE - get initial string value.
        this.initialValue = StringUtils.checkString(getLookupTableBean().getLkpSpec(), "-1"); // Preserve initial value..
	    // Get the form mapping from the form and element names.
	    this.fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
	        new String[] {"sel_lookup_table_spec_name", "sel_lookup_table_spec"  });
	    this.fmEdit = null;
	    this.fmView = null;
	    this.fmNew = null;

		// Each row holds the spec id in column 0 and its name in column 1, as the loop below reads
		// them.
		String[][] specList = QueryExec.getSpecsByCompanyAndType( ctx, ctx.getCompanyId(), -2, SpecAttributeEnum.TYPE_ENUM.db, SpecTypeEnum.LKP_SPEC_ENUM.db );

		String[] selectTxts = new String[specList.length];
		String[] selectValues = new String[specList.length];
	
		for(int i = 0; i < specList.length; i++ ){
			selectTxts[i] = specList[i][ 1 ];
			selectValues[i] = specList[i][ 0 ];
		}

	    this.selectTxts = selectTxts;
	    this.selectValues = selectValues;

		StringBuffer ret;

		if (this.selectValues == null || this.selectValues.length == 0) {
			// The "none available" message and the new function.
			ret = new StringBuffer();
			// Each link returns false from onclick so its empty href is not followed; new_spec()
			// is called on the page instead.
			ret.append( new StringBuffer("<table border=0><tr><td><td nowrap>No specs available.") .append(
				"&nbsp;&nbsp;<a href='' onclick='new_spec(); return false'>" )
				.append( ctx.getImage( ResourceList.COMMON_IMAGE_NEW_BUTTON ).toString( ) ).append( "</a></td>" )
				.append( "<td width=100% ></td></td></tr></table>" ).toString() );
		}
		else {
			// This extra cell holds both the new and the edit links, placed beside the drop-down.
			StringBuffer extimgs = new StringBuffer();
			extimgs.append( "<td>" ).append( "&nbsp;&nbsp;<a href='' onclick='new_spec(); return false'>" )
				.append( ctx.getImage( ResourceList.COMMON_IMAGE_NEW_BUTTON ).toString() ).append("</a>")
				.append( "&nbsp;&nbsp;<a href='' onclick='edit_spec(); return false'>" )
				.append( ctx.getImage( ResourceList.COMMON_IMAGE_EDIT_BUTTON ).toString() ).append("</a>")
				.append( "</td>" );
			// Uses the overload that appends extimgs to the drop-down's HTML.
			ret = super.getCurrent(request, extimgs.toString());
		}
		
		return ret;

	}

	public StringBuffer getAfter() {

		GenCtgSpcSpecification spec = null;
		try{
			// The stored spec is read as a string and parsed. Only an AustinException from the
			// lookup is caught; it prints a stack trace and returns the "could not be loaded"
			// text.
			spec = GenCtgSpcSpecificationTable.getById( ctx, Integer.parseInt( getLookupTableBean().getLkpSpec() ) );
		}catch( AustinException ae ){
			ae.printStackTrace();
			return new StringBuffer("<table><tr><td>Selected spec could not be loaded." +
				"</td></tr></table>\n");
		}
		// A lookup that returns null is shown as "None".
		if(spec!=null) {
			return new StringBuffer("<table><tr><td>Selected spec: <b>" +
				spec.getName() + "</b>." + "</td></tr></table>\n");
		}else{
			return new StringBuffer("<table><tr><td>Selected spec: <b>" +
			"None" + "</b>." + "</td></tr></table>\n");
		}
	}

	public void doSelect( HttpServletRequest request ) throws AustinException {

		setRequest(request);

		String idString =
			StringUtils.checkString(request.getParameter("sel_lookup_table_spec"), "");

		// The posted id must parse as an int; setLkpSpec takes the int, while getLkpSpec is read
		// back as a string.
		getLookupTableBean().setLkpSpec(Integer.parseInt(idString));
	}

}
