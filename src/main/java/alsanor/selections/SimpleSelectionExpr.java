/*
 * Represents one comparison of an attribute path against an optional literal, with an operator and
 * an optional NOT. Visitors receive the node through accept.
 */
package alsanor.selections;

import austin.enum_.gen.SelectionExprEnum;

import cyvalor.common.AttrPath;

class SimpleSelectionExpr extends SelectionExpr{
	/**
	 * A named value to pass as the four-argument constructor's negate flag.
	 */
	public static final boolean NEGATE = true;
	private AttrPath _path;
	private SelectionExprEnum _op;
	private SelectionLiteral _literal;
	private boolean _negate = false;


    SimpleSelectionExpr(SelectionExprEnum op, AttrPath path, SelectionLiteral literal){
		this(op, path, literal, false);
    }
	
	SimpleSelectionExpr(SelectionExprEnum op, AttrPath path, SelectionLiteral literal, boolean negate){
		_op = op;
		_path = path;
		_literal = literal;
		_negate = negate;
    }

	AttrPath getAttrPath(){
		return _path;
	}

	SelectionExprEnum getOperator(){
		return _op;
	}
	
	SelectionLiteral getLiteral(){
		return _literal;
	}

	boolean isNegated(){
		return _negate;
	}

	public void accept(ISelectionExprVisitor visitor){
		visitor.visit(this);
	}

	public String toString(){
		// For example, path a:a, negated, with literal 'b' renders as "([a:a] NOT <op> 'b')". A
		// null literal leaves out both the trailing space and the literal text.
		return "([" + _path + "] " + (_negate? "NOT " : "") + _op.getNonLocalizedString() + (_literal != null? " " + _literal.toString() : "") + ")";
	}

}
