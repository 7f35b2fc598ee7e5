package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/** Returns the values common to all child maps, keyed "0", "1", ... */
public class IntersectValuesOperation extends COperation {
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/IntersectValuesOperation.java#1 $";
   private static final String cvsTagName = "$Name$";

    protected Object _invoke(HashMap ctx)
    throws AustinException {
        HashMap hmRet = new HashMap();
        
        //A hashset holds the running intersection.
        HashSet hsResult = new HashSet();

        // With no children the result is empty. Keys are ignored and only values are compared; the
        // first child seeds the set and each later child keeps values already present, e.g.
        // {a:1,b:2} and {x:2,y:3} give {"0":2}.
        for (int iSet = 0; iSet < m_alChildren.size(); iSet++) {
            HashSet hsTmpValues = new HashSet();
            IOperation iop = (IOperation)m_alChildren.get(iSet);

            // Each child must return a HashMap.
            HashMap hmChild  = (HashMap)iop.invoke(ctx);
            
            Iterator it = hmChild.keySet().iterator();
            Object key=null,value=null;
            //hold on to the current treated set
            HashSet hsCurrentValues = hsTmpValues;
            
            while(it.hasNext()) {
                key = it.next();
                value = hmChild.get(key);
                hsCurrentValues .add(value);
            }    
            
            //initialize a second values set   
            hsTmpValues = new HashSet();

            Iterator itIntersection = hsCurrentValues.iterator();
            while(itIntersection.hasNext()) {
                //add the first set, we must get other interesections
                if(0 == iSet ) {
                    hsTmpValues.add( itIntersection.next() );
                } else {
                    Object currentObj = itIntersection.next();// we have an object
                    //if the current value exists in the past lookup set, then add
                    if( hsResult.contains(currentObj) ) {
                        hsTmpValues.add(currentObj);
                    }
                }                            
            }
            // finally replace the result set with this result set
            hsResult = hsTmpValues;   
        }

        //Get the intersection values into a map and return it.
        Iterator it =  hsResult.iterator();
        
        //preserve index for numbering of the key of the map
        int iIndex = 0;
        // Keys follow HashSet iteration order, so which value gets "0" is not fixed.
        while( it.hasNext() ) {                            
            hmRet.put(String.valueOf(iIndex) , it.next());
            iIndex++;
        }
        return hmRet;
    }

}
