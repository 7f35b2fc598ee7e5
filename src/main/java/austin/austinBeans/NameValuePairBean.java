/*
 * Extends StringBean with a value string; name and text go to the StringBean constructor, and the
 * value is kept here.
 */
package austin.austinBeans;

public class NameValuePairBean extends StringBean
{

private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/NameValuePairBean.java#1 $";
private final static String cvsTagName = "$Name:  $";


	public NameValuePairBean(String name, String text, String value)
	{
		super(name, text);
		this.value = value;
	}


	/**
	 * This field is package-private, so classes in this package can change it without going
	 * through setValue.
	 */
	String value;
	
	public String getValue()
	{ return value; }
	
	public void setValue(String value)
	{ this.value = value; }	
}
