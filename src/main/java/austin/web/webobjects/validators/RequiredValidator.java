package austin.web.webobjects.validators;

import austin.web.webobjects.controls.InputCtrl;

/** Renders a call to the JavaScript required validator.  Mainly
 *  useful for non-String valued ctrls such as day, month, year,
 *  preset menus and input hidden ctrls.
 */

public class RequiredValidator extends AbstractInputValidator
	{
	public RequiredValidator(InputCtrl ctrl, String errMsg)
		{
		super(ctrl, errMsg);
		}

	/**
	 * Without a message, the base class stores the empty string.
	 */
	public RequiredValidator(InputCtrl ctrl)
		{
		super(ctrl);
		}

	/**
	 * Rendered with the ctrl's JS name appended, as required_validator_ plus that name.
	 */
	public String getValidatorJSFunctionName()
		{
		return "required_validator";
		}
	}
