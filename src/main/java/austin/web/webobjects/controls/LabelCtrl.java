package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.util.StringUtils;

/**
 * A label drawn as a read-only textarea.
 */
public class LabelCtrl extends InputCtrl {

	//
	//  class variables: constants
	//
	private final static String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/web/webobjects/controls/LabelCtrl.java#1 $";
	private final static String cvsTagName = "$Name:  $";

	//
	//  instance variables
	//

	int    _rows;
	int    _cols;
	String _span;

	//
	//  constructors
	//

	/**
	 * @param value text shown in the label
	 */
	public LabelCtrl (AustinContext ctx, String name, String value)
	{

		super (ctx, name);
		_rows = 3;
		_cols = 40;
		_span = null;
		setValue (value);
	}

	public void init (String[] values)
	{
		// Only the first value is used; null or empty input gives "".
		if (values != null && values.length > 0)
		{
			_value = values[0];
		}
		else
		{
			_value = "";
		}
	}

	public String getJSName()
	{
		return "label_ctrl";
	}

	public void setSpan (String pixels)
	{
		/**  if span is set, cols are ignored */
		_span = pixels;
	}

	public void setRows (int rows)
	{
		_rows = rows;
	}

	public void setCols (int cols)
	{
		_cols = cols;
	}

	/**
	 *  render the label as a read-only textarea
	 */
	public String toString ()
	{
		// rows is always written; a span replaces cols with a width style. The value is
		// HTML-escaped.
		return
		"<textarea name='"+getName()+"' rows="+_rows+
		(null == _span ? " cols="+_cols :" style='width:"+_span+"'")+
		" readonly"+getHelpTextJS()+">"+
		(getValue() == null ? "" : StringUtils.escapeForHTML(getValue()))+
		"</textarea>"; 
	}
}//label_ctrl
