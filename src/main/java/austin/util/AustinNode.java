package austin.util;

import austin.error.AustinException;

import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A DOM element (or attribute) with path look-ups. A path is read from this node: "Header/Type",
 * "@id", "icons/layout_page". getValue takes any XPath expression; getNodes takes a plain path of
 * names unless asked for XPath. A required look-up that finds nothing throws; otherwise it gives
 * null. The one-argument look-ups are required. setValue creates the elements of a path that are missing; a step "Name#+" always adds a
 * new element.
 */
public class AustinNode {

    private static final String NEW_OCCURRENCE = "#+";

    private final Node m_node;

    public AustinNode(Document doc) {
        this(doc.getDocumentElement());
    }

    public AustinNode(Element element) {
        this((Node) element);
    }

    private AustinNode(Node node) {
        m_node = node;
    }

    /** The DOM node this wraps. */
    public Node getNode() {
        return m_node;
    }

    /** The first node at a plain path; throws when there is none. */
    public AustinNode getNode(String path) throws AustinException {
        return getNodes(path, true)[0];
    }

    /** The nodes at a plain path; throws when there are none. */
    public AustinNode[] getNodes(String path) throws AustinException {
        return getNodes(path, true);
    }

    /** The nodes at a plain path; none gives null, or an exception when required. */
    public AustinNode[] getNodes(String path, boolean required) throws AustinException {
        return getNodes(path, required, false);
    }

    /**
     * The nodes at path, read as an XPath expression when xpath is set and as a plain path of
     * names (with "@attr" as the last step) otherwise; none gives null, or an exception when
     * required.
     */
    public AustinNode[] getNodes(String path, boolean required, boolean xpath) throws AustinException {
        ArrayList found = new ArrayList();
        if (xpath) {
            NodeList nl = evaluate(path);
            for (int i = 0; i < nl.getLength(); i++) {
                found.add(new AustinNode(nl.item(i)));
            }
        } else {
            collect(m_node, path.split("/"), 0, found);
        }
        if (found.isEmpty()) {
            if (required) {
                throw new AustinException("XML node '" + path + "' missing under '" + getPath() + "'");
            }
            return null;
        }
        return (AustinNode[]) found.toArray(new AustinNode[found.size()]);
    }

    private static void collect(Node node, String[] steps, int i, ArrayList found) {
        if (i == steps.length) {
            found.add(new AustinNode(node));
            return;
        }
        String step = steps[i];
        if (step.length() == 0 || step.equals(".")) {
            collect(node, steps, i + 1, found);
        } else if (step.startsWith("@")) {
            if (node instanceof Element && ((Element) node).hasAttribute(step.substring(1))) {
                collect(((Element) node).getAttributeNode(step.substring(1)), steps, i + 1, found);
            }
        } else {
            for (Node c = node.getFirstChild(); null != c; c = c.getNextSibling()) {
                if (c.getNodeType() == Node.ELEMENT_NODE && (step.equals("*") || step.equals(c.getNodeName()))) {
                    collect(c, steps, i + 1, found);
                }
            }
        }
    }

    private NodeList evaluate(String xpath) throws AustinException {
        try {
            XPath xp = XPathFactory.newInstance().newXPath();
            return (NodeList) xp.evaluate(xpath, m_node, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new AustinException("Invalid XPath expression '" + xpath + "'", e);
        }
    }

    /** The text of this node. */
    public String getValue() {
        return m_node.getTextContent();
    }

    /** The text at an XPath expression; throws when nothing is there. */
    public String getValue(String xpath) throws AustinException {
        return getValue(xpath, true);
    }

    /** The text of the first node at an XPath expression ("" is this node); none gives null, or an exception when required. */
    public String getValue(String xpath, boolean required) throws AustinException {
        if (null == xpath || xpath.length() == 0) {
            return getValue();
        }
        NodeList nl = evaluate(xpath);
        if (nl.getLength() == 0) {
            if (required) {
                throw new AustinException("XML value '" + xpath + "' missing under '" + getPath() + "'");
            }
            return null;
        }
        return nl.item(0).getTextContent();
    }

    /** The element at a plain path, creating what is missing; "Name#+" steps add a new element. */
    public AustinNode setValue(String path) {
        Node node = m_node;
        String[] steps = path.split("/");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i];
            if (step.length() == 0) {
                continue;
            }
            Document doc = node.getOwnerDocument();
            if (step.startsWith("@")) {
                Element e = (Element) node;
                if (!e.hasAttribute(step.substring(1))) {
                    e.setAttribute(step.substring(1), "");
                }
                node = e.getAttributeNode(step.substring(1));
            } else if (step.endsWith(NEW_OCCURRENCE)) {
                node = node.appendChild(doc.createElement(step.substring(0, step.length() - NEW_OCCURRENCE.length())));
            } else {
                Node child = null;
                for (Node c = node.getFirstChild(); null != c && null == child; c = c.getNextSibling()) {
                    if (c.getNodeType() == Node.ELEMENT_NODE && step.equals(c.getNodeName())) {
                        child = c;
                    }
                }
                node = null != child ? child : node.appendChild(doc.createElement(step));
            }
        }
        return new AustinNode(node);
    }

    /** Sets the text at a plain path, creating what is missing. */
    public AustinNode setValue(String path, String value) {
        return setValue(path, value, false);
    }

    /** Sets the text at a plain path, creating what is missing; as a CDATA section when cdata is set. */
    public AustinNode setValue(String path, String value, boolean cdata) {
        AustinNode target = setValue(path);
        Node node = target.m_node;
        if (node instanceof Attr) {
            node.setNodeValue(null == value ? "" : value);
        } else {
            while (null != node.getFirstChild()) {
                node.removeChild(node.getFirstChild());
            }
            if (null != value) {
                Document doc = node.getOwnerDocument();
                node.appendChild(cdata ? doc.createCDATASection(value) : doc.createTextNode(value));
            }
        }
        return target;
    }

    /** The names from the document's root to this node: "/root/child/@attr". */
    public String getPath() {
        StringBuffer sb = new StringBuffer();
        Node n = m_node;
        while (null != n && n.getNodeType() != Node.DOCUMENT_NODE) {
            sb.insert(0, (n instanceof Attr ? "/@" : "/") + n.getNodeName());
            n = n instanceof Attr ? ((Attr) n).getOwnerElement() : n.getParentNode();
        }
        return sb.toString();
    }

    public String toString() {
        return getPath();
    }
}
