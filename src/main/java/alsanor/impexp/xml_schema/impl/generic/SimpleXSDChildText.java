/*
 * Child text node that adds only a fresh pair of empty facet maps, assigned per instance, to the
 * inherited text node behaviour.
 */
package alsanor.impexp.xml_schema.impl.generic;

import austin.context.AustinContext;

import java.util.HashMap;

import alsanor.impexp.xml_schema.interfaces.XSDChildText;

import cyvalor.interfaces.IMutableSpec;

public class SimpleXSDChildText extends SimpleXSDText implements XSDChildText {

    public SimpleXSDChildText(AustinContext context, IMutableSpec spec, String name) {
        super(context, spec, name);
        m_simpleFacets = new HashMap();
        m_arrayFacets = new HashMap();
    }
}
