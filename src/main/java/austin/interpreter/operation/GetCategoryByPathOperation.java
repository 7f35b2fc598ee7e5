package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.INamed;

/**
 * This is the class that gets a Category given its full path
 */

public class GetCategoryByPathOperation extends COperation {

    //some helper data members
    /**
     * category tree object operation
     */
    IOperation m_iopCtrObj;
    /**
     * category "full path"
     */
    IOperation m_iopPath;
    /**
     * category full path delimiter op
     */
    IOperation m_iopDelim;
    /**
     * category tree extra data option
     */
    IOperation m_iopLight;
    /**
     * catgory tree readonly option
     */
    IOperation m_iopReadOnly;

    /**
     * Initializes the operation.
     *
     * @param operands a list of operands to this operation: category tree, full path, delimiter and flags
     *
     * @throws AustinException if the operands are invalid
     */
    protected void _init(ArrayList operands)
            throws AustinException {
        // The first three operands are required: tree, path and delimiter. With fewer than three,
        // init throws IndexOutOfBoundsException.
        this.m_iopCtrObj = (IOperation) operands.get(0);
        this.m_iopPath = (IOperation) operands.get(1);
        this.m_iopDelim = (IOperation) operands.get(2);
        //load the optional flags
        if (operands.size() > 3) {
            // The fourth operand is the light flag and the fifth, if present, the read-only flag.
            this.m_iopLight = (IOperation) operands.get(3);
            if (operands.size() > 4) {
                this.m_iopReadOnly = (IOperation) operands.get(4);
            }
        }
    }

    /**
     * Get the Category in this Catalog given it's name and the delimiter used in the path.
     *
     * @param params data-structure containing parameters and "global" variables
     *
     * @return the Category or null
     *
     * @throws AustinException for database error
     */
    protected Object _invoke(HashMap params)
            throws AustinException {
        ICategoryTree ctrObj = (ICategoryTree) this.m_iopCtrObj.invoke(params);
        //get the name
        String fullPath = (String) this.m_iopPath.invoke(params);
        //get the delimiter
        String delimiter = (String) this.m_iopDelim.invoke(params);
        //use aggressive loading
        boolean light = false;
        //if these are defined, use sent values
        if (this.m_iopLight != null) {
            // The flag operand must evaluate to a Boolean; null or another type throws.
            light = ((Boolean) this.m_iopLight.invoke(params)).booleanValue();
        }

        boolean readOnly = false;
        if (this.m_iopReadOnly != null) {
            readOnly =
                    ((Boolean) this.m_iopReadOnly.invoke(params)).booleanValue();
        }
        //prefix the delimiter only when both delimiter and full path are non-empty (empty full path is valid)
        if ("".equals(delimiter) || "".equals(fullPath)) {
        }
        else {
            // Example: delimiter "/" and path "A/B" become "/A/B". An empty path stays empty, so
            // the lookup below uses just the root name and finds the root.
            fullPath = delimiter + fullPath;
        }

        //make up a new fullpath starting with the root name
        INamed rootCat = ctrObj.getRootCategory(true);
        // Script paths are relative to the root, so the root name is prepended. With root "Root",
        // "/A/B" becomes "Root/A/B".
        fullPath = rootCat.getName() + fullPath;
        ICategory ctg = null;

        // Any AustinException from the lookup is dropped and null is returned. A path that is not
        // found and a failed lookup look the same to the script.
        try {
            //now, return the specified category
            ctg = ctrObj.getCategoryByPath(fullPath, delimiter, light, readOnly);
        }
        catch (AustinException e) { }
        return ctg;
    }

}
