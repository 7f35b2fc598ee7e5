/*
 * Text node for XML Schema content that the attribute and child-text classes extend; its only own
 * behaviour is fixing the node type at construction.
 */
package alsanor.impexp.xml_schema.impl.generic;

import austin.context.AustinContext;
import austin.enum_.gen.NodeTypeEnum;
import austin.logger.Logger;

import alsanor.impexp.xml_schema.impl.trigo.TrigoXSDNode;
import alsanor.impexp.xml_schema.interfaces.XSDText;

import cyvalor.interfaces.IMutableSpec;

/** This represents an XML Schema element, a named piece of text. */
public class SimpleXSDText extends TrigoXSDNode implements XSDText {
    // --- private / protected ---
    private static Logger logger = Logger.getLogger(SimpleXSDText.class.getName());

    public SimpleXSDText(AustinContext context, IMutableSpec spec, String contentName) {
        super(context, spec, contentName);
        // Runs after the superclass constructor, so every instance, SimpleXSDAttribute and
        // SimpleXSDChildText ones included, ends construction with node type ATTRIBUTE_ENUM.
        setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
    }
}
