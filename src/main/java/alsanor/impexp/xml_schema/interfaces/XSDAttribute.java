package alsanor.impexp.xml_schema.interfaces;

/**
 *  The XSDAttribute interface
 *  ---
 *      Represents an attribute of a GS4 XSD node.
 */

public
interface XSDAttribute extends XSDText {

    // ////////////////////////////////////////////////// //
    // //////////////----- Methods -----////////////////// //
    // ////////////////////////////////////////////////// //

    public void setName ( String a_value );
    /**
     * Whether the attribute must be present; getRequired returns the flag set here.
     */
    public void setRequired ( boolean a_required );

    public String  getName ();
    public boolean getRequired ();

}
