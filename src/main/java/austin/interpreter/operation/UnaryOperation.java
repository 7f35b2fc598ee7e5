/*
 * Applies one of four unary operators (negate, logical not, increment, decrement) to the value of
 * a single child operation, picking the arithmetic by the runtime type of that value. The
 * constructor stores the operator code and the child. When the child reports itself constant, the
 * constructor evaluates the node once and caches the result as this node's constant value. At each
 * evaluation _invoke tests for Boolean, then Double, then Integer, and any pairing of operator and
 * type not handled there yields null.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Unary operation - support following operations :
 *  [ - ] operand uses only first operand.
 *  [ ! ] operand uses only first operand.
 *  [ ++ ] operand uses only first operand.
 *  [ -- ] operand uses only first operand.
 *
 */
public class UnaryOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/UnaryOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    /**
     * Operator codes passed to the constructor and matched in the switches of _invoke; NOT only
     * has an effect on Boolean operands, the other three only on Double or Integer.
     */
    public final static int NEG = 0;
    public final static int NOT = 1;
    public final static int INC = 2;
    public final static int DEC = 3;

    protected int m_op = NEG;
    protected IOperation m_iop1 = null;

    public UnaryOperation(int _op, IOperation _iop1) throws AustinException {
        super();
        m_alChildren = new ArrayList();
        m_alChildren.add(_iop1);
        m_op = _op;
        m_iop1 = _iop1;
        // Precomputation calls _invoke(null), so it relies on the constant child not needing the
        // parameter map; if that evaluation throws, the exception is swallowed and the node stays
        // non-constant.
        if (_iop1.isConstant()) {
            /*
             * If the operand is constant, precompute the value.
             */
            try {
                m_oConstantValue = _invoke(null);
                m_bConstant = true;
            } catch (AustinException ausExc) {
            }
        }
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        Object oObj1 = m_iop1.invoke(_par);
        if (oObj1 instanceof Boolean) {
            boolean b1 = ((Boolean) oObj1).booleanValue();
            switch (m_op) {
                case NOT :
                    return new Boolean(!b1);
            }
        } else if (oObj1 instanceof Double) {
            double db1 = ((Number) oObj1).doubleValue();
            switch (m_op) {
                case NEG :
                    return new Double(-db1);
                case INC :
                    return new Double(db1 + 1.0);
                case DEC :
                    return new Double(db1 - 1.0);
            }
        } else if (oObj1 instanceof Integer) {
            // Integer arithmetic wraps on overflow: negating Integer.MIN_VALUE gives
            // Integer.MIN_VALUE, and incrementing Integer.MAX_VALUE gives Integer.MIN_VALUE.
            int i1 = ((Number) oObj1).intValue();
            switch (m_op) {
                case NEG :
                    return new Integer(-i1);
                case INC :
                    return new Integer(i1 + 1);
                case DEC :
                    return new Integer(i1 - 1);
            }
        }
        // Reached when the operand is null or of another type, or when the operator has no case
        // for its type, e.g. NEG on a Boolean or NOT on an Integer.
        return null;
    }
}
