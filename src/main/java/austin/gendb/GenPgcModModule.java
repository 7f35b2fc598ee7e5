/*
 * Holds one row of tpgc_mod_module, meaning a company id, a module id, a class name and a name,
 * matching the column list in the class comment. The no-argument constructor starts both ids at -1
 * and both strings as empty text. The full constructor and the string setters pass strings through
 * StringUtils length checks sized to the 1000 and 200 character columns. GenPgcModModuleTable
 * builds instances from result rows and reads them back through the getters when inserting.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenPgcModModule</b> table definition
 * <pre>
 *     <b>CREATE TABLE tpgc_mod_module (
 *        mod_company_id                number(9, 0) not null,
 *        mod_module_id                 number(9, 0) not null,
 *        mod_class_name                varchar2(1000) not null,
 *        mod_name                      varchar2(200)
 *     )</b>
 * </pre>
 */
public class GenPgcModModule implements Cloneable {

    /**
     * Shared zero-length array that the table processor hands to toArray, so query results come
     * back typed as GenPgcModModule[] rather than Object[].
     */
    public static final GenPgcModModule[] EMPTY_ARRAY = new GenPgcModModule [0];

    protected int      m_companyId;
    protected int      m_moduleId;
    protected String   m_className;
    protected String   m_name;

    /**
     * These defaults are the same values the table processor substitutes when a column is SQL
     * NULL.
     */
    public GenPgcModModule()
    {
        m_companyId = -1;
        m_moduleId = -1;
        m_className = "";
        m_name = "";
    }

    public GenPgcModModule(
        int companyId,
        int moduleId,
        String className,
        String name)
    {
        m_companyId = companyId;
        m_moduleId = moduleId;
        // className goes through checkString with an empty default and then checkStringLength with
        // 1000, the width of mod_class_name. The name below is handled the same way with 200.
        m_className = StringUtils.checkStringLength(StringUtils.checkString(className, ""), 1000);
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getModuleId()
    {
        return m_moduleId;
    }

    public void setModuleId(int moduleId)
    {
        m_moduleId = moduleId;
    }

    public String getClassName()
    {
        return m_className;
    }

    public void setClassName(String className)
    {
        // The setter applies only the length check. The checkString step that the constructor also
        // uses is not called here.
        m_className = StringUtils.checkStringLength(className, 1000);
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String toString() {
        return "<== object 'GenPgcModModule'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_moduleId = '" + m_moduleId + "'\n" +
            "    m_className = '" + m_className + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies each field, and with only int and String fields the copy holds nothing
     * mutable in common with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
