package austin.web.webobjects.validators;

import austin.enum_.gen.BasicTypeEnum;
import austin.web.webobjects.controls.InputCtrl;

/**
 * Throw out an error if not the proper data type.
 *
 */

public class TypeValidator extends AbstractInputValidator
	{
	private BasicTypeEnum _type;

	public TypeValidator(InputCtrl ctrl, BasicTypeEnum type, String errMsg)
		{
		super(ctrl, errMsg);

		_type = type;
		}

	public TypeValidator(InputCtrl ctrl, BasicTypeEnum type)
		{
		super(ctrl);
		_type = type;
		}

	public boolean isCtrlSpecific()
		{
		/* The _ctrl attribute is not used by this validator to pass in
		   any context variables, so one shared type validator function
		   serves every ctrl. */

		return false;
		}

	/**
	 * Picks the shared JS function by the type's num. Any other num returns null, so render emits
	 * an empty string literal.
	 */
	public String getValidatorJSFunctionName()
		{
		switch(_type.num)
			{
			case BasicTypeEnum.CURRENCY:
				return "type_validator_currency";
			case BasicTypeEnum.INTEGER:
				return "type_validator_integer";
			case BasicTypeEnum.NUMBER:
			// Both of these type numbers use the number validator.
			case BasicTypeEnum.SEQUENCE:
				return "type_validator_number";
			default:
				return null;
			}
		}
	}
