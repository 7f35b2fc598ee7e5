/*
 * Registers a named staging area for the context's company by writing three records in a row: the
 * staging area row, a staging-type distribution pointing at the area's document store directory,
 * and a staging-type data source with the same path and name. main runs this from the command line
 * for a company chosen by its code.
 */
package welvelix.staging;

import austin.austinBeans.DataSourceBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.LocModeEnum;
import austin.error.AustinException;
import austin.gendb.GenDocStaStagingArea;
import austin.gendb.GenDocStaStagingAreaTable;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.util.HashMap;

import welvelix.common.Distribution;

public class StagingArea {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/staging/StagingArea.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    AustinContext m_ctx;
    String        m_sName;

    public StagingArea(AustinContext ctx, String sName) {
        m_ctx   = ctx;
        m_sName = sName;
    }

    public void commit() throws AustinException {
        // The distribution and the data source share this name, e.g. name "inbox" gives "inbox
        // (staging area)".
        String sDist = m_sName + " (staging area)";
        String sDocStorePath = getDocStorePath();

        GenDocStaStagingArea area = new GenDocStaStagingArea();
        area.setCmpId(m_ctx.getCompanyId());
        area.setName(m_sName);
        // Writes run in this order: area row, distribution, data source; an exception from any of
        // them propagates out of commit and the later writes are not reached.
        GenDocStaStagingAreaTable.insert(m_ctx, area);

        Distribution dist = new Distribution();
        dist.setCompanyId(m_ctx.getCompanyId());
        dist.setName(sDist);
        dist.setPath(sDocStorePath);
        dist.setType(LocModeEnum.STAGING_AREA_ENUM.db);
        dist.commitToDb(m_ctx);

        DataSourceBean dsb = new DataSourceBean(m_ctx, m_ctx.getCompanyId());
        dsb.set(DataSourceEnum.SOURCE_TYPE_ENUM.db, DataSourceTypeEnum.STAGING_AREA_ENUM.db);
        dsb.set(DataSourceEnum.DOC_STORE_PATH_ENUM.db, sDocStorePath);
        dsb.set(DataSourceEnum.SOURCE_NAME_ENUM.db, sDist);
        // The data source belongs to the context's company and reuses the same path and name as
        // the distribution.
        dsb.insert();
    }

    public String getDocStorePath(){
        // Plain concatenation of the staging directory, the name and "/", e.g. "inbox" gives the
        // directory followed by "inbox/"; no separator is added between the directory and the
        // name.
        return DirectoriesEnum.STAGING_AREA_DIR_ENUM.str + m_sName + "/";
    }

    public static void main(String[] args)
        throws Exception
    {
        HashMap params  = TestUtils.parseInputParameters(args);
        // checkString's default of null marks a missing code or name so the usage check below can
        // catch it.
        String code  = StringUtils.checkString((String)params.get("code"), null);
        String sName = StringUtils.checkString((String)params.get("name"), null);

        // Both code and name are required; otherwise the usage text is printed and the program
        // exits with status 0.
        if (null==code || null==sName) {
            System.out.println("Usage: -code=aaa -name=bbb");
            System.exit(0);
        }

        AustinContext ctx = new AustinContext();
        // Company 1 is set first, then the effective company is switched by code; false from
        // setEffCmpUsingCode means an unknown code and the program stops.
        ctx.getSecurityContext().setCompanyId(1);
        if (!ctx.getSecurityContext().setEffCmpUsingCode(code)){
            System.err.println("--- Unknown company code <" + code + ">");
            System.exit(0);
        }

        StagingArea sa = new StagingArea(ctx, sName);
        sa.commit();

        // Exits explicitly after commit returns; if commit throws, the exception leaves main
        // before this line.
        System.exit(0);
    }
}
