package welvelix.mq;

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
 * Scripts talk to an MQ queue manager through the MQ operations (over the MQ stand-in, whose queue
 * managers are ActiveMQ brokers on this machine): a request put with a reply queue is taken by its
 * id, answered, and the answer is found by its correlation to the request.
 */
public class MqJobsTest
{
    static String run(String script)
    {
        StringWriter sw = new StringWriter();
        HashMap hm = new HashMap();
        hm.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(sw, true));
        Script.getScript(null, new StringReader(script)).run(new AustinContext(), hm);
        return sw.toString().trim();
    }

    @Test
    public void requestAndReplyThroughTheMqOperations()
    {
        assertEquals("<stock sku=\"A1\">12</stock>|A1 in stock|MQSTR   |true", run(
            "qm = mqGetQueueMgr(\"localhost\", \"0\", \"SYSTEM.DEF.SVRCONN\", \"QMTEST\");\n"
            + "mqSendTextMsgWithReply(qm, \"noise\", \"STOCK.REQ\", \"STOCK.REPLY\", \"\", \"\");\n"
            + "req = mqSendTextMsgWithReply(qm, \"header <stock sku=\\\"A1\\\">12</stock>\", \"STOCK.REQ\", \"STOCK.REPLY\","
            + " \"MQOO_OUTPUT|MQOO_FAIL_IF_QUIESCING\", \"MQPMO_NO_SYNCPOINT\");\n"
            // the other side takes the request by its id and answers it
            + "got = mqGetReceivedMsgByMessageID(qm, \"STOCK.REQ\", mqGetMessageId(req), \"\", \"\");\n"
            + "mqSendReply(qm, got, \"A1 in stock\", \"\", \"\");\n"
            + "answer = mqGetResponseToMsg(qm, req, \"\", \"MQGMO_NO_WAIT\");\n"
            + "diag = mqGetMessageDiagnostics(answer);\n"
            + "out.writeln(mqGetXMLMessageContent(mqGetTextFromMsg(got)) + \"|\" + mqGetTextFromMsg(answer) + \"|\""
            + " + diag[\"format\"] + \"|\" + (mqGetResponseToMsg(qm, req, \"\", \"MQGMO_NO_WAIT\") == null));\n"
            + "mqDisconnect(qm);\n"));
    }

    @Test
    public void textCrossesBetweenTheMqAndTheJmsOperationsOfOneQueueManager()
    {
        assertEquals("from mq|MQSTR   |from jms", run(
            "qm = mqGetQueueMgr(\"localhost\", \"0\", \"SYSTEM.DEF.SVRCONN\", \"QMBOTH\");\n"
            + "con = jmsGetQueueConnection(jmsGetMQConnectionFactory(\"QMBOTH\", \"localhost\", \"SYSTEM.DEF.SVRCONN\", 0));\n"
            + "session = jmsGetQueueSession(con);\n"
            + "mqSendTextMsg(qm, \"from mq\", \"BOTH.IN\", \"\", \"\");\n"
            + "got = jmsReceiveMsg(session, \"BOTH.IN\", 2000, null, null, null);\n"
            + "jmsSendMsg(session, jmsCreateTextMsg(session, \"from jms\"), \"BOTH.OUT\", null, null, null);\n"
            + "back = mqGetReceivedMsg(qm, \"BOTH.OUT\", \"\", \"\");\n"
            + "out.writeln(jmsGetTextFromMsg(got) + \"|\" + mqGetMessageDiagnostics(back)[\"format\"] + \"|\" + mqGetTextFromMsg(back));\n"
            + "jmsDisconnect(session, con);\n"
            + "mqDisconnect(qm);\n"));
    }
}
