package austin.db;

import austin.error.AustinException;

/**
 * A query ready to run: execute it with a result-set processor, or derive the count, range,
 * ordered and filtered forms of it.
 */
public interface IQuery {

    Object execute(IRsProcessor processor) throws AustinException;

    String[][] execute() throws AustinException;

    void setErrMsg(String errMsg);

    IQuery getCountQuery();

    IQuery getRangeQuery(int from, int to);

    IQuery getOrderByQuery(String expression, boolean isDESC);

    /** columns counted from 0 **/
    IQuery getOrderByQuery(int column, boolean isDESC);

    IQuery getOrderByQuery(int[] columns, boolean isDESC);

    IQuery getSelectionQuery(String column, boolean negate, int searchFunction, String searchString);

    IQuery getSelectionOrderByQuery(String column, boolean negate, int searchFunction, String searchString,
                                    String orderExpression, boolean isDESC);

}
