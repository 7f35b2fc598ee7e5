/*
 * Holds one rule node as eight values fixed at construction: company and category ids, a type
 * code, an id, a database type, a string value, an order and a category-specific attribute. The
 * constructor assigns every field and the getters return them unchanged, since there are no
 * setters. toString prints a bracketed line framed by newlines that omits the company id and the
 * order.
 */
package alsanor.common;

import austin.enum_.gen.DbTypeEnum;

import cyvalor.common.CategorySpecAttrib;

public class ElementaryDynamicRuleNode
{
  /**
   * Codes for the type passed to the constructor and returned by getType; the -1 default of _type
   * matches none of them.
   */
  public static final int   TYPE_ATTRIBUTE  = 0;
  public static final int   TYPE_OPERATOR   = 1;
  public static final int   TYPE_VALUE      = 3;

  private int company_id = -1;
  private int ctg_id = -1;
  /**
   * The -1 and null initializers never survive, because the constructor assigns every field.
   */
  private int _type = -1;
  private int _id = -1;
  private DbTypeEnum _node_type = null;
  private String _value = null;
  private int _order = -1;
  private CategorySpecAttrib _csa = null;

  public ElementaryDynamicRuleNode(int company_id,
                                   int ctg_id,
                                   int type,
                                   int id,
                                   DbTypeEnum node_type,
                                   String value,
                                   int order,
                                   CategorySpecAttrib csa)
  {
    this.company_id = company_id;
    this.ctg_id = ctg_id;
    _type = type;
    _id = id;
    _node_type = node_type;
    _value = value;
    _order = order;
    _csa = csa;
  }

  public int getCompanyId()
  {
    return company_id;
  }

  public int getCtgId()
  {
    return ctg_id;
  }

  public int getType()
  {
    return _type;
  }

  public DbTypeEnum getNodeType()
  {
    return _node_type;
  }

  public String getValue()
  {
    return _value;
  }

  public int getId()
  {
    return _id;
  }

  public int getOrder()
  {
    return _order;
  }

  public CategorySpecAttrib getCsa()
  {
    return _csa;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append('\n');
    sb.append("                [");
    sb.append(ctg_id);
    sb.append(", ");
    sb.append(_type);
    sb.append(", ");
    sb.append(_id);
    sb.append(", ");
    // A null node type is printed as the text null, so toString does not fail on the .db access.
    sb.append(null != _node_type ? _node_type.db : "null");
    sb.append(", ");
    sb.append(_value);
    sb.append(", ");
    sb.append(_csa);
    sb.append(']');
    sb.append('\n');
    return sb.toString();
  }

}
