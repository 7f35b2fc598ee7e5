/*
 * Renders a string_validator call for one control, passing its handle, the error message and the
 * excluded characters. Both strings have single quotes escaped.
 */
package austin.web.webobjects.validators;

import austin.util.StringUtils;
import austin.web.webobjects.controls.InputCtrl;

/** Validator that rejects input containing any of a set of excluded
    characters, to guard against cross-site scripting.
 */

public class StringValidator extends AbstractInputValidator
	{
	/**
	 * Default exclude set, though the only constructor replaces it.
	 */
	private String m_sExcludeChars = "[]{}:\\/\"'#@<>,*|";

	public StringValidator(InputCtrl ctrl, String errMsg, String m_sExcludeChars)
		{
		super(ctrl, errMsg);
		this.m_sExcludeChars = m_sExcludeChars;
		}

	public String getValidatorJSFunctionName()
		{
		return "string_validator";
		}

	public void render(StringBuffer s)
		{
		if (getValidatorJSFunctionName() != null)
			{
			// The default set contains a single quote, which would otherwise end the JS literal
			// early.
			String excludeChars = StringUtils.replaceString(m_sExcludeChars, "'", "\\'");
			String escapedErrMsg = StringUtils.replaceString(getErrMsg(), "'", "\\'");
			// isCtrlSpecific is not overridden, so the name gains "_" plus the control's JS name.
			s.append(getValidatorJSFunctionName() +
					 (isCtrlSpecific() ? ("_" + _ctrl.getJSName()) : "") +
					 "(" + _ctrl.getJSHandle() +
					 ", '" + escapedErrMsg + "', '" + excludeChars + "')");
			}
		else
			{
			s.append("\"\"");
			}
		}
	}
