/*
 * Holds the select, from and where clauses of a simple query. It renders them either as the full
 * query or as a count query. The count query wraps the same FROM and WHERE in a subselect, so the
 * count covers exactly the rows the full query would return.
 */
package austin.db;

import austin.util.StringUtils;

/**
 * understands and translates SelectFromWhere into countquery.
**/
public class SelectFromWhere {
    private String _select;
    private String _from;
    private String _where;

    public SelectFromWhere(String select, String from, String where) {
        _select = select;
        _from = from;
        _where = where;
    }

    public String getSelect() {
        return _select;
    }
    public String getFrom() {
        return _from;
    }
    public String getWhere() {
        return _where;
    }

    /**
     * Ignores _select because only the number of rows matters. It selects COUNT(1) over an inner
     * SELECT * built from _from and _where. For example, from "t" and where "a=1" give a count
     * over ( SELECT * FROM t WHERE a=1 ).
     */
    public String getCountQuery() {
        StringBuffer sb = new StringBuffer()
            .append("\n")
            .append(" SELECT COUNT(1) \n")
            .append("   FROM ( SELECT * \n")
            .append(!StringUtils.isEmpty(_from) ? "   FROM " + _from : null)
            .append("\n")
            .append(!StringUtils.isEmpty(_where) ? "  WHERE " + _where : "")
            .append("\n")
            .append("        ) ")
            .append(" ");
        return sb.toString();
    }

    /**
     * A null or empty where clause contributes an empty string, which leaves just the SELECT and
     * FROM lines.
     */
    public String getQuery() {
        StringBuffer sb = new StringBuffer()
            .append("\n")
            .append(!StringUtils.isEmpty(_select) ? " SELECT " + _select : null)
            .append("\n")
            .append(!StringUtils.isEmpty(_from) ? "   FROM " + _from : null)
            .append("\n")
            .append(!StringUtils.isEmpty(_where) ? "  WHERE " + _where : "");
        return sb.toString();
    }
}
