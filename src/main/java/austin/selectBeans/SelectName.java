package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
* Text field for editing the name of a StringBean.
*/
public class SelectName extends SelectTextFieldBean {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectName.java#1 $";
	private final static String cvsTagName= "$Name$";

	private String m_prefix;

	/** 
	* Create a new SelectName instance; the element is named after the
	* bean's type with the spaces removed.
	*/
	public SelectName(AustinContext ctx, StringBean bean) throws AustinException {
		super(ctx, bean, StringUtils.removeSpaces(bean.getType()), "[]{}:\\/\"\'#@<>,*|");
	}

	/**
	* Called to show the current name.
	*/
	public StringBuffer getCurrent(HttpServletRequest request)
	throws AustinException {

		this.initialValue = StringUtils.checkString(bean.getName(),"");
		
		return super.getCurrent(request);
	}

	/**
	* Store the entered name in the bean.
	*/
	public void doSelect( HttpServletRequest request ) throws AustinException {

		super.doSelect(request);
		
	    setRequest(request);

	    String string = StringUtils.checkString(request.getParameter(this.elementName), "");

	    ((StringBean)this.bean).setName( string );
		
		setElementValue( string );
	}
}
