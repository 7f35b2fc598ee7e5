package austin.interpreter.engine;

import austin.error.AustinException;
import austin.util.StringUtils;

/**
 * this subclass of AustinException is used to implement return, break and continue
 */
public class ReturnBreakContinueException
    extends AustinException
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/engine/ReturnBreakContinueException.java#1 $";
    private static final String cvsTagName = "$Name$";

    /**
     * Type codes for m_nType. Any other value makes all three is* methods false and makes toString
     * return null.
     */
    public static final int RETURN = 0;
    public static final int BREAK = 1;
    public static final int CONTINUE = 2;

    Object m_returnValue = null;
    int m_nType = -1;

    /**
     * constructor
     * @param nContinueBreakOrReturn the type, BREAK, CONTINUE, RETURN
     */
    public ReturnBreakContinueException(int nContinueBreakOrReturn){
        // Meant for break and continue. Passing RETURN here gives a return whose value is null.
        this(null, nContinueBreakOrReturn);
    }

    /**
     * constructor
     * @param returnValue the return value
     */
    public ReturnBreakContinueException(Object returnValue){
        // Any object argument means a return. A boxed Integer picks this constructor, not the int
        // one, so it becomes a return value rather than a type code.
        this(returnValue, RETURN);
    }

    /**
     * constructor
     * @param returnValue the return value (if any)
     * @param nContinueBreakOrReturn the type, BREAK, CONTINUE, RETURN
     */
    protected ReturnBreakContinueException(Object returnValue, int nContinueBreakOrReturn){
        // Used for control flow rather than errors, so no message or cause is passed to the
        // superclass.
        super(null, null, false);
        m_returnValue = returnValue;
        m_nType = nContinueBreakOrReturn;
    }

    /**
     * gets the return value
     * @return the value
     */
    public Object getReturnValue(){
        return m_returnValue;
    }

    /**
     * indicates whether or not the return value is a return
     * @return true if a return (else break or continue)
     */
    public boolean isReturn(){
        return (RETURN == m_nType);
    }

    /**
     * indicates whether or not the return value is a break
     * @return true if a break (else return or continue)
     */
    public boolean isBreak(){
        return (BREAK == m_nType);
    }

    /**
     * indicates whether or not the return value is a continue
     * @return true if a continue (else return or break)
     */
    public boolean isContinue(){
        return (CONTINUE == m_nType);
    }

    /**
     * get the contents of this object in String form
     *
     * @return a String object
     */
    public String toString(){
        String sResult = null;
        switch (m_nType){
            case RETURN:
                sResult = "ReturnBreakContinueException around [" + StringUtils.checkString(m_returnValue, "null") + "]";
                break;

            case BREAK:
                sResult = "ReturnBreakContinueException around [break]";
                break;

            case CONTINUE:
                sResult = "ReturnBreakContinueException around [continue]";
                break;

            // An unknown type leaves sResult null.
            default:
                break;
        }

        return sResult;
    }

}
