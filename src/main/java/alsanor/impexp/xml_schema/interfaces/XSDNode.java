package alsanor.impexp.xml_schema.interfaces;

import alsanor.impexp.xml_schema.XSDQualifiedName;
import alsanor.impexp.xml_schema.impl.trigo.TrigoXSDNode;

/**
 *  The XSDNode interface
 *  ---
 *      Represents a XSDNode node in a Trigo XSD.  XSD nodes
 *      should be stored in a tree-like strucutre.  Any node in the
 *      tree should behave as a root of a sub-tree and have its
 *      methods exploit the decendent node relations.  For example,
 *      requesting displayTree() should call displayTree() on all children
 *      recursively and have the root display "first".
 */

public
interface XSDNode {

    // ////////////////////////////////////////////////// //
    // //////////////----- Initialization -----////////// //
    // ////////////////////////////////////////////////// //

    public final static int MAX_OCCURS_UNBOUNDED = -1;
    public static final String NAMESPACE_SEPARATOR = "::";

    /**
     * These facets take one string each and are read and written through XSDText.getSimpleFacet
     * and setSimpleFacet.
     */
    public static final String[] SIMPLE_FACETS = {
        "length",
        "minLength",
        "maxLength",
        "whitespace",
        "maxInclusive",
        "maxExclusive",
        "minInclusive",
        "minExclusive",
        "totalDigits",
        "fractionDigits"
    };
    /**
     * These facets can hold several values at once, so they go through XSDText.setFacetArray and
     * getFacetArray instead of the single-value calls.
     */
    public static final String[] ARRAY_FACETS = {
        "pattern",
        "enumeration"
    };

    // ////////////////////////////////////////////////// //
    // //////////////----- Methods -----////////////////// //
    // ////////////////////////////////////////////////// //

    public XSDNode createRootNode ();
    /**
     * a_maxOccurs may be MAX_OCCURS_UNBOUNDED (-1), meaning no upper limit, so code reading
     * getMaxOccurs must not treat a negative result as a count.
     */
    public XSDNode addChildNode ( XSDQualifiedName a_name, Object a_type,
                                  int a_minOccurs, int a_maxOccurs );
    public void removeChildNode ( XSDNode a_node );
    public void addAttribute ( XSDAttribute a_attribute );
    public void setChildText ( XSDChildText a_text );

    public String      getNamespace ();
    public String      getName ();
    public void        setRequiredBy ( XSDNode a_node );

    public boolean     isRootNode ();
    public boolean     isTopLevelNode ();
    public XSDNode     getParentNode ();
    public XSDNode []  getChildNodeArray ();   //  returns a dupe (not a presentation of this object, changes are not updated)
    public XSDAttribute [] getAttributeArray ();   //  returns a dupe (not a presentation of this object, changes are not updated)
    public XSDChildText getChildText ();
    public int         getMinOccurs ();
    public int         getMaxOccurs ();
    public XSDNode     getRequiredBy ();

    public String toString ();
    public void  describe ();
    public void  displayTree ();

    //  /////////////--------------  /////////////   //
    //  /////////////--Serialization  /////////////   //
    //  /////////////--------------  /////////////   //
    public void setMaxRepetitions ( int a_maxRepetitions );

    // ////////////////////////////////////////////////// //
    // ////////----- helpers for constructing -----////// //
    // ////////////////////////////////////////////////// //
    public XSDAttribute createNewAttribute ();
    public XSDChildText createNewChildText ();

    // ////////////////////////////////////////////////// //
    // ////////----- helpers for merge -----//////////// //
    // ////////////////////////////////////////////////// //
    public void setParent ( XSDNode a_parents );
    public void severFromParent ();
    public void copyFrom ( XSDNode source );

    /**
     * The source is typed as the concrete TrigoXSDNode rather than XSDNode, which ties this
     * interface to that implementation class.
     */
    public void _setTypeAndFacets ( XSDText a_to, TrigoXSDNode a_from );

}
