/*
 * Holds one row of tctg_agl_attr_group_locale: four int ids and a locale string, with getters,
 * setters, a multi-line toString and a field-by-field clone. The no-argument constructor sets
 * every int to -1 and the locale to an empty string, the same values GenCtgAglAttrGroupLocaleTable
 * uses for NULL columns.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgAglAttrGroupLocale</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_agl_attr_group_locale (
 *        agl_attr_group_id             number(9, 0) not null,
 *        agl_company_id                number(9, 0) not null,
 *        agl_locale                    varchar2(50) not null,
 *        agl_version_id                number(9, 0) not null,
 *        agl_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgAglAttrGroupLocale implements Cloneable {

    /**
     * This shared zero-length array is the type token the table processor passes to toArray.
     */
    public static final GenCtgAglAttrGroupLocale[] EMPTY_ARRAY = new GenCtgAglAttrGroupLocale [0];

    protected int      m_attrGroupId;
    protected int      m_companyId;
    protected String   m_locale;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgAglAttrGroupLocale()
    {
        m_attrGroupId = -1;
        m_companyId = -1;
        m_locale = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgAglAttrGroupLocale(
        int attrGroupId,
        int companyId,
        String locale,
        int versionId,
        int nextVersionId)
    {
        m_attrGroupId = attrGroupId;
        m_companyId = companyId;
        // A null locale is first replaced with "" by checkString, then passed to checkStringLength
        // with 50, the varchar2(50) size of the column.
        m_locale = StringUtils.checkStringLength(StringUtils.checkString(locale, ""), 50);
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
    }

    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    public void setAttrGroupId(int attrGroupId)
    {
        m_attrGroupId = attrGroupId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public String getLocale()
    {
        return m_locale;
    }

    public void setLocale(String locale)
    {
        // Unlike the constructor, this skips checkString, so no "" default is applied before the
        // length check.
        m_locale = StringUtils.checkStringLength(locale, 50);
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public void setVersionId(int versionId)
    {
        m_versionId = versionId;
    }

    public int getNextVersionId()
    {
        return m_nextVersionId;
    }

    public void setNextVersionId(int nextVersionId)
    {
        m_nextVersionId = nextVersionId;
    }

    public String toString() {
        return "<== object 'GenCtgAglAttrGroupLocale'\n" +
            "    m_attrGroupId = '" + m_attrGroupId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_locale = '" + m_locale + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies the fields, so the copy shares the same locale String. Strings are
        // immutable, so the two objects stay independent.
        return super.clone();
    }

}
