/*
 * Declares the typed-value contract that XSD attributes and child text share: a primitive type
 * given as a qualified name, facets keyed by name, and default and fixed values, each with a
 * setter and a getter.
 */
package alsanor.impexp.xml_schema.interfaces;

import alsanor.impexp.xml_schema.XSDQualifiedName;

/**
 *  The XSDText interface
 *  ---
 *      Common superclass for XSDChildText and XSDAttribute.
 */

public
interface XSDText extends XSDNode {

    // ////////////////////////////////////////////////// //
    // //////////////----- Methods -----////////////////// //
    // ////////////////////////////////////////////////// //

    public void setPrimitiveType ( XSDQualifiedName a_name );
    /**
     * Single facets take one String per name and array facets a String array, matching the
     * SIMPLE_FACETS and ARRAY_FACETS name lists that XSDNode declares.
     */
    public void setSimpleFacet ( String a_name, String a_value );
    public void setFacetArray ( String a_name, String [] a_values );
    public void setDefaultValue ( String a_value );
    public void setFixedValue ( String a_value );

    public XSDQualifiedName getPrimitiveType ();
    public String        getSimpleFacet ( String a_name );
    public String []     getFacetArray ( String a_name );
    public String        getDefaultValue ();
    public String        getFixedValue ();

    public void describe ();

}
