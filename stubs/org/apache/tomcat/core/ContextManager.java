/*
 * Stand-in for the Tomcat 3.3 class of the same name: the container. It calls its interceptors'
 * engineInit, then serves each web application (a folder with WEB-INF/web.xml) with Jetty 9.4,
 * and listens on a loopback port for the stop command of startup.Main, which it finds in the
 * "ajpid" file it writes (port and secret).
 */
package org.apache.tomcat.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;

public class ContextManager
{
    private List m_interceptors = new ArrayList();
    private List m_contexts = new ArrayList();
    private int m_nPort = 8080;
    private String m_sAjpIdFile = null;
    private Server m_server = null;
    private ServerSocket m_stopSocket = null;

    public void addInterceptor(BaseInterceptor a_interceptor)
    {
        m_interceptors.add(a_interceptor);
    }

    /** Serves the web application in the folder a_sDocBase under the context path a_sPath. */
    public void addContext(String a_sPath, String a_sDocBase)
    {
        m_contexts.add(new String[] {a_sPath, a_sDocBase});
    }

    public void setPort(int a_nPort)
    {
        m_nPort = a_nPort;
    }

    /** @return the port served (the one chosen when 0 was set), once started */
    public int getPort()
    {
        return (m_server == null) ? m_nPort : ((ServerConnector) m_server.getConnectors()[0]).getLocalPort();
    }

    public void setAjpIdFile(String a_sFile)
    {
        m_sAjpIdFile = a_sFile;
    }

    /** Calls engineInit on each interceptor, in order. */
    public void init() throws TomcatException
    {
        for (int i = 0; i < m_interceptors.size(); i++)
            ((BaseInterceptor) m_interceptors.get(i)).engineInit(this);
    }

    public void start() throws TomcatException
    {
        try
        {
            m_server = new Server();
            ServerConnector connector = new ServerConnector(m_server);
            connector.setPort(m_nPort);
            m_server.addConnector(connector);
            ContextHandlerCollection contexts = new ContextHandlerCollection();
            for (int i = 0; i < m_contexts.size(); i++)
            {
                String[] as = (String[]) m_contexts.get(i);
                WebAppContext wac = new WebAppContext(as[1], as[0].equals("") ? "/" : as[0]);
                // the application's classes are on the class path of the container
                wac.setParentLoaderPriority(true);
                contexts.addHandler(wac);
            }
            m_server.setHandler(contexts);
            m_server.start();
            if (m_sAjpIdFile != null)
                listenForStop();
        }
        catch (Exception e)
        {
            throw new TomcatException(e);
        }
    }

    /** Calls engineShutDown on each interceptor, then stops serving. */
    public void stop() throws TomcatException
    {
        for (int i = 0; i < m_interceptors.size(); i++)
            ((BaseInterceptor) m_interceptors.get(i)).engineShutDown(this);
        try
        {
            if (m_server != null)
                m_server.stop();
            if (m_stopSocket != null)
                m_stopSocket.close();
        }
        catch (Exception e)
        {
            throw new TomcatException(e);
        }
    }

    public void join() throws InterruptedException
    {
        m_server.join();
    }

    private void listenForStop() throws Exception
    {
        m_stopSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final String sSecret = Long.toHexString(new SecureRandom().nextLong());
        File f = new File(m_sAjpIdFile);
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        FileWriter fw = new FileWriter(f);
        fw.write(m_stopSocket.getLocalPort() + "\n" + sSecret + "\n");
        fw.close();
        Thread t = new Thread("tomcat-stop-listener")
        {
            public void run()
            {
                while (!m_stopSocket.isClosed())
                {
                    try
                    {
                        Socket s = m_stopSocket.accept();
                        String sLine = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
                        s.close();
                        if (sSecret.equals(sLine))
                        {
                            ContextManager.this.stop();
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        if (!m_stopSocket.isClosed())
                            e.printStackTrace();
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }
}
