/*
 * Parses selection-expression text with the java_cup LR runtime. The three static tables are
 * unpacked once, when the class loads. The inherited parse loop looks up shift and reduce steps in
 * those tables and passes each reduction to do_action. do_action hands it to the CUPParseractions
 * object that init_actions creates for this parser. Callers such as SelectionExpr.newExpr build
 * one parser per input string, call setContext, run parse() and then read getSelectionExpr, so one
 * instance serves one parse.
 */
package alsanor.selections;

import austin.context.AustinContext;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * Only the tables, the start state, the start production and the EOF and error symbol indexes are
 * supplied here; the driving loop, symbol stack and error recovery come from lr_parser.
 */
public class Parser extends lr_parser {

  /** Default constructor. */
  public Parser() {super();}

  /** Constructor which sets the default scanner. */
  public Parser(Scanner s) {super(s);}

  /** Production table. */
  protected static final short _production_table[][] = 
    unpackFromStrings(new String[] {
    "\000\032\000\002\002\003\000\002\002\004\000\002\003" +
    "\005\000\002\003\005\000\002\003\004\000\002\003\005" +
    "\000\002\003\003\000\002\004\005\000\002\004\006\000" +
    "\002\004\004\000\002\004\005\000\002\005\005\000\002" +
    "\006\003\000\002\006\003\000\002\006\003\000\002\006" +
    "\003\000\002\006\003\000\002\006\003\000\002\006\003" +
    "\000\002\006\003\000\002\006\003\000\002\007\003\000" +
    "\002\007\003\000\002\007\003\000\002\007\003\000\002" +
    "\007\003"});

  /** Access to production table. */
  public short[][] production_table() {return _production_table;}

  /** Parse-action table. */
  protected static final short[][] _action_table = 
    unpackFromStrings(new String[] {
    "\000\047\000\010\005\011\011\004\031\007\001\002\000" +
    "\010\005\011\011\004\031\007\001\002\000\004\002\050" +
    "\001\002\000\010\002\001\007\044\010\045\001\002\000" +
    "\010\005\011\011\004\031\007\001\002\000\030\011\026" +
    "\012\015\013\020\014\025\015\016\016\021\017\027\020" +
    "\030\021\023\022\024\023\017\001\002\000\004\004\013" +
    "\001\002\000\012\002\ufffb\007\ufffb\010\ufffb\032\ufffb\001" +
    "\002\000\004\006\014\001\002\000\030\011\ufff6\012\ufff6" +
    "\013\ufff6\014\ufff6\015\ufff6\016\ufff6\017\ufff6\020\ufff6\021" +
    "\ufff6\022\ufff6\023\ufff6\001\002\000\014\024\uffef\025\uffef" +
    "\026\uffef\027\uffef\030\uffef\001\002\000\012\002\ufff8\007" +
    "\ufff8\010\ufff8\032\ufff8\001\002\000\014\024\ufff0\025\ufff0" +
    "\026\ufff0\027\ufff0\030\ufff0\001\002\000\014\024\uffee\025" +
    "\uffee\026\uffee\027\uffee\030\uffee\001\002\000\014\024\ufff5" +
    "\025\ufff5\026\ufff5\027\ufff5\030\ufff5\001\002\000\014\024" +
    "\034\025\037\026\040\027\033\030\035\001\002\000\014" +
    "\024\ufff2\025\ufff2\026\ufff2\027\ufff2\030\ufff2\001\002\000" +
    "\014\024\ufff1\025\ufff1\026\ufff1\027\ufff1\030\ufff1\001\002" +
    "\000\014\024\uffed\025\uffed\026\uffed\027\uffed\030\uffed\001" +
    "\002\000\026\012\015\013\020\014\025\015\031\016\021" +
    "\017\027\020\030\021\023\022\024\023\017\001\002\000" +
    "\014\024\ufff4\025\ufff4\026\ufff4\027\ufff4\030\ufff4\001\002" +
    "\000\014\024\ufff3\025\ufff3\026\ufff3\027\ufff3\030\ufff3\001" +
    "\002\000\012\002\ufff7\007\ufff7\010\ufff7\032\ufff7\001\002" +
    "\000\014\024\034\025\037\026\040\027\033\030\035\001" +
    "\002\000\012\002\uffec\007\uffec\010\uffec\032\uffec\001\002" +
    "\000\012\002\uffea\007\uffea\010\uffea\032\uffea\001\002\000" +
    "\012\002\uffeb\007\uffeb\010\uffeb\032\uffeb\001\002\000\012" +
    "\002\ufff9\007\ufff9\010\ufff9\032\ufff9\001\002\000\012\002" +
    "\uffe9\007\uffe9\010\uffe9\032\uffe9\001\002\000\012\002\uffe8" +
    "\007\uffe8\010\uffe8\032\uffe8\001\002\000\012\002\ufffa\007" +
    "\ufffa\010\ufffa\032\ufffa\001\002\000\010\007\044\010\045" +
    "\032\043\001\002\000\012\002\ufffc\007\ufffc\010\ufffc\032" +
    "\ufffc\001\002\000\010\005\011\011\004\031\007\001\002" +
    "\000\010\005\011\011\004\031\007\001\002\000\012\002" +
    "\uffff\007\044\010\uffff\032\uffff\001\002\000\012\002\ufffe" +
    "\007\ufffe\010\ufffe\032\ufffe\001\002\000\004\002\000\001" +
    "\002\000\012\002\ufffd\007\ufffd\010\ufffd\032\ufffd\001\002" +
    ""});

  /** Access to parse-action table. */
  public short[][] action_table() {return _action_table;}

  /** <code>reduce_goto</code> table. */
  protected static final short[][] _reduce_table = 
    unpackFromStrings(new String[] {
    "\000\047\000\012\002\004\003\005\004\011\005\007\001" +
    "\001\000\010\003\050\004\011\005\007\001\001\000\002" +
    "\001\001\000\002\001\001\000\010\003\041\004\011\005" +
    "\007\001\001\000\004\006\021\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\004\007\040\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\004" +
    "\006\031\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\004\007\035\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\010\003\046\004\011\005" +
    "\007\001\001\000\010\003\045\004\011\005\007\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001"});

  /** Access to <code>reduce_goto</code> table. */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected CUPParseractions action_obj;

  /** Action encapsulation object initializer. */
  protected void init_actions()
    {
      // Each parser gets its own action object, bound to this instance, so action code reaches
      // this parser's fields rather than state shared between parsers.
      action_obj = new CUPParseractions(this);
    }

  /** Invoke a user supplied parse action. */
  public Symbol do_action(
		  int act_num,
			  lr_parser parser,
			  Stack stack,
			  int top)
    throws Exception
  {
    /* call code in generated class */ 
    return action_obj.CUPParserdo_action(act_num, parser, stack, top);
  }

  /** Indicates start state. */
  public int start_state() {return 0;}
  /** Indicates start production. */
  public int start_production() {return 1;}

  /** <code>EOF</code> Symbol index. */
  public int EOF_sym() {return 0;}

  /** <code>error</code> Symbol index. */
  public int error_sym() {return 1;}


 /**
  * Holds the parse result that getSelectionExpr returns; nothing in this class assigns it, so it
  * stays null unless it is set from elsewhere in the package during the parse.
  */
 SelectionExpr selectionExpr;
 /**
  * Per-parser context supplied through setContext; it is null until setContext is called.
  */
 AustinContext ctx;


/**
 * Overrides the runtime's syntax-error report so that it only writes the offending symbol; it does
 * not throw, so stopping or recovering is left to the lr_parser error handling that follows.
 */
public void syntax_error(Symbol s){
	// Concatenating with an empty string turns a null symbol into the text "null" instead of
	// failing.
	System.err.println(s + "");
}


/**
 * Read this only after parse() returns; before that, or when no result was stored, it gives null.
 */
public SelectionExpr getSelectionExpr(){
 return selectionExpr;
}

/**
 * Call this before parse(); newExpr does so immediately after building the parser.
 */
public void setContext(AustinContext ctx){
	this.ctx = ctx;
}

}
