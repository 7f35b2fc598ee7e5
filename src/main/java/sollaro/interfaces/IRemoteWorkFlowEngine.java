/*
 * RMI marker interface carrying only the workflow-engine service-type constant.
 */
package sollaro.interfaces;

import austin.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;

public interface IRemoteWorkFlowEngine extends Remote {
  public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.WORKFLOWENGINE_ENUM;
}
