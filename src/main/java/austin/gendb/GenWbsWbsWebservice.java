/*
 * Holds one twbs_wbs_webservice row in memory: two int ids and eleven strings for a web service's
 * name, description, URLs, paths, protocol, style and three one-character flags. The full
 * constructor passes each string through StringUtils with its column width. The no-arg constructor
 * sets the ints to -1 and the strings to empty, and the setters pass only the width.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenWbsWbsWebservice</b> table definition
 * <pre>
 *     <b>CREATE TABLE twbs_wbs_webservice (
 *        wbs_id                        number(9, 0) not null,
 *        wbs_cmp_id                    number(9, 0),
 *        wbs_name                      varchar2(100) not null,
 *        wbs_desc                      varchar2(2000),
 *        wbs_url                       varchar2(2000),
 *        wbs_wsdl_url                  varchar2(2000),
 *        wbs_wsdl_doc_path             varchar2(100),
 *        wbs_protocol                  varchar2(50),
 *        wbs_style                     varchar2(50),
 *        wbs_impl_script_path          varchar2(2000),
 *        wbs_store_incoming            varchar2(1),
 *        wbs_store_outgoing            varchar2(1),
 *        wbs_deployed                  varchar2(1)
 *     )</b>
 * </pre>
 */
public class GenWbsWbsWebservice implements Cloneable {

    public static final GenWbsWbsWebservice[] EMPTY_ARRAY = new GenWbsWbsWebservice [0];

    protected int      m_id;
    /**
     * wbs_cmp_id may be NULL in the table, but this field is a plain int; the no-arg constructor
     * marks it unset with -1.
     */
    protected int      m_cmpId;
    protected String   m_name;
    protected String   m_desc;
    protected String   m_url;
    protected String   m_wsdlUrl;
    protected String   m_wsdlDocPath;
    protected String   m_protocol;
    protected String   m_style;
    protected String   m_implScriptPath;
    /**
     * The three flag fields map to varchar2(1) columns and are given width 1 in the constructor
     * and setters.
     */
    protected String   m_storeIncoming;
    protected String   m_storeOutgoing;
    protected String   m_deployed;

    public GenWbsWbsWebservice()
    {
        // Both ints get -1 and every string gets an empty string, so a fresh object has no null
        // field.
        m_id = -1;
        m_cmpId = -1;
        m_name = "";
        m_desc = "";
        m_url = "";
        m_wsdlUrl = "";
        m_wsdlDocPath = "";
        m_protocol = "";
        m_style = "";
        m_implScriptPath = "";
        m_storeIncoming = "";
        m_storeOutgoing = "";
        m_deployed = "";
    }

    public GenWbsWbsWebservice(
        int id,
        int cmpId,
        String name,
        String desc,
        String url,
        String wsdlUrl,
        String wsdlDocPath,
        String protocol,
        String style,
        String implScriptPath,
        String storeIncoming,
        String storeOutgoing,
        String deployed)
    {
        // The ints are stored unchecked, so any value, including 0 or a negative, is kept.
        m_id = id;
        m_cmpId = cmpId;
        // Widths follow the column definitions: 100 for name and WSDL doc path, 2000 for
        // description, both URLs and the script path, 50 for protocol and style, and 1 for the
        // flags.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 100);
        m_desc = StringUtils.checkStringLength(StringUtils.checkString(desc, ""), 2000);
        m_url = StringUtils.checkStringLength(StringUtils.checkString(url, ""), 2000);
        m_wsdlUrl = StringUtils.checkStringLength(StringUtils.checkString(wsdlUrl, ""), 2000);
        m_wsdlDocPath = StringUtils.checkStringLength(StringUtils.checkString(wsdlDocPath, ""), 100);
        m_protocol = StringUtils.checkStringLength(StringUtils.checkString(protocol, ""), 50);
        m_style = StringUtils.checkStringLength(StringUtils.checkString(style, ""), 50);
        m_implScriptPath = StringUtils.checkStringLength(StringUtils.checkString(implScriptPath, ""), 2000);
        m_storeIncoming = StringUtils.checkStringLength(StringUtils.checkString(storeIncoming, ""), 1);
        m_storeOutgoing = StringUtils.checkStringLength(StringUtils.checkString(storeOutgoing, ""), 1);
        m_deployed = StringUtils.checkStringLength(StringUtils.checkString(deployed, ""), 1);
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        // Any int is accepted; -1 is what the no-arg constructor uses for this field.
        m_cmpId = cmpId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Setters apply only the width check; unlike in the constructor, the value does not go
        // through checkString first.
        m_name = StringUtils.checkStringLength(name, 100);
    }

    public String getDesc()
    {
        return m_desc;
    }

    public void setDesc(String desc)
    {
        m_desc = StringUtils.checkStringLength(desc, 2000);
    }

    public String getUrl()
    {
        return m_url;
    }

    public void setUrl(String url)
    {
        m_url = StringUtils.checkStringLength(url, 2000);
    }

    public String getWsdlUrl()
    {
        return m_wsdlUrl;
    }

    public void setWsdlUrl(String wsdlUrl)
    {
        m_wsdlUrl = StringUtils.checkStringLength(wsdlUrl, 2000);
    }

    public String getWsdlDocPath()
    {
        return m_wsdlDocPath;
    }

    public void setWsdlDocPath(String wsdlDocPath)
    {
        m_wsdlDocPath = StringUtils.checkStringLength(wsdlDocPath, 100);
    }

    public String getProtocol()
    {
        return m_protocol;
    }

    public void setProtocol(String protocol)
    {
        m_protocol = StringUtils.checkStringLength(protocol, 50);
    }

    public String getStyle()
    {
        return m_style;
    }

    public void setStyle(String style)
    {
        m_style = StringUtils.checkStringLength(style, 50);
    }

    public String getImplScriptPath()
    {
        return m_implScriptPath;
    }

    public void setImplScriptPath(String implScriptPath)
    {
        m_implScriptPath = StringUtils.checkStringLength(implScriptPath, 2000);
    }

    public String getStoreIncoming()
    {
        return m_storeIncoming;
    }

    public void setStoreIncoming(String storeIncoming)
    {
        m_storeIncoming = StringUtils.checkStringLength(storeIncoming, 1);
    }

    public String getStoreOutgoing()
    {
        return m_storeOutgoing;
    }

    public void setStoreOutgoing(String storeOutgoing)
    {
        m_storeOutgoing = StringUtils.checkStringLength(storeOutgoing, 1);
    }

    public String getDeployed()
    {
        return m_deployed;
    }

    public void setDeployed(String deployed)
    {
        m_deployed = StringUtils.checkStringLength(deployed, 1);
    }

    /**
     * Lists all thirteen fields, each in single quotes on its own line, between the '<==' and
     * '==>' markers.
     */
    public String toString() {
        return "<== object 'GenWbsWbsWebservice'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_desc = '" + m_desc + "'\n" +
            "    m_url = '" + m_url + "'\n" +
            "    m_wsdlUrl = '" + m_wsdlUrl + "'\n" +
            "    m_wsdlDocPath = '" + m_wsdlDocPath + "'\n" +
            "    m_protocol = '" + m_protocol + "'\n" +
            "    m_style = '" + m_style + "'\n" +
            "    m_implScriptPath = '" + m_implScriptPath + "'\n" +
            "    m_storeIncoming = '" + m_storeIncoming + "'\n" +
            "    m_storeOutgoing = '" + m_storeOutgoing + "'\n" +
            "    m_deployed = '" + m_deployed + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone gives a field-by-field copy. The fields hold only ints and Strings, so the copy
     * and the original share nothing mutable.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
