/*
 * Script operation that builds a catalog access privilege for a container and a role name. It
 * first picks the candidate roles: every company role for an admin, otherwise only the current
 * user's roles. It then resolves the role name to an id and constructs a CtgAccessPrv with an
 * empty map and a true flag. Null is returned when the role list or the container is null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgAccessPrv;

import cyvalor.interfaces.IContainer;

public class GenNewCtgAccessPrvOperation extends COperation {

  protected IOperation m_iopContainer = null;
  protected IOperation m_iopSRoleName = null;

  protected void _init(ArrayList params) throws AustinException {
    m_iopContainer = (IOperation) params.get(0);
    m_iopSRoleName = (IOperation) params.get(1);
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    IContainer pviContainer = m_iopContainer != null ? (IContainer) m_iopContainer.invoke(context) : null;
    String pvsRoleName = m_iopSRoleName != null ? (String) m_iopSRoleName.invoke(context) : null;


    CtgAccessPrv accessPrv=null;
    GenSecRolRole roleArray[]=null;
    // An admin can match any role of the company, while other users only match roles they hold
    // themselves.
    if (c_poContext.getSecurityContext().isAdmin()) {
      roleArray = GenSecRolRoleTable.getByCompany(c_poContext, c_poContext.getCompanyId());
    } else {
      roleArray = c_poContext.getSecurityContext()
          .getRolesForUser(c_poContext.getSecurityContext().
                           getUserId(), c_poContext.getCompanyId());
    }

    if ((roleArray!=null)&&(pviContainer!=null)){
      // Integer.MIN_VALUE remains the id when no permitted role matches, and that value is still
      // passed to the constructor.
      int roleId = Integer.MIN_VALUE;
      // The comparison is exact and case-sensitive; a null role name takes the search branch,
      // where equals(null) is false, so it ends with MIN_VALUE.
      if (!"All Roles".equals(pvsRoleName)) {
        for (int i = 0; i < roleArray.length; i++) {
          // Admin roles are skipped even when their name matches, and with duplicate names the
          // last match in the array wins.
          if ( (roleArray[i].getRoleName().equals(pvsRoleName)) &&
              (!(c_poContext.getSecurityContext()
                 .isAdminRole(roleArray[i].getRoleId())))) {
            roleId = roleArray[i].getRoleId();
          }

        }
      }
      else {
        // -1 stands for all roles
        roleId = -1;
      }
      accessPrv = new CtgAccessPrv(c_poContext,
                                   pviContainer,
                                   roleId,
                                   new HashMap(),
                                   true);
    }

    returnValue = accessPrv;


    return returnValue;
  }
}
