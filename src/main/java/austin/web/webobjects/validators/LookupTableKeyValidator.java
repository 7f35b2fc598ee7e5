package austin.web.webobjects.validators;

import austin.enum_.gen.LookupTableEnum;
import austin.web.webobjects.IFormValidator;
import austin.web.webobjects.controls.InputCtrl;

/** The LookupTableKeyValidator class is a form validator for the
    start and end key controls of a lookup table.  It is an
    IFormValidator because it involves multiple control values.
    It currently renders nothing.
 */

public class LookupTableKeyValidator implements IFormValidator
	{
	private LookupTableEnum _type;
	private InputCtrl _start;	   // Lower bound.
	private InputCtrl _end;		   // Upper bound.


	public LookupTableKeyValidator(InputCtrl start, InputCtrl end, LookupTableEnum type)
		{
		_start = start;
		_end = end;
		_type = type;
		}


	/**
	 * Appends nothing, so the output is the same whatever start, end and type the constructor
	 * received.
	 */
	public void render(StringBuffer s)
		{
		}
	}
