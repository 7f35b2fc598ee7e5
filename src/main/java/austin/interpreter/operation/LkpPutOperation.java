package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ILkpMgr;

/**
 * Puts a value, or a map of column index to value, into a lookup table
 * under the given key.
 */
public class LkpPutOperation extends COperation {
    IOperation m_iopLkpTable;
    IOperation m_iopStartKey;
    IOperation m_iopEndKey = null;
    IOperation m_iopValues;

    protected void _init(ArrayList alParams)
    throws AustinException {
        m_iopLkpTable = (IOperation)alParams.get(0);
        m_iopStartKey = (IOperation)alParams.get(1);
        m_iopValues = (IOperation)alParams.get(m_alChildren.size() - 1);
    }

    protected Object _invoke(HashMap ctx)
    throws AustinException {
        AustinContext actx = (AustinContext)
            getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
        ILkpMgr lkpMgr = actx.getLkpMgr();
        String primaryKey = (String)m_iopStartKey.invoke(ctx);
        String lkpName = null;
        // For a variable reference the name itself is the table name and the variable is not
        // evaluated; otherwise the result is stringified.
        if (m_iopLkpTable instanceof GetOperation) {
            GetOperation getOp = (GetOperation)m_iopLkpTable;
            lkpName = getOp.getObjName();
        } else {
            lkpName = "" + m_iopLkpTable.invoke(ctx);
        }
        Object values = this.m_iopValues.invoke(ctx);

        if (values instanceof HashMap) {
            HashMap valueMap = (HashMap)values;
            // Each key is converted to a column index, and the value is read under the original key.
            Object keys[] = valueMap.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                int colIndex = StringUtils.checkInt((String)keys[i], 0);
                String value = (String)valueMap.get(keys[i]);
                // Duplicate values are allowed, and null values are skipped by put.
                put(lkpMgr, lkpName, primaryKey, colIndex, value, true);
            }
        } else {
            // A non-map value goes to column 0 as text, so null becomes the text "null".
            put(lkpMgr, lkpName, primaryKey, 0, "" + values, true);
        }
        return null;
    }

    /**
     * Adds a new table entry into the lookup table.
     * The value is not put if it is null.
     * 
     * @param mgr lookup manager
     * @param tableName table name
     * @param entryName table entry key (name)
     * @param columnIndex column to insert value for
     * @param value value to insert. Ignored if null.
     * @param allowDuplicateValues passed on to addRowByOrder
     * @throws AustinException austin exception
     * 
     * @see IMutableLookupTable#addRowByOrder(String, String, int, boolean)
     */
    protected void put(ILkpMgr mgr, 
                       String tableName,
                       String entryName,
                       int columnIndex,
                       String value,
                       boolean allowDuplicateValues)
    throws AustinException
    {
        // ignore null values
        if (value != null)
            mgr.getMutableByName(tableName).
                addRowByOrder(entryName, value, columnIndex,
                              allowDuplicateValues);
    }
}
