/*
 * Converts type and facet names between W3C XML Schema and Trigo forms through four static lookup
 * maps. Each map is filled once, in the static initializer, from a flat array of alternating key
 * and value entries, and the public methods only read the maps. A name with no entry, or whose
 * entry is null, comes back as null, so callers must handle null results. The tables are one-way
 * and are not inverses of each other: float becomes Trigo NUMBER, and NUMBER maps back to decimal.
 */
package alsanor.impexp.xml_schema.impl.trigo;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;

import java.util.HashMap;
import java.util.Map;

import alsanor.impexp.xml_schema.XSDQualifiedName;

/**
 * Translate between Trigo and W3C primitive types and facets.
 */
public class Translator {

    /**
     * A null name gives the STRING db value, either of the two W3C schema namespaces leads to a
     * lookup by local name, and any other namespace gives null; for example int in the XMLSchema
     * namespace gives the INTEGER db value, while duration, which has no entry, gives null.
     */
    public static String w3cTypeToTrigoType(XSDQualifiedName qname) {
        // Stays null unless one of the branches below assigns it.
        String trigoType = null;

        if (qname == null) {
            trigoType = BasicTypeEnum.STRING_ENUM.db;
        }
        else if ("http://www.w3.org/2001/XMLSchema".equals(qname.namespace)
                || "http://www.w3.org/2001/XMLSchema-datatypes".equals(qname.namespace)) {
            // Try and find the type
            trigoType = (String) m_w3cTypeToTrigoTypeMap.get(qname.name);

        }

        return trigoType;
    }

    /**
     * Keys are matched exactly, case included; length is stored with a null value, so it returns
     * null just like a facet with no entry, such as pattern.
     */
    public static String xercesFacetToTrigoFacet(String facetName) {
        return (String) m_xercesFacetToTrigoFacetMap.get(facetName);
    }

    /**
     * CATEGORY, GROUPING, LOOKUP_TABLE and RELATIONSHIP map to null, so they have no W3C
     * counterpart; DATE goes to dateTime even though W3C date and time also map to DATE.
     */
    public static String trigoTypeToW3cType(String trigoType) {
        return (String) m_trigoTypeToW3cTypeMap.get(trigoType);
    }

    /**
     * Keys are the literal upper-case names in the table below, and both enumeration kinds map to
     * the single W3C enumeration facet.
     */
    public static String trigoFacetToW3cFacet(String trigoFacet) {
        return (String) m_trigoFacetToW3cFacetMap.get(trigoFacet);
    }

    // Xerces facet to Trigo facet
    private final static String[] m_xercesFacetToTrigoFacet = { "length", null, "minLength",
            SchemaFacetEnum.MINLENGTH_ENUM.db, "maxLength", SchemaFacetEnum.MAXLENGTH_ENUM.db,
            "whitespace", SchemaFacetEnum.WHITESPACE_ENUM.db, "maxInclusive",
            SchemaFacetEnum.MAX_INCLUSIVE_ENUM.db, "maxExclusive",
            SchemaFacetEnum.MAX_EXCLUSIVE_ENUM.db, "minInclusive",
            SchemaFacetEnum.MIN_INCLUSIVE_ENUM.db, "minExclusive",
            SchemaFacetEnum.MIN_EXCLUSIVE_ENUM.db, "totalDigits",
            SchemaFacetEnum.PRECISION_ENUM.db, "fractionDigits", SchemaFacetEnum.SCALE_ENUM.db };

    // The mapping of W3C to Trigo primitive types
    private final static String[] m_w3cTypeToTrigoType = { "string", BasicTypeEnum.STRING_ENUM.db,
            "boolean", BasicTypeEnum.FLAG_ENUM.db, "decimal", BasicTypeEnum.NUMBER_ENUM.db,
            "float", BasicTypeEnum.NUMBER_ENUM.db, "double", BasicTypeEnum.NUMBER_ENUM.db,
            "time", BasicTypeEnum.DATE_ENUM.db, "dateTime", BasicTypeEnum.DATE_ENUM.db, "date",
            BasicTypeEnum.DATE_ENUM.db, "hexBinary", BasicTypeEnum.BINARY_ENUM.db, "base64Binary",
            BasicTypeEnum.BINARY_ENUM.db, "anyURI", BasicTypeEnum.URL_ENUM.db, "QName",
            BasicTypeEnum.STRING_ENUM.db, "NOTATION", BasicTypeEnum.STRING_ENUM.db,
            "normalizedString", BasicTypeEnum.STRING_ENUM.db, "token", BasicTypeEnum.STRING_ENUM.db,
            "language", BasicTypeEnum.STRING_ENUM.db, "IDREFS", BasicTypeEnum.STRING_ENUM.db,
            "ENTITIES", BasicTypeEnum.STRING_ENUM.db, "NMTOKEN", BasicTypeEnum.STRING_ENUM.db,
            "NMTOKENS", BasicTypeEnum.STRING_ENUM.db, "Name", BasicTypeEnum.STRING_ENUM.db,
            "NCName", BasicTypeEnum.STRING_ENUM.db, "ID", BasicTypeEnum.STRING_ENUM.db, "IDREF",
            BasicTypeEnum.STRING_ENUM.db, "ENTITY", BasicTypeEnum.STRING_ENUM.db, "integer",
            BasicTypeEnum.INTEGER_ENUM.db, "nonPositiveInteger", BasicTypeEnum.INTEGER_ENUM.db,
            "negativeInteger", BasicTypeEnum.INTEGER_ENUM.db, "long", BasicTypeEnum.INTEGER_ENUM.db,
            "int", BasicTypeEnum.INTEGER_ENUM.db, "short", BasicTypeEnum.INTEGER_ENUM.db, "byte",
            BasicTypeEnum.INTEGER_ENUM.db, "nonNegativeInteger", BasicTypeEnum.INTEGER_ENUM.db,
            "unsignedLong", BasicTypeEnum.INTEGER_ENUM.db, "unsignedInt",
            BasicTypeEnum.INTEGER_ENUM.db, "unsignedShort", BasicTypeEnum.INTEGER_ENUM.db,
            "unsignedByte", BasicTypeEnum.INTEGER_ENUM.db, "positiveInteger",
            BasicTypeEnum.INTEGER_ENUM.db };

    // Trigo Type to W3c Type
    private final static String[] m_trigoTypeToW3cType = { BasicTypeEnum.BINARY_ENUM.db,
            "hexBinary", BasicTypeEnum.CATEGORY_ENUM.db, null, BasicTypeEnum.CURRENCY_ENUM.db,
            "decimal", BasicTypeEnum.DATE_ENUM.db, "dateTime", BasicTypeEnum.FLAG_ENUM.db,
            "boolean", BasicTypeEnum.GROUPING_ENUM.db, null, BasicTypeEnum.IMAGE_ENUM.db,
            "hexBinary", BasicTypeEnum.IMAGE_URL_ENUM.db, "anyURI", BasicTypeEnum.INTEGER_ENUM.db,
            "integer", BasicTypeEnum.LOOKUP_TABLE_ENUM.db, null, BasicTypeEnum.NUMBER_ENUM.db,
            "decimal", BasicTypeEnum.NUMBER_ENUMERATION_ENUM.db, "decimal",
            BasicTypeEnum.PASSWORD_ENUM.db, "string", BasicTypeEnum.RELATIONSHIP_ENUM.db, null,
            BasicTypeEnum.SEQUENCE_ENUM.db, "integer", BasicTypeEnum.STRING_ENUM.db, "string",
            BasicTypeEnum.STRING_ENUMERATION_ENUM.db, "string",
            BasicTypeEnum.THUMBNAIL_IMAGE_ENUM.db, "hexBinary",
            BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM.db, "anyURI", BasicTypeEnum.URL_ENUM.db,
            "anyURI", BasicTypeEnum.LONG_TEXT_ENUM.db, "string" };

    /**
     * Trigo Facet to W3c Facet. Note that trigoChildText does not have a facet, so it is not set
     * here.
     */
    private final static String[] m_trigoFacetToW3cFacet = { "MAXLENGTH", "maxLength",
            "MAX_EXCLUSIVE", "maxExclusive", "MAX_INCLUSIVE", "maxInclusive", "MINLENGTH",
            "minLength", "MIN_EXCLUSIVE", "minExclusive", "MIN_INCLUSIVE", "minInclusive",
            "NUMBER_ENUMERATION", "enumeration", "STRING_ENUMERATION", "enumeration",
            "WHITESPACE", "whiteSpace", "PRECISION", "totalDigits", "SCALE", "fractionDigits",
            "PATTERN", "pattern" };

    /**
     * Static initializers run in textual order, so these maps and the arrays above exist before
     * the static block fills them; a HashMap accepts the null values some tables hold.
     */
    private static Map m_w3cTypeToTrigoTypeMap = new HashMap();
    private static Map m_xercesFacetToTrigoFacetMap = new HashMap();
    private static Map m_trigoTypeToW3cTypeMap = new HashMap();
    private static Map m_trigoFacetToW3cFacetMap = new HashMap();

    // --- putting in the Maps ---
    static {// copy w3cTypeToTrigo types to map
        // The loop header and the ++i in the body each advance i, so entries are read two at a
        // time, index i as key and i+1 as value; an odd-length table would throw
        // ArrayIndexOutOfBoundsException and fail class initialization, and a repeated key keeps
        // its later value.
        for (int i = 0; i < m_w3cTypeToTrigoType.length; i++) {
            m_w3cTypeToTrigoTypeMap.put(m_w3cTypeToTrigoType[i], m_w3cTypeToTrigoType[++i]);
        }

        // copy xerces facet to Trigo facet
        for (int i = 0; i < m_xercesFacetToTrigoFacet.length; i++) {
            // Example: index 0 (length) pairs with index 1 (null), then i moves to 2 for
            // minLength.
            m_xercesFacetToTrigoFacetMap.put(m_xercesFacetToTrigoFacet[i],
                    m_xercesFacetToTrigoFacet[++i]);
        }

        // copy Trigo type to W3C type
        for (int i = 0; i < m_trigoTypeToW3cType.length; i++) {
            // Keys are BasicTypeEnum db values; null values such as CATEGORY's are stored, so get
            // returns null for them just as for an unknown key.
            m_trigoTypeToW3cTypeMap.put(m_trigoTypeToW3cType[i], m_trigoTypeToW3cType[++i]);
        }

        // copy Trigo facet to W3C facet
        for (int i = 0; i < m_trigoFacetToW3cFacet.length; i++) {
            // Example: MAXLENGTH at index 0 pairs with maxLength at index 1, then i moves to 2 for
            // MAX_EXCLUSIVE.
            m_trigoFacetToW3cFacetMap.put(m_trigoFacetToW3cFacet[i], m_trigoFacetToW3cFacet[++i]);
        }
    }
}
