/*
 * Remote scheduler contract, tagged with the scheduler service type, returning running info for
 * every job or extended info for one job id.
 */
package sollaro.interfaces;

import austin.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;
import java.rmi.RemoteException;

import ralsanix.common.RunningInfo;
import ralsanix.common.RunningInfoPlus;

public interface IRemoteScheduler extends Remote {
  public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.SCHEDULER_ENUM;
  public RunningInfo[] getRunningInfo() throws RemoteException;
  public RunningInfoPlus getRunningInfoPlusByJobId(int iJobId) throws RemoteException;
}
