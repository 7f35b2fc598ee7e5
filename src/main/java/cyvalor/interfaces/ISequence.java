package cyvalor.interfaces;

import austin.error.AustinException;

/**
    a sequence is a naturally occurring code
 */
public interface ISequence extends IUnique
{
    /**
    return the db definition name of the sequence 
    */
  String getName ();

  /**
     get the current value of the sequence
  */
  long getCurrentValue ()
	throws AustinException;

  /**
     get the next value of the sequence
     the operation of reading the current value and setting it to the next value must be an atomic operation
  */
  long getNextValue ()
	throws AustinException;

  /**
     set the current value of the sequence to newValue
  */
  void setValue (long newValue);

	/**
   * getObject
   * Get the associated object as an IUnique
   */
  IUnique getObject();

}
