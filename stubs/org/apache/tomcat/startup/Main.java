/*
 * Stand-in for the Tomcat 3.3 start-up class of the same name.
 *   start [-home DIR] [-config FILE]   reads the server file (default DIR/conf/server.xml), starts
 *                                      the interceptors (engineInit) and serves the contexts with Jetty.
 *   stop -ajpid FILE                   stops the server that wrote FILE.
 * The server file, a plain form of Tomcat's:
 *   <Server><ContextManager port="8080" ajpid="logs/${svc_name}/tomcat/ajp12.pid">
 *     <Interceptor className="..."/>  <Context path="" docBase="src/main/webapp"/>
 *   </ContextManager></Server>
 * Relative paths are taken from the home folder; ${name} stands for a system property.
 */
package org.apache.tomcat.startup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tomcat.core.BaseInterceptor;
import org.apache.tomcat.core.ContextManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Main
{
    public static void main(String[] a_args) throws Exception
    {
        String sCommand = (a_args.length > 0) ? a_args[0] : "start";
        String sHome = System.getProperty("tomcat.home", ".");
        String sConfig = null;
        String sAjpId = null;
        for (int i = 1; i + 1 < a_args.length; i++)
        {
            if (a_args[i].equals("-home"))
                sHome = a_args[++i];
            else if (a_args[i].equals("-config"))
                sConfig = a_args[++i];
            else if (a_args[i].equals("-ajpid"))
                sAjpId = a_args[++i];
        }
        if (sCommand.equals("stop"))
            stop(sAjpId);
        else if (sCommand.equals("start"))
            start(sHome, (sConfig == null) ? "conf/server.xml" : sConfig);
        else
            throw new IllegalArgumentException("Usage: Main start [-home DIR] [-config FILE] | stop -ajpid FILE");
    }

    private static void start(String a_sHome, String a_sConfig) throws Exception
    {
        Element cmElt = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(file(a_sHome, a_sConfig)).getElementsByTagName("ContextManager").item(0);
        ContextManager cm = new ContextManager();
        if (cmElt.hasAttribute("port"))
            cm.setPort(Integer.parseInt(cmElt.getAttribute("port")));
        if (cmElt.hasAttribute("ajpid"))
            cm.setAjpIdFile(file(a_sHome, cmElt.getAttribute("ajpid")).getPath());
        NodeList nl = cmElt.getElementsByTagName("Interceptor");
        for (int i = 0; i < nl.getLength(); i++)
            cm.addInterceptor((BaseInterceptor) Class.forName(((Element) nl.item(i)).getAttribute("className")).getConstructor().newInstance());
        nl = cmElt.getElementsByTagName("Context");
        for (int i = 0; i < nl.getLength(); i++)
        {
            Element e = (Element) nl.item(i);
            cm.addContext(e.getAttribute("path"), file(a_sHome, e.getAttribute("docBase")).getPath());
        }
        cm.init();
        cm.start();
        System.out.println("Serving on port " + cm.getPort());
        cm.join();
    }

    private static void stop(String a_sAjpId) throws Exception
    {
        BufferedReader r = new BufferedReader(new FileReader(a_sAjpId));
        int nPort = Integer.parseInt(r.readLine().trim());
        String sSecret = r.readLine();
        r.close();
        Socket s = new Socket(InetAddress.getLoopbackAddress(), nPort);
        Writer w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
        w.write(sSecret + "\n");
        w.close();
        s.close();
    }

    /** a_sPath with its ${property} parts replaced, taken from a_sHome when relative. */
    private static File file(String a_sHome, String a_sPath)
    {
        StringBuffer sb = new StringBuffer(a_sPath);
        for (int n = sb.indexOf("${"); n >= 0; n = sb.indexOf("${"))
        {
            int nEnd = sb.indexOf("}", n);
            sb.replace(n, nEnd + 1, System.getProperty(sb.substring(n + 2, nEnd), ""));
        }
        File f = new File(sb.toString());
        return f.isAbsolute() ? f : new File(a_sHome, sb.toString());
    }
}
