/*
 * Assigns a value under a key in a script map, as in obj.attr = value, and returns the value.
 * getHm resolves the target map. It walks GetOperation and GetAttrOperation chains and creates an
 * empty map for each missing level, so assigning into a nested path builds the intermediate maps
 * on the way.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class SetAttrOperation extends COperation
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/SetAttrOperation.java#1 $";
    private static final String cvsTagName = "$Name$";
    IOperation m_iopObj;
    IOperation m_iopAttr;
    IOperation m_iopValue;
    
    /**
     * The three operands are kept both as children, in the order object, attribute, value, and in
     * fields for direct use.
     */
    public SetAttrOperation(IOperation iopObj, 
                            IOperation iopAttr, 
                            IOperation iopValue) throws AustinException
    {
        m_alChildren = new ArrayList();
        
        m_alChildren.add(iopObj);
        m_alChildren.add(iopAttr);
        m_alChildren.add(iopValue);
        
        
        m_iopObj = iopObj;
        m_iopAttr = iopAttr;
        m_iopValue = iopValue;
    }
    
    protected Object _invoke(HashMap variables) throws AustinException
    {
        HashMap hmObj = getHm(m_iopObj, variables);
        // String concatenation turns a null result into the key "null", so sAttr is never null at
        // the check below.
        String sAttr = "" + m_iopAttr.invoke(variables);
        Object val = m_iopValue.invoke(variables);
        
        if (null != sAttr && null != hmObj)
            hmObj.put(sAttr, val);
        // The value is returned even when no target map was found and nothing was stored.
        return val;
    }

    // Resolves the target map, creating missing intermediate maps on the way
    public HashMap getHm(IOperation iop, HashMap variables) throws AustinException
    {
        HashMap hmResult = null;
        
        if (iop instanceof GetOperation)
        {
            String objName = ((GetOperation)iop).getObjName();
            hmResult = (HashMap)getVariable(variables, objName);
            
            if (null == hmResult)
            {
                hmResult = new HashMap();
                setVariable(variables, objName, hmResult);
            }
        }
        else if (iop instanceof GetAttrOperation)
        {
             HashMap hm = getHm(((GetAttrOperation)iop).getObj(), variables);
             IOperation opAttr = ((GetAttrOperation)iop).getAttr();
             String sAttr = "" + opAttr.invoke(variables);
             // An existing value under this key that is not a HashMap causes a ClassCastException.
             hmResult = (HashMap)hm.get(sAttr);
             
             if (null == hmResult)
             {
                 hmResult = new HashMap();
                 hm.put(sAttr, hmResult);
             }
        }
        else
        {
            // Any other expression is simply evaluated; a null result means _invoke stores
            // nothing.
            hmResult = (HashMap)iop.invoke(variables);
        }
        
        return hmResult;
    }
}
