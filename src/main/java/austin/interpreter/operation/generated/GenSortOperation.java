/*
 * Script operation that sorts a map: the map produced by its one argument is turned into an array
 * through ScriptUtils, sorted in place, and rebuilt into a map from the sorted array.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GenSortOperation extends COperation {

    protected IOperation m_iopHm = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopHm = (IOperation) parms.get(0);
    }

    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        HashMap map = (HashMap) (m_iopHm != null ? m_iopHm.invoke(vars) : null);
        // Now, invoke the operation
        Object[] array = ScriptUtils.buildArrayFromHashMap(map);
        // This uses natural ordering, so every element must be Comparable with the others or the
        // sort throws ClassCastException; equal elements keep their relative order.
        Arrays.sort(array);
        return ScriptUtils.buildHashMapFromArray(array);
    }
}
