/*
 * Base remote contract for a service: heartBeat for liveness (RMIUtils.checkSvc treats any
 * exception as not responding), plus type, full RMI name, status and stop-by-level.
 */
package sollaro.interfaces;

import austin.error.AustinException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p>Title: Trigo Service</p>
 */
public interface IRemoteSvc extends Remote {
  int STOP_SVC = -1;
  int INVALID_THREAD = -2;
  public void heartBeat() throws RemoteException, AustinException;
  public int getSvcType() throws RemoteException;
  public String getSvcFullName() throws RemoteException;
  public String getSvcStatus() throws RemoteException;
  public String stopSvc(int stopLevel) throws RemoteException;
}
