/*
 * A drop-down whose options are a spec's ordered single-value string attributes, each labelled
 * with the node's path and valued with its id as a string. The options are built once in the
 * constructor, so later changes to the spec are not reflected.
 */
package alsanor.controls;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.ArrayList;
import java.util.Iterator;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 *  Select control listing the single value string attributes of a spec.
 */
public class SingleValueSpecAttributesCtrl extends SelectInputCtrl
{
    private ISpec m_spec;
    private boolean m_includeLocalizedAttributes;

    public SingleValueSpecAttributesCtrl(AustinContext ctx, ISpec spec, String name, boolean includeLocalizedAttributes)
    {
        super(ctx, name);

        try
        {
        	m_includeLocalizedAttributes = includeLocalizedAttributes;
            m_spec = spec;
            setName(name);

            buildWidget();
        }
        catch (AustinException ae)
        {
            ae.printStackTrace();
            // AustinException leaves a constructor that declares no throws clause, so it must be
            // an unchecked exception here.
            throw ae;
        }
    }

    private void buildWidget() throws AustinException
    {
        // Both arrays are sized from this list and filled in one pass, so their indices line up.
        // For example, a node with path "a/b" and id 7 gives the label "a/b" and the value "7".
        ArrayList nodes = m_spec.getOrderedSingleValueStringAttributeList(m_includeLocalizedAttributes);

        String[] labels = new String[nodes.size()];
        String[] values = new String[nodes.size()];

        int i = 0;
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            INode node = (INode) it.next();

            String label = node.getPath();
            String value = node.getId() + "";

            labels[i] = label;
            values[i] = value;
            i++;
        }

        setOptions(labels, values);
    }
}
