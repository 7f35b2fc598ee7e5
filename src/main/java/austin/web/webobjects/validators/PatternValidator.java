package austin.web.webobjects.validators;

import austin.util.StringUtils;
import austin.web.webobjects.controls.InputCtrl;

/** A PatternValidator makes regular expression checks easy, for
 example telephone numbers (i.e. "(\d\d\d) (\d\d\d) - (\d\d\d\d)")
 and social security numbers (i.e. "(\d\d\d) - (\d\d) - (\d\d\d\d)")
 */

public class PatternValidator extends AbstractInputValidator
	{
	private String _pattern;

	public PatternValidator(InputCtrl ctrl, String pattern, String errMsg)
		{
		super(ctrl, errMsg);

		_pattern = pattern;
		}

	/**
	 * Without a message, the base class stores the empty string.
	 */
	public PatternValidator(InputCtrl ctrl, String pattern)
		{
		super(ctrl);
		
		_pattern = pattern;
		}

	public String getValidatorJSFunctionName()
		{
		return "pattern_validator";
		}

	/**
	 * Overrides the base rendering: no ctrl-name suffix, and the JS-escaped pattern goes in double
	 * quotes before the message.
	 */
	public void render(StringBuffer s)
        {
		if (getValidatorJSFunctionName() != null)
			{
			s.append(getValidatorJSFunctionName() + "(" + _ctrl.getJSHandle()
					 + ", \"" + StringUtils.escapeForJS(_pattern) + "\",\""
					 + StringUtils.escapeForJS(getErrMsg()) + "\")");
			}
		else
			{
			s.append("\"\"");
			}
		}
	}
