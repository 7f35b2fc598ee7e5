/*
 * Reads every token from the Lexer into m_alTokens up front, registers each `function` definition
 * found in that list, then parses statements by recursive descent into a SequenceOperation that
 * becomes the root of a new Script. All parsing methods share one cursor, m_nPos, into the token
 * list, and move it only through peek, take and a few direct steps over comment tokens. m_nLine
 * follows the last token taken or the token a syntax error points at, so getLine can report where
 * parsing stopped. parse must run before getScript or getNonFatalErrors return anything useful,
 * and the Script must exist before declareFunctions runs, because registration writes into it.
 */
package austin.interpreter.engine;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.BinaryOperation;
import austin.interpreter.operation.BreakContinueOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.operation.ChooseOperation;
import austin.interpreter.operation.CommentOperation;
import austin.interpreter.operation.ConstantBooleanOperation;
import austin.interpreter.operation.ConstantMapOperation;
import austin.interpreter.operation.ConstantNumberOperation;
import austin.interpreter.operation.ConstantObjectOperation;
import austin.interpreter.operation.ConstantStringOperation;
import austin.interpreter.operation.ForOperation;
import austin.interpreter.operation.FunctionOperation;
import austin.interpreter.operation.GetAttrOperation;
import austin.interpreter.operation.GetOperation;
import austin.interpreter.operation.IfElseOperation;
import austin.interpreter.operation.ObjectAdapter;
import austin.interpreter.operation.ReturnOperation;
import austin.interpreter.operation.SequenceOperation;
import austin.interpreter.operation.SetAttrOperation;
import austin.interpreter.operation.SetOperation;
import austin.interpreter.operation.UnaryOperation;
import austin.interpreter.operation.WhileOperation;
import austin.interpreter.operation.WriteOperation;
import austin.interpreter.util.OperationInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Builds the operation tree of a script from the Lexer's tokens (recursive descent).
 *
 * Statements: `expr;`, `{ ... }`, `if (c) s [else s]`, `while (c) s`, `for (init; c; step) s`,
 * `break;`, `continue;`, `return [e];`, `function name(a, b) { ... }` and comments. Expressions,
 * lowest precedence first: assignment `=`, `c ? a : b`, `||`, `&&`, `== !=`, `< <= > >=`, `+ -`,
 * `* /`, unary `! -` and `++ --`, then `a[k]`, `recv.alias(args)` (the receiver is the first
 * parameter; a name that is no operation calls the Java method through ObjectAdapter),
 * `alias(args)`, `new X(args)` (alias newX), a block after a call as its last parameter, constants,
 * `[]` and names. An unknown alias is an error that is collected and parsing goes on; a syntax error
 * stops the parse.
 */
public class Parser
{
    /**
     * Set once by the constructor; only parse reads from it, to fill the token list and to get the
     * script mode.
     */
    private Lexer m_lexer;
    /**
     * Every token of the script, comments included, ending with the EOF token the lexer gave last.
     */
    private ArrayList m_alTokens = new ArrayList();
    /**
     * Index of the next token to read; it stays inside the list because the list ends in EOF, peek
     * stops at the first non-comment token and take never steps past EOF.
     */
    private int m_nPos = 0;
    /**
     * Line of the last token taken, or of the token a syntax error names; set from the lexer first
     * so that a lexing failure still reports a line.
     */
    private int m_nLine = 1;
    /**
     * ScriptError entries that did not stop the parse.
     */
    private ArrayList m_alErrors = new ArrayList();
    private Script m_script;
    /**
     * Function name to FunctionOperation, filled by declareFunctions; the bodies are attached
     * later, when the definition statement itself is parsed.
     */
    private HashMap m_hmFunctions = new HashMap();

    public Parser(Lexer lexer)
    {
        m_lexer = lexer;
    }

    /**
     * parses the whole script
     */
    public void parse() throws AustinException
    {
        Lexer.Token token;
        // The finally records the lexer's line even when next() throws, so getLine points at the
        // lexing error.
        try {
            do {
                token = m_lexer.next();
                m_alTokens.add(token);
            } while (Lexer.EOF != token.type);
        } finally {
            m_nLine = m_lexer.getLine();
        }

        // The Script is built only after lexing because it takes the lexer's mode, and
        // declareFunctions needs it to exist.
        m_script = new Script(m_lexer.getMode());
        declareFunctions();

        SequenceOperation seq = new SequenceOperation();
        // peekRaw rather than peek, so a leading comment is part of the root's range and is parsed
        // as a CommentOperation statement.
        Lexer.Token first = peekRaw();
        while (!atStatementListEnd(false)) {
            seq.add(statement());
        }
        setOffset(seq, first);
        m_script.setRootOperation(seq);
    }

    /**
     * the errors found that did not stop the parse (ScriptError)
     */
    public Collection getNonFatalErrors()
    {
        // The list itself is returned, not a copy, so later additions show through it.
        return m_alErrors;
    }

    public Script getScript()
    {
        return m_script;
    }

    /**
     * the line reached (where a syntax error was found)
     */
    public int getLine()
    {
        // After a full parse this is the line of the last token taken.
        return m_nLine;
    }

    //--------------------------------------------------------------------------
    // tokens
    //--------------------------------------------------------------------------

    private Lexer.Token peekRaw()
    {
        // No bounds check is needed here: m_nPos never passes the final EOF token.
        return (Lexer.Token) m_alTokens.get(m_nPos);
    }

    /**
     * the next token, comments skipped
     */
    private Lexer.Token peek()
    {
        // This moves m_nPos past comments for good, so a comment met inside an expression is
        // dropped rather than turned into a CommentOperation.
        while (Lexer.COMMENT == peekRaw().type) {
            m_nPos++;
        }
        return peekRaw();
    }

    /**
     * Looks ahead without moving m_nPos, counting only non-comment tokens: with the tokens
     * `function`, a comment, `f`, peek(1) returns `f`. It stops at EOF, so it never reads past the
     * end of the list.
     */
    private Lexer.Token peek(int nAhead)
    {
        int i = m_nPos;
        for (int n = 0; ; i++) {
            Lexer.Token t = (Lexer.Token) m_alTokens.get(i);
            // n is incremented only for a non-comment token, because the && skips the increment
            // for comments.
            if (Lexer.EOF == t.type || (Lexer.COMMENT != t.type && n++ == nAhead)) {
                return t;
            }
        }
    }

    /**
     * Because take stays on EOF, a loop waiting for a closing token keeps seeing EOF and ends in a
     * syntax error from expect or primary instead of running off the list.
     */
    private Lexer.Token take()
    {
        Lexer.Token t = peek();
        m_nLine = t.line;
        if (Lexer.EOF != t.type) {
            m_nPos++;
        }
        return t;
    }

    /**
     * Both tests call peek, so a comment before the operator is skipped before the comparison.
     */
    private boolean isOp(String s)
    {
        return Lexer.OP == peek().type && s.equals(peek().text);
    }

    /**
     * Keywords are plain IDENT tokens that are told apart only by their text.
     */
    private boolean isKeyword(String s)
    {
        return Lexer.IDENT == peek().type && s.equals(peek().text);
    }

    /**
     * Returns the token taken, so callers such as block can use it as the start of the node's
     * range.
     */
    private Lexer.Token expect(String s) throws AustinException
    {
        if (!isOp(s)) {
            throw syntaxError("expected '" + s + "'");
        }
        return take();
    }

    private String expectIdent() throws AustinException
    {
        if (Lexer.IDENT != peek().type) {
            throw syntaxError("expected a name");
        }
        return take().text;
    }

    /**
     * Builds the exception without throwing it, so callers can write `throw syntaxError(...)`;
     * m_nLine moves to the offending token.
     */
    private AustinException syntaxError(String sMessage)
    {
        Lexer.Token t = peek();
        m_nLine = t.line;
        return new AustinException("Syntax error: " + sMessage + " but found " + t, null, false);
    }

    private void error(String sMessage, Lexer.Token t)
    {
        // Records the token's line and offsets and lets parsing go on.
        m_alErrors.add(new ScriptError(sMessage, t.line, t.begin, t.end));
    }

    /**
     * sets the place of the node: from the first token to the last one taken
     */
    private IOperation setOffset(IOperation iop, Lexer.Token first)
    {
        // The last token is the one just before m_nPos. Math.max keeps the range valid when
        // nothing was taken after first: for an empty `for` step, first is `)` while the last
        // token is earlier, so the end stays at first.end.
        Lexer.Token last = (m_nPos > 0 ? (Lexer.Token) m_alTokens.get(m_nPos - 1) : first);
        iop.setOffset(first.line, first.begin, Math.max(first.end, last.end));
        return iop;
    }

    //--------------------------------------------------------------------------
    // functions
    //--------------------------------------------------------------------------

    /**
     * registers every `function name(args)` of the script before parsing, so that calls may come
     * before the definition
     */
    private void declareFunctions()
    {
        // i + 2 < size guards the reads of the name at i + 1 and the `(` at i + 2. The scan covers
        // the whole token list, so definitions nested inside blocks are registered too.
        for (int i = 0; i + 2 < m_alTokens.size(); i++) {
            Lexer.Token t = (Lexer.Token) m_alTokens.get(i);
            Lexer.Token name = (Lexer.Token) m_alTokens.get(i + 1);
            if (Lexer.IDENT == t.type && "function".equals(t.text) && Lexer.IDENT == name.type
                && ((Lexer.Token) m_alTokens.get(i + 2)).is("(")) {
                ArrayList alArgNames = new ArrayList();
                int j = i + 3;
                // Collects identifiers while skipping commas and comments, and stops at the first
                // other token, normally `)`: `function f(a, b)` gives [a, b]. The comma layout is
                // checked only later, by statement().
                for (; j < m_alTokens.size(); j++) {
                    Lexer.Token a = (Lexer.Token) m_alTokens.get(j);
                    if (Lexer.IDENT == a.type) {
                        alArgNames.add(a.text);
                    } else if (!a.is(",") && Lexer.COMMENT != a.type) {
                        break;
                    }
                }
                // A name that is already registered is replaced in both the map and the Script.
                FunctionOperation fop = new FunctionOperation(name.text, alArgNames);
                m_hmFunctions.put(name.text, fop);
                m_script.setFunction(name.text, fop);
            }
        }
    }

    //--------------------------------------------------------------------------
    // statements
    //--------------------------------------------------------------------------

    private boolean atStatementListEnd(boolean bInBlock)
    {
        // peekRaw rather than peek: a comment just before `}` or EOF is not skipped here but
        // parsed as a statement of its own.
        Lexer.Token t = peekRaw();
        return Lexer.EOF == t.type || (bInBlock && t.is("}"));
    }

    private IOperation block() throws AustinException
    {
        Lexer.Token first = expect("{");
        SequenceOperation seq = new SequenceOperation();
        while (!atStatementListEnd(true)) {
            seq.add(statement());
        }
        expect("}");
        return setOffset(seq, first);
    }

    /**
     * the end of a statement: ";" (or the "%>" that ends the code in jsp-like mode)
     */
    private void endOfStatement() throws AustinException
    {
        // CODE_END is left in place, so the enclosing statement loop reads it next as a statement
        // of its own.
        if (Lexer.CODE_END == peek().type) {
            return;
        }
        expect(";");
    }

    private IOperation statement() throws AustinException
    {
        Lexer.Token first = peekRaw();

        // A comment at statement level becomes a CommentOperation node. Its range is the comment
        // token alone, so the offset is set directly rather than through setOffset.
        if (Lexer.COMMENT == first.type) {
            m_nPos++;
            CommentOperation cop = new CommentOperation();
            cop.appendComment(first.text);
            cop.setOffset(first.line, first.begin, first.end);
            return cop;
        }
        // From here on, comments before the statement's first token are skipped.
        first = peek();
        switch (first.type) {
            case Lexer.TEXT:
                take();
                // Template text is written to the output variable as a string constant, and both
                // nodes get the text token's range.
                return setOffset(new WriteOperation(outOperation(first), setOffset(new ConstantStringOperation(first.text), first)), first);
            // Writes the value of one expression to the output; the expression must be followed
            // directly by CODE_END.
            case Lexer.EXPR_BEGIN: {
                take();
                IOperation iop = expression();
                if (Lexer.CODE_END != peek().type) {
                    throw syntaxError("expected '%>'");
                }
                take();
                return setOffset(new WriteOperation(outOperation(first), iop), first);
            }
            case Lexer.CODE_END:
                // A CODE_END on its own gives an empty sequence, so it acts like an empty
                // statement.
                take();
                return setOffset(new SequenceOperation(), first);
            default:
        }

        if (isOp("{")) {
            return block();
        }
        if (isOp(";")) {
            take();
            return setOffset(new SequenceOperation(), first);
        }
        // The then-branch is parsed before `else` is looked for, so an `else` binds to the nearest
        // `if`.
        if (isKeyword("if")) {
            take();
            expect("(");
            IOperation iopCond = expression();
            expect(")");
            IOperation iopThen = statement();
            IOperation iop;
            if (isKeyword("else")) {
                take();
                iop = new IfElseOperation(iopCond, iopThen, statement());
            } else {
                iop = new IfElseOperation(iopCond, iopThen);
            }
            return setOffset(iop, first);
        }
        if (isKeyword("while")) {
            take();
            expect("(");
            IOperation iopCond = expression();
            expect(")");
            return setOffset(new WhileOperation(iopCond, statement()), first);
        }
        if (isKeyword("for")) {
            take();
            expect("(");
            // Both the init part and the step part are sequences, and either may be empty.
            IOperation iopInit = expressionList(";");
            expect(";");
            // An empty condition becomes the constant true, so `for (;;)` runs until a break or
            // return.
            IOperation iopCond = (isOp(";") ? setOffset(new ConstantBooleanOperation(Boolean.TRUE), first) : expression());
            expect(";");
            IOperation iopStep = expressionList(")");
            expect(")");
            return setOffset(new ForOperation(iopInit, iopCond, iopStep, statement()), first);
        }
        if (isKeyword("break") || isKeyword("continue")) {
            // The text of the keyword just taken tells break from continue.
            boolean bBreak = "break".equals(take().text);
            endOfStatement();
            return setOffset(new BreakContinueOperation(bBreak ? ReturnBreakContinueException.BREAK
                                                               : ReturnBreakContinueException.CONTINUE), first);
        }
        if (isKeyword("return")) {
            take();
            IOperation iopValue;
            // `return;`, or a return followed by CODE_END, returns a null constant.
            if (isOp(";") || Lexer.CODE_END == peek().type) {
                iopValue = setOffset(new ConstantObjectOperation(null), first);
            } else {
                iopValue = expression();
            }
            endOfStatement();
            return setOffset(new ReturnOperation(iopValue), first);
        }
        // peek(1) skips comments and requires a name after `function`; otherwise `function` is
        // parsed as an ordinary name.
        if (isKeyword("function") && Lexer.IDENT == peek(1).type) {
            take();
            String sName = expectIdent();
            expect("(");
            // The argument names were already read by declareFunctions; here they are only checked
            // for syntax, and the names are discarded.
            while (!isOp(")")) {
                expectIdent();
                if (!isOp(")")) {
                    expect(",");
                }
            }
            expect(")");
            // This is the object already registered in the Script, so setting its body here
            // completes the function the Script holds.
            FunctionOperation fop = (FunctionOperation) m_hmFunctions.get(sName);
            fop.setBody(block());
            return setOffset(fop, first);
        }

        // Whatever is left is an expression statement; nBefore marks where it starts.
        int nBefore = m_nPos;
        IOperation iop = expression();
        // a call that took a block ends the statement by itself
        int nLast = m_nPos - 1;
        // peek may have moved m_nPos past comments after the expression, so the search walks back
        // over them to find the expression's real last token.
        while (nLast > nBefore && Lexer.COMMENT == ((Lexer.Token) m_alTokens.get(nLast)).type) {
            nLast--;
        }
        Lexer.Token last = (Lexer.Token) m_alTokens.get(nLast);
        if (!(last.is("}") && m_nPos > nBefore)) {
            endOfStatement();
        }
        return iop;
    }

    /**
     * comma-separated expressions up to the closing token (for the parts of `for`)
     */
    private IOperation expressionList(String sClose) throws AustinException
    {
        // Used for `for (i = 0, j = 1; ...)`; when the closing token comes first, the result is an
        // empty sequence.
        Lexer.Token first = peek();
        SequenceOperation seq = new SequenceOperation();
        if (isOp(sClose)) {
            return setOffset(seq, first);
        }
        seq.add(expression());
        while (isOp(",")) {
            take();
            seq.add(expression());
        }
        return setOffset(seq, first);
    }

    private IOperation outOperation(Lexer.Token t)
    {
        // Reads the output object from the script context under the OUT key.
        return setOffset(new GetOperation(ScriptContextEnum.OUT_ENUM.db), t);
    }

    //--------------------------------------------------------------------------
    // expressions
    //--------------------------------------------------------------------------

    private IOperation expression() throws AustinException
    {
        return assignment();
    }

    /**
     * The target is parsed as an ordinary expression first and only turned into a write once `=`
     * is seen. The recursion makes `=` right-associative: `a = b = 1` assigns `b = 1` and then its
     * value to a.
     */
    private IOperation assignment() throws AustinException
    {
        Lexer.Token first = peek();
        IOperation iopTarget = ternary();
        if (isOp("=")) {
            Lexer.Token eq = take();
            IOperation iopValue = assignment();
            return setOffset(assign(iopTarget, iopValue, eq), first);
        }
        return iopTarget;
    }

    /**
     * the assignment of a value to a name or to a[k]
     */
    private IOperation assign(IOperation iopTarget, IOperation iopValue, Lexer.Token at) throws AustinException
    {
        // A name becomes a SetOperation and `a[k]` becomes a SetAttrOperation that reuses the same
        // object and key operations. Any other target, such as `f() = 1` or `1 = x`, is a fatal
        // error reported at the `=` token's line.
        if (iopTarget instanceof GetOperation) {
            return new SetOperation(((GetOperation) iopTarget).getObjName(), iopValue);
        }
        if (iopTarget instanceof GetAttrOperation) {
            GetAttrOperation getAttr = (GetAttrOperation) iopTarget;
            return new SetAttrOperation(getAttr.getObj(), getAttr.getAttr(), iopValue);
        }
        m_nLine = at.line;
        throw new AustinException("Syntax error: cannot assign a value to the left of '='", null, false);
    }

    /**
     * The true branch is a full expression, so it may hold an assignment. The false branch is
     * another ternary, so `a ? b : c ? d : e` reads as `a ? b : (c ? d : e)`.
     */
    private IOperation ternary() throws AustinException
    {
        Lexer.Token first = peek();
        IOperation iopCond = binary(0);
        if (isOp("?")) {
            take();
            IOperation iopTrue = expression();
            expect(":");
            IOperation iopFalse = ternary();
            return setOffset(new ChooseOperation(iopCond, iopTrue, iopFalse), first);
        }
        return iopCond;
    }

    /**
     * binary operators by precedence level, lowest first
     */
    private static final String[][] LEVELS = new String[][] {
        { "||" }, { "&&" }, { "==", "!=" }, { "<", "<=", ">", ">=" }, { "+", "-" }, { "*", "/" }
    };

    /**
     * The index of an operator in this array is the code passed to BinaryOperation: `*` is 2 and
     * `||` is 11. Every operator in LEVELS appears here, so the search in binary() always finds
     * its entry.
     */
    private static final String[] BINARY_OPS = new String[] {
        "+", "-", "*", "/", "==", "!=", ">=", "<=", ">", "<", "&&", "||"
    };

    /**
     * Each level parses its operands at the next level up, and the loop makes operators at the
     * same level left-associative: `a - b - c` builds `(a - b) - c`. Past the last level, parsing
     * goes on to unary().
     */
    private IOperation binary(int nLevel) throws AustinException
    {
        if (nLevel == LEVELS.length) {
            return unary();
        }
        Lexer.Token first = peek();
        IOperation iop = binary(nLevel + 1);
        while (true) {
            String sOp = null;
            // isOp compares the whole token text, so `<` and `<=` stay apart as long as the lexer
            // gives them as separate tokens.
            for (int i = 0; i < LEVELS[nLevel].length; i++) {
                if (isOp(LEVELS[nLevel][i])) {
                    sOp = LEVELS[nLevel][i];
                }
            }
            if (null == sOp) {
                return iop;
            }
            take();
            int nCode = 0;
            while (!BINARY_OPS[nCode].equals(sOp)) {
                nCode++;
            }
            iop = setOffset(new BinaryOperation(nCode, iop, binary(nLevel + 1)), first);
        }
    }

    private IOperation unary() throws AustinException
    {
        Lexer.Token first = peek();
        // The recursion allows stacked prefixes such as `!!x` or `- -x`.
        if (isOp("!") || isOp("-")) {
            int nOp = ("!".equals(take().text) ? UnaryOperation.NOT : UnaryOperation.NEG);
            return setOffset(new UnaryOperation(nOp, unary()), first);
        }
        // Prefix `++x` is rewritten as an assignment of UnaryOperation(INC, x) to x through
        // assign, so the target must be a name or `a[k]`; anything else is a fatal syntax error.
        if (isOp("++") || isOp("--")) {
            int nOp = ("++".equals(take().text) ? UnaryOperation.INC : UnaryOperation.DEC);
            IOperation iopTarget = postfix();
            return setOffset(assign(iopTarget, setOffset(new UnaryOperation(nOp, iopTarget), first), first), first);
        }
        IOperation iop = postfix();
        // Postfix form: the assignment is built the same way as the prefix one, and is wrapped so
        // that the expression yields the value read before the assignment ran.
        if (isOp("++") || isOp("--")) {
            int nOp = ("++".equals(take().text) ? UnaryOperation.INC : UnaryOperation.DEC);
            iop = setOffset(new PostfixOperation(iop, setOffset(assign(iop, setOffset(new UnaryOperation(nOp, iop), first), first), first)), first);
        }
        return iop;
    }

    /**
     * x++ and x--: gives the value of x from before the change
     */
    private static class PostfixOperation extends COperation
    {
        /**
         * The children are set directly instead of through init, since this node is built by the
         * parser and is not looked up by alias.
         */
        PostfixOperation(IOperation iopTarget, IOperation iopSet)
        {
            m_alChildren = new ArrayList();
            m_alChildren.add(iopTarget);
            m_alChildren.add(iopSet);
        }

        /**
         * The target is evaluated once here and again inside the assignment; the read must come
         * first so that the old value is returned.
         */
        protected Object _invoke(HashMap hmScope) throws AustinException
        {
            Object oOld = ((IOperation) m_alChildren.get(0)).invoke(hmScope);
            ((IOperation) m_alChildren.get(1)).invoke(hmScope);
            return oOld;
        }
    }

    /**
     * The loop chains suffixes left to right, as in `a[k].f(x)[0]`. After `.` a call is required,
     * so there is no plain field access; the receiver becomes the call's first parameter.
     */
    private IOperation postfix() throws AustinException
    {
        Lexer.Token first = peek();
        IOperation iop = primary();
        while (true) {
            if (isOp("[")) {
                take();
                IOperation iopKey = expression();
                expect("]");
                iop = setOffset(new GetAttrOperation(iop, iopKey), first);
            } else if (isOp(".")) {
                take();
                Lexer.Token name = peek();
                String sName = expectIdent();
                if (!isOp("(")) {
                    throw syntaxError("expected '(' after ." + sName);
                }
                ArrayList alParams = new ArrayList();
                alParams.add(iop);
                arguments(alParams);
                iop = setOffset(call(sName, alParams, name, true), first);
            } else {
                return iop;
            }
        }
    }

    /**
     * (args), then a block when one follows
     */
    private void arguments(ArrayList alParams) throws AustinException
    {
        // A comma just before `)` is accepted, because the loop re-tests for `)` after each comma.
        expect("(");
        while (!isOp(")")) {
            alParams.add(expression());
            if (!isOp(")")) {
                expect(",");
            }
        }
        expect(")");
        // A block right after the `)` is added as the last parameter.
        if (isOp("{")) {
            alParams.add(block());
        }
    }

    /**
     * the operation (or script function) of an alias, given its parameters; for a receiver call
     * whose name is no operation, the Java method of that name
     */
    private IOperation call(String sAlias, ArrayList alParams, Lexer.Token at, boolean bReceiver) throws AustinException
    {
        // Resolution order: a script function or a known operation comes first. Then, only for a
        // receiver call, an ObjectAdapter for the Java method of that name. Otherwise
        // OperationInfo decides, and its AustinException for the alias becomes a non-fatal error.
        COperation op;
        if (m_script.hasFunction(sAlias) || OperationInfo.isOperation(sAlias)) {
            op = m_script.getOperationOrFunctionFromAlias(sAlias);
        } else if (bReceiver && !OperationInfo.isOperation(sAlias)) {
            op = new ObjectAdapter(sAlias);
        } else {
            try {
                // tells an unknown alias from one whose part is not in this build
                op = OperationInfo.getOperationFromAlias(sAlias);
            } catch (AustinException e) {
                error(e.getMessage(), at);
                // The null constant stands in for the failed call, so the tree can still be built
                // and later errors can still be collected.
                op = new ConstantObjectOperation(null);
            }
        }
        // A RuntimeException from init becomes a non-fatal error and the operation is kept; an
        // AustinException from init is not caught and ends the parse.
        try {
            op.init(alParams);
        } catch (RuntimeException e) {
            error("Wrong parameters for [" + sAlias + "]: " + e, at);
        }
        return op;
    }

    private IOperation primary() throws AustinException
    {
        Lexer.Token t = peek();
        switch (t.type) {
            case Lexer.INTEGER:
                take();
                // The lexer stores an Integer in value for INTEGER tokens and a Double for DECIMAL
                // tokens; these casts rely on that.
                return setOffset(new ConstantNumberOperation((Integer) t.value), t);
            case Lexer.DECIMAL:
                take();
                return setOffset(new ConstantNumberOperation((Double) t.value), t);
            case Lexer.STRING:
                take();
                return setOffset(new ConstantStringOperation((String) t.value), t);
            case Lexer.IDENT:
                return name();
            default:
        }
        if (isOp("(")) {
            take();
            // A parenthesised expression returns the inner node unchanged, so its range leaves out
            // the parentheses.
            IOperation iop = expression();
            expect(")");
            return iop;
        }
        // The `[` must be followed directly by `]`: the only map literal is an empty one.
        if (isOp("[")) {
            take();
            expect("]");
            return setOffset(new ConstantMapOperation(new HashMap()), t);
        }
        throw syntaxError("expected a value");
    }

    private IOperation name() throws AustinException
    {
        Lexer.Token t = take();
        String s = t.text;
        // The literals are recognised by their text, so `true`, `false` and `null` can never be
        // read as variables.
        if ("true".equals(s) || "false".equals(s)) {
            return setOffset(new ConstantBooleanOperation(Boolean.valueOf(s)), t);
        }
        if ("null".equals(s)) {
            return setOffset(new ConstantObjectOperation(null), t);
        }
        // `new Foo(1)` calls the alias `newFoo`; a `new` not followed by a name falls through and
        // is treated like any other name.
        if ("new".equals(s) && Lexer.IDENT == peek().type) {
            String sClass = take().text;
            ArrayList alParams = new ArrayList();
            arguments(alParams);
            return setOffset(call("new" + sClass, alParams, t, false), t);
        }
        if (isOp("(")) {
            ArrayList alParams = new ArrayList();
            arguments(alParams);
            return setOffset(call(s, alParams, t, false), t);
        }
        // A name followed by `{` takes the block as a parameter only when the name is a known
        // function or operation. Otherwise the name is read as a variable and the `{` is left in
        // place.
        if (isOp("{") && (m_script.hasFunction(s) || OperationInfo.isOperation(s))) {
            // alias { block }: the block is the only parameter
            ArrayList alParams = new ArrayList();
            alParams.add(block());
            return setOffset(call(s, alParams, t, false), t);
        }
        // Any other name is a variable read, which assign can later turn into a write.
        return setOffset(new GetOperation(s), t);
    }
}
