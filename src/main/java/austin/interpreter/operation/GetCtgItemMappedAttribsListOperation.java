package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;
import alsanor.interfaces.ISpecMap;

/**
 * This class implements a script operation to get a map of the ordered mapped spec attribute paths of the current spec map.
 */
public class GetCtgItemMappedAttribsListOperation extends COperation {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetCtgItemMappedAttribsListOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    //some helper data members
    IOperation m_iopItemObj = null;


    /**
     * Initializes the operation.
     *
     * @param operands list of operands -- item
     *
     * @throws AustinException if wrong op given
     */
    protected void _init(ArrayList operands)
            throws AustinException {
        // The item operand is required. A missing operand throws IndexOutOfBoundsException at
        // init.
        this.m_iopItemObj = (IOperation) operands.get(0);

    }

    /**
     * Get the all mapped attribute paths.
     *
     * @param params data-structure containing parameters and "global" variables
     *
     * @return a map of attribute paths keyed by index
     *
     * @throws AustinException for database error
     */
    protected Object _invoke(HashMap params)
            throws AustinException {
        //data strucutre holding the attribute paths
        HashMap attrs = new HashMap();
        //cast to the appropriate object
        IItem item = (IItem) this.m_iopItemObj.invoke(params);

        //get the mapped specmap attribute paths
        ISpecMap specObj = (ISpecMap) COperation.getVariable(params, ScriptContextEnum.SPECMAP_ENUM.db);
        // The paths come from the spec map in the script context, so they are the same for every
        // item.
        ArrayList orderedMappedSpecAttributePathList = specObj.getOrderedMappedSpecAttributePathList();
        //loop through the paths and put them into the map keyed by index
        if (null != orderedMappedSpecAttributePathList) {
            for (int i = 0; i < orderedMappedSpecAttributePathList.size(); i++) {
                // Keys are "0", "1", ... in list order, so scripts iterate the paths by string
                // index.
                attrs.put(Integer.toString(i), orderedMappedSpecAttributePathList.get(i));
            }
            return attrs;
        }
        else {
            // A null path list returns an empty map, not null, so scripts can iterate the result
            // either way.
            return attrs;
        }
    }
}
