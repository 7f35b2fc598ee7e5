package austin.web.webobjects.validators;

/**
 * A check of one control's value. It renders a script expression that gives "" when the value is
 * valid, else the error text; a form concatenates the expressions of its controls.
 */
public interface IInputValidator {

    public void render(StringBuffer s);
}
