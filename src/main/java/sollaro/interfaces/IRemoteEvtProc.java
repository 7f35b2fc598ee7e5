package sollaro.interfaces;

import austin.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;

/**
 * <p>Title: Trigo Event Processor</p>
 */
public interface IRemoteEvtProc extends Remote {
  /** * @link austin.enum_.gen.AdminSvcTypeEnum */
  public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.EVENTPROCESSOR_ENUM;
}
