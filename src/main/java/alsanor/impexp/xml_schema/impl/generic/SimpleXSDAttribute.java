/*
 * Holds the name and required flag of an XML Schema attribute on top of the text node behaviour
 * inherited from SimpleXSDText, and describe prints both before the inherited description. The
 * name starts as the empty string and the required flag starts as false until the setters are
 * called.
 */
package alsanor.impexp.xml_schema.impl.generic;

import austin.context.AustinContext;

import java.util.HashMap;

import alsanor.impexp.xml_schema.interfaces.XSDAttribute;

import cyvalor.interfaces.IMutableSpec;

/** This represents an XML Schema attribute, a named piece of text. */
public class SimpleXSDAttribute extends SimpleXSDText implements XSDAttribute {
    /**
     * Assigns each instance its own empty facet maps once the superclass constructor has returned.
     */
    public SimpleXSDAttribute(AustinContext context, IMutableSpec spec, String contentName) {
        super(context, spec, contentName);
        m_simpleFacets = new HashMap();
        m_arrayFacets = new HashMap();
    }

    public void setName(String name) {
        m_name = name;
    }

    public void setRequired(boolean required) {
        m_required = required;
    }

    public String getName() {
        return m_name;
    }

    public boolean getRequired() {
        return m_required;
    }
    
    public String toString() {
        return m_name;
    }

    public void describe() {
        System.out.println("Name = " + '"' + getName() + '"');

        System.out.println("Required = " + getRequired());
        super.describe();
    }

    // --- private / protected ---
    private String m_name = "";
    private boolean m_required;
}
