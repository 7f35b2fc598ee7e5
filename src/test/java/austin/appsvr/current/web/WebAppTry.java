package austin.appsvr.current.web;

import org.apache.tomcat.core.ContextManager;

/**
 * Serves the web application (src/main/webapp under the project root) without the application
 * server hook, as the tests do: java austin.appsvr.current.web.WebAppTry [port].
 */
public class WebAppTry
{
    /** Starts the application on a_nPort (0: any free port); the caller stops it. */
    public static ContextManager start(int a_nPort) throws Exception
    {
        ContextManager cm = new ContextManager();
        cm.setPort(a_nPort);
        cm.addContext("", System.getProperty("TOP", ".") + "/src/main/webapp");
        cm.start();
        return cm;
    }

    public static void main(String[] a_args) throws Exception
    {
        ContextManager cm = start((a_args.length > 0) ? Integer.parseInt(a_args[0]) : 8080);
        System.out.println("Serving on port " + cm.getPort());
        cm.join();
    }
}
