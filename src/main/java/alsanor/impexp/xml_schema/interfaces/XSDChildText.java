package alsanor.impexp.xml_schema.interfaces;

/**
 *  The XSDChildText interface
 *  ---
 *      Represents a child text node in a GS4 XSD.
 */

public
interface XSDChildText extends XSDText {

}
