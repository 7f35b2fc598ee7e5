package austin.web.webobjects.validators;

import austin.util.StringUtils;
import austin.web.webobjects.IFormValidator;
import austin.web.webobjects.controls.CheckboxInputCtrl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This validator insures that one out of a set of checkboxes
 * is checked.  An example might be "what magazines do you read?".
 * The user has a wide selection of choices not only of magazines
 * do read but of different types of magazines.  These choices can
 * be grouped under categories (Automobile, Sports, etc).  One
 * might require the user to choose at least one magazine from
 * a given category.
 */

public class RequiredCheckboxValidator implements IFormValidator
	{
	private static final String JS_REQUIRED_CHECKBOX_FUNCTION = "required_checkbox_validator";
	/**
	 * A LinkedList keeps insertion order, which fixes the order of handles in the rendered array.
	 */
	private List/*<CheckboxInputCtrl>*/ _checkboxes = new LinkedList();
	private String _errMsg;

	/**
	 * Constructor
	 */

	public RequiredCheckboxValidator(String errMsg)
		{
		_errMsg = errMsg;
		}


	/**
	 * Add a checkbox to the set
	 */

	public void add(CheckboxInputCtrl ctrl)
		{
		_checkboxes.add(ctrl);
		}

	/**
	 * Render
	 */

	public void render(StringBuffer s)
		{
		s.append(JS_REQUIRED_CHECKBOX_FUNCTION + "( new Array(");

		CheckboxInputCtrl ctrl;
		Iterator iter = _checkboxes.iterator();
		boolean first = true;

		while(iter.hasNext())
			{
			ctrl = (CheckboxInputCtrl) iter.next();

			// A comma goes only between handles, never before the first.
			if( first )
				first = false;
			else
				s.append(", ");

			s.append(ctrl.getJSHandle());
			}

		s.append("), '" + StringUtils.escapeForJS(_errMsg) + "')");
		}
	}
