/*
 * Opens a queue for one user-defined log during an import or mass update. A new
 * UserDefinedLogEntryToDBQueue is stored in a map held in the script variables under the UDL
 * db-queues key, keyed by the log's id, where the matching stop operation looks it up and flushes
 * it.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.ItemMergeSet;
import alsanor.common.UserDefinedLog;
import alsanor.common.UserDefinedLogEntryToDBQueue;

public class GenStartBatchProcessingForUserDefinedLogOperation extends COperation {

    protected IOperation m_iopUdl = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopUdl = (IOperation) parms.get(0);
    }

    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        ItemMergeSet ims = (ItemMergeSet) getVariable(vars, ScriptContextEnum.ITEM_MERGE_SET_ENUM.db);
        HashMap dbQueues = (HashMap) getVariable(vars, ScriptContextEnum.UDL_DB_QUEUES_ENUM.db);
        AustinContext ctx = (AustinContext) getVariable(vars, ScriptContextEnum.CTX_ENUM.db);
        UserDefinedLog udl = (m_iopUdl != null ? ((UserDefinedLog) m_iopUdl.invoke(vars)) : null);
        // Now, invoke the library method
        if (null != ims) {
            // The map is created on first use and put back into vars, so later operations in the
            // same run see the same map.
            if (dbQueues == null) {
                dbQueues = new HashMap();
                vars.put(ScriptContextEnum.UDL_DB_QUEUES_ENUM.db, dbQueues);
            }
            // The key is the id as text, e.g. id 42 gives "42"; a second start for the same log
            // replaces its earlier queue.
            dbQueues.put(udl.getId() + "", new UserDefinedLogEntryToDBQueue(ctx, udl));
            return null;
        } else {
            throw new AustinException("Cannot use this operation outside of an import or mass update");
        }
    }
}
