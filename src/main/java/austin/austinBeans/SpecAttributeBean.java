package austin.austinBeans;

import java.util.HashMap;

import cyvalor.interfaces.INamed;
import cyvalor.interfaces.INode;

/**
 * Wraps an attribute node. When none is set, the name and id come from setId and the id-to-path
 * map instead.
 */
public class SpecAttributeBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/SpecAttributeBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    INamed attribute;
    int m_node_id = -1;
    String m_node_name = "None";
    String type = "Spec Attribute";
    HashMap m_hmIdToPath = null;

    public SpecAttributeBean(INode aBean)
    {
        attribute = aBean;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String s)
    {
        type = s;
    }

    // there is no setName method available on the attribute.
    public String getName()
    {
        if (attribute != null)
        {
            return getAttribute().getName();
        }
        else
        {
            return m_node_name;
        }
    }

    public int getId()
    {
        if (attribute != null)
        {
            return getAttribute().getId();
        }
        else
        {
            return m_node_id;
        }
    }

    public void setId(int i)
    {
        // get the name of this object from the
        // uniquenamebean hashmap which has been
        // given to it by setNodeIdPathMap()
        // below. the bean should have been laid
        // out after setNodeIdPathMap has been
        // called
        m_node_id = i;
        // Map keys are id strings, so id 42 is looked up as "42". A missing map or entry gives
        // "NONE". Setting the map after setId does not refresh the name.
        if ((m_hmIdToPath != null) && (m_hmIdToPath.get("" + i) != null))
        {
            m_node_name = (String) m_hmIdToPath.get("" + i);
        }
        else
        {
            m_node_name = "NONE";
        }
    }

    public INode getAttribute()
    {
        return (INode) attribute;
    }

    public void setAttribute(INamed aBean)
    {
        attribute = aBean;
    }

    /**
     * The map is kept by reference, so later changes to it are seen by the next setId.
     */
    public void setNodeIdPathMap(HashMap hmNodeIdToPath)
    {
       m_hmIdToPath = hmNodeIdToPath;
    }
}
