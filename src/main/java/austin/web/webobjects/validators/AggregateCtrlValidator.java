package austin.web.webobjects.validators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This class holds a list of zero or more IInputValidators.  It is
    itself an IInputValidator, but instead of rendering a call to one
    validator function, it produces the concatenation of the calls to
    the validators that it holds, rendered left to right in the order
    they were added.  <br/><br/>

    For example, the output would look something like:<br/>
    required_validator_start(-46820, 'The start date is required.') + "" + date_validator_start(-46820, 'The start date is invalid.')
*/

public class AggregateCtrlValidator implements IInputValidator
	{
	private List _validators = new ArrayList();

	public void addValidator(IInputValidator val)
		{
		_validators.add(val);
		}


	/**
	 * Joins the calls with + "" + as JavaScript string concatenation.
	 */
	public void render(StringBuffer s)
		{
		Iterator iter = _validators.iterator();
		IInputValidator val;
		boolean first = true;

		while( iter.hasNext() )
			{
			// The separator goes only between entries, so an empty list appends nothing and one
			// validator gets no separator.
			if( first )
				first = false;
			else
				s.append(" + \"\" + ");

			val = (IInputValidator) iter.next();
			val.render(s);
			}
		}

	}
