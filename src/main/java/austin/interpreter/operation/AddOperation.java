/*
 * Script operation that appends values to a list held as a HashMap with string index keys,
 * returning null.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class AddOperation extends COperation
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/AddOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    IOperation m_ListObj=null;
    IOperation m_elements[];

    protected void _init(ArrayList params) throws AustinException
    {
        // The first operand yields the map; each remaining operand yields one value to append.
        m_ListObj = (IOperation)params.get(0);
        m_elements=new IOperation[params.size()-1];
        for(int i=1;i<params.size();i++){
            m_elements[i-1]=(IOperation)params.get(i);
        }
    }
    
    protected Object _invoke(HashMap varTable) throws AustinException
    {
        AustinContext ctx =
            (AustinContext) this.getVariable(varTable, ScriptContextEnum.CTX_ENUM.db);

        HashMap la = (HashMap)(m_ListObj.invoke(varTable));
        int laSize=la.size();
        for (int i=0; i<m_elements.length; i++){
            Object toAdd = m_elements[i].invoke(varTable);
            // Keys continue from the current size: a map with keys "0" and "1" gets "2" and "3"
            // for two new values, assuming existing keys are contiguous from "0".
            la.put(""+laSize,toAdd);
            laSize++;
        }
        return null;
    }
}
