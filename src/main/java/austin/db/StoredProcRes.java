package austin.db;

import java.util.List;

/**
 * stored procs can return a plethora of return parameters
**/
public class StoredProcRes {
    static private final String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/austin/db/StoredProcRes.java#1 $";

    static private final String cvsTagName = "$Name:  $";

    private List _resSets;
    private List _updateCnts;
    private List _outParamValues;

    /**
     * The lists are kept as given, and the getters return these same references.
     */
    public StoredProcRes(List resSets, List updateCnts, List outParamValues) {
        _resSets = resSets;
        _updateCnts = updateCnts;
        _outParamValues = outParamValues;
    }

    /** List of java.sql.ResultSets **/
    public List getResultSets() {
        return _resSets;
    }

    /** gives a list of Integers that tell you how many rows were affected
     *  in the i-th operation...
    **/
    public List getUpdateCnts() {
        return _updateCnts;
    }

    /**
     * Values of the procedure's out parameters.
     */
    public List getOutParamValues() {
        return _outParamValues;
    }
}
