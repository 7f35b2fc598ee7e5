package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.ISpec;

/*
 * This file is auto generated
 *
 */
public class GenBuildTestSpecMapOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopSMapName = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopSMapType = null;

    /** object operation parameter 2 :  */
    protected IOperation m_iopSpecSrc = null;

    /** object operation parameter 3 :  */
    protected IOperation m_iopSpecDst = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopSMapName = (IOperation)args.get(0);
        m_iopSMapType = (IOperation)args.get(1);
        m_iopSpecSrc = (IOperation)args.get(2);
        m_iopSpecDst = (IOperation)args.get(3);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        AustinContext l_context = (AustinContext)COperation.getVariable(local_variables,
            ScriptContextEnum.CTX_ENUM.db);
        String l_args0 = (m_iopSMapName != null) ? (String)m_iopSMapName.invoke(local_variables) : null;
        String l_args1 = (m_iopSMapType != null) ? (String)m_iopSMapType.invoke(local_variables) : null;
        // Both specs are cast to IMutableSpec but used only through ISpec.
        ISpec l_args2 = (m_iopSpecSrc != null) ? (IMutableSpec)m_iopSpecSrc.invoke(local_variables) : null;
        ISpec l_args3 = (m_iopSpecDst != null) ? (IMutableSpec)m_iopSpecDst.invoke(local_variables) : null;

        // Add perf stuff
        l_context.getPerfLog().begin("Script::run::buildTestSpecMap");

        // Handle an existing spec map with the same name
        ISpecMap existingSpecMap = l_context.getCatalogMgr().getSpecMapByName(l_args0);

        // A map already using this name is passed to toDB(DELETE) before the new map is created. The
        // new map is later saved with toDB(INSERT).
        if (existingSpecMap != null)
        {
            existingSpecMap.toDB(DatabaseActionEnum.DELETE);
        }

        // create a new one
        ISpecMap specMap = l_context.getCatalogMgr().newSpecMap(l_args1, l_args2, l_args3);
        // The new map takes the same name, so the lookup above must run first to find the earlier
        // map.
        specMap.setName(l_args0);

        // Map the ordered attribute paths of both specs pairwise
        ArrayList srcPaths = l_args2.getOrderedAttributePathList();
        ArrayList dstPaths = l_args3.getOrderedAttributePathList();
        // Only as many pairs as the shorter list holds are mapped. For example, 5 source and 3
        // destination paths map indexes 0 to 2, and the last two source paths stay unmapped.
        int n = (srcPaths.size() < dstPaths.size()) ? srcPaths.size() : dstPaths.size();

        for (int i = 0; i < n; i++)
        {
            // The spec ids are passed as text, so id 42 becomes "42".
            specMap.addMapping(l_args2.getId() + "", (String)srcPaths.get(i), l_args3.getId() +
                "", (String)dstPaths.get(i));
        }

        // setMap(null) runs after all mappings are added and before toDB(INSERT).
        specMap.setMap(null);
        specMap.toDB(DatabaseActionEnum.INSERT);

        // Add perf stuff
        l_context.getPerfLog().end("Script::run::buildTestSpecMap");
        // The begin and end calls above share the same key so they pair in the perf log. The saved
        // map is returned to the script.
        return specMap;
    }

}
