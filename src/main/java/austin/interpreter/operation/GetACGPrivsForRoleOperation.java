package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecOacObjectAction;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecRolRole;
import austin.interpreter.interfaces.IOperation;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Returns the names of the actions a role holds on a named access control group, as a map built
 * from the list.
 */
public class GetACGPrivsForRoleOperation extends COperation
{
  //<editor-fold defaultstate="collapsed" desc=" TLT ">
  private static Logger logger =  Logger.getLogger(GetACGPrivsForRoleOperation.class.getName());
  //</editor-fold>

  //----------------------------------------------------------------------------
  //-- Member Variables
  //----------------------------------------------------------------------------
  IOperation m_iopRole = null;
  IOperation m_iopACGName = null;
  GenSecRolRole m_role = null;
  String m_acgName = null;
  ArrayList m_alPrivs = null;

  protected void _init(ArrayList parms) throws AustinException
  {
    m_iopRole = (IOperation)parms.get(0);
    m_iopACGName = (IOperation)parms.get(1);
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException
  {
    AustinContext ctx = (AustinContext)getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

    // TODO: figure out how to deal with get privs with a role specified and an acg
    // TODO: specified will want to return hashmap with key -> array to support
    // TODO: mixed mode i.e.
    // TODO: role, mr, pr, note, act
    m_role    = (GenSecRolRole)m_iopRole.invoke(hmArgs);
    m_acgName = (String)m_iopACGName.invoke(hmArgs);
    m_alPrivs = new ArrayList();
    try
    {
      int companyId = ctx.getSecurityContext().getCompanyId();
      // get the ACG
      GenSecObgObjectGroup acg = null;
      // The group is looked up by name within the context's company, and an unknown name yields an
      // empty result.
      acg = GenSecObgObjectGroupTable.getByName(ctx,m_acgName,ctx.getCompanyId());
      if(null != acg)
      {
        int acgId = acg.getId();
        // get the acg actions for this role;
        GenSecOacObjectAction[] actions =
                ctx.getSecurityContext().getObjectTypeActionsForRole(m_role.getRoleId(),acgId);
        // The list is replaced only once the group is found, so a missing group leaves it empty.
        m_alPrivs = new ArrayList(actions.length);
        for(int i=0;i<actions.length;i++)
        {
          // get the action name
          String privName = actions[i].getName();
          m_alPrivs.add(privName);
        }
      }
    }
    catch(Exception e)
    {
      // Failures are passed on to the caller rather than returned as an empty result.
      if(e instanceof AustinException)
      {
        throw (AustinException)e;
      }
      throw new RuntimeException(e);
    }

    return(StringUtils.convertArrayListToHashMap(m_alPrivs));
  }
}
