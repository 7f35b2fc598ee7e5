package alsanor.view;

import austin.error.AustinException;

import cyvalor.common.EntryNode;

/**
 * Edits the entry nodes shown in the data entry screens.
 */
public class EntryNodeView
{
    /**
     * Removes an occurrence of a node from its entry (the occurrence of node nodeId at order);
     * the only occurrence of a node is emptied instead.
     */
    public static void delEntryNode(EntryNode entryNode, int nodeId, int order) throws AustinException
    {
        if (entryNode == null || entryNode.getId() != nodeId || entryNode.getOrder() != order)
        {
            throw new AustinException("No occurrence " + order + " of node " + nodeId + " to delete");
        }
        entryNode.getEntry().deleteAttributeValueUsingPath(entryNode.getExactPath());
    }
}
