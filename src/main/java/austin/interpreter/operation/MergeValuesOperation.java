/*
 * Evaluates every child, each of which must return a HashMap, pools all their values in a set to
 * drop duplicates, and returns them in a new map keyed "0", "1", "2", and so on. Duplicates are
 * judged by equals and hashCode, and the keys of the child maps are discarded.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.HashMap;
import java.util.HashSet;

/**
*
* remove duplicate entries
*/
public class MergeValuesOperation extends COperation
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/MergeValuesOperation.java#1 $";
   private static final String cvsTagName = "$Name$";

   protected Object _invoke(HashMap hmVariables) throws AustinException
   {
       HashMap hmMergeMe = new HashMap();
       HashSet hsItems = new HashSet();
       for(int i = 0; i < m_alChildren.size(); i++)
       {
           IOperation ioChild = (IOperation)m_alChildren.get(i);
           HashMap hmTempVars = (HashMap)ioChild.invoke(hmVariables);
           java.util.Iterator iter = hmTempVars.keySet().iterator();
           while(iter.hasNext())
           {
               hsItems.add(hmTempVars.get(iter.next()));
           }
       }

       int counter = 0;
       java.util.Iterator hsIter = hsItems.iterator();
       while (hsIter.hasNext())
       {
            // Numbering follows HashSet iteration order, not child order. For example, child
            // values a, b, a give two entries, "0" and "1", and which value gets which key is not
            // fixed.
            hmMergeMe.put(""+counter++,hsIter.next());
       }

       return hmMergeMe;
  }
// end of _invoke()
}
// end of MergeValuesOperation.java
