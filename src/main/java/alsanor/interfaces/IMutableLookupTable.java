package alsanor.interfaces;

import austin.error.AustinException;
import austin.interpreter.util.ScriptStats;

import java.util.List;

/**
 * A lookup table whose current version can be changed.
 */
public interface IMutableLookupTable extends ILookupTable {

    public List addRowByOrder( String unique_key, String destVal, int col, boolean saveCtg ) throws AustinException;
    public List addRow( String unique_key, String destVal, int nodeId, boolean saveCtg ) throws AustinException;
    public List addRow( String unique_key, String[] vec, boolean saveCtg ) throws AustinException;
    public void deleteRow( String primaryKey ) throws AustinException;
    public ScriptStats update( String scriptDocId, String docId, String paramsDoc ) throws AustinException;
}
