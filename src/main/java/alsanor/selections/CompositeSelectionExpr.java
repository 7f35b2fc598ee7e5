/*
 * Joins two expressions with the operator token's enum (AND or OR) and keeps them for visitors. It
 * prints fully parenthesized, with each operand rendered by its own toString.
 */
package alsanor.selections;

import austin.enum_.gen.SelectionExprEnum;

/**
 * Two expressions joined by AND or OR.
 */
class CompositeSelectionExpr extends SelectionExpr {
	private SelectionExprEnum _op;
	private SelectionExpr _left;
	private SelectionExpr _right;

	CompositeSelectionExpr(SelectionExprEnum op, SelectionExpr left, SelectionExpr right){
		_op = op;
		_left = left;
		_right = right;
	}

	SelectionExprEnum getOperator(){
		return _op;
	}

	SelectionExpr getLeft(){
		return _left;
	}

	SelectionExpr getRight(){
		return _right;
	}

	public void accept(ISelectionExprVisitor visitor){
		visitor.visit(this);
	}

	public String toString(){
		return "(" + _left + " " + _op.getNonLocalizedString() + " " + _right + ")";
	}
}
