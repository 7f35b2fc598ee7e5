/*
 * Holds the validators for one control and renders their calls in the order they were added. Each
 * call is followed by + "". When no validators were added, nothing is written.
 */
package austin.web.webobjects.validators;

import austin.web.webobjects.controls.InputCtrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CtrlValidator
	{
	private List _validators = new ArrayList();
	private InputCtrl _ctrl;

	public CtrlValidator(InputCtrl ctrl)
		{
		_ctrl = ctrl;
		}

	public void addValidator(IInputValidator val)
		{
		_validators.add(val);
		}

	public void render(StringBuffer s)
		{
		Iterator iter = _validators.iterator();
		IInputValidator validator;

		while (iter.hasNext())
			{
			validator = (IInputValidator)iter.next();

			validator.render(s);
			s.append(" + \"\"");
			}
		}
	}
