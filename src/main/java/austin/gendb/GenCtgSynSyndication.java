/*
 * Holds one row of the syndication table as eleven integer fields and nine strings, in column
 * order. The no-arg constructor sets every integer to -1 and every string to empty. The full
 * constructor passes each string through StringUtils with that column's width. The table class
 * builds instances from result sets and reads them back through the getters to bind insert, update
 * and lookup parameters.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgSynSyndication</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_syn_syndication (
 *        syn_company_id                number(9, 0) not null,
 *        syn_syndication_id            number(9, 0) not null,
 *        syn_type                      varchar2(50),
 *        syn_mktplace_spec_id          number(9, 0),
 *        syn_script_path               varchar2(1000),
 *        syn_file_type                 varchar2(200),
 *        syn_catalog_id                number(9, 0),
 *        syn_spec_map_id               number(9, 0),
 *        syn_version_id_2              number(9, 0),
 *        syn_cat_tree_id               number(9, 0),
 *        syn_version_id                number(9, 0),
 *        syn_diff_types                varchar2(200),
 *        syn_selection_id              number(9, 0),
 *        syn_job_id                    number(9, 0),
 *        syn_distributions             varchar2(2000),
 *        syn_distribution_groups       varchar2(2000),
 *        syn_request_id                number(9, 0),
 *        syn_charset_name              varchar2(50),
 *        syn_params_doc_path           varchar2(1000),
 *        syn_name                      varchar2(200) not null
 *     )</b>
 * </pre>
 */
public class GenCtgSynSyndication implements Cloneable {

    /**
     * This zero-length typed array lets the table class's toArray call produce a
     * GenCtgSynSyndication[] that callers can cast to.
     */
    public static final GenCtgSynSyndication[] EMPTY_ARRAY = new GenCtgSynSyndication [0];

    protected int      m_companyId;
    protected int      m_syndicationId;
    protected String   m_type;
    protected int      m_mktplaceSpecId;
    protected String   m_scriptPath;
    protected String   m_fileType;
    protected int      m_catalogId;
    protected int      m_specMapId;
    /**
     * Kept apart from m_versionId. The table class has an update that sends only this field, keyed
     * by company id and syndication id.
     */
    protected int      m_versionId2;
    protected int      m_catTreeId;
    protected int      m_versionId;
    protected String   m_diffTypes;
    protected int      m_selectionId;
    protected int      m_jobId;
    protected String   m_distributions;
    protected String   m_distributionGroups;
    protected int      m_requestId;
    protected String   m_charsetName;
    protected String   m_paramsDocPath;
    /**
     * The column is declared not null. Together with company id it forms the table's unique key,
     * which getByName in the table class looks rows up by.
     */
    protected String   m_name;

    /**
     * -1 marks an unset integer and "" an unset string. processRecord uses the same values when a
     * column is NULL, so a fresh object and a row of NULLs look alike.
     */
    public GenCtgSynSyndication()
    {
        m_companyId = -1;
        m_syndicationId = -1;
        m_type = "";
        m_mktplaceSpecId = -1;
        m_scriptPath = "";
        m_fileType = "";
        m_catalogId = -1;
        m_specMapId = -1;
        m_versionId2 = -1;
        m_catTreeId = -1;
        m_versionId = -1;
        m_diffTypes = "";
        m_selectionId = -1;
        m_jobId = -1;
        m_distributions = "";
        m_distributionGroups = "";
        m_requestId = -1;
        m_charsetName = "";
        m_paramsDocPath = "";
        m_name = "";
    }

    /**
     * Parameters follow the table's column order, which is also the order in which processRecord
     * reads and passes them.
     */
    public GenCtgSynSyndication(
        int companyId,
        int syndicationId,
        String type,
        int mktplaceSpecId,
        String scriptPath,
        String fileType,
        int catalogId,
        int specMapId,
        int versionId2,
        int catTreeId,
        int versionId,
        String diffTypes,
        int selectionId,
        int jobId,
        String distributions,
        String distributionGroups,
        int requestId,
        String charsetName,
        String paramsDocPath,
        String name)
    {
        m_companyId = companyId;
        m_syndicationId = syndicationId;
        // Each string gets checkString with an empty-string fallback, then checkStringLength with
        // its column width. The widths are 50 for type and charset, 1000 for the two paths, 200
        // for file type, diff types and name, and 2000 for the two distribution fields.
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_mktplaceSpecId = mktplaceSpecId;
        m_scriptPath = StringUtils.checkStringLength(StringUtils.checkString(scriptPath, ""), 1000);
        m_fileType = StringUtils.checkStringLength(StringUtils.checkString(fileType, ""), 200);
        m_catalogId = catalogId;
        m_specMapId = specMapId;
        m_versionId2 = versionId2;
        m_catTreeId = catTreeId;
        m_versionId = versionId;
        m_diffTypes = StringUtils.checkStringLength(StringUtils.checkString(diffTypes, ""), 200);
        m_selectionId = selectionId;
        m_jobId = jobId;
        m_distributions = StringUtils.checkStringLength(StringUtils.checkString(distributions, ""), 2000);
        m_distributionGroups = StringUtils.checkStringLength(StringUtils.checkString(distributionGroups, ""), 2000);
        m_requestId = requestId;
        m_charsetName = StringUtils.checkStringLength(StringUtils.checkString(charsetName, ""), 50);
        m_paramsDocPath = StringUtils.checkStringLength(StringUtils.checkString(paramsDocPath, ""), 1000);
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

    public int getSyndicationId()
    {
        return m_syndicationId;
    }

    public void setSyndicationId(int syndicationId)
    {
        m_syndicationId = syndicationId;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        // The setters pass the value to checkStringLength with the same width as the constructor,
        // but skip the checkString step.
        m_type = StringUtils.checkStringLength(type, 50);
    }

    public int getMktplaceSpecId()
    {
        return m_mktplaceSpecId;
    }

    public void setMktplaceSpecId(int mktplaceSpecId)
    {
        m_mktplaceSpecId = mktplaceSpecId;
    }

    public String getScriptPath()
    {
        return m_scriptPath;
    }

    public void setScriptPath(String scriptPath)
    {
        m_scriptPath = StringUtils.checkStringLength(scriptPath, 1000);
    }

    public String getFileType()
    {
        return m_fileType;
    }

    public void setFileType(String fileType)
    {
        m_fileType = StringUtils.checkStringLength(fileType, 200);
    }

    public int getCatalogId()
    {
        return m_catalogId;
    }

    public void setCatalogId(int catalogId)
    {
        m_catalogId = catalogId;
    }

    public int getSpecMapId()
    {
        return m_specMapId;
    }

    public void setSpecMapId(int specMapId)
    {
        m_specMapId = specMapId;
    }

    public int getVersionId2()
    {
        return m_versionId2;
    }

    public void setVersionId2(int versionId2)
    {
        m_versionId2 = versionId2;
    }

    public int getCatTreeId()
    {
        return m_catTreeId;
    }

    public void setCatTreeId(int catTreeId)
    {
        m_catTreeId = catTreeId;
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public void setVersionId(int versionId)
    {
        m_versionId = versionId;
    }

    public String getDiffTypes()
    {
        return m_diffTypes;
    }

    public void setDiffTypes(String diffTypes)
    {
        m_diffTypes = StringUtils.checkStringLength(diffTypes, 200);
    }

    public int getSelectionId()
    {
        return m_selectionId;
    }

    public void setSelectionId(int selectionId)
    {
        m_selectionId = selectionId;
    }

    public int getJobId()
    {
        return m_jobId;
    }

    public void setJobId(int jobId)
    {
        m_jobId = jobId;
    }

    public String getDistributions()
    {
        return m_distributions;
    }

    public void setDistributions(String distributions)
    {
        m_distributions = StringUtils.checkStringLength(distributions, 2000);
    }

    public String getDistributionGroups()
    {
        return m_distributionGroups;
    }

    public void setDistributionGroups(String distributionGroups)
    {
        m_distributionGroups = StringUtils.checkStringLength(distributionGroups, 2000);
    }

    public int getRequestId()
    {
        return m_requestId;
    }

    public void setRequestId(int requestId)
    {
        m_requestId = requestId;
    }

    public String getCharsetName()
    {
        return m_charsetName;
    }

    public void setCharsetName(String charsetName)
    {
        m_charsetName = StringUtils.checkStringLength(charsetName, 50);
    }

    public String getParamsDocPath()
    {
        return m_paramsDocPath;
    }

    public void setParamsDocPath(String paramsDocPath)
    {
        m_paramsDocPath = StringUtils.checkStringLength(paramsDocPath, 1000);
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
        // Prints one line per field, so the two distribution fields alone can add up to 4000
        // characters to the output.
        return "<== object 'GenCtgSynSyndication'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_syndicationId = '" + m_syndicationId + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_mktplaceSpecId = '" + m_mktplaceSpecId + "'\n" +
            "    m_scriptPath = '" + m_scriptPath + "'\n" +
            "    m_fileType = '" + m_fileType + "'\n" +
            "    m_catalogId = '" + m_catalogId + "'\n" +
            "    m_specMapId = '" + m_specMapId + "'\n" +
            "    m_versionId2 = '" + m_versionId2 + "'\n" +
            "    m_catTreeId = '" + m_catTreeId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_diffTypes = '" + m_diffTypes + "'\n" +
            "    m_selectionId = '" + m_selectionId + "'\n" +
            "    m_jobId = '" + m_jobId + "'\n" +
            "    m_distributions = '" + m_distributions + "'\n" +
            "    m_distributionGroups = '" + m_distributionGroups + "'\n" +
            "    m_requestId = '" + m_requestId + "'\n" +
            "    m_charsetName = '" + m_charsetName + "'\n" +
            "    m_paramsDocPath = '" + m_paramsDocPath + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "==>\n";
    }

    /**
     * A shallow field copy suffices because every field is an int or an immutable String.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
