package cyvalor.interfaces;

import austin.error.AustinException;

/**
 * An ordered source of object ids, read whole or by a half-open range [start, end).
 */
public interface IIdSource {

    public int size() throws AustinException;

    public int[] getIds() throws AustinException;

    public int[] getIds(int start, int end) throws AustinException;
}
