/*
 * Builds the JavaScript text for one validator call on an input control. Subclasses supply the
 * function name, and render joins it with an optional "_" plus the control's JS name, the
 * control's handle and the error message. toString returns the same text.
 */
package austin.web.webobjects.validators;

import austin.util.StringUtils;
import austin.web.webobjects.controls.InputCtrl;

public abstract class AbstractInputValidator implements IInputValidator
	{
	protected InputCtrl _ctrl;
	protected String _errMsg;

	public AbstractInputValidator(InputCtrl ctrl, String errMsg)
		{
		_ctrl = ctrl;
		_errMsg = errMsg;
		}

	public AbstractInputValidator(InputCtrl ctrl)
		{
		this(ctrl, "");
		}

	public abstract String getValidatorJSFunctionName();

	public String getErrMsg()
		{
		return _errMsg;
		}

	public void setErrMsg(String errMsg)
		{
		_errMsg = errMsg;
		}

	public boolean isCtrlSpecific()
		{
		return (true);	   // Most validators are ctrl specific.
		}

	public void render(StringBuffer s)
		{
		if (getValidatorJSFunctionName() != null)
			{
			String escapedErrMsg = StringUtils.replaceString(getErrMsg(), "'", "\\'");

			// For example, name required_validator, JS name start, handle h and message Can't
			// render as required_validator_start(h, 'Can\'t').
			s.append(getValidatorJSFunctionName() +
					 (isCtrlSpecific() ? ("_" + _ctrl.getJSName()) : "") +
					 "(" + _ctrl.getJSHandle() + ", '" + escapedErrMsg + "')");

			}
		else
			{
			// A null function name yields an empty JS string literal.
			s.append("\"\"");
			}
		}

	public String toString()
		{
		StringBuffer s = new StringBuffer();

		render(s);

		return s.toString();
		}

	}
