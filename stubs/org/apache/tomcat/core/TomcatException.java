/*
 * Stand-in for the Tomcat 3.3 class of the same name (the servlet container the application server
 * hook was written for); the web application is served by Jetty 9.4 instead.
 */
package org.apache.tomcat.core;

public class TomcatException extends Exception
{
    public TomcatException(Throwable a_cause)
    {
        super(a_cause);
    }
}
