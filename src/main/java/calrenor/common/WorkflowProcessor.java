package calrenor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.FuzaoThread;
import austin.util.Queue;

import calrenor.common.events.AbstractWorkflowEvent;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;

/**
 * Background engine thread that takes events off one static queue and hands each to the handler
 * the event itself supplies.
 */
public class WorkflowProcessor extends Thread {

    /**
     * Static, so every WorkflowProcessor instance posts to and reads from the same queue.
     */
    static Queue workflowEventQueue = new Queue();
    private static boolean m_stopEngine = false;
    public static boolean m_started = false;
    /**
     * Gives each handled event its own thread name, so the pool registration and unregistration
     * below always refer to the same name.
     */
    private static int run = 0; // counter for unique thread names
    /** events posted and not handled yet; those an event posts are counted before it is done **/
    private static int s_unhandled = 0;
    private static final Object s_lock = new Object();

    /** Main body of the engine. This method pulls events from the queue, and
     *  passes each of them to its handler. While an event is handled, the
     *  thread is registered with the thread pool.
     */
    public void run() {

        // Don't call this directly. Instead, call WorkflowProcessor.startEngine

        String thread_name;

        try {
            // The stop flag is checked only between events, so an event already being handled runs
            // to completion.
            while(!m_stopEngine && !isInterrupted()) {
                IWorkflowEvent event = getNextEvent();
                IWorkflowEventHandler eventHandler =
                    event.getHandler();

                thread_name = "WorkflowProcessor::run::" + (run++);
                // Registration covers only the time spent in the handler, not the time spent
                // waiting on the queue.
                FuzaoThread.registerThreadWithPool(thread_name, "default", false);

                try {
                    eventHandler.handleEvent(event);
                } catch(Exception e) {
                    e.printStackTrace();
                    System.err.println("Failed to handle event \n"
                                       + event);
                } finally {
                    FuzaoThread.unregisterThread(thread_name);
                    handled(1);
                }
            }
            System.err.println("\n\n WorkflowProcessor was STOPPED");
        } finally {
            // Runs however the loop ends, including when a Throwable escapes it, so startEngine
            // can start a new thread afterwards.
            m_started = false;
            handled(0);
        }
    }


    /** Starts the Workflow Event engine */
    public static void startEngine() {
        m_stopEngine = false;
        if (!m_started) {
            m_started = true;
            WorkflowProcessor processor = new WorkflowProcessor();
            processor.start();
        }
    }

    /** Stops the Workflow Event engine */
    public static void stopEngine() {
        // Takes effect only when run() next reaches the top of its loop.
        m_stopEngine = true;
    }

    /** Adds an IWorkflowEvent object the queue */
    public void postEvent(IWorkflowEvent e) throws AustinException {
        // Add the event to the queue

        synchronized (s_lock) {
            s_unhandled++;
        }
        workflowEventQueue.put(e);
    }

    /** counts events handled (none when the engine stops) and wakes those waiting for them */
    private static void handled(int count) {
        synchronized (s_lock) {
            s_unhandled -= count;
            s_lock.notifyAll();
        }
    }

    /**
     * Waits until the engine has handled every event posted, and the events their handling posted;
     * on the engine's own thread, or once the engine stopped, it returns at once.
     */
    public static void waitUntilHandled() {
        if (Thread.currentThread() instanceof WorkflowProcessor)
            return;
        synchronized (s_lock) {
            while (s_unhandled > 0 && m_started) {
                try {
                    s_lock.wait(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** handle event sychronously */
    public void handleEvent(IWorkflowEvent event) throws AustinException {
        // Runs the handler on the caller's thread, without pool registration. Handler exceptions
        // are printed, not thrown, so endIteration is still reached.
        AustinContext context = event.getContext();
        context.getPerfLog().beginIteration("WorkflowProcessor.handleEvent");
        IWorkflowEventHandler eventHandler =
            event.getHandler();
        try {
            eventHandler.handleEvent(event);
        } catch(Exception e) {
            e.printStackTrace();
            System.err.println("Failed to handle event \n"
                               + event);
        }
        context.getPerfLog().endIteration("WorkflowProcessor.handleEvent");
    }

    /**
     * private method to pull the next event from the
     * queue.
     */
    private AbstractWorkflowEvent getNextEvent() {
        // postEvent accepts any IWorkflowEvent, but queued events must extend
        // AbstractWorkflowEvent. Any other type throws ClassCastException outside the handler's
        // try block, which ends the engine loop.
        return (AbstractWorkflowEvent)workflowEventQueue.pull();
    }

    /**
     * Get engine status
     */
    public static String getStatus() {
        // Returns an HTML list fragment holding a snapshot of the queue size.
        StringBuffer sb = new StringBuffer(5000);
        sb.append("<ul><li>Workflow Processor status");
        sb.append("<ul>"+
                  "<li>Queue size: " + workflowEventQueue.size() +
                  "</li>"+
                  "</ul>");
        sb.append("</li></ul>");

        return sb.toString();
    }
}
