package sollaro.interfaces;

import austin.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;

/**
 * <p>Title: Trigo Application Server</p>
 */
public interface IRemoteAppSvr extends Remote {
  /** * @link austin.enum_.gen.AdminSvcTypeEnum */
  public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.APPSVR_ENUM;
}
