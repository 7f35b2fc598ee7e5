/*
 * Builds the SQL by walking the expression tree depth first while keeping a stack of SQL
 * predicates. Each simple test pushes one predicate, and each NOT or AND/OR pops what its children
 * pushed and pushes the combination. A simple test becomes an id-in or id-not-in subquery over one
 * spec node's stored values at the container's version. Errors in simple tests are held back until
 * getSelectFromWhere, which pops the one remaining predicate and adds the company, container and
 * version filters. A visitor therefore serves one expression, since that final pop empties the
 * stack.
 */
package alsanor.selections;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.enum_.gen.SelectionExprEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.util.Stack;

import cyvalor.common.AttrValue;
import cyvalor.common.AttrPath;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

import alsanor.interfaces.ICatalog;

/**
 * Turns a selection expression into the SQL that selects the ids of the entries of a container
 * (items of a catalog, categories of a category tree) at the container's version. Each simple
 * expression tests the stored values of one attribute; AND, OR and NOT combine the tests.
 */
public class SelectionSqlVisitor implements ISelectionExprVisitor {
	private AustinContext _ctx;
	private IContainer _container;
	private boolean _items;
	/**
	 * Holds Strings. After a whole tree has been visited it holds exactly one, the root's
	 * predicate.
	 */
	private Stack _predicates = new Stack();
	/**
	 * The first failure among the simple tests; any later ones are dropped.
	 */
	private AustinException _error = null;

	public SelectionSqlVisitor(AustinContext ctx, IContainer container) {
		_ctx = ctx;
		_container = container;
		// A catalog is queried through the item tables, and any other container through the
		// category tables.
		_items = container instanceof ICatalog;
	}

	/**
	 * The SQL that selects the ids of the container's entries matching the rule; a rule that does
	 * not parse, or names an attribute the container's spec lacks, throws.
	 */
	public static String toSql(AustinContext ctx, IContainer container, String rule) throws AustinException {
		return toSelectFromWhere(ctx, container, rule).getQuery();
	}

	public static SelectFromWhere toSelectFromWhere(AustinContext ctx, IContainer container, String rule) throws AustinException {
		SelectionExpr expr = SelectionExpr.newExpr(ctx, rule);
		// A null from newExpr is the only sign of a parse failure here; the rule text goes into
		// the message.
		if (expr == null) {
			throw new AustinException("failed to parse selection expression [" + rule + "]");
		}
		SelectionSqlVisitor visitor = new SelectionSqlVisitor(ctx, container);
		expr.accept(visitor);
		return visitor.getSelectFromWhere();
	}

	public SelectFromWhere getSelectFromWhere() throws AustinException {
		if (_error != null) {
			// Throwing the held error first means a bad attribute anywhere fails the whole rule,
			// even though its branch already produced 1 = 0.
			throw _error;
		}
		String predicate = (String) _predicates.pop();
		int company = _ctx.getCompanyId();
		int version = _container.getVersionId();
		// An entry counts at version v when its row spans v, with version_id <= v <=
		// next_version_id. For v = 7, a row with version 5 and next version 9 matches.
		if (_items) {
			return new SelectFromWhere("itm_id", "tctg_itm_item", "itm_company_id = " + company + " and itm_container_id = " + _container.getId()
				+ " and itm_version_id <= " + version + " and itm_next_version_id >= " + version + " and " + predicate);
		}
		return new SelectFromWhere("cat_id", "tctg_cat_category", "cat_company_id = " + company + " and cat_container_id = " + _container.getId()
			+ " and cat_version_id <= " + version + " and cat_next_version_id >= " + version + " and " + predicate);
	}

	public void visit(CompositeSelectionExpr expr) {
		// Left is visited before right, so the right operand's predicate is on top and is popped
		// first to keep the operands in order.
		expr.getLeft().accept(this);
		expr.getRight().accept(this);
		String right = (String) _predicates.pop();
		String left = (String) _predicates.pop();
		// Composites come only from OR and AND, so anything other than OR becomes and.
		String op = (expr.getOperator() == SelectionExprEnum.OR_ENUM) ? " or " : " and ";
		// The parentheses stop SQL's own precedence from regrouping nested ANDs and ORs.
		_predicates.push("(" + left + op + right + ")");
	}

	public void visit(NotSelectionExpr expr) {
		expr.getExpr().accept(this);
		_predicates.push("(not " + _predicates.pop() + ")");
	}

	public void visit(SimpleSelectionExpr expr) {
		try {
			_predicates.push(simplePredicate(expr));
		} catch (AustinException e) {
			if (_error == null) {
				_error = e;
			}
			// Pushing a predicate even on failure keeps the stack balanced for the enclosing
			// composites.
			_predicates.push("1 = 0");
		}
	}

	private String simplePredicate(SimpleSelectionExpr expr) throws AustinException {
		INode node = findNode(expr.getAttrPath());
		// Value rows live in the item-attribute table for catalogs and in the category-attribute
		// table otherwise, with ita and cab as their column prefixes.
		String px = _items ? "ita" : "cab";
		int dbType = AttrValue.getDbTypeFor(node.getAttrType()).num;
		// The node's attribute type picks the value column: db types 1 and 2 use the numeric
		// column, 4 the date column, and any other the string column.
		String column = px + ((dbType == 1 || dbType == 2) ? "_value_numeric" : (dbType == 4 ? "_value_date" : "_value_string"));
		int version = _container.getVersionId();
		StringBuffer values = new StringBuffer();
		if (_items) {
			values.append("select ita_item_id from tctg_ita_item_attributes where ita_company_id = ").append(_ctx.getCompanyId())
				.append(" and ita_catalog_id = ").append(_container.getId());
		} else {
			values.append("select cab_category_id from tctg_cab_category_attributes where cab_company_id = ").append(_ctx.getCompanyId())
				.append(" and cab_category_tree_id = ").append(_container.getId());
		}
		// Narrowing to the node and to value rows current at the version makes the subquery yield
		// the entries that have some value for the attribute, before any value condition is added.
		values.append(" and ").append(px).append("_node_id = ").append(node.getId())
			.append(" and ").append(px).append("_version_id <= ").append(version)
			.append(" and ").append(px).append("_next_version_id >= ").append(version);
		SelectionExprEnum op = expr.getOperator();
		SelectionLiteral literal = expr.getLiteral();
		boolean in = !expr.isNegated();
		// Trace for the empty tests: [a] ISEMPTY starts with in true and flips to false, giving
		// not in over the entries with a value. [a] NOT ISEMPTY flips back to in. [a] = NULL gives
		// not in, while [a] <> NULL skips the flip and gives in.
		if (op == SelectionExprEnum.ISEMPTY_ENUM || (literal != null && literal.getType() == SelectionLiteral.NULL)) {
			// no value, or (NE NULL) some value
			if (op != SelectionExprEnum.NE_ENUM) {
				in = !in;
			}
		} else {
			// With a value condition, negation gives not in, so an entry with no value at all for
			// the attribute matches a negated test.
			values.append(" and ").append(condition(column, dbType, op, literal));
		}
		return (_items ? "itm_id" : "cat_id") + (in ? " in (" : " not in (") + values + ")";
	}

	private String condition(String column, int dbType, SelectionExprEnum op, SelectionLiteral literal) throws AustinException {
		if (op == SelectionExprEnum.BEGINSWITH_ENUM || op == SelectionExprEnum.ENDSWITH_ENUM || op == SelectionExprEnum.CONTAINS_ENUM) {
			// The literal's text is escaped for LIKE and then wrapped: for ab, BEGINSWITH gives
			// 'ab%', ENDSWITH '%ab' and CONTAINS '%ab%', each with backslash as the escape
			// character.
			String text = StringUtils.escapeSqlLike(literalText(literal));
			String pattern = (op == SelectionExprEnum.BEGINSWITH_ENUM) ? text + "%" : (op == SelectionExprEnum.ENDSWITH_ENUM ? "%" + text : "%" + text + "%");
			return column + " like '" + pattern + "' escape '\\'";
		}
		String sqlOp;
		if (op == SelectionExprEnum.EQ_ENUM) sqlOp = " = ";
		else if (op == SelectionExprEnum.NE_ENUM) sqlOp = " <> ";
		else if (op == SelectionExprEnum.LT_ENUM) sqlOp = " < ";
		else if (op == SelectionExprEnum.LE_ENUM) sqlOp = " <= ";
		else if (op == SelectionExprEnum.GT_ENUM) sqlOp = " > ";
		else if (op == SelectionExprEnum.GE_ENUM) sqlOp = " >= ";
		else throw new AustinException("operator " + op.getNonLocalizedString() + " needs no value");
		String value;
		// Only a number literal against a numeric column stays unquoted. BigDecimal avoids
		// exponent notation, so 1.0E10 prints as 10000000000.
		if ((dbType == 1 || dbType == 2) && literal.getType() == SelectionLiteral.NUMBER_CST) {
			value = java.math.BigDecimal.valueOf(literal.getDoubleValue().doubleValue()).toPlainString();
		} else if (dbType == 4) {
			String text = literalText(literal);
			// A text longer than ten characters is read with the full DB_DATE_FORMAT; anything
			// shorter is read as a plain year-month-day date.
			value = "to_date(" + quote(text) + ", '" + (text.length() > 10 ? AttrValue.DB_DATE_FORMAT : "YYYY-MM-DD") + "')";
		} else {
			// Every other combination, including a number against a string column, compares as
			// quoted text.
			value = quote(literalText(literal));
		}
		return column + sqlOp + value;
	}

	private static String literalText(SelectionLiteral literal) {
		switch (literal.getType()) {
		case SelectionLiteral.TRUE:
			return AttrValue.FLAG_TRUE;
		case SelectionLiteral.FALSE:
			return AttrValue.FLAG_FALSE;
		case SelectionLiteral.NUMBER_CST:
			double d = literal.getDoubleValue().doubleValue();
			// Whole finite numbers drop the fraction, so 3.0 reads as 3. Other numbers, and NaN,
			// keep Double's own text, such as 2.5.
			return (d == Math.rint(d) && !Double.isInfinite(d)) ? Long.toString((long) d) : Double.toString(d);
		default:
			// STRING_CST literals land here. A NULL literal never reaches this through condition,
			// because simplePredicate handles NULL without a value condition.
			return literal.getStrValue();
		}
	}

	private static String quote(String s) {
		return "'" + StringUtils.escapeSqlExact(s) + "'";
	}

	/**
	 * The node of the container's spec at the path (absolute, or below the spec's root); a
	 * catalog name in the path must be the container's.
	 */
	private INode findNode(AttrPath path) throws AustinException {
		// A path that names no catalog passes this check; one naming any other container is
		// refused.
		if (path.getCatalogName() != null && !path.getCatalogName().equals(_container.getName())) {
			throw new AustinException("selection on [" + _container.getName() + "] cannot test [" + path + "]");
		}
		ISpec spec = _container.getSpec();
		INode node = (spec == null) ? null : spec.getINode(path.getAttrPath());
		if (node == null && spec != null) {
			// A path not found as given is retried below the spec's root, so the short form and
			// the full form find the same node.
			node = spec.getINode(spec.getName() + ISpec.m_delim + path.getAttrPath());
		}
		if (node == null) {
			throw new AustinException("no attribute [" + path.getAttrPath() + "] in the spec of [" + _container.getName() + "]");
		}
		return node;
	}
}
