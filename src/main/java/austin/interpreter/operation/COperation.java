package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.error.ScriptException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base class of every script operation. The parser (through OperationInfo) creates an operation,
 * hands it its parameters, which are unevaluated operations, with init, and the engine calls
 * invoke with the script context map.
 *
 * Variables: the context map holds the top-level variables. Blocks, loops and function calls push
 * stack frames (HashMaps) on the list kept in the map under STACK_FRAMES; a variable is looked up
 * from the innermost frame out, then in the map itself. Every frame an operation pushes is
 * dropped again when its invoke ends.
 */
public class COperation implements IOperation, Cloneable
{
    /**
     * the parameters or sub-operations, null for a leaf
     */
    protected ArrayList m_alChildren = null;

    /**
     * the value of a constant operation
     */
    protected Object m_oConstantValue = null;

    /**
     * true when invoke returns m_oConstantValue without evaluating anything
     */
    protected boolean m_bConstant = false;

    protected int m_nLine = -1;
    protected int m_nBeginOffset = -1;
    protected int m_nEndOffset = -1;

    /**
     * sets the parameters of the operation, then lets the operation read them
     *
     * @param alParams the parameters, each an IOperation
     */
    public void init(ArrayList alParams) throws AustinException
    {
        m_alChildren = alParams;
        _init(alParams);
    }

    /**
     * reads the parameters; nothing by default
     */
    protected void _init(ArrayList alParams) throws AustinException
    {
    }

    /**
     * evaluates the operation. Frames pushed while it runs are dropped at the end, and an error
     * other than an AustinException comes out as a ScriptException naming this operation.
     */
    public Object invoke(HashMap hmScope) throws AustinException
    {
        if (m_bConstant) {
            return m_oConstantValue;
        }

        ArrayList alFrames = getStackFrames(hmScope, false);
        int nFrames = (null != alFrames ? alFrames.size() : 0);

        try {
            return _invoke(hmScope);
        } catch (AustinException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ScriptException(this, e);
        } finally {
            alFrames = getStackFrames(hmScope, false);
            if (null != alFrames) {
                while (alFrames.size() > nFrames) {
                    alFrames.remove(alFrames.size() - 1);
                }
            }
        }
    }

    /**
     * the work of the operation; returns the constant value by default
     */
    protected Object _invoke(HashMap hmScope) throws AustinException
    {
        return m_oConstantValue;
    }

    public boolean isConstant()
    {
        return m_bConstant;
    }

    public ArrayList getChildren()
    {
        return m_alChildren;
    }

    public int getLine()
    {
        return m_nLine;
    }

    public int getBeginOffset()
    {
        return m_nBeginOffset;
    }

    public int getEndOffset()
    {
        return m_nEndOffset;
    }

    public void setOffset(int nLine, int nBegin, int nEnd)
    {
        m_nLine = nLine;
        m_nBeginOffset = nBegin;
        m_nEndOffset = nEnd;
    }

    public Object clone()
    {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AustinException(e);
        }
    }

    /**
     * the class name, the constant value if any and the line, as dumpTree and error messages show
     */
    public String toString()
    {
        String sName = getClass().getName();
        sName = sName.substring(sName.lastIndexOf('.') + 1);
        if (this instanceof GetOperation) {
            sName = sName + " " + ((GetOperation) this).getObjName();
        } else if (m_bConstant || this instanceof ConstantMapOperation) {
            sName = sName + " " + (m_oConstantValue instanceof String ? "\"" + m_oConstantValue + "\"" : m_oConstantValue);
        }
        return sName + " (line " + m_nLine + ")";
    }

    //--------------------------------------------------------------------------
    // variables and stack frames
    //--------------------------------------------------------------------------

    /**
     * gets the list of stack frames of a script context, creating it if asked
     */
    protected static ArrayList getStackFrames(HashMap hmScope, boolean bCreate)
    {
        if (null == hmScope) {
            return null;
        }
        ArrayList alFrames = (ArrayList) hmScope.get(ScriptContextEnum.STACK_FRAMES_ENUM.db);
        if (null == alFrames && bCreate) {
            alFrames = new ArrayList();
            hmScope.put(ScriptContextEnum.STACK_FRAMES_ENUM.db, alFrames);
        }
        return alFrames;
    }

    /**
     * gets a variable: the innermost frame that holds the name, else the context map
     */
    public static Object getVariable(HashMap hmScope, String sName)
    {
        HashMap hmFrame = findFrame(hmScope, sName);
        return (null != hmFrame ? hmFrame.get(sName) : hmScope.get(sName));
    }

    /**
     * sets a variable: in the innermost frame that holds the name, else in the context map
     */
    public static void setVariable(HashMap hmScope, String sName, Object oValue)
    {
        HashMap hmFrame = findFrame(hmScope, sName);
        (null != hmFrame ? hmFrame : hmScope).put(sName, oValue);
    }

    /**
     * declares a variable in the innermost frame, or in the context map when no frame is pushed
     */
    public static void createVariable(HashMap hmScope, String sName, Object oValue)
    {
        ArrayList alFrames = getStackFrames(hmScope, false);
        if (null != alFrames && alFrames.size() > 0) {
            ((HashMap) alFrames.get(alFrames.size() - 1)).put(sName, oValue);
        } else {
            hmScope.put(sName, oValue);
        }
    }

    private static HashMap findFrame(HashMap hmScope, String sName)
    {
        ArrayList alFrames = getStackFrames(hmScope, false);
        if (null != alFrames) {
            for (int i = alFrames.size() - 1; i >= 0; i--) {
                HashMap hmFrame = (HashMap) alFrames.get(i);
                if (hmFrame.containsKey(sName)) {
                    return hmFrame;
                }
            }
        }
        return null;
    }

    /**
     * pushes a new frame; it is dropped when the current invoke ends
     */
    protected void pushStackFrame(HashMap hmScope)
    {
        getStackFrames(hmScope, true).add(new HashMap());
    }

    /**
     * pushes a new frame under a key, so that popStackFrame with the same key drops it (and any
     * frame pushed after it)
     */
    protected void pushStackFrame(HashMap hmScope, Object oKey)
    {
        ArrayList alFrames = getStackFrames(hmScope, true);
        HashMap hmKeys = (HashMap) hmScope.get(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db);
        if (null == hmKeys) {
            hmKeys = new HashMap();
            hmScope.put(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db, hmKeys);
        }
        hmKeys.put(oKey, new Integer(alFrames.size()));
        alFrames.add(new HashMap());
    }

    /**
     * drops the frame pushed under this key and those above it
     */
    protected void popStackFrame(HashMap hmScope, Object oKey)
    {
        HashMap hmKeys = (HashMap) hmScope.get(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db);
        Integer iIndex = (null != hmKeys ? (Integer) hmKeys.remove(oKey) : null);
        ArrayList alFrames = getStackFrames(hmScope, false);
        if (null != iIndex && null != alFrames) {
            while (alFrames.size() > iIndex.intValue()) {
                alFrames.remove(alFrames.size() - 1);
            }
        }
    }
}
