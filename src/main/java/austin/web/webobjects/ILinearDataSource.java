package austin.web.webobjects;

import austin.error.AustinException;

/**
 * An ordered list of cells (a row of a table), read by index.
 */
public interface ILinearDataSource {

    public int size();

    public Object get(int index) throws AustinException;

    public Object[] toArray();

    public void setSortProperty(String column, boolean flag);
}
