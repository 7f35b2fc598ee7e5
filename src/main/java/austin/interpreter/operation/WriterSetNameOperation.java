/*
 * Records a name against an output writer. The first parameter is evaluated to a java.io.Writer,
 * which is used to find that writer's property map inside the outs map held in the script scope.
 * The evaluated second parameter is stored in that map under the "$name" key. _init must run
 * before _invoke so both parameter operations are set.
 */
package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class WriterSetNameOperation
    extends COperation
{
    //version constants
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/WriterSetNameOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopOut = null;
    protected IOperation m_iopName = null;

    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopOut = (IOperation) vecParams.get(0);
        m_iopName = (IOperation) vecParams.get(1);
    }

    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        // Get out
        java.io.Writer out = (java.io.Writer) m_iopOut.invoke(mapScope);

        // Get outs
        HashMap mapOuts = (HashMap) getVariable(mapScope, ScriptContextEnum.OUTS_ENUM.db);
        // The outs map is keyed by the Writer instance itself, so the writer returned by m_iopOut
        // must already have an entry there for this lookup to find its map.
        HashMap mapOut = (HashMap) mapOuts.get(out);

        // Set name
        String sName = (String) m_iopName.invoke(mapScope);
        mapOut.put("$name", sName );

        return null;
    }

}
