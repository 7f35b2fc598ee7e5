package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

/**
 * This class implements a script operation to retrieve (as a map) all paths of a given category.
 */
public class GetCategoryPathsOperation extends COperation {

    //some helper data members
    IOperation m_iopCategoryObj = null;
    //the Delimiter object, optional, a string
    IOperation m_iopCatDelimiterObj = null;
    //WithRoot object, optional, a boolean
    IOperation m_iopWithRoot = null;


    /**
     * Operands are positional: the category (required), an optional delimiter, then an optional
     * with-root flag. The flag can only be given when a delimiter is given too.
     */
    protected void _init(ArrayList operands)
            throws AustinException {
        this.m_iopCategoryObj = (IOperation) operands.get(0);
        //load the optional delimiter and with-root params
        if (operands.size() > 1) {
            this.m_iopCatDelimiterObj = (IOperation) operands.get(1);
        }
        if (operands.size() > 2) {
            this.m_iopWithRoot = (IOperation) operands.get(2);
        }
    }

    /**
     * function to get all paths of the current Category object
     *
     * @param params input to this function
     *
     * @return map of paths
     *
     * @throws AustinException if a database error occurred
     */
    protected Object _invoke(HashMap params)
            throws AustinException {
        ICategory categoryObj = (ICategory) this.m_iopCategoryObj.invoke(params);
        //get this delimiter
        String delimiter = (String) COperation.getVariable(params, ScriptContextEnum.CAT_DELIMITER_ENUM.db);
        boolean withRoot = false;

        //if the delimiter is given in the input, use it instead of the context one
        if (this.m_iopCatDelimiterObj != null) {
            // An explicit delimiter operand overrides the context delimiter, even when it
            // evaluates to null.
            delimiter = (String) this.m_iopCatDelimiterObj.invoke(params);
        }

        //if the with-root flag is given in the input, use it
        if (this.m_iopWithRoot != null) {
            // The flag operand must evaluate to a Boolean; null or another type throws.
            withRoot = ((Boolean) this.m_iopWithRoot.invoke(params)).booleanValue();
        }
        //get all the full paths of the category object
        ArrayList fullPaths = categoryObj.getFullPaths(delimiter, withRoot);
        HashMap paths = new HashMap();
        //the outputed hashmap with be string values of integers indexed from zero
        for (int i = 0; i < fullPaths.size(); i++) {
            // Keys are "0", "1", ... in the order returned by getFullPaths, so scripts index the
            // paths by string position.
            paths.put(Integer.toString(i), fullPaths.get(i));
        }
        return paths;
    }
}
