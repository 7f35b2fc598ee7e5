package austin.interpreter.engine;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.operation.ConstantObjectOperation;
import austin.interpreter.operation.FunctionOperation;
import austin.interpreter.util.OperationInfo;
import austin.logger.Logger;
import austin.util.AustinReader;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A parsed script: the root operation tree plus named functions. Instances come from ScriptCache,
 * so callers that pass identical source share one Script.
 */
public class Script {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/engine/Script.java#3 $";
    private static final String cvsTagName = "$Name$";

	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger(Script.class.getName());


    public static final boolean B_JSP_LIKE = true;

    /**
     * the functions
     */
    protected HashMap m_hmFunctions = new HashMap();

    /**
     * the root operation
     */
    protected IOperation m_iopRoot;

    /**
     * the mode
     */
    protected boolean m_bMode = false;

    /**
     * a list of constants
     */
    public static final String[] CONSTANTS = new String[] { "true", "false", "\"\"", "null" };

    /**
     * a list of operatrs
     */
    public static final String[] OPERATORS = new String[] { "+", "-", "*", "/", "=", "!=", "<",
                                                   "<=", ">", ">=", "&&", "||", "!" };


    /**
     * constructor
     */
    public Script(boolean bMode){
        // Only read back by getMode. The lexer mode is set in _getScript, not from this field.
        m_bMode = bMode;
    }

    /**
     * set a function
     *
     * @param sAlias
     *            the function name alias
     * @param functionOperation
     *            the function
     */
    public void setFunction(String sAlias, FunctionOperation functionOperation) {
        // A later call with the same alias replaces the earlier function.
        m_hmFunctions.put(sAlias, functionOperation);
    }

    /**
     * checks to see if a function exists
     */
    public boolean hasFunction(String sAlias) {
        // Checks the key set, so an alias mapped to null still counts as present.
        return m_hmFunctions.keySet().contains(sAlias);
    }

    /**
     * gets the function corresponding to the provided alias
     *
     * @param sAlias
     *            the function alias
     * @return the function
     */
    public FunctionOperation getFunction(String sAlias) {
        return (FunctionOperation) m_hmFunctions.get(sAlias);
    }


    /**
     * get the operation corresponding to this String
     *
     * @param sAlias
     *            the alias to get
     * @return a COperation object
     *
     * @exception AustinException
     *                if an error
     */
    public COperation getOperationFromAlias(String sAlias)
            throws AustinException
    {
        return OperationInfo.getOperationFromAlias(sAlias);
    }

    /**
     * get the operation or function corresponding to this String
     *
     * @param sAlias
     *            the alias to get
     * @return a COperation object
     *
     * @exception AustinException
     *                if an error
     */
    public COperation getOperationOrFunctionFromAlias(String sAlias)
            throws AustinException
    {
        try {
            // Script functions take precedence over built-in operations with the same alias.
            COperation op = getFunctionFromAlias(sAlias);
            if (null == op) {
                op = OperationInfo.getOperationFromAlias(sAlias);
            }
            return op;
        } catch (Throwable t) {
            System.err.println("Operation [" + sAlias + "]");
            t.printStackTrace();
            throw new AustinException(t);
        }
    }

    /**
     * get the operation corresponding to this String
     *
     * @param sAlias
     *            the alias to get
     * @return a COperation object
     *
     * @exception AustinException
     *                if an error
     */
    public COperation getFunctionFromAlias(String sAlias)
            throws AustinException
    {
        COperation op = getFunction(sAlias);

        if (null != op) {
            // Callers get a clone rather than the stored instance, because runFunction calls init
            // on the result.
            op = (COperation)((FunctionOperation)op).clone();
        }

        return op;
    }


    /**
     * sets the root operation
     *
     * @param rootOperation
     *            the root operation
     */
    public void setRootOperation(IOperation rootOperation) {
        m_iopRoot = rootOperation;
    }

    /**
     * get a reference to the root operation
     *
     * @return a IOperation object
     */
    public IOperation getRootOperation() {
        return m_iopRoot;
    }

    /**
     * runs the script
     *
     * @param ctx
     *            the workflow context
     * @param sScript
     *            the script name, used for perf logging
     * @param hmScriptContext
     *            the script context
     *
     * @exception AustinException
     *                if an error
     */
    public void run(AustinContext ctx, String sScript, HashMap hmScriptContext)
            throws AustinException
    {
        // Paired with endIteration in the finally block, so the iteration is closed even when run
        // throws.
        ctx
                .getPerfLog()
                .beginIteration("Script::run::" + sScript);

        try {
            run(ctx, hmScriptContext);
        } catch (AustinException e) {
            // Logs the context as it stood at the failure, then rethrows the same exception.
            logger.error("ScriptContext\n" + hmScriptContext);
            throw e;
        } finally {
            ctx
                    .getPerfLog()
                    .endIteration("Script::run::" + sScript);
        }
    }


    /**
     * runs the script
     *
     * @param ctx
     *            the workflow context
     * @param hmScriptContext
     *            the script context
     *
     * @exception AustinException
     *                if an error
     */
    public void run(AustinContext ctx, HashMap hmScriptContext)
            throws AustinException
    {
        // Both flags are saved so that a nested run leaves them set for the enclosing run. Only
        // the call that turned a flag on turns it off.
        boolean bWasAlreadyInScript = ctx.isInScript();
        ctx.setIsInScript(true);
        boolean bWasAlreadyProcessingEventsSynchronously = ctx.getWorkflowMgr().isProcessingEventsSynchronously();
        // Workflow events are processed synchronously for the whole run.
        ctx.getWorkflowMgr().processEventsSynchronously(true);

        try {
            // The caller's frames are saved and replaced by empty ones, so this run starts with
            // fresh stacks.
            ArrayList alStackFrames = (ArrayList) hmScriptContext.get(ScriptContextEnum.STACK_FRAMES_ENUM.db);
            HashMap hmOperationStackFrames = (HashMap) hmScriptContext.get(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db);

            hmScriptContext.put(ScriptContextEnum.CTX_ENUM.db, ctx);
            hmScriptContext.put(ScriptContextEnum.STACK_FRAMES_ENUM.db, new ArrayList());
            hmScriptContext.put(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db, new HashMap());

            try {
                m_iopRoot.invoke(hmScriptContext);
            } finally {
                // Restored whether invoke returns normally or throws.
                hmScriptContext.put(ScriptContextEnum.STACK_FRAMES_ENUM.db, alStackFrames);
                hmScriptContext.put(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db, hmOperationStackFrames);
            }
        } finally {
            if (!bWasAlreadyInScript) {
                ctx.setIsInScript(false);
            }

            if (!bWasAlreadyProcessingEventsSynchronously) {
                ctx.getWorkflowMgr().processEventsSynchronously(false);
            }
        }
    }

    /**
     * runs a function
     *
     * @param ctx
     *            the workflow context
     * @param hmScriptContext
     *            the script context
     * @param sFunctionName
     *            the name of the function to run
     * @param alParams
     *            the parameters to the function
     *
     * @return the return value
     *
     * @exception AustinException
     *                if an error
     */
    public Object runFunction(AustinContext ctx, HashMap hmScriptContext, String sFunctionName, ArrayList alParams)
            throws AustinException
    {
        // Saved before the try so that the finally block can always put them back.
        ArrayList alStackFrames = (ArrayList) hmScriptContext.get(ScriptContextEnum.STACK_FRAMES_ENUM.db);
        HashMap hmOperationStackFrames = (HashMap) hmScriptContext.get(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db);

        hmScriptContext.put(ScriptContextEnum.CTX_ENUM.db, ctx);
        hmScriptContext.put(ScriptContextEnum.STACK_FRAMES_ENUM.db, new ArrayList());
        hmScriptContext.put(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db, new HashMap());

        ctx
                .getPerfLog()
                .beginIteration("Script::runFunction::" + sFunctionName);

        try {
            ArrayList<IOperation> alBoundParameters = new ArrayList<IOperation>();

            // Arguments that are already operations pass through as they are. Any other value,
            // null included, is wrapped as a constant. Example: ["a", op] becomes
            // [ConstantObjectOperation("a"), op].
            for (int i = 0; i < alParams.size(); i++) {
                Object oParam = alParams.get(i);

                alBoundParameters.add((oParam instanceof COperation ? (COperation) oParam
                                : new ConstantObjectOperation(oParam)));
            }

            // An unknown function name yields null here and is reported as an AustinException. The
            // finally block still restores the frames.
            COperation op = getFunctionFromAlias(sFunctionName);
            if (null == op) {
                throw new AustinException("Function [" + sFunctionName + "] is not defined.");
            }

            op.init(alBoundParameters);

            // Invoke the function
            Object oReturn = op.invoke(hmScriptContext);

            return oReturn;
        } catch (AustinException e) {
            logger.error("ScriptContext\n" + hmScriptContext);
            throw e;
        } finally {
            hmScriptContext.put(ScriptContextEnum.STACK_FRAMES_ENUM.db, alStackFrames);
            hmScriptContext.put(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db, hmOperationStackFrames);

            ctx
                    .getPerfLog()
                    .endIteration("Script::runFunction::" + sFunctionName);
        }
    }

    /**
     * gets a Script object from a reader
     *
     * @param ctx
     *            the workflow context
     * @param readerScript
     *            the Reader object to set in the script
     * @return a Script object
     *
     * @exception AustinException
     *                if an error
     */
    public static Script getScript(AustinContext ctx, Reader readerScript)
            throws AustinException
    {
        return getScript(ctx, readerScript, false, new ArrayList());
    }

    /**
     * gets a Script object from a reader
     *
     * @param ctx
     *            the workflow context
     * @param readerScript
     *            the Reader object to set in the script
     * @param bMode
     *            the mode to use when parsing the grammar
     *
     * @return a Script object
     *
     * @exception AustinException
     *                if an error
     */
    public static Script getScript(AustinContext ctx, Reader readerScript, boolean bMode)
            throws AustinException
    {
        return getScript(ctx, readerScript, bMode, new ArrayList());
    }

    /**
     * gets a Script object from a reader
     *
     * @param ctx
     *            the workflow context
     * @param readerScript
     *            the Reader object to set in the script
     * @param bMode
     *            the mode to use when parsing the grammar
     * @param alErrors
     *            a list of errors we encounter as we parse the gramar
     *
     * @return a Script object
     *
     * @exception AustinException
     *                if an error
     */
    public static Script getScript(AustinContext ctx, Reader readerScript, boolean bMode, ArrayList alErrors)
            throws AustinException
    {
        // Identical source text returns the same cached Script. Parsing, and filling alErrors,
        // only happens on a cache miss.
        return ScriptCache.getScript(ctx, readerScript, bMode, alErrors);
    }

    /**
     * get a Script object from a reader
     *
     * @param ctx
     *            the workflow context
     * @param readerScript
     *            the reader to pulll from
     * @param bMode
     *            the mode
     * @param alErrors
     *            a list holding syntax errors
     *
     * @return the newly-built script
     *
     * @exception AustinException
     *                if an error
     */
    static Script _getScript(AustinContext ctx, Reader readerScript, boolean bMode, ArrayList alErrors)
            throws AustinException
    {
        // ctx may be null (main passes null), in which case perf logging is skipped.
        if (null != ctx) {
            ctx
                    .getPerfLog()
                    .beginIteration("Script::parsing");
        }

        boolean bError = false;
        Object oResult = null;
        Parser parser = null;
        try {
            Lexer lexer = new Lexer(readerScript);
            lexer.setMode(bMode);
            parser = new Parser(lexer);

            parser.parse();

            // Any entry in alErrors fails the parse, including entries the caller passed in.
            alErrors.addAll(parser.getNonFatalErrors());

            if (alErrors.size() > 0) {
                // Tells the catch below that alErrors is already complete, so the errors are not
                // added twice.
                bError = true;
                throw new AustinException("An error occurred in the scripting engine. ["
                        + alErrors + "]");
            } else {
                return parser.getScript();
            }
        } catch (AustinException e) {
            if (!bError) {
                if (parser != null) {
                    alErrors.addAll(parser.getNonFatalErrors());
                }
                // The line is -1 when the Lexer or Parser constructor failed before parser was
                // set. Offsets are never known here.
                alErrors.add(new ScriptError(e.getMessage(), (null != parser ? parser.getLine() : -1), -1, -1));
            }

            throw new AustinException("An error occurred in the scripting engine. ["
                    + alErrors + "]", e);
        } catch (Throwable e) {
            if (parser != null) {
                alErrors.addAll(parser.getNonFatalErrors());
            }
            // Non-fatal errors are collected here as well, because a throw from parse skips the
            // addAll above.
            alErrors.add(new ScriptError("Script parsing failed: " + e.getMessage(), (null != parser ? parser.getLine()
                                    : -1), -1, -1));

            throw new AustinException("An error occurred in the scripting engine. ["
                    + alErrors + "]", e);
        } finally {
            try {
                // The reader is closed whatever the outcome. Close failures are ignored.
                readerScript.close();
            } catch (Exception e) {
            }

            if (null != ctx) {
                ctx
                        .getPerfLog()
                        .endIteration("Script::parsing");
            }
        }
    }

    /**
     * dump this script
     *
     * @param writer
     *            the writer to dump to
     *
     * @exception AustinException
     *                if an error
     */
    public void dumpTree(Writer writer)
            throws AustinException
    {
        try {
            dumpTree(writer, getRootOperation(), 0);
        } catch (Exception e) {
            throw new AustinException("An error occurred in the scripting engine.", e);
        }
    }

    /**
     * dump the tree at this point
     *
     * @param writer
     *            the writer to dump to
     * @param operation
     *            the starting point
     * @param nNthChild
     *            used to perform recursion
     *
     * @exception Exception
     *                if an error
     */
    protected void dumpTree(Writer writer, IOperation operation, int nNthChild)
            throws Exception
    {
        // Null for a leaf operation.
        ArrayList alChildren = operation.getChildren();

        // nNthChild is the depth, not a sibling index. The root prints as "[0]" with no indent,
        // and a grandchild as "    [2]" with four spaces.
        for (int i = 0; i < nNthChild; i++) {
            writer.write("  ");
        }

        writer.write("[" + nNthChild + "]" + operation);
        writer.write("\n");
        if (null != alChildren) {
            for (int i = 0; i < alChildren.size(); i++) {
                dumpTree(writer, (IOperation) alChildren.get(i), nNthChild + 1);
            }
        }
        // Flushed after every node, so the output written so far is visible even if a later node
        // throws.
        writer.flush();
    }

    /**
     * gets the mode
     *
     * @return the mode
     */
    public boolean getMode() {
        return m_bMode;
    }

    /**
     * test harness main method
     *
     * @param args
     *            the arguments
     */
    public static void main(String[] args) {
        // printUsage exits, so the code below only runs with at least one argument.
        if ((args.length < 1) || ("--help".equals(args[0]))) {
            printUsage(0);
        }

        HashMap hmInputParameters = TestUtils.parseInputParameters(args);

        try {
            String sScriptPath = (String) hmInputParameters.get("scriptpath");
            // Anything except the exact string "true" means false.
            boolean bJSPLike = "true".equals(StringUtils.checkString((String) hmInputParameters.get("jsplike"), "false"));

            if (null == sScriptPath) {
                printUsage(0);
            }

            Script script = getScript(null, new AustinReader(sScriptPath), bJSPLike);

            if (!"false".equals(hmInputParameters.get("dump"))) {
                script.dumpTree(new PrintWriter(System.out));
            } else {
                // -dump=false runs the script, with out, err and in on the console
                PrintWriter out = new PrintWriter(System.out);
                HashMap hmScriptContext = new HashMap();
                hmScriptContext.put(ScriptContextEnum.OUT_ENUM.db, out);
                hmScriptContext.put(ScriptContextEnum.ERR_ENUM.db, new PrintWriter(System.err, true));
                hmScriptContext.put(ScriptContextEnum.IN_ENUM.db, new AustinReader(System.in));
                try {
                    script.run(new AustinContext(), hmScriptContext);
                } catch (ReturnBreakContinueException e) {
                    // a return at the top of the script ends the run
                }
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Exits with status 0 even after an exception.
            System.exit(0);
        }
    }

    /**
     * prints the usage
     *
     * @param status
     *            the exit status
     */
    public static void printUsage(int status) {
        System.out
            .println("Usage:\n"
                + "-scriptpath=xxx -jsplike=true|false -dump=true|false\n"
                + "--help");

        System.exit(status);
    }

    /**
     * boolean method that returns true if the String passed is an operator
     *
     * @param sTest
     *            a String object
     * @return true if an operator
     */
    public static boolean isOperator(String sTest) {
        // Whole-string match only: "<=" is an operator, "<=x" is not.
        if ((null == sTest) || ("".equals(sTest))) {
            return false;
        }

        for (int i = 0; i < OPERATORS.length; i++) {
            if (sTest.equalsIgnoreCase(OPERATORS[i])) {
                return true;
            }
        }

        return false;
    }


}
