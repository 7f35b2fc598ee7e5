/*
 * Imports an XML Schema as a primary spec with SpecXSDBridge and checks the nodes it produces.
 * Elements and attributes become paths under the spec name, an element's simple content goes into
 * a trigoChildText child, and occurrence bounds and facets carry over. The spec is then written
 * back with CreateXMLSchema and imported under a second name, and the same checks must pass. The
 * other tests refuse a repeated import of a spec name and check how several pattern facets match.
 */
package alsanor.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;

import java.io.File;
import java.io.FileWriter;

import org.apache.regexp.RE;
import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.impexp.xml_schema.impl.trigo.CreateXMLSchema;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * An XML Schema imported as a spec (the path SpecXSDBridge's main takes), then written back as a
 * schema that imports again to the same nodes.
 */
public class SpecXSDBridgeTest {

    static AustinContext ctx;

    /**
     * product has a required int attribute sku, a decimal price with no upper bound and a required
     * string attribute currency, and an optional string code of at most 12 chars. checkNodes
     * expects each of these.
     */
    static final String XSD =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
      + "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n"
      + " <xs:element name=\"product\">\n"
      + "  <xs:complexType>\n"
      + "   <xs:sequence>\n"
      + "    <xs:element name=\"price\" maxOccurs=\"unbounded\">\n"
      + "     <xs:complexType><xs:simpleContent><xs:extension base=\"xs:decimal\">\n"
      + "      <xs:attribute name=\"currency\" type=\"xs:string\" use=\"required\"/>\n"
      + "     </xs:extension></xs:simpleContent></xs:complexType>\n"
      + "    </xs:element>\n"
      + "    <xs:element name=\"code\" minOccurs=\"0\">\n"
      + "     <xs:simpleType><xs:restriction base=\"xs:string\"><xs:maxLength value=\"12\"/></xs:restriction></xs:simpleType>\n"
      + "    </xs:element>\n"
      + "   </xs:sequence>\n"
      + "   <xs:attribute name=\"sku\" type=\"xs:int\" use=\"required\"/>\n"
      + "  </xs:complexType>\n"
      + " </xs:element>\n"
      + "</xs:schema>\n";

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
    }

    /**
     * Creates a temporary file that is removed when the JVM exits; the .xsd suffix is used
     * whatever the content is.
     */
    static File write(String name, String text) throws Exception {
        File f = File.createTempFile(name, ".xsd");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /**
     * The primary key is the sku attribute's path. After the import the spec is looked up by name.
     */
    static ISpec importXsd(File f, String name) {
        new SpecXSDBridge(ctx, f.getPath(), name, SpecTypeEnum.PRIMARY_SPEC_ENUM.db, name + "/product/sku", "3",
                          null, null, null, null).toDB();
        return ctx.getCatalogMgr().getSpecByName(name, ctx.getCompanyId());
    }

    /**
     * product must be a grouping and sku an integer with minimum 1. price must have
     * Integer.MAX_VALUE as its maximum, a number as its text and currency as a string. code must
     * have minimum 0 and text limited to 12.
     */
    static void checkNodes(ISpec spec) {
        String s = spec.getName();
        INode product = spec.getINode(s + "/product");
        assertEquals(BasicTypeEnum.GROUPING_ENUM, product.getAttrType());
        INode sku = spec.getINode(s + "/product/sku");
        assertEquals(BasicTypeEnum.INTEGER_ENUM, sku.getAttrType());
        assertEquals(1, sku.getMinOccurrence());
        INode price = spec.getINode(s + "/product/price");
        assertEquals(Integer.MAX_VALUE, price.getMaxOccurrence());
        assertEquals(BasicTypeEnum.NUMBER_ENUM, spec.getINode(s + "/product/price/trigoChildText").getAttrType());
        assertEquals(BasicTypeEnum.STRING_ENUM, spec.getINode(s + "/product/price/currency").getAttrType());
        INode code = spec.getINode(s + "/product/code");
        assertEquals(0, code.getMinOccurrence());
        assertEquals(12, spec.getINode(s + "/product/code/trigoChildText").getMaxLength());
        assertEquals(s + "/product/sku", spec.getPrimaryKeyNode().getPath());
    }

    @Test
    public void importThenExportAndImportAgain() throws Exception {
        ISpec spec = importXsd(write("product", XSD), "XsdSpec");
        assertNotNull(spec);
        checkNodes(spec);

        String exported = CreateXMLSchema.createXMLSchema(spec, false);
        // The exported schema must keep the maxLength facet so that the second import gets the
        // limit of 12 back.
        assertTrue(exported, exported.indexOf("maxLength") > 0);
        checkNodes(importXsd(write("again", exported), "XsdSpecAgain"));
    }

    @Test
    public void aSpecNameIsImportedOnce() throws Exception {
        File f = write("dup", XSD);
        importXsd(f, "XsdDup");
        try {
            // The second import under the same name must raise AustinException.
            importXsd(f, "XsdDup");
            fail("imported twice");
        } catch (AustinException expected) {
        }
    }

    @Test
    public void patternsMatchOnlyWholeValues() throws Exception {
        // The maxLength facet is replaced by two patterns: three digits, or two capital letters.
        String xsd = XSD.replace("<xs:maxLength value=\"12\"/>", "<xs:pattern value=\"[0-9]{3}\"/><xs:pattern value=\"[A-Z]{2}\"/>");
        RE re = new RE(importXsd(write("pattern", xsd), "XsdPattern").getINode("XsdPattern/product/code/trigoChildText").getPattern());
        assertTrue(re.match("123") && re.match("AB"));
        // RE.match also finds a match inside a longer string, so refusing extra text before or
        // after shows the stored pattern is anchored at both ends.
        assertFalse(re.match("123x") || re.match("xAB"));
    }
}
