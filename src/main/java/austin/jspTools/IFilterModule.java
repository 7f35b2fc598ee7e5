package austin.jspTools;

import austin.error.AustinException;

/**
 * A filter of a result list: it shows its own controls in a form (toString) and narrows the
 * query of the list to what the user chose (wrapQuery).
 */
public interface IFilterModule
{
    /** @return the HTML of the filter's controls, with the hidden inputs that keep its state */
    public String toString();

    /** @return a_sQuery narrowed by the filter's current choice */
    public String wrapQuery(String a_sQuery) throws AustinException;

    /** @return the name of the filtered column (also the filter's parameter name) */
    public String getName() throws AustinException;
}
