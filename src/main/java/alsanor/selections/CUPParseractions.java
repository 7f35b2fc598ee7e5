/*
 * Builds a tree of selection expressions while the parser reduces the selection grammar. On each
 * reduction the parser calls CUPParserdo_action with the production's number, its symbol stack and
 * the index of the stack's top. The matching case reads the right-hand side's values from the
 * stack, builds the left-hand side's value and returns it in a new Symbol for the parser to push.
 * Attribute paths, operators and literals are reduced first and combine into simple tests, which
 * NOT, AND, OR and parentheses then nest. The outermost reduction stores the finished tree in the
 * parser's selectionExpr field, and the start production ends the parse.
 */
package alsanor.selections;

import austin.enum_.gen.SelectionExprEnum;

import cyvalor.common.AttrPath;

/**
 * The actions of the selection expression parser, as CUP writes them from
 * src/main/cup/alsanor/selections/Parser.cup (its action class, renamed; the symbols are built
 * directly, which every runtime of the parser tables accepts).
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
class CUPParseractions {
  // The parser that owns these actions: case 0 writes its selectionExpr field and case 11 reads
  // its ctx field.
  private final Parser parser;

  /** Constructor */
  CUPParseractions(Parser parser) {
    this.parser = parser;
  }

  /** Method 0 with the actual generated action code for actions 0 to 300. */
  public final java_cup.runtime.Symbol CUPParserdo_action_part00000000(
    int                        CUPParseract_num,
    java_cup.runtime.lr_parser CUPParserparser,
    java.util.Stack            CUPParserstack,
    int                        CUPParsertop)
    throws java.lang.Exception
    {
      /* Symbol object for return from actions */
      java_cup.runtime.Symbol CUPParserresult;

      /* select the action based on the action number */
      switch (CUPParseract_num)
        {
          /*. . . . . . . . . . . . . . . . . . . .*/
          case 0: // selection ::= expr 
            {
              // The stack holds the right-hand side's symbols with the rightmost on top, so peek()
              // gives the last symbol and elementAt(CUPParsertop-k) gives the one k places below
              // it. With a single symbol on the right, peek() is the whole expression.
              SelectionExpr RESULT =null;
		SelectionExpr e = (SelectionExpr)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 // Besides being returned, the tree is kept in parser.selectionExpr, where it stays after
		 // the parse ends.
		 parser.selectionExpr = e; RESULT = e; 
              CUPParserresult = new java_cup.runtime.Symbol(0, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 1: // $START ::= selection EOF 
            {
              Object RESULT =null;
		// In $START ::= selection EOF the end-of-input symbol is on top, so the selection sits one
		// below it at top-1.
		SelectionExpr start_val = (SelectionExpr)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		RESULT = start_val;
              CUPParserresult = new java_cup.runtime.Symbol(0, RESULT);
            }
          /* ACCEPT */
          CUPParserparser.done_parsing();
          // done_parsing() runs before the return and stops the parser's loop after this accepting
          // reduction. The returned Symbol carries the same tree that case 0 stored.
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 2: // expr ::= expr OR expr 
            {
              SelectionExpr RESULT =null;
		// For expr OR expr the three symbols sit at top-2, top-1 and top: the left operand, the
		// operator token and the right operand.
		SelectionExpr l = (SelectionExpr)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		// The token's value is taken as the operator itself, so the cast fails unless the scanner
		// attached a SelectionExprEnum to the OR token.
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		SelectionExpr r = (SelectionExpr)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 // By the time this runs the operands are already grouped, so a chain such as a OR b OR c
		 // arrives as two reductions, one CompositeSelectionExpr nested in another.
		 RESULT = new CompositeSelectionExpr(o, l, r); 
              CUPParserresult = new java_cup.runtime.Symbol(1, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 3: // expr ::= expr AND expr 
            {
              SelectionExpr RESULT =null;
		SelectionExpr l = (SelectionExpr)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		SelectionExpr r = (SelectionExpr)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 // Same shape as case 2. The AND token's enum value is all that tells the two kinds of
		 // composite apart later.
		 RESULT = new CompositeSelectionExpr(o, l, r); 
              CUPParserresult = new java_cup.runtime.Symbol(1, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 4: // expr ::= NOT expr 
            {
              SelectionExpr RESULT =null;
		// The NOT token's value is not read here. Negating a whole expression is carried by the
		// NotSelectionExpr node, unlike the NOT inside a simple test (cases 8 and 10), which
		// becomes a flag.
		SelectionExpr e = (SelectionExpr)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new NotSelectionExpr(e); 
              CUPParserresult = new java_cup.runtime.Symbol(1, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 5: // expr ::= LPAREN expr RPAREN 
            {
              SelectionExpr RESULT =null;
		// The inner expression sits between the parentheses at top-1. The parentheses leave no
		// node, because the tree's shape already keeps the grouping.
		SelectionExpr e = (SelectionExpr)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 RESULT = e; 
              CUPParserresult = new java_cup.runtime.Symbol(1, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 6: // expr ::= simple 
            {
              SelectionExpr RESULT =null;
		// A simple test becomes an expr unchanged, so every leaf of the finished tree is a
		// SimpleSelectionExpr.
		SelectionExpr s = (SelectionExpr)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = s; 
              CUPParserresult = new java_cup.runtime.Symbol(1, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 7: // simple ::= path op literal 
            {
              SelectionExpr RESULT =null;
		// For path op literal, the attribute path is at top-2, the operator from the op production
		// at top-1 and the literal on top.
		AttrPath p = (AttrPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		SelectionLiteral l = (SelectionLiteral)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 // The constructor takes operator, path, literal, which is not the order the values have
		 // on the stack.
		 RESULT = new SimpleSelectionExpr(o, p, l); 
              CUPParserresult = new java_cup.runtime.Symbol(2, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 8: // simple ::= path NOT op literal 
            {
              SelectionExpr RESULT =null;
		// With NOT between path and op, the path moves down to top-3. The NOT token at top-2 is
		// skipped and shows only as the NEGATE flag.
		AttrPath p = (AttrPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		SelectionLiteral l = (SelectionLiteral)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 // For example, [a] NOT = 5 builds one test with the EQ token's operator, literal 5 and
		 // the NEGATE flag, not a NotSelectionExpr around [a] = 5.
		 RESULT = new SimpleSelectionExpr(o, p, l, SimpleSelectionExpr.NEGATE); 
              CUPParserresult = new java_cup.runtime.Symbol(2, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 9: // simple ::= path ISEMPTY 
            {
              SelectionExpr RESULT =null;
		AttrPath p = (AttrPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		// The ISEMPTY token's own value becomes the operator. No literal was written, so the test
		// is built with null, and code reading this test sees a null literal for that operator.
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new SimpleSelectionExpr(o, p, null); 
              CUPParserresult = new java_cup.runtime.Symbol(2, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 10: // simple ::= path NOT ISEMPTY 
            {
              SelectionExpr RESULT =null;
		// The path is at top-2 here because NOT, at top-1, sits between it and ISEMPTY on top.
		AttrPath p = (AttrPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 // Negation again travels as the NEGATE flag, and the literal stays null as in case 9.
		 RESULT = new SimpleSelectionExpr(o, p, null, SimpleSelectionExpr.NEGATE); 
              CUPParserresult = new java_cup.runtime.Symbol(2, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 11: // path ::= LBRACKET ATTRPATH RBRACKET 
            {
              AttrPath RESULT =null;
		// ATTRPATH is the token between the brackets at top-1 and is carried as a String; the
		// brackets add nothing.
		String a = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 // The path is built with whatever parser.ctx holds at the moment of this reduction.
		 RESULT = new AttrPath(parser.ctx, a); 
              CUPParserresult = new java_cup.runtime.Symbol(3, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 12: // op ::= EQ 
            {
              SelectionExprEnum RESULT =null;
		// Each operator production (cases 12 to 20) passes its token's SelectionExprEnum through
		// unchanged; only the production number differs between them.
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(4, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 13: // op ::= NE 
            {
              SelectionExprEnum RESULT =null;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(4, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 14: // op ::= LT 
            {
              SelectionExprEnum RESULT =null;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(4, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 15: // op ::= LE 
            {
              SelectionExprEnum RESULT =null;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(4, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 16: // op ::= GT 
            {
              SelectionExprEnum RESULT =null;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(4, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 17: // op ::= GE 
            {
              SelectionExprEnum RESULT =null;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(4, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 18: // op ::= BEGINSWITH 
            {
              SelectionExprEnum RESULT =null;
		// BEGINSWITH, ENDSWITH and CONTAINS reduce to op just like the comparisons, so case 7 lets
		// any of them meet any kind of literal.
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(4, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 19: // op ::= ENDSWITH 
            {
              SelectionExprEnum RESULT =null;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(4, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 20: // op ::= CONTAINS 
            {
              SelectionExprEnum RESULT =null;
		SelectionExprEnum o = (SelectionExprEnum)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(4, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 21: // literal ::= STRING 
            {
              SelectionLiteral RESULT =null;
		// The STRING token's value is taken as a String and wrapped with the STRING_CST type.
		String s = (String)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = SelectionLiteral.newSelectionLiteral(SelectionLiteral.STRING_CST, s); 
              CUPParserresult = new java_cup.runtime.Symbol(5, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 22: // literal ::= NUMBER 
            {
              SelectionLiteral RESULT =null;
		// NUMBER tokens carry a Double, so whole and fractional numbers alike become NUMBER_CST
		// literals. The cast fails if the token holds any other type.
		Double n = (Double)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = SelectionLiteral.newSelectionLiteral(SelectionLiteral.NUMBER_CST, n); 
              CUPParserresult = new java_cup.runtime.Symbol(5, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 23: // literal ::= TRUE 
            {
              SelectionLiteral RESULT =null;
		 // TRUE, FALSE and NULL read no value from the stack; the literal's type alone records
		 // which constant was written.
		 RESULT = SelectionLiteral.newSelectionLiteral(SelectionLiteral.TRUE); 
              CUPParserresult = new java_cup.runtime.Symbol(5, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 24: // literal ::= FALSE 
            {
              SelectionLiteral RESULT =null;
		 RESULT = SelectionLiteral.newSelectionLiteral(SelectionLiteral.FALSE); 
              CUPParserresult = new java_cup.runtime.Symbol(5, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 25: // literal ::= NULL 
            {
              SelectionLiteral RESULT =null;
		 // A NULL literal differs from ISEMPTY in the tree: it stays a literal of type NULL under
		 // the operator written before it, so [a] = NULL keeps EQ.
		 RESULT = SelectionLiteral.newSelectionLiteral(SelectionLiteral.NULL); 
              CUPParserresult = new java_cup.runtime.Symbol(5, RESULT);
            }
          return CUPParserresult;

          /* . . . . . .*/
          default:
            // Reached only for a production number outside 0 to 25, that is, when the parse tables
            // and these cases disagree.
            throw new Exception(
               "Invalid action number "+CUPParseract_num+"found in internal parse table");

        }
    } /* end of method */

  /** Method splitting the generated action code into several parts. */
  public final java_cup.runtime.Symbol CUPParserdo_action(
    int                        CUPParseract_num,
    java_cup.runtime.lr_parser CUPParserparser,
    java.util.Stack            CUPParserstack,
    int                        CUPParsertop)
    throws java.lang.Exception
    {
              // All 26 actions fit in one part, so this entry point only forwards its four
              // arguments unchanged.
              return CUPParserdo_action_part00000000(
                               CUPParseract_num,
                               CUPParserparser,
                               CUPParserstack,
                               CUPParsertop);
    }
}
