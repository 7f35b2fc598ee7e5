/*
 * Lists the attribute paths of an entry that hold at least one value, in the entry's own path
 * order, as a map keyed "0".."n-1". The entry comes from the single argument operation, which is
 * evaluated on every invoke.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

/**
 * Represents the operation GetEntryAttribsList
 */
public class GenGetEntryAttribsListOperation extends COperation {


    protected IOperation m_iopEntry = null;


    /** constructor */
    public GenGetEntryAttribsListOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {

        m_iopEntry = (IOperation) alArgs.get(0);
    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {


        IEntry cpv_iEntry = (
                       m_iopEntry != null
                       ?
                       (IEntry) m_iopEntry.invoke(hmVars)
                       :
                       (IEntry) null
                      )
        ;

        HashMap hmResult = new HashMap();
        
        // A null entry yields an empty map instead of an error.
        if (cpv_iEntry == null)
            return hmResult;
        
        //iterate paths and build result 
        ArrayList al = cpv_iEntry.getOrderedAttributePathList();
        // An entry whose ordered path list is null also yields the empty map.
        if(al != null)
        {
        	String sPath;
        	ArrayList alValues;
        	int iCount = 0;
	        for(int i=0;i<al.size();i++)
	        {
	            sPath = (String)al.get(i);
	            alValues = cpv_iEntry.getAttributeValuesUsingPath(sPath);
	            // Paths whose value list is null or empty are left out.
	            if(null != alValues && alValues.size() > 0)
	            {
	            	// The counter advances only on insertion, so keys stay dense: for paths [a, b,
	            	// c] where b has no values, the result is {"0":"a","1":"c"}.
	            	hmResult.put("" + iCount++, sPath);
	            }
	        }
        }
        return hmResult;
    }


}
