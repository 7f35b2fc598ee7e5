/*
 * Tomcat interceptor that ties the server's lifecycle to an RMI admin object. engineInit sets the
 * service type and creates a RemoteTomcat, and engineShutDown unbinds it. stopTomcat is what that
 * object calls back to shut Tomcat down through Tomcat's own stop command.
 */
package austin.appsvr.current.admin;

import austin.util.Const;

import org.apache.tomcat.core.BaseInterceptor;
import org.apache.tomcat.core.ContextManager;
import org.apache.tomcat.core.TomcatException;
import org.apache.tomcat.startup.Main;

import sollaro.interfaces.IRemoteAppSvr;
import sollaro.util.RMIUtils;
import sollaro.util.SvcUtils;

public class AustinContextInterceptor extends BaseInterceptor 
{
  public AustinContextInterceptor()
  {
  }

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/appsvr/tomcat33/admin/AustinContextInterceptor.java#1 $";
  private static final String cvsTagName = "$Name:  $";

  RemoteTomcat m_remoteTomcat = null;

  public void engineInit(ContextManager cm) throws TomcatException
  {
    try {
      // This is set before the RemoteTomcat is built, because its constructor binds the service in
      // RMI. Setup errors inside that constructor end the process, so this catch only sees
      // failures from this call or from exporting the object, and m_remoteTomcat then stays null.
      RMIUtils.setSvcTypeAndName(IRemoteAppSvr.SVC_ENUM);
      m_remoteTomcat = new RemoteTomcat(this);
    } catch (Exception e) {
      System.out.println("Error trying to create a remotetomcat");
      System.out.println(e);
    }
  }

  public void engineShutDown(ContextManager cm) throws TomcatException
  {
    // This is null when engineInit failed, and then there is nothing to unbind.
    if (null != m_remoteTomcat) {
      m_remoteTomcat.unbind();
    }
  }

  public void stopTomcat() throws TomcatException
  {
    try {
      // With TOP "/srv" and short name "app", this gives "/srv/logs/app/tomcat/ajp12.pid".
      String sPidFullPath = Const.TOP + "/logs/" + SvcUtils.getCurrentSvcShortName() + "/tomcat/ajp12.pid";
      Main.main(new String[] {"stop", "-ajp12", "-ajpid", sPidFullPath});
    } catch (Exception e) {
      throw new TomcatException(e);
    }
  }

}
