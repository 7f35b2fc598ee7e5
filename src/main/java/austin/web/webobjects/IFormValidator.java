package austin.web.webobjects;

/**
 * A check that involves several controls of a form. It renders a script expression that gives
 * "" when the values are valid, else the error text.
 */
public interface IFormValidator {

    public void render(StringBuffer s);
}
