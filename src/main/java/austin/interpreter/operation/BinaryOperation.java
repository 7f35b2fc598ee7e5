/*
 * Evaluates a two-operand script expression: both child operations are evaluated, and the operator
 * code is applied according to the runtime types of the two results. The type cases are tried in
 * order: null operands, any String, two Booleans, a Double with another Number, two Integers, then
 * anything else. An operator that a type combination does not support yields null rather than an
 * error. The constructor pre-evaluates the node once when both operands report themselves
 * constant.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.Const;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class BinaryOperation extends COperation
{
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/BinaryOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    // Binary operations
    public static final int PLUS            = 0;
    public static final int MINUS           = 1;
    public static final int MULT            = 2;
    public static final int DIV             = 3;
    public static final int EQEQ            = 4;
    public static final int NEQ             = 5;
    public static final int GEQ             = 6;
    public static final int LEQ             = 7;
    public static final int GT              = 8;
    public static final int LT              = 9;
    public static final int AND             = 10;
    public static final int OR              = 11;
    public static final int CONTAINS        = 12;
    public static final int STARTSWITH      = 13;
    public static final int ENDSWITH        = 14;
    public static final int INDEXOF         = 15;
    public static final int LASTINDEXOF     = 16;

    /**
     * Holds one of the operator codes above and selects the case in _invoke; a code outside them
     * matches no case, so _invoke returns null.
     */
    protected int m_op;
    protected IOperation m_iop1;
    protected IOperation m_iop2;

    public BinaryOperation(int nop, IOperation iop1, IOperation iop2)
        throws AustinException
    {
        // The operands go both into the inherited child list and into the two fields that _invoke
        // reads directly.
        m_alChildren = new ArrayList();
        m_alChildren.add(iop1);
        m_alChildren.add(iop2);

        m_op = nop;
        m_iop1 = iop1;
        m_iop2 = iop2;

        // Constant folding runs _invoke with a null environment; if that throws AustinException,
        // the node is simply left non-constant.
        if (m_iop1.isConstant() && m_iop2.isConstant()) {
            try {
                m_oConstantValue = _invoke(null);
                m_bConstant = true;
            } catch (AustinException ae) {
                // Do nothing
            }
        }
    }

    protected Object _invoke(HashMap hmTempEnv) throws AustinException
    {
        Object o1 = null;
        Object o2 = null;

        // Every operator except AND and OR evaluates both operands, left first, before looking at
        // their types.
        if (m_op != AND && m_op != OR) { // No short-cut for AND/OR
            o1 = m_iop1.invoke(hmTempEnv);
            o2 = m_iop2.invoke(hmTempEnv);
        }
        else {
            o1 = m_iop1.invoke(hmTempEnv);
            // A true left operand of OR yields true, and a false left operand of AND yields false,
            // without evaluating the right operand. A non-Boolean left operand still leads to
            // evaluating the right one.
            if (o1 instanceof Boolean &&
                ((Boolean) o1).booleanValue() == (m_op == OR)) {
                // Short-cut for OR/AND
                return new Boolean(m_op == OR);
            }
            o2 = m_iop2.invoke(hmTempEnv);
        }

        // With a null operand only equality is defined, and it compares references, so null ==
        // null gives true and null != "x" gives true. Every other operator falls through to the
        // final null.
        if (null == o1 || null == o2) {
            switch (m_op) {
                case EQEQ:
                    return new Boolean(o1 == o2);
                case NEQ:
                    return new Boolean(o1 != o2);
                default:
                    // Do nothing
            }
        }
        else if (o1 instanceof String || o2 instanceof String) {

            // Once either side is a String, both operands become strings. A Double is formatted
            // without scientific notation; anything else is concatenated, so "a" + 3 gives "a3".
            String s1 = null;
            if (o1 instanceof Double) {
                // Double need to be formatted
                s1 = Const.NUMBER_FORMAT_DOUBLE_NO_SCIENTIFIC.format
                    (((Double) o1).doubleValue());
            }
            else {
                s1 = o1 + "";
            }

            String s2 = null;
            if (o2 instanceof Double) {
                // Double need to be formatted
                s2 = Const.NUMBER_FORMAT_DOUBLE_NO_SCIENTIFIC.format
                    (((Double) o2).doubleValue());
            }
            else {
                s2 = o2 + "";
            }

            switch (m_op) {
                case PLUS:
                    return s1 + s2;
                case MINUS:
                    return null;
                case MULT:

                    // If either one is integer we multiple string by
                    // the integer
                    StringBuffer sb = new StringBuffer();

                    int nCount = 0;
                    String str = null;

                    // String repetition needs an Integer on one side, with the Integer on the
                    // right checked first. "ab" * 3 gives "ababab", and a count of 0 or less gives
                    // "". A Double count returns null.
                    if (o2 instanceof Integer) {

                        nCount = ((Number) o2).intValue();
                        str = "" + o1;
                    }
                    else if (o1 instanceof Integer) {

                        nCount = ((Number) o1).intValue();
                        str = "" + o2;
                    }
                    else {

                        // Undefined
                        return null;
                    }

                    for (int i = 0; i < nCount; i++) {
                        sb.append(str);
                    }

                    return sb.toString();
                case DIV:
                    return null;
                case EQEQ:
                    return new Boolean(s1.equals(s2));
                case NEQ:
                    return new Boolean(!s1.equals(s2));
                case GEQ:
                    // Ordering is lexicographic by String.compareTo, so "10" < "9" is true.
                    return new Boolean(s1.compareTo(s2) >= 0);
                case LEQ:
                    return new Boolean(s1.compareTo(s2) <= 0);
                case GT:
                    return new Boolean(s1.compareTo(s2) > 0);
                case LT:
                    return new Boolean(s1.compareTo(s2) < 0);
                case CONTAINS:
                    return new Boolean(s1.indexOf(s2) >= 0);
                case STARTSWITH:
                    return new Boolean(s1.startsWith(s2));
                case ENDSWITH:
                    return new Boolean(s1.endsWith(s2));
                case INDEXOF:
                    // INDEXOF and LASTINDEXOF return -1 when s2 does not occur in s1.
                    return new Integer(s1.indexOf(s2));
                case LASTINDEXOF:
                    return new Integer(s1.lastIndexOf(s2));
                default:
                    // Do nothing
            }
        }
        else if (o1 instanceof Boolean && o2 instanceof Boolean) {

            // AND and OR reach this branch only when the left operand did not short-cut. A Boolean
            // paired with a non-Boolean, non-String value falls to the last branch.
            boolean b1 = ((Boolean) o1).booleanValue();
            boolean b2 = ((Boolean) o2).booleanValue();

            switch (m_op) {
                case EQEQ:
                    return new Boolean(b1 == b2);
                case NEQ:
                    return new Boolean(b1 != b2);
                case AND:
                    boolean andResult = b1 && b2;
                    return new Boolean(andResult);
                case OR:
                    boolean orResult = b1 || b2;
                    return new Boolean(orResult);
                default:
                    // Do nothing
            }
        }
        else if ((o1 instanceof Double || o2 instanceof Double) &&
                 o1 instanceof Number && o2 instanceof Number) {
            // Both numbers pass through their decimal strings into BigDecimal, and each result is
            // turned back into a Double. So 0.1 + 0.2 gives Double 0.3 rather than
            // 0.30000000000000004.
            BigDecimal bd1 = new BigDecimal((((Number) o1) + ""));
            BigDecimal bd2 = new BigDecimal((((Number) o2) + ""));

            switch (m_op) {
                case PLUS:
                    return new Double((bd1.add(bd2) + ""));
                case MINUS:
                    return new Double((bd1.add(bd2.negate()) + ""));
                case MULT:
                    return new Double((bd1.multiply(bd2) + ""));
                case DIV:
                    // Division keeps 100 fractional digits with rounding mode 4, ROUND_HALF_UP,
                    // before converting to Double, so 1.0 / 3 gives 0.3333333333333333. A zero
                    // divisor makes BigDecimal throw ArithmeticException.
                    return new Double((bd1.divide(bd2, 100, 4) + ""));
                case EQEQ:
                    return new Boolean(bd1.compareTo(bd2) == 0);
                case NEQ:
                    return new Boolean(bd1.compareTo(bd2) != 0);
                case GEQ:
                    return new Boolean(bd1.compareTo(bd2) >= 0);
                case LEQ:
                    return new Boolean(bd1.compareTo(bd2) <= 0);
                case GT:
                    return new Boolean(bd1.compareTo(bd2) > 0);
                case LT:
                    return new Boolean(bd1.compareTo(bd2) < 0);
                default:
                    // Do nothing
            }
        }
        else if (o1 instanceof Integer && o2 instanceof Integer) {
            // Integer arithmetic uses Java int rules: overflow wraps, and division truncates
            // toward zero (7 / 2 is 3, -7 / 2 is -3). Dividing by zero throws ArithmeticException.
            int i1 = ((Number) o1).intValue();
            int i2 = ((Number) o2).intValue();

            switch (m_op) {
                case PLUS:
                    return new Integer(i1 + i2);
                case MINUS:
                    return new Integer(i1 - i2);
                case MULT:
                    return new Integer(i1 * i2);
                case DIV:
                    return new Integer(i1 / i2);
                case EQEQ:
                    return new Boolean(i1 == i2);
                case NEQ:
                    return new Boolean(i1 != i2);
                case GEQ:
                    return new Boolean(i1 >= i2);
                case LEQ:
                    return new Boolean(i1 <= i2);
                case GT:
                    return new Boolean(i1 > i2);
                case LT:
                    return new Boolean(i1 < i2);
                default:
                    // Do nothing
            }
        }
        else {
            // Other combinations, such as an Integer with a Long, support only equality by
            // equals(). So Integer 1 == Long 1 gives false.
            switch (m_op) {
                case PLUS:
                    return null;
                case MINUS:
                    return null;
                case MULT:
                    return null;
                case DIV:
                    return null;
                case EQEQ:
                    return new Boolean(o1.equals(o2));
                case NEQ:
                    return new Boolean(!o1.equals(o2));
                case GEQ:
                    return null;
                case LEQ:
                    return null;
                case GT:
                    return null;
                case LT:
                    return null;
                default:
                    // Do nothing
            }
        }

        // Reached whenever the operator has no case for the operand types; the null result signals
        // an undefined operation.
        return null; // artificial return
    }
}
