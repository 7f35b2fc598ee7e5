/*
 * Runs short scripts that use the JMS operations and compares what they write to "out". CONNECT
 * opens a JNDI context on an in-VM ActiveMQ broker, a queue connection from its factory and a
 * session. The first two tests append sends and receives to that prefix and end with
 * jmsDisconnect. The last test connects through an MQ queue manager's connection factory instead.
 */
package welvelix.jms;

import static org.junit.Assert.assertEquals;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.engine.Script;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.junit.Test;

/**
 * Scripts send JMS text messages to a queue of an embedded ActiveMQ broker (found through JNDI)
 * and receive them, also through an MQ queue manager's JMS factory; a reply goes to the request's
 * reply queue and is matched to it.
 */
public class JmsJobsTest
{
    static final String CONNECT =
        "jndi = jmsGetContext(\"vm://jmsjobs?broker.persistent=false&broker.useJmx=false\","
        + " \"org.apache.activemq.jndi.ActiveMQInitialContextFactory\");\n"
        + "con = jmsGetQueueConnection(jmsGetConnectionFactory(jndi, \"QueueConnectionFactory\"));\n"
        + "session = jmsGetQueueSession(con);\n";

    /**
     * The script's output writer is bound under the interpreter's out key, with autoflush. The
     * result is trimmed so that writeln's line end does not count.
     */
    static String run(String script)
    {
        StringWriter sw = new StringWriter();
        HashMap hm = new HashMap();
        hm.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(sw, true));
        Script.getScript(null, new StringReader(script)).run(new AustinContext(), hm);
        return sw.toString().trim();
    }

    @Test
    public void scriptSendsATextMessageAndReceivesIt()
    {
        // The receive waits up to 2000 ms for the message just sent.
        assertEquals("order 42", run(CONNECT
            + "jmsSendMsg(session, jmsCreateTextMsg(session, \"order 42\"), \"dynamicQueues/orders\", null, null, jndi);\n"
            + "msg = jmsReceiveMsg(session, \"dynamicQueues/orders\", 2000, null, null, jndi);\n"
            + "out.writeln(jmsGetTextFromMsg(msg));\n"
            + "jmsDisconnect(session, con);\n"));
    }

    @Test
    public void replyIsMatchedToItsRequest()
    {
        // Both requests name "replies" as their reply queue. Each answer is sent by passing the
        // received request, and the final receive on "replies" passes the request so that the
        // reply correlated to it is taken. The output is "true" only when the reply's correlation
        // id equals the request's message id.
        assertEquals("true re: price of 7", run(CONNECT
            + "headers = []; headers[\"TRIGO_INCOMING_REPLY_QUEUE\"] = \"replies\";\n"
            + "other = jmsSendMsg(session, jmsCreateTextMsg(session, \"price of 6\"), \"prices\", headers, null, null);\n"
            + "headers = []; headers[\"TRIGO_INCOMING_REPLY_QUEUE\"] = \"replies\";\n"
            + "request = jmsSendMsg(session, jmsCreateTextMsg(session, \"price of 7\"), \"prices\", headers, null, null);\n"
            // the service side answers both, the later request first
            + "first = jmsReceiveMsg(session, \"prices\", 2000, null, null, null);\n"
            + "second = jmsReceiveMsg(session, \"prices\", 2000, null, null, null);\n"
            + "jmsSendMsg(session, jmsCreateTextMsg(session, \"re: \" + jmsGetTextFromMsg(second)), null, null, second, null);\n"
            + "jmsSendMsg(session, jmsCreateTextMsg(session, \"re: \" + jmsGetTextFromMsg(first)), null, null, first, null);\n"
            + "reply = jmsReceiveMsg(session, \"replies\", 2000, null, request, null);\n"
            + "out.writeln((jmsGetMessageCorrelationID(reply) == jmsGetMessageID(request)) + \" \" + jmsGetTextFromMsg(reply));\n"
            + "jmsDisconnect(session, con);\n"));
    }

    @Test
    public void scriptUsesTheMqQueueManagerThroughJms()
    {
        // The factory is given a queue manager name, host, channel and port 0; the test sends to
        // MQ.IN and reads it back.
        assertEquals("to mq", run(
            "con = jmsGetQueueConnection(jmsGetMQConnectionFactory(\"QMJMS\", \"localhost\", \"SYSTEM.DEF.SVRCONN\", 0));\n"
            + "session = jmsGetQueueSession(con);\n"
            + "jmsSendMsg(session, jmsCreateTextMsg(session, \"to mq\"), \"MQ.IN\", null, null, null);\n"
            + "out.writeln(jmsGetTextFromMsg(jmsReceiveMsg(session, \"MQ.IN\", 2000, null, null, null)));\n"
            + "jmsDisconnect(session, con);\n"));
    }
}
