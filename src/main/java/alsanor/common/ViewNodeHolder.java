package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import cyvalor.interfaces.INode;

/**
 * A spec node offered in a view's attribute list. The holder keeps the node id and its kind
 * (1 primary, 2 secondary attribute) and flattens to the value a list control posts back.
 */
public class ViewNodeHolder
{
    public static final int PRIMARY = 1;

    private int m_iNodeId;
    private int m_iType = PRIMARY;
    private INode m_node;

    public ViewNodeHolder(INode node)
    {
        m_node = node;
        m_iNodeId = node.getId();
    }

    public int getNodeId()
    {
        return m_iNodeId;
    }

    public int getType()
    {
        return m_iType;
    }

    public void setType(int type)
    {
        m_iType = type;
    }

    public INode getNode(AustinContext ctx) throws AustinException
    {
        return m_node;
    }

    public String flatten()
    {
        IAttributes attributes = new Attributes();
        attributes.setValue("nodeId", getNodeId() + "");
        attributes.setValue("type", getType() + "");
        return attributes.flatten();
    }

    public String toString()
    {
        return "ViewNodeHolder: node id:[" + getNodeId() + "] type:[" + getType() + "]";
    }
}
