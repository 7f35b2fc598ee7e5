/*
 * Stand-in for the Tomcat 3.3 class of the same name: a module the container calls as it starts
 * (engineInit) and stops (engineShutDown). The container is the ContextManager stand-in, which
 * hands the web applications on to Jetty 9.4.
 */
package org.apache.tomcat.core;

public class BaseInterceptor
{
    public void engineInit(ContextManager a_cm) throws TomcatException
    {
    }

    public void engineShutDown(ContextManager a_cm) throws TomcatException
    {
    }
}
