package alsanor.interfaces;

import austin.error.AustinException;

import java.util.List;

/**
 * A lookup table whose current version can be changed.
 */
public interface IMutableLookupTable extends ILookupTable {

    public List addRowByOrder( String unique_key, String destVal, int col, boolean saveCtg ) throws AustinException;
}
