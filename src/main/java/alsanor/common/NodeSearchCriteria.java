/*
 * Search criterion for one node of a container. The label passed to the superclass is the node
 * path in brackets, the search text counts as valid when it converts to the node's attribute type,
 * and getASP builds AttributeSearchParameters from the node, negation, search data and predicate
 * number. getQuery always returns null.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.screen.AttributeSearchParameters;

import cyvalor.common.AbstractEntrySearchCriteria;
import cyvalor.common.AttrValue;
import cyvalor.common.CategorySpecAttrib;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;

public class NodeSearchCriteria extends AbstractEntrySearchCriteria
{
   private static Logger logger = Logger
         .getLogger(NodeSearchCriteria.class.getName());

   protected INode m_node;

   public NodeSearchCriteria(IContainer catalog, INode node)
   {
      super(catalog, "[" + node.getPath() + "]");
      m_node = node;
   }

   public boolean isSearchDataValid(AustinContext ctx) throws AustinException
   {
      // Valid exactly when AttrValue reports no failed conversion of the text to the node's type.
      AttrValue val = new AttrValue(m_sSearchData, m_node.getAttrType(),
            false);
      return !val.didTypeConversionFail();
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer(super.toString());
      sb.append("NODE=[").append(m_node.getPath()).append("]\n");
      return sb.toString();
   }

   public String getId()
   {
      // Joins container id, "_", node path and "searchByNode", with no separator before the
      // suffix.
      return new StringBuffer().append(m_container.getId())
            .append("_").append(m_node.getPath())
            .append("searchByNode").toString();
   }

   public AttributeSearchParameters getASP() throws AustinException
   {
      CategorySpecAttrib att = new CategorySpecAttrib(m_node);
      return new AttributeSearchParameters(att, isNegated(),
            getSearchData(), getPredicate().num);
   }

   public String getQuery()
   {
      return null;
   }

}
