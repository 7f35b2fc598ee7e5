/*
 * Makes another validator's call run only when a checkbox or radio control is checked. render
 * wraps it in an immediately invoked JS function that returns the wrapped call's result when
 * checked is true, and an empty string otherwise.
 */
package austin.web.webobjects.validators;

import austin.web.webobjects.controls.CheckboxInputCtrl;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.RadioInputCtrl;

public class ConditionalValidator implements IInputValidator
	{
	private InputCtrl _ctrl;
	private IInputValidator _validator;

	public ConditionalValidator(CheckboxInputCtrl ctrl, IInputValidator validator)
		{
		_ctrl = ctrl;
		_validator = validator;
		}

	public ConditionalValidator(RadioInputCtrl ctrl, IInputValidator validator)
		{
		_ctrl = ctrl;
		_validator = validator;
		}

	public void render(StringBuffer b)
		{
		b.append("(function () { " +
				 "if(" + _ctrl.getJSHandle() + ".checked == true) " +
				 "{ return ");

		_validator.render(b);

		b.append("; } else { return \"\";}})()");
		}
	}
