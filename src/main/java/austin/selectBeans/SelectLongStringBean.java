/*
 * Edits a StringBean's name in a multi-row text area. The constructor derives the element name
 * from the bean's type, doSelect lets the superclass process the request first and then copies the
 * posted text into the bean, and setInitialValue fills the area before editing starts.
 */
package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/** 
 * Used for multi-row text fields (i.e. "description" fields).
 */
public class SelectLongStringBean extends SelectTextAreaBean {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectLongStringBean.java#1 $";    
	private final static String cvsTagName= "$Name$";

	public SelectLongStringBean(AustinContext ctx, StringBean bean) {
		// The element name is "string" followed by the type with its spaces removed, so doSelect
		// must read the parameter under that same name.
		super(ctx, bean, "string" + StringUtils.removeSpaces(bean.getType()));
	}

	public void doSelect(HttpServletRequest request) throws AustinException {
		super.doSelect(request);

		setRequest(request);

		// Missing text is given "" as the fallback before it is stored as the bean's name.
		String string =
			StringUtils.checkString(
				request.getParameter(this.elementName),
				"");
		((StringBean) bean).setName(string);
	}

	/**
	* Set the initial string before editing
	*/
	public void setInitialValue(String value) {
		super.setElementValue(value);
	}
}
