package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

/**
 * Banya Script Operation: moveDoc
 * Business Desc: This operation will move a docstore object to the given system path.
 *
 */
public class GenMoveDocOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopDoc = null;
    protected IOperation m_iopSPath = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand 0 is the document and operand 1 the target system path. Fewer than two operands
        // makes al.get throw.
        m_iopDoc = (IOperation)al.get(0);
        m_iopSPath = (IOperation)al.get(1);
    }

    /**
     * Evaluates operation and returns the result.
     *
     * @param hmVar - local variable store of the script unit.
     * @return Object - operation result object.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected Object _invoke(HashMap hmVar) throws AustinException {
        // Script Operation moveDoc:code_section definitions
        AustinContext Lcl_AustinContext = (AustinContext) getVariable(hmVar,ScriptContextEnum.CTX_ENUM.db);
        // The context comes from the variable store under the db key, not from an operand, so the
        // script unit has to supply it.
        IDoc Lcl_Doc = (m_iopDoc != null) ? (IDoc)m_iopDoc.invoke(hmVar) : null;
        // The result of the docstore manager's move is returned to the script unchanged.
        String Lcl_SPath = (m_iopSPath != null) ? (String)m_iopSPath.invoke(hmVar) : null;
        // Script Operation moveDoc:code_section code
        return Lcl_AustinContext.getDocStoreMgr().move(Lcl_Doc, Lcl_SPath);
    }
}
