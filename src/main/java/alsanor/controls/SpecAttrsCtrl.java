/*
 * Builds a select list in its constructor from a spec's ordered node list: every leaf node that is
 * not the root becomes one option, whose value is the node's full path and whose label drops the
 * leading "specName/" prefix.
 */
package alsanor.controls;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.Iterator;

import austin.web.webobjects.controls.SelectInputCtrl;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * A list of the attributes of a spec: each attribute (leaf node, in the spec's order) by its path
 * under the spec.
 */
public class SpecAttrsCtrl extends SelectInputCtrl
{
    public SpecAttrsCtrl(AustinContext a_ctx, ISpec a_spec, String a_sName, int a_nStyle) throws AustinException
    {
        super(a_ctx, a_sName);
        setStyle(a_nStyle);
        ArrayList alLabels = new ArrayList();
        ArrayList alValues = new ArrayList();
        String sPrefix = a_spec.getName() + "/";
        for (Iterator it = a_spec.getOrderedNodeList().iterator(); it.hasNext();)
        {
            INode node = (INode) it.next();
            // Nodes that have children, and the root, are skipped, so only attributes become
            // options.
            if (!node.isLeaf() || node.isRoot())
                continue;
            String sPath = node.getPath();
            // With spec "Item", the path "Item/Price/Amount" is labelled "Price/Amount"; a path
            // without the prefix is shown whole. A label and its value are added together, so the
            // two arrays line up index by index.
            alLabels.add(sPath.startsWith(sPrefix) ? sPath.substring(sPrefix.length()) : sPath);
            alValues.add(sPath);
        }
        setOptions((String[]) alLabels.toArray(new String[alLabels.size()]), (String[]) alValues.toArray(new String[alValues.size()]));
    }
}
