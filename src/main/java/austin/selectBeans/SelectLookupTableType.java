/*
 * Offers a drop-down for the lookup table's type, which has the single-string lookup as its only
 * option. The value stored in the LookupTableBean is that enum's db name. getCurrent sets the
 * option and its mapping, then renders through DropDownSelectBean. doSelect stores the posted db
 * name, and getAfter turns it back into the enum's localized text.
 */
package austin.selectBeans;

import austin.austinBeans.LookupTableBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectLookupTableType  extends DropDownSelectBean {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectLookupTableType.java#1 $";
	private final static String cvsTagName= "$Name$";

	public SelectLookupTableType(AustinContext ctx, LookupTableBean lkp){
		super(ctx, new NamedBean( lkp, "type", ""));
		prefix = "lookup_table_type";
	}

    protected LookupTableBean getLookupTableBean(){
        return ((LookupTableBean)((NamedBean)bean).getBean());
    }

	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

        // BEFORE - get initial string value.
		this.initialValue = StringUtils.checkString(getLookupTableBean().getLkpType(), CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db); // Bean value, else default.
	    // Get the form mapping from the form and element names.
	    this.fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
	        new String[] {"sel_lookup_table_type_name", "sel_lookup_table_type"  });
	    this.fmEdit = null;
	    this.fmView = null;
	    this.fmNew = null;

		// The option text is the enum's localized string for ctx, while the posted value is its db
		// name.
		String[] selectTxts = { CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.toString( ctx ) };
		String[] selectValues = { CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db };

        this.selectTxts = selectTxts;
        this.selectValues = selectValues;

		return super.getCurrent(request);
	}

    public StringBuffer getAfter() {
        // Maps the stored db name back to its enum, so the summary shows the same localized text
        // as the option did.
        return new StringBuffer("<table><tr><td>Selected type: <b>" +
        CatalogAttributeEnum.getEnumFromDbName( getLookupTableBean().getLkpType() ).toString( ctx ) +
        "</b>." + "</td></tr></table>\n");
    }

    public void doSelect( HttpServletRequest request ) throws AustinException {

	    setRequest(request);

	    String idString = StringUtils.checkString(request.getParameter("sel_lookup_table_type"), "");

	    // The posted db name is stored as is; an absent parameter stores "".
	    getLookupTableBean().setLkpType(idString);
	}

}
