package austin.jspTools;

/**
 * A filter of a result list: it shows its own controls in a form (toString).
 */
public interface IFilterModule
{
    /** @return the HTML of the filter's controls, with the hidden inputs that keep its state */
    public String toString();
}
