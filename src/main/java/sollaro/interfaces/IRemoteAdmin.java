/*
 * Remote admin contract, tagged with the admin service type, that starts a service of a given type
 * or aborts one by short name, returning a RemoteValue outcome.
 */
package sollaro.interfaces;

import austin.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;
import java.rmi.RemoteException;

import sollaro.util.RemoteValue;

/**
 * <p>Title: Trigo Administration</p>
 */
public interface IRemoteAdmin extends Remote {
  /** * @link austin.enum_.gen.AdminSvcTypeEnum */
  public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.ADMIN_ENUM;
  public RemoteValue abortSvc(String sShortName) throws RemoteException;
  public RemoteValue startSvc(String sShortName, String svcType) throws RemoteException;
}
