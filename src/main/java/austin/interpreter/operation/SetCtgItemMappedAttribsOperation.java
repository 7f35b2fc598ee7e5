/*
 * Applies a map of attribute values to an item one entry at a time. _init keeps the item and map
 * operations, and _invoke evaluates both afresh on each call after reading the spec map, warning
 * writer and stats from the scope. A failed entry becomes a warning and the loop goes on.
 */
package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import alsanor.interfaces.IItem;
import alsanor.interfaces.ISpecMap;

/**
 * item.setCtgItemMappedAttribs(attrs): sets the item's attributes from a map of mapped spec
 * attribute paths to values (as validateMappedAttribs gives it), through the spec map of the
 * script context. A value that cannot be set is written to the warnings. Gives the item.
 */
public class SetCtgItemMappedAttribsOperation extends COperation
{
    protected IOperation m_iopItem = null;
    protected IOperation m_iopAttribs = null;

    protected void _init(ArrayList alParams) throws AustinException
    {
        m_iopItem = (IOperation) alParams.get(0);
        // The item comes first and the attribute map second; fewer than two parameters fails here.
        m_iopAttribs = (IOperation) alParams.get(1);
    }

    protected Object _invoke(HashMap hmScope) throws AustinException
    {
        ISpecMap specMap = (ISpecMap) getVariable(hmScope, ScriptContextEnum.SPECMAP_ENUM.db);
        Writer wrn = (Writer) getVariable(hmScope, ScriptContextEnum.WRN_ENUM.db);
        ScriptStats stats = (ScriptStats) getVariable(hmScope, ScriptContextEnum.SCRIPT_STATS_ENUM.db);
        IItem item = (IItem) m_iopItem.invoke(hmScope);
        HashMap hmAttribs = (HashMap) m_iopAttribs.invoke(hmScope);

        // HashMap order is not fixed, so the order of sets and warnings can differ between runs.
        for (Iterator it = hmAttribs.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String sPath = "" + entry.getKey();
            // A null value stays null rather than becoming the text "null", unlike a null key.
            String sValue = (null != entry.getValue() ? entry.getValue().toString() : null);
            try {
                item.setAttributeForMappedSpecAttributePath(specMap, sPath, sValue);
            } catch (Exception e) {
                // With a null item each set throws, so every entry gives a warning under an empty
                // id; ScriptLog counts it in the stats even when there is no warning writer.
                ScriptLog.writeWarning(stats, wrn, StringUtils.checkString((item != null) ? item.getPrimaryKey(false) : null, ""),
                                       "Failed to set [" + sPath + "] = [" + sValue + "]");
            }
        }
        return item;
    }
}
