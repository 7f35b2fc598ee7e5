package austin.interpreter.engine;

/**
 * this class is the container for script parsing errors
 */
public class ScriptError {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/engine/ScriptError.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * the description
     */
    public String m_sDesc;

    /**
     * the line; optional
     */
    public int m_nLine;

    /**
     * the begin offset; optional
     */
    public int m_nBeginOffset;

    /**
     * the end offset; optional
     */
    public int m_nEndOffset;

    /**
     * constructor
     *
     * @param sDesc the description
     * @param nLine the line
     * @param nBeginOffset the beginning offset
     * @param nEndOffset the end offset
     */
    public ScriptError(String sDesc, int nLine, int nBeginOffset, int nEndOffset){
        // -1 marks an unknown line or offset. _getScript passes -1 for offsets, and for the line
        // when no parser exists.
        m_sDesc = sDesc;
        m_nLine = nLine;
        m_nBeginOffset = nBeginOffset;
        m_nEndOffset = nEndOffset;
    }

    /**
     * constructor
     *
     * @param sDesc the description
     */
    public ScriptError(String sDesc){
        // Line and offsets unknown.
        this(sDesc, -1, -1, -1);
    }

    /**
     * @return String; the contents of this object
     */
    public String toString(){
        // Offsets are not shown. An unknown line prints as "at line -1".
        return m_sDesc + " at line " + m_nLine;
    }
}
