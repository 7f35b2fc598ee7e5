package austin.db;

import austin.error.AustinException;

/**
 * Rows served by position, with the total row count.
 */
public interface IRowDataSource {

    Object[] get(int row) throws AustinException;

    int size() throws AustinException;

}
