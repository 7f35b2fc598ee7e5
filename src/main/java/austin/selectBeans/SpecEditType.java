/*
 * Describes how one edit field is rendered: an int type code taken from the constants, an optional
 * data object, and whether the field still appears on a read-only page. The two shorter
 * constructors chain to the three-argument one, which takes its read-only default from the static
 * showWhenReadOnly rule.
 */
package austin.selectBeans;

public class SpecEditType
{
	private static final String cvsHeader    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SpecEditType.java#1 $";
	private static final String cvsTagName   = "$Name:  $";
	
	static public final int TEXT_FIELD    = 0;
	static public final int DROP_DOWN     = 1;
	static public final int BUTTON        = 2;
	static public final int UP            = 3;
	static public final int STATIC        = 4;
	static public final int MULTIPLE_STATIC = 5;
	static public final int ID            = 6;
	static public final int HIDDEN        = 7;
	static public final int ROW_NUMBER    = 8;
	static public final int RADIO_BUTTON  = 9;
	static public final int TEXT_FIELD_RO = 10;
	static public final int CHECK_BOX     = 11;
	static public final int GENERIC_BUTTON = 12;
	static public final int GROTE_FIELD     = 13;

	/**
	 * Text fields (editable or read-only), drop-downs, static and multiple-static text and row
	 * numbers return true; every other type code returns false.
	 */
	static public boolean showWhenReadOnly(int pType)
	{
		return pType == TEXT_FIELD  || pType == TEXT_FIELD_RO ||
			   pType == DROP_DOWN || pType == STATIC || pType == ROW_NUMBER || 
			   pType == MULTIPLE_STATIC;
	}

	public int    type;
	/**
	 * Untyped payload whose meaning depends on type; null when the one-argument constructor is
	 * used.
	 */
	public Object data;
	/**
	 * Every constructor ends in the three-argument one, which overwrites this initializer.
	 */
	public boolean showWhenReadOnly = true;

	public SpecEditType(int pType)
	{
		this(pType, null);
	}

	public SpecEditType(int pType, Object pData)
	{
		this(pType, pData, showWhenReadOnly(pType));
	}

	public SpecEditType(int pType, Object pData, boolean showWhenReadOnly)
	{
		type = pType;
		data = pData;
		this.showWhenReadOnly = showWhenReadOnly;
	}
}
