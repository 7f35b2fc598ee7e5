package cyvalor.common;

import austin.error.AustinException;

import cyvalor.interfaces.IIdSource;
import cyvalor.interfaces.IUnique;

/**
 * An implementation on IIdSource that is backed by an array. These arrays can
 * be from any type descended from IUnique, or simply an string array. If the
 * ids are passed as Strings, then the internal array created will have the
 * strings parsed to ints, rather than processed as strings on return, however,
 * there is still a slight overhead for the initial conversion.
 *
 */
public class ArrayIdSource
    implements IIdSource {

  // ---------------------------------------------------------------------------
  // Private Instance Variables
  // ---------------------------------------------------------------------------
  private int[] _ids;

  /**
   * Create an IdSource based on the passed int ids
   * @param ids int[]
   * @throws IllegalArgumentException - thrown if ids is null;
   */
  public ArrayIdSource(int[] ids) {
    if (ids == null)
      throw new IllegalArgumentException("ids array cannot be null");
    // The caller's array is stored as is, not copied, so later changes to it show through here.
    _ids = ids;
  }

  /**
   * Create an IdSource based on the passed ids. These strings will be parsed
   * to integers.
   * @param ids String[]
   * @throws IllegalArgumentException - thrown if ids is null;
   */
  public ArrayIdSource(String[] ids) {
    if (ids == null)
      throw new IllegalArgumentException("ids array cannot be null");
    int[] tmp = new int[ids.length];
    // Integer.parseInt throws NumberFormatException on a null, blank or padded string such as "
    // 5". No partial array is kept when that happens.
    for (int i = 0; i < tmp.length; i++)
      tmp[i] = Integer.parseInt(ids[i]);
    _ids = tmp;
  }

  /**
   * Create an IdSource based on the passed IUnique objects. These will be
   * walked to get their physical ids.
   * @param entries IUnique[]
   * @throws IllegalArgumentException - thrown if entries is null;
   */
  public ArrayIdSource(IUnique[] entries){
    if (entries == null){
      throw new IllegalArgumentException("entries array cannot be null");
    }else{
      _ids = new int[entries.length];
    }
    for (int i = 0; i < _ids.length; i++){
      // A null element throws NullPointerException before the source is fully built.
      _ids[i] = entries[i].getId();
    }
  }


  /**
   *
   * @throws AustinException
   * @return int              returns size
   */
  public int size() throws AustinException {
    return _ids.length;
  }

  /**
   *
   * @param startInclusive int
   * @param endExclusive int
   * @throws AustinException
   * @return int[]
   */
  public int[] getIds(int startInclusive, int endExclusive) throws
      AustinException {
    if (startInclusive < 0 && endExclusive >= size()) {
      throw new IndexOutOfBoundsException("[size:" + size() + " start: " +
                                          startInclusive + " end: " +
                                          endExclusive + "]");
    }
    if (endExclusive < startInclusive)
      throw new IllegalArgumentException("end must be >= start [start: " +
                                         startInclusive + " end:" +
                                         endExclusive + "]");

    // The result has end minus start ids. For example, with 5 ids, getIds(1, 4) returns the ids at
    // positions 1, 2 and 3, and equal bounds give an empty array. System.arraycopy throws
    // IndexOutOfBoundsException for a range outside the array.
    int[] results = new int[endExclusive - startInclusive];
    System.arraycopy(_ids, startInclusive, results, 0, results.length);
    return results;
  }

  /**
   *
   * @throws AustinException
   * @return int[]
   */
  public int[] getIds() throws AustinException {
    // This returns a fresh copy of every id.
    return getIds(0, size());
  }
}
