package alsanor.impexp.xml_schema;

/**
 * A name with its namespace, as XML Schema components and types are named.
 */
public class XSDQualifiedName {

    public String namespace;
    public String name;

    public XSDQualifiedName(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String toString() {
        return (namespace == null || namespace.length() == 0) ? name : namespace + "::" + name;
    }
}
