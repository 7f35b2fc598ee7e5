package austin.web.webobjects.validators;

import austin.web.webobjects.controls.InputCtrl;

/** A ConditionalValidator2 checks the truth of a given InputCtrl
 * JavaScript value using the given 'ifString' argument.  If the value
 * evaluates to true, the contained IInputValidator is called, else an
 * empty placeholder validation check is rendered.
 *
 * <p/> For example, if we have an InputDateCtrl that does not have an
 * adjacent UI Calendar control, the value of the _internal_ CtrlString
 * element should be checked against the empty string ("") in order to
 * prevent false validation errors when the user really didn't mean to
 * enter any date information, particularly in a search form field.
 * Note the use of something like "_internal_ctrlstr.value == \"\"" as
 * the argument to this class's constructor.
 */

public class ConditionalValidator2 implements IInputValidator
	{
	private InputCtrl _ctrl;
	private IInputValidator _validator;
	private String _ifString;

	public ConditionalValidator2(InputCtrl ctrl, IInputValidator validator, String ifString)
		{
		_ctrl = ctrl;
		_validator = validator;
		_ifString = ifString;
		}

	/**
	 * The condition is the ctrl's JS handle, a dot, then _ifString verbatim, so _ifString must
	 * complete a valid JS expression, e.g. "value == \"\"". When false the expression yields the
	 * empty string.
	 */
	public void render(StringBuffer b)
		{
		b.append("(function () { " +
				 "if(" + _ctrl.getJSHandle() + "." + _ifString + ") " +
				 "{ return ");

		_validator.render(b);

		b.append("; } else { return \"\";}})()");
		}
	}
