package cyvalor.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;

import java.util.Comparator;

/**
    the terse and clumsy name of the interface for entries in trigo_node, trigo_document, and trigo_entry
 */
public interface ITrigoObject extends IUnique
{

	/**
	 * EVAL_VALIDATION_RULES If true then validation errors will be generated for all foul values.
	 * If false, no such errors will be generated, and value will be still persisted. Exceptions will be
	 * thrown only for those values for which lengths are exceeded (because the value can't be stored in the
	 * corresponding database field). This strategy is to encourage leniency during the HTML multi-screen
	 * data entry, where validations should be done only after the final submit.
	 **/
	public static final boolean EVAL_VALIDATION_RULES = true;

  /**
   returns the database ID of the company this node's entry belongs to
   */
  int getCompanyId ();
  
  /**
  *Get a {@link austin.context.AustinContext} as out ITrigoObjectFactory user, and thus company owner
  */
  public AustinContext getContext();
  
  /**
   * Return the type of TrigoObject modelled by this script context
   * @return ScriptContextEnum
   */
  public ScriptContextEnum getScriptContextType();

  /**
    returns the value of the passed node Path
    this method should NOT be used to retrieve values of leaf nodes inside control groups
  */
  String getAttributeValue (String nodePath)
     throws AustinException;
  
  /**
  * Set the value of the given attribute path
  */
  public void setAttributeValue(String nodePath, String value) throws AustinException;


    /**
     * Orders ITrigoObject instances by the decimal text of getId, not by numeric value. Ids 9 and
     * 10 compare as "9" and "10", so 10 sorts before 9. Passing an object that is not an
     * ITrigoObject throws ClassCastException.
     */
    public static class CompareITrigoObject implements Comparator
    {
        /**
         * Two-argument overload, not Comparator.equals(Object). It is true exactly when compare
         * returns 0, which happens only when the two id strings are the same.
         */
        public boolean equals(Object o1, Object o2)
        {
            return compare(o1, o2) == 0;
        }

     public int compare(Object o1, Object o2)
     {
        return Integer.toString(((ITrigoObject)o1).getId()).compareTo(Integer.toString(((ITrigoObject)o2).getId()));
     }
    }
}
