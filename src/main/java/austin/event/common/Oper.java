/*
 * Evaluates one comparison between a value and a reference, chosen by an integer code: codes 0 to
 * 3 compare both as doubles, 4 and 5 test substring and exact string equality. A parse failure, a
 * null value or an unknown code gives false instead of an exception.
 */
package austin.event.common;

public class Oper {
  private static final String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/austin/event/common/Oper.java#1 $";
  private static final String cvsTagName =
    "$Name:  $";

  /**
   * Display labels indexed by the same codes check accepts; IntOper and StringOper list which
   * indices are numeric and which are string tests.
   */
  public static String [] Operations = { "Greater than", "Less than", "Equal to", "Not Equal To", "Contains", "Equals" };

  // This has the operations for numbers, the others are tied to strings
  public static int [] IntOper = { 0,1,2,3 };
  public static int [] StringOper = { 4,5 };

  public static int INT_GREATER_THAN  = 0x00;
  public static int INT_LESS_THAN     = 0x01;
  public static int INT_EQUAL_TO      = 0x02;
  public static int INT_NOT_EQUAL_TO  = 0x03;
  public static int STR_CONTAINS	  = 0x04;
  public static int STR_EQUALS		  = 0x05;

  /**
   * Constructor for Oper.
   */
  public Oper() {
	super();
  }

  public static void main(String[] args) {
	 Oper oper = new Oper();
	 // 149.99 is greater than 2, so this prints true.
	 System.out.println(oper.check("149.99", 0, "2"));
  }

  public boolean check(String value, int operation, String comp_value) {
	boolean rc=false;

	switch(operation) {
	  case 0:
	    // >
		try {
	      // Both sides are parsed, so text such as "abc" or null on either side is caught and
	      // yields false.
	      rc = (Double.parseDouble(value) > Double.parseDouble(comp_value) ? true : false);
		} catch(Exception e) {
		  rc=false;
		}
	    return rc;
	  case 1:
	    // <
		try {
	    	rc = (Double.parseDouble(value) < Double.parseDouble(comp_value) ? true : false);
		} catch(Exception e) {
		  rc=false;	
		}
	    return rc;
	  case 2:
	    // ==
		try {
	    	rc = (Double.parseDouble(value) == Double.parseDouble(comp_value) ? true : false);
		} catch(Exception e) {
		  rc = false;	
		}
	    return rc;
	  case 3:
	    // !=
		try {
	    	rc = (Double.parseDouble(value) != Double.parseDouble(comp_value) ? true : false);
		} catch(Exception e) {
		  rc=false;  	
		}
	    return rc;
	  case 4:
	    // Contains
		try {
	    	rc = (value.indexOf(comp_value) >= 0 ? true : false);
		} catch(Exception e) {
		  rc = false;	
		}
	    return rc;
	  case 5:
	    // Equals
		try {
	    	// A null value throws inside the try and yields false; a null comp_value simply
	    	// compares unequal.
	    	rc = (value.equals(comp_value) ? true : false);
		} catch(Exception e) {
		  rc = false;	
		}
	    return rc;
	}
	return false;
  }
}
