/*
 * Text field for a lookup table's name. The constructor passes the superclass the element name
 * "lookup_table_name" and a string of punctuation characters. doSelect copies the entered text
 * into the bean and back into the field.
 */
package austin.selectBeans;

import austin.austinBeans.LookupTableBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectLookupTableName extends SelectTextFieldBean {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectLookupTableName.java#1 $";
	private final static String cvsTagName= "$Name$";


public SelectLookupTableName(AustinContext ctx, LookupTableBean bean) {
	super(ctx, bean, "lookup_table_name", "[]{}:\\/\"\'#@<>,*|");
}

public StringBuffer getCurrent(HttpServletRequest request)throws AustinException{
	
	// The field starts blank on every display rather than showing the bean's current name.
	initialValue = "";
	
	return super.getCurrent(request);

}

public void doSelect( HttpServletRequest request ) throws AustinException {

	super.doSelect(request);
	
	setRequest(request);

	String string = StringUtils.checkString(request.getParameter(this.elementName),"");

	((LookupTableBean)bean).setName( string );
	
	// Keeps the entered text as the field's value, so a redisplay shows what was typed.
	setElementValue(string);
}

}
