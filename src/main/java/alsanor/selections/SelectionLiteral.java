/*
 * Holds the right-hand constant of a selection comparison, tagged with one of five integer type
 * codes. Static factories choose a constructor by argument type, and toString renders the literal
 * according to its tag.
 */
package alsanor.selections;

import austin.enum_.gen.SelectionExprEnum;

class SelectionLiteral {
	/**
	 * These type codes choose the branch taken in toString; any other value falls to the
	 * placeholder text.
	 */
	public static final int NULL = 0;
	public static final int TRUE = 1;
	public static final int FALSE = 2;
	public static final int STRING_CST = 3;
	public static final int NUMBER_CST = 4;

	private int _type;
	private String _strValue;
	private Double _doubleValue;

	/**
	 * A literal created with only a type gets an empty string value and a null double.
	 */
	private SelectionLiteral(int type){
		this(type, "");
	}

	private SelectionLiteral(int type, String strValue){
		_type = type;
		_strValue = strValue;
	}

	/**
	 * Leaves _strValue null, so a STRING_CST literal built through this constructor renders as
	 * 'null'.
	 */
	private SelectionLiteral(int type, Double doubleValue){
		_type = type;
		_doubleValue = doubleValue;
	}
	
	public static SelectionLiteral newSelectionLiteral(int type){
		return new SelectionLiteral(type);
	}

	public static SelectionLiteral newSelectionLiteral(int type, String strValue){
		return new SelectionLiteral(type, strValue);
	}

	public static SelectionLiteral newSelectionLiteral(int type, Double doubleValue){
		return new SelectionLiteral(type, doubleValue);
	}

	public int getType(){
		return _type;
	}

	public String getStrValue(){
		return _strValue;
	}

	public Double getDoubleValue(){
		return _doubleValue;
	}

	public String toString(){
		switch(_type){
		case NULL:
			return SelectionExprEnum.NULL_ENUM.getNonLocalizedString();
		case TRUE:
			return SelectionExprEnum.TRUE_ENUM.getNonLocalizedString();
		case FALSE:
			return SelectionExprEnum.FALSE_ENUM.getNonLocalizedString();
		case STRING_CST:
			// The value is wrapped in single quotes as is, with no escaping of quotes inside it.
			return "'" + getStrValue() + "'";
		case NUMBER_CST:
			// Uses Double's string form, so a value of 3 prints as "3.0".
			return getDoubleValue() + "";
		default:
			return "invalid selection literal";

		}
			
	}

}
