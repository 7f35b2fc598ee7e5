/*
 * Wraps one expression for negation and hands itself to the visitor's NotSelectionExpr visit. It
 * prints as the NOT operator's text followed by the inner expression, in parentheses.
 */
package alsanor.selections;

import austin.enum_.gen.SelectionExprEnum;

/**
 * The negation of an expression.
 */
class NotSelectionExpr extends SelectionExpr {
	private SelectionExpr _expr;

	NotSelectionExpr(SelectionExpr expr){
		_expr = expr;
	}

	SelectionExpr getExpr(){
		return _expr;
	}

	public void accept(ISelectionExprVisitor visitor){
		visitor.visit(this);
	}

	public String toString(){
		return "(" + SelectionExprEnum.NOT_ENUM.getNonLocalizedString() + " " + _expr + ")";
	}
}
