package alsanor.selections;

/**
 * Walks a parsed selection expression: each kind of expression hands itself to the matching visit.
 */
public interface ISelectionExprVisitor {

	public void visit(SimpleSelectionExpr expr);

	public void visit(CompositeSelectionExpr expr);

	public void visit(NotSelectionExpr expr);
}
