package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

/**
 * Represents the operation GetEntryAttribs
 */
public class GenGetEntryAttribsOperation extends COperation {


    protected IOperation m_iopEntry = null;


    /** constructor */
    public GenGetEntryAttribsOperation() {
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

        // Unlike the list operation, this map is keyed by attribute path rather than index. The
        // entry and its path list must be non-null, as neither is checked.
        HashMap hmResult = new HashMap();
        //iterate paths and build result 
        ArrayList al = cpv_iEntry.getOrderedAttributePathList();
        	String sPath;
        	ArrayList alValues;
        	for(int i=0;i<al.size();i++)
	        {
	            sPath = (String)al.get(i);
	            alValues = cpv_iEntry.getAttributeValuesUsingPath(sPath);
	            if(null != alValues && alValues.size() > 0)
	            {
	            	// Only the first value of a multi-valued path is kept, and paths with no
	            	// values are omitted. A path listed twice overwrites the earlier put.
	            	hmResult.put(sPath, ((AttrValue)alValues.get(0)).getValue());
	            }
	        }
        return hmResult;
    }


}
