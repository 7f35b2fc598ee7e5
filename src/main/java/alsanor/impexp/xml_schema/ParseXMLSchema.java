/*
 * createTree loads the schema with Xerces and passes each top-level element declaration that
 * matches the name and namespace filters to addElement. addElement adds a node, then gives a
 * simple type child text; for a complex type it adds the attributes, followed by either
 * simple-content text or the content model, which addParticle walks while multiplying occurrences
 * down nested groups and calling addElement for each element it finds. An ancestors list of the
 * complex types on the current path is pushed and popped around each content model and bounds the
 * recursion. setTypeAndFacets fills in the primitive type and facets for attributes and text
 * alike.
 */
package alsanor.impexp.xml_schema;

import austin.error.AustinException;
import austin.util.AustinReader;

import java.io.File;
import java.util.ArrayList;

import org.apache.xerces.dom.DOMInputImpl;
import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTerm;
import org.apache.xerces.xs.XSTypeDefinition;

import alsanor.impexp.xml_schema.interfaces.XSDAttribute;
import alsanor.impexp.xml_schema.interfaces.XSDChildText;
import alsanor.impexp.xml_schema.interfaces.XSDNode;
import alsanor.impexp.xml_schema.interfaces.XSDText;

/**
 * Reads an XML Schema (with the Xerces schema model) into an XSDNode tree below a root: each
 * top-level element (or only the one named by topLevelNamespace/topLevelName) becomes a child of
 * the root, each element of a content model a child of its element (occurrences multiply through
 * nested groups), attributes and text content with their primitive types and facets. A complex
 * type is expanded at most maxNodeLevel times on one path, which stops recursive types.
 */
public class ParseXMLSchema {

    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    private XSDNode m_root;
    private int m_maxNodeLevel;
    private String m_topLevelNamespace;
    private String m_topLevelName;

    public ParseXMLSchema(XSDNode root, int maxNodeLevel, String topLevelNamespace, String topLevelName) {
        m_root = root;
        // A level below 1 is raised to 1; with 1, a type nested inside itself still gets a node at
        // the inner level, but that node's contents are not expanded.
        m_maxNodeLevel = Math.max(1, maxNodeLevel);
        m_topLevelNamespace = topLevelNamespace;
        m_topLevelName = topLevelName;
    }

    /**
     * Parses the schema file (read through reader; includes are found next to the file) and builds
     * the tree.
     */
    public void createTree(String fileName, AustinReader reader) throws Exception {
        XMLSchemaLoader loader = new XMLSchemaLoader();
        DOMInputImpl input = new DOMInputImpl();
        // The file's URI serves as the system id, so relative includes resolve against its
        // directory; when a reader is given, the content itself is read from the reader.
        input.setSystemId(new File(fileName).toURI().toString());
        if (reader != null)
            input.setCharacterStream(reader);
        XSModel model = loader.load(input);
        if (model == null)
            throw new AustinException("Could not read the XML Schema " + fileName);
        XSNamedMap elements = model.getComponents(XSConstants.ELEMENT_DECLARATION);
        int found = 0;
        for (int i = 0; i < elements.getLength(); i++) {
            XSElementDeclaration e = (XSElementDeclaration)elements.item(i);
            // Either filter may be null to accept any value; with the name "Order" and a null
            // namespace, every top-level Order element in any namespace is added.
            if (m_topLevelName != null && !m_topLevelName.equals(e.getName()))
                continue;
            if (m_topLevelNamespace != null && !m_topLevelNamespace.equals(e.getNamespace()))
                continue;
            // a top-level element is one of the documents the schema allows: none is required
            // (CreateXMLSchema writes minOccurs at the top level only when it is not 0)
            addElement(m_root, e, 0, 1, new ArrayList());
            found++;
        }
        if (found == 0)
            throw new AustinException("No top-level element" + (m_topLevelName == null ? "" : " named " + m_topLevelName)
                                      + " in the XML Schema " + fileName);
    }

    private void addElement(XSDNode parent, XSElementDeclaration e, int minOccurs, int maxOccurs, ArrayList ancestors) {
        XSTypeDefinition type = e.getTypeDefinition();
        XSDNode node = parent.addChildNode(new XSDQualifiedName(e.getNamespace(), e.getName()), type, minOccurs, maxOccurs);
        // VC_NONE means no default or fixed value, so the constraint value is kept only for the
        // other constraint types and handed to setValue.
        String constraint = e.getConstraintType() == XSConstants.VC_NONE ? null : e.getConstraintValue();
        // An element of simple type gets text only: no attributes and no further recursion.
        if (type.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE) {
            XSDChildText text = node.createNewChildText();
            setTypeAndFacets(text, (XSSimpleTypeDefinition)type);
            setValue(text, e.getConstraintType(), constraint);
            node.setChildText(text);
            return;
        }
        XSComplexTypeDefinition ct = (XSComplexTypeDefinition)type;
        int seen = 0;
        // Counts how often this complex type already occurs on the path from the root. With
        // maxNodeLevel 2 and a type Part that contains Part, the outer Part is expanded (seen 0),
        // the inner one too (seen 1), and the third is added as a bare node (seen 2).
        for (int i = 0; i < ancestors.size(); i++)
            if (ancestors.get(i) == ct)
                seen++;
        // The node has already been added, so it stays in the tree without attributes or children.
        if (seen >= m_maxNodeLevel)
            return;
        XSObjectList uses = ct.getAttributeUses();
        for (int i = 0; i < uses.getLength(); i++) {
            XSAttributeUse use = (XSAttributeUse)uses.item(i);
            XSAttributeDeclaration ad = use.getAttrDeclaration();
            XSDAttribute a = node.createNewAttribute();
            a.setName(ad.getName());
            a.setRequired(use.getRequired());
            setTypeAndFacets(a, ad.getTypeDefinition());
            // A default or fixed value on the attribute use takes precedence over the one on the
            // attribute declaration.
            short ctype = use.getConstraintType() != XSConstants.VC_NONE ? use.getConstraintType() : ad.getConstraintType();
            String cvalue = use.getConstraintType() != XSConstants.VC_NONE ? use.getConstraintValue() : ad.getConstraintValue();
            setValue(a, ctype, cvalue);
            node.addAttribute(a);
        }
        // For simple content, the text takes the content's simple type and the element's own
        // default or fixed value.
        if (ct.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_SIMPLE) {
            XSDChildText text = node.createNewChildText();
            setTypeAndFacets(text, ct.getSimpleType());
            setValue(text, e.getConstraintType(), constraint);
            node.setChildText(text);
        } else if (ct.getParticle() != null) {
            // The type is pushed before its content model is walked and popped afterwards, so the
            // list only holds the types on the current path; the outermost particle starts from
            // 1..1.
            ancestors.add(ct);
            addParticle(node, ct.getParticle(), 1, 1, ancestors);
            ancestors.remove(ancestors.size() - 1);
        }
    }

    private static int times(int a, int b) {
        // Unbounded absorbs any factor, e.g. 3 times unbounded is unbounded; otherwise it is the
        // plain product, so a sequence with maxOccurs 2 around an element with maxOccurs 3 gives
        // 6.
        if (a == XSDNode.MAX_OCCURS_UNBOUNDED || b == XSDNode.MAX_OCCURS_UNBOUNDED)
            return XSDNode.MAX_OCCURS_UNBOUNDED;
        return a * b;
    }

    private void addParticle(XSDNode node, XSParticle p, int minOccurs, int maxOccurs, ArrayList ancestors) {
        // Minimums multiply without the unbounded check; an element with minOccurs 2 inside a
        // particle passed minOccurs 0 ends up with 0.
        int min = minOccurs * p.getMinOccurs();
        int max = times(maxOccurs, p.getMaxOccursUnbounded() ? XSDNode.MAX_OCCURS_UNBOUNDED : p.getMaxOccurs());
        XSTerm term = p.getTerm();
        // A term that is neither an element nor a model group, such as a wildcard, adds nothing.
        if (term instanceof XSElementDeclaration) {
            addElement(node, (XSElementDeclaration)term, min, max, ancestors);
        } else if (term instanceof XSModelGroup) {
            XSModelGroup g = (XSModelGroup)term;
            XSObjectList particles = g.getParticles();
            // the members of a choice are each optional
            int memberMin = (g.getCompositor() == XSModelGroup.COMPOSITOR_CHOICE) ? 0 : min;
            // A sequence or all group passes its minimum down unchanged; every group passes its
            // maximum down.
            for (int i = 0; i < particles.getLength(); i++)
                addParticle(node, (XSParticle)particles.item(i), memberMin, max, ancestors);
        }
    }

    private static void setValue(XSDText text, short constraintType, String value) {
        if (value == null)
            return;
        // A value that comes with any other constraint type is ignored.
        if (constraintType == XSConstants.VC_FIXED)
            text.setFixedValue(value);
        else if (constraintType == XSConstants.VC_DEFAULT)
            text.setDefaultValue(value);
    }

    /**
     * The first type up the derivation that is built into XML Schema gives the primitive type; the
     * facets come from the type itself.
     */
    private static void setTypeAndFacets(XSDText text, XSSimpleTypeDefinition st) {
        if (st == null)
            return;
        XSTypeDefinition t = st;
        // Climbs the derivation until it reaches a type in the XML Schema namespace; e.g. a user
        // type restricting another user type that restricts xs:string stops at string.
        while (t != null && !XSD_NS.equals(t.getNamespace()))
            t = t.getBaseType();
        // When the climb finds no built-in type, or only reaches anySimpleType, the primitive type
        // Xerces reports is used instead.
        if (t == null || "anySimpleType".equals(t.getName()))
            t = st.getPrimitiveType();
        if (t != null)
            text.setPrimitiveType(new XSDQualifiedName(t.getNamespace(), t.getName()));
        // The order of kinds must match XSDNode.SIMPLE_FACETS entry for entry, since the same
        // index i names the facet; reordering one list without the other gives facets the wrong
        // names.
        short[] kinds = { XSSimpleTypeDefinition.FACET_LENGTH, XSSimpleTypeDefinition.FACET_MINLENGTH,
                          XSSimpleTypeDefinition.FACET_MAXLENGTH, XSSimpleTypeDefinition.FACET_WHITESPACE,
                          XSSimpleTypeDefinition.FACET_MAXINCLUSIVE, XSSimpleTypeDefinition.FACET_MAXEXCLUSIVE,
                          XSSimpleTypeDefinition.FACET_MININCLUSIVE, XSSimpleTypeDefinition.FACET_MINEXCLUSIVE,
                          XSSimpleTypeDefinition.FACET_TOTALDIGITS, XSSimpleTypeDefinition.FACET_FRACTIONDIGITS };
        for (int i = 0; i < kinds.length; i++) {
            if (!st.isDefinedFacet(kinds[i]))
                continue;
            // The whiteSpace facet of a built-in type is not recorded, because it comes from the
            // built-in definition rather than from the schema.
            if (kinds[i] == XSSimpleTypeDefinition.FACET_WHITESPACE && XSD_NS.equals(st.getNamespace()))
                continue;
            String v = st.getLexicalFacetValue(kinds[i]);
            if (v != null)
                text.setSimpleFacet(XSDNode.SIMPLE_FACETS[i], v);
        }
        if (st.isDefinedFacet(XSSimpleTypeDefinition.FACET_PATTERN) && !XSD_NS.equals(st.getNamespace())) {
            // the patterns of the built-in type the type derives from are not the schema's own
            ArrayList own = new ArrayList(java.util.Arrays.asList(toArray(st.getLexicalPattern())));
            if (t instanceof XSSimpleTypeDefinition)
                own.removeAll(java.util.Arrays.asList(toArray(((XSSimpleTypeDefinition)t).getLexicalPattern())));
            if (!own.isEmpty())
                text.setFacetArray("pattern", (String[])own.toArray(new String[own.size()]));
        }
        // toArray turns a null list into an empty array, so the enumeration facet is never given
        // null.
        if (st.isDefinedFacet(XSSimpleTypeDefinition.FACET_ENUMERATION))
            text.setFacetArray("enumeration", toArray(st.getLexicalEnumeration()));
    }

    private static String[] toArray(StringList l) {
        // A null StringList gives a zero-length array, and the loop does not run.
        String[] a = new String[l == null ? 0 : l.getLength()];
        for (int i = 0; i < a.length; i++)
            a[i] = l.item(i);
        return a;
    }
}
