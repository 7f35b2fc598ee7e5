/*
 * Creates a specification map of a named type between a source and a destination object, from four
 * arguments at positions 0 to 3. _invoke checks the type name, looks up any map already stored
 * under the same name, builds a new map through the catalog manager, names it, and copies the
 * stored map's id when one is found.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SpecMapType;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.ISpecDriven;
import cyvalor.interfaces.IUnique;

/**
 * Call to get a new specification map.
 */

public class GenNewSpecMapOperation extends COperation {

  protected IOperation m_iopSMapName = null;
  protected IOperation m_iopSMapType = null;
  protected IOperation m_iopSrc = null;
  protected IOperation m_iopDst = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopSMapName = (IOperation)params.get(0);
    m_iopSMapType = (IOperation)params.get(1);
    m_iopSrc = (IOperation)params.get(2);
    m_iopDst = (IOperation)params.get(3);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    String p_map_name = (m_iopSMapName != null ? (String)m_iopSMapName.invoke(ctxt) : null);
    String p_map_type = (m_iopSMapType != null ? (String)m_iopSMapType.invoke(ctxt) : null);
    ISpecDriven p_src = (m_iopSrc != null ? (ISpecDriven)m_iopSrc.invoke(ctxt) : null);
    ISpecDriven p_dst = (m_iopDst != null ? (ISpecDriven)m_iopDst.invoke(ctxt) : null);
  
    // An unknown type name stops here, before the catalog manager is consulted at all.
    if (null == SpecMapType.getEnumFromDbName(p_map_type))
      throw new AustinException("Spec Map Type :" + "["+p_map_type+"] is Invalid.");  
    
    ISpecMap a_map = null;
    // The lookup only supplies an id: the map is still newly built below, and a reused name yields
    // a map carrying the stored map's id, while for a new name no id is set here.
    IUnique map_id = vctx.getCatalogMgr().getSpecMapByName(p_map_name);
  
    a_map = vctx.getCatalogMgr().newSpecMap(p_map_type,p_src,p_dst);
    a_map.setName(p_map_name);
  
    if (null != map_id)
      a_map.setId(map_id.getId());
    return a_map;
  }
}
