/*
 * Defines the base type for parsed selection expressions and its entry point, newExpr. newExpr
 * wraps the input string in a StringReader, passes it through Lexer into a fresh Parser, runs the
 * parse and returns whatever the parser stored. The base instance renders as an empty string and
 * ignores visitors; subclasses such as SimpleSelectionExpr supply real output and visitor
 * dispatch. The nested JUnit case runs newExpr on inputs and compares the space-stripped toString
 * output.
 */
package alsanor.selections;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Const;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;

import java_cup.runtime.lr_parser;

import junit.framework.Assert;
import junit.framework.TestCase;

public class SelectionExpr {

	public static class UnitTest01 extends TestCase {
		AustinContext _ctx = new AustinContext();
		public UnitTest01(String name) {
			super(name);
		}

		/**
		 * Parses each non-blank line of the test_expressions.txt file found under Const.TOP, so a
		 * single bad line fails the whole test.
		 */
		public void testFromFile(){
			// s is declared outside the try so the catch block can print the line being parsed
			// when the failure occurred; it is null if the file could not be opened.
			String s = null;
			try{
				BufferedReader r = new BufferedReader(new FileReader(Const.TOP + "/src/java/alsanor/selections/test_expressions.txt"));
				while ((s = r.readLine()) != null){
					if ("".equals(s.trim())) continue;
					SelectionExpr.newExpr(_ctx, s);
				}
			}catch(Throwable e){
				System.err.println(s);
				e.printStackTrace();
				throw new RuntimeException("got exception: " + e);
			}
		}

		public void testPrecedence(){
			try{
				Assert.assertEquals("", StringUtils.stripSpaces(SelectionExpr.newExpr(_ctx, "").toString()));
				String seBlank = "";
				Assert.assertEquals(("("+ seBlank +"AND"+"("+"NOT"+seBlank+")"+")"), StringUtils.stripSpaces(SelectionExpr.newExpr(_ctx, seBlank + "AND NOT" + seBlank).toString()));
				
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException("got exception: " + e);
			}
		}


		public void testComment(){
			try{
					
				Assert.assertEquals("(([a:a]='b')AND([a:a]='c'))", StringUtils.stripSpaces(SelectionExpr.newExpr(_ctx, "").toString()));
				Assert.assertEquals("", StringUtils.stripSpaces(SelectionExpr.newExpr(_ctx, "").toString()));
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException("got exception: " + e);
			}
		}
	}


	/**
	 * Public, static and not final, so this shared empty instance can be reassigned by any code.
	 */
	public static SelectionExpr EMPTY = new SelectionExpr();

	/**
	 * parses the given string into a selection expression
	 */
    static public SelectionExpr newExpr(AustinContext context, String istr) throws AustinException{
		// A null input is rejected before the try block, so it reaches the caller as
		// IllegalArgumentException and not as AustinException.
		if (istr == null) throw new IllegalArgumentException("got null for newExpr");
		SelectionExpr selExpr = null;
		try{
	      StringReader inStr = new StringReader(istr);
	      // A new lexer and parser are created for every call, so no parser state carries over
	      // between expressions.
	      Lexer lexer = new Lexer(inStr);
		  Parser parser = new Parser(lexer);
		  parser.setContext(context);
	      ((lr_parser) parser).parse();
		  // This can be null if the parse finished without storing an expression.
		  selExpr = parser.getSelectionExpr();
		}catch(Exception e){
			// Any failure in lexing, parsing or action code is wrapped, so callers handle one
			// checked AustinException with the cause attached.
			throw new AustinException("failed to parse selection expression",  e);
		}
		return selExpr;

    }

	/**
	 * Protected, so instances come only from this package or subclasses, apart from the EMPTY
	 * constant.
	 */
	protected SelectionExpr() { }

	/**
	 * visitor support
	 */

	public void accept(ISelectionExprVisitor visitor){

	}

	/**
	 * Gives an empty string for the base type, which is why parsing "" is expected to render as ""
	 * after stripSpaces.
	 */
	public String toString(){
		return "";
	}

}
