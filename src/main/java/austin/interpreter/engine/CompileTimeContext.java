package austin.interpreter.engine;

import austin.enum_.gen.ScriptContextEnum;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * CompileTimeContext
 */
public class CompileTimeContext {

    /**
     * One set of declared names per scope. The last entry is the innermost scope, and index 0 is
     * the outermost.
     */
    protected ArrayList m_alVars = new ArrayList();


    /**
     * constructor
     */
    public CompileTimeContext(){
        // The outermost scope exists from the start, so createVariable works before any pushScope.
        m_alVars.add(new HashSet());
    }

     /**
      * push a new scope
      */
     public void pushScope(){
         m_alVars.add(new HashSet());
     }

     /**
      * pop the current scope
      */
    public void popScope(){
        // Each pop must match a push. Popping with no scope left throws IndexOutOfBoundsException.
        m_alVars.remove(m_alVars.size() - 1);
    }

    /**
     * create a new variable
     * @param sVariable the variable name
     */
    public void createVariable(String sVariable){
        ((HashSet)m_alVars.get(m_alVars.size()-1)).add(sVariable);
    }

    /**
     * check to see if a variable exists
     * @param sVariable the variable name
     * @return true if the variable is in the context, else false
     */
    public boolean checkVariable(String sVariable){

        // Built-in context names count as declared without being created in any scope.
        if (null != ScriptContextEnum.getEnumFromDbName(sVariable)) {
            // built-in variable
            return true;
        }

        for(int i=m_alVars.size()-1;i>=0;i--){
            if (((HashSet)m_alVars.get(i)).contains(sVariable)){
                return true;
            }
        }

        return false;
    }

}
