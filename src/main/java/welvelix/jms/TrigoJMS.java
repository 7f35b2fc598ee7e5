package welvelix.jms;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import com.ibm.mq.jms.MQConnectionFactory;
import com.ibm.mq.jms.MQQueueConnectionFactory;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Static helpers for point-to-point JMS: JNDI and IBM MQ client setup, text messages, and
 * request/reply. In request/reply, the reply's JMSCorrelationID carries the request's
 * JMSMessageID. Methods that use the JNDI context are synchronized on the class, so those lookups
 * run one at a time.
 */
public class TrigoJMS
{
	  private static Logger        logger =
	Logger.getLogger(TrigoJMS. class .getName());

	  /**
	   * Key in the customHeaders map of sendJMSMsg. The by-name overload expects a queue name
	   * under it and swaps in the resolved Queue. The Queue overload then sets that Queue as
	   * JMSReplyTo.
	   */
	  public static final String TRIGO_INCOMING_REPLY_QUEUE =
	    "TRIGO_INCOMING_REPLY_QUEUE";

	  /***
	   * Gets initial context for queue
	   *
	   * @param url The provider URL
	   * @param contextSpecifier The initial context factory class name
	   */
	  public static synchronized InitialContext getInitialContext(String url,
	      String contextSpecifier) throws NamingException {

	    /* enter the JNDI properties */
	    Hashtable env = new Hashtable();
	    // Hashtable rejects null, so a null factory class or URL throws NullPointerException here.
	    env.put(Context.INITIAL_CONTEXT_FACTORY, contextSpecifier);
	    env.put(Context.PROVIDER_URL, url);

	    /* create the InitialContext */
	    return new InitialContext(env);
	  }

	  /**
	   * This looks up a pre-defined JMS connection factory in the context
	   *
	   * @param jmsCtx A JMS context, from getInitialContext
	   * @param connectionPoolName The name of the connection pool, for example
	   * "qcf_pool"
	   *
	   * @return A connection factory for the named pool
	   */
	  public static synchronized QueueConnectionFactory getConnectionFactory(Context jmsCtx,
	      String connectionPoolName) throws NamingException, JMSException{
	    // Throws ClassCastException if the name is bound to something other than a
	    // QueueConnectionFactory.
	    return (QueueConnectionFactory)jmsCtx.
	        lookup(connectionPoolName);
	  }

	  /**
	   * Get a connection from the pool in the connection factory
	   *
	   * @param factory The connection factory, which comes originally from the
	   * JMS context
	   * @return The connection
	   */
	  public static synchronized QueueConnection getQueueConnection(
	      QueueConnectionFactory factory) throws NamingException, JMSException {
	    return factory.createQueueConnection();
	  }

	  /***
	   * Establishes the queue session which is need to actually send and receive
	   * methods on the queue, and starts the connection
	   *
	   * @param connection The connection, which comes originally from the connection
	   * factory, which comes from the JMS context
	   *
	   * @throws javax.naming.NamingException
	   * @throws javax.jms.JMSException
	   */
	  public static synchronized QueueSession getQueueSession(QueueConnection
	      connection) throws NamingException, JMSException {
	    // The session is non-transacted with AUTO_ACKNOWLEDGE, so a received message is
	    // acknowledged once receive returns and cannot be rolled back.
	    QueueSession session = connection.createQueueSession(false,
	        Session.AUTO_ACKNOWLEDGE);
	    // Receivers only get messages after start. Starting an already started connection for each
	    // new session has no effect.
	    connection.start();
	    return session;
	  }

	  /**
	   * Gets a queue by name, from the context if one is given, otherwise from the session.
	   *
	   * @param jmsCtx A JMS context, from getInitialContext
	   * @param session The queue session, from getQueueSession
	   * @param queueName The name of the queue to be retrieved, for example,
	   * "Q1"
	   *
	   * @return The retrieved queue
	   */
	  public static Queue getQueue(Context jmsCtx, QueueSession session, String
	      queueName) throws NamingException, JMSException {
	    Queue retrieveQueue = null;
	    // With a context, the name is a JNDI name and the lookup shares the class lock with the
	    // synchronized helpers. Without a context, the name goes to the provider as its own queue
	    // name, and a null session then throws NullPointerException.
	    if (null != jmsCtx) {
	      synchronized (TrigoJMS. class ) {
	        retrieveQueue = (Queue)jmsCtx.lookup(queueName);
	      }
	    }
	    else {
	      retrieveQueue = session.createQueue(queueName);
	    }

	    return retrieveQueue;
	  }

	  /**
	   * Closes the supplied queue session and queue connection
	   *
	   * @param sessionToBeClosed The queue session to be closed
	   * @param connToBeClosed The connection to be closed
	   * @exception JMSException
	   */
	  public static void closeConnection(QueueSession sessionToBeClosed,
	      QueueConnection connToBeClosed) throws JMSException {
	    try {
	      sessionToBeClosed.close();
	    }
	    finally {
	      connToBeClosed.close();
	    }
	  }

	  /**
	   * Builds an MQ client connection factory for the given queue manager
	   *
	   * @param mqQueueManager The name of the MQ queue manager
	   * @param mqHostName The name of the MQ host machine
	   * @param mqChannel The MQ channel name
	   * @param mqPort The port on which the MQ is listening
	   *
	   * @return The connection factory which is needed to establish the MQ queue
	   * connection
	   *
	   * @exception Exception
	   */
	  public static synchronized QueueConnectionFactory getMQConnectionFactory(String
	      mqQueueManager, String mqHostName, String mqChannel, int mqPort) throws
	      Exception {
	    QueueConnectionFactory qcFactory = new MQQueueConnectionFactory();

	    // The queue manager, host and channel must all be non-null, or an AustinException is
	    // thrown. The port is passed through unchecked.
	    if ( (null != qcFactory) && (null != mqQueueManager) &&
	        (null != mqHostName) && (null != mqChannel)) {
	        // first give the queueConnectionFactory a transport type
	        ( (MQConnectionFactory)qcFactory).setTransportType(
	            com.ibm.mq.jms.JMSC.MQJMS_TP_CLIENT_MQ_TCPIP);

	        // now assign the connection factory parameters to the MQ connection
	        // factory
	        ( (MQConnectionFactory)qcFactory).setQueueManager(
	            mqQueueManager);
	        ( (MQConnectionFactory)qcFactory).setHostName(mqHostName);
	        ( (MQConnectionFactory)qcFactory).setChannel(mqChannel);
	        ( (MQConnectionFactory)qcFactory).setPort(mqPort);
	    }
	    else {
	      throw new AustinException(
	          "Error in getMQConnectionFactory(). Could either not get the connection factory");

	    }

	    return qcFactory;
	  }

	  /**
	   * Creates a text message with the supplied string
	   *
	   * @param session The MQ queue session which is needed to actually create the
	   * message
	   * @param newMessageText The text of the message
	   * @throws JMSException
	   */
	  public static Message createTextMessage(QueueSession session,
	                                          String newMessageText) throws
	      JMSException {

		  // createTextMessage always yields a TextMessage, so setMessageText below never takes its
		  // unsupported-type branch.
		  Message newMessage = (session).createTextMessage();

	    setMessageText(newMessage,  newMessageText);
	    return newMessage;
	  }



	  /**
	   * Retrieves the text contents of a JMS Message. If the supplied message is not a TextMessage,
	   * this method will return toString() on the message object.
	   *
	   * @throws JMSException
	   */
	 public static String getTextFromMessage(Message msg) throws JMSException {
	    String messageText = null;
	    // Other message types give toString(), a description rather than the body. A null msg
	    // throws NullPointerException.
	    if (msg instanceof TextMessage) {
	      TextMessage txtMsg = (TextMessage)msg;
	      messageText = txtMsg.getText();

	    }
	    else {
	      messageText = msg.toString();
	    }

	    return messageText;
	  }


	  /**
		 * Retrieves the JMS Message ID of the supplied Message, if one has been assigned.
		 *
		 * @throws JMSException
		 */
		public static String getMessageID(Message msg) throws JMSException {

		  // JMS assigns this ID when the message is sent, so it is null for a message not yet
		  // sent.
		  return msg.getJMSMessageID();

		}



	  /**
		 * Retrieves the JMSCorrelationID string for the supplied message.
		 *
		 * @throws JMSException
		 */
		public static String getMessageCorrelationID(Message msg) throws
		  JMSException {
		  return msg.getJMSCorrelationID();
		}

		/**
		 * Every property is read with getStringProperty, so numeric and boolean properties come
		 * back as Strings. A message with no properties gives an empty map.
		 */
		public static HashMap getMessageProperties(Message msg) throws  JMSException
		  {

		    String key ;
		    HashMap propertyMap = new HashMap();

		    for ( Enumeration e = msg.getPropertyNames() ; e.hasMoreElements();) {
		      key = ( String ) e.nextElement();
		      propertyMap.put(key, msg.getStringProperty(key));
		    }

		      return propertyMap ;
		  }


	  /**
	   * Sets the text of the specified JMS Message. If the supplied message is not
	   * a TextMessage, an AustinException will be thrown.
	   *
	   * @param msg The message to set the text to
	   * @param msgTextStr The text of the message to set
	   * @throws JMSException
	   * @throws AustinException
	   * @return The message with the supplied text
	   */
	  public static Message setMessageText(Message msg, String msgTextStr) throws
	      JMSException ,  AustinException
	      {
	    // Only TextMessage is supported. Any other type raises an AustinException naming its
	    // class.
	    if (msg instanceof TextMessage) {
	      TextMessage txtMsg = (TextMessage)msg;
	      txtMsg.setText(msgTextStr);

	    }
	    else {

	      throw new AustinException("JMS Message type [" +
	    		msg.getClass().getName() + "] not supported");

	    }

	    return msg;
	  }

	  /**
	   * Copies the Message ID from source to destination in the form of a JMS
	   * CorrelationId
	   */
	  private static void copyMessageId(Message source, Message destination) throws
	      JMSException {
	    // the Message ID goes into a jmsCorrelationId
	    destination.setJMSCorrelationID(source.getJMSMessageID());

	  }

	  /**
	   * Sends a message to the named queue. A reply queue name stored under
	   * TRIGO_INCOMING_REPLY_QUEUE in the custom headers is replaced by the queue itself.
	   *
	   * @param queueSession The queue session which is needed to actually send the
	   * message
	   * @param newMessage The new Message to send
	   * @param queueName The name of the queue to send to
	   * @param customHeaders Any custom headers that this message needs have.
	   @param messageToCopyIdFrom The message whose JMS Message ID becomes the
	   correlation ID. Is included for use in request / response messages
	   @param jmsCtx JMS context used to look up queues; if null, queues are
	   created from the session
	   * @return The sent JMS message
	   * @exception JMSException
	   */
	  public static Message sendJMSMsg(QueueSession queueSession,
	      Message newMessage,  String queueName, HashMap customHeaders,
	      Message messageToCopyIdFrom,Context jmsCtx) throws JMSException ,NamingException{

	    Queue queueToSendToWith = null ;
	    Queue reply_to_queue = null ;
	    // If the session or queue name is null, the destination stays null. The Queue overload
	    // then falls back to the reply-to queue of messageToCopyIdFrom.
	    if ((null != queueSession) && (queueName != null)){
	    	queueToSendToWith = getQueue(jmsCtx, queueSession, queueName) ;
	    	if (queueToSendToWith == null)
	    	    {
	                    throw new AustinException("Could not create queue "
	                                                   + queueName);

	    	     }
	       }
	       if ( null!= customHeaders){


	           // The caller's map is changed in place and afterwards holds a Queue under this key.
	           // Passing the same map again makes this cast throw ClassCastException, as does any
	           // non-String value.
	           String reply_to_queue_key = (String.class.cast(customHeaders.get(TRIGO_INCOMING_REPLY_QUEUE))) ;
	                   if (null != reply_to_queue_key){


	                     // The reply queue is resolved the same way as the destination, from the
	                     // context or the session.
	                     reply_to_queue = getQueue(jmsCtx, queueSession, reply_to_queue_key) ;
	                     customHeaders.put(TRIGO_INCOMING_REPLY_QUEUE , reply_to_queue) ;
	                   }

	               }


	    return  sendJMSMsg(queueSession, newMessage, queueToSendToWith,
	                       customHeaders, messageToCopyIdFrom);
	  }


	  /**
	  * Sends a message to the given queue, or to the reply-to queue of
	  * messageToCopyIdFrom if no queue is given.
	  *
	  * @param queueSession The queue session which is needed to actually send the
	  * message
	  * @param newMessage The new Message to send
	  * @param queueToSendTo The queue to send the message to
	  * @param customHeaders Any custom headers that this message needs have.
	  @param messageToCopyIdFrom The message whose JMS Message ID becomes the
	  correlation ID. Is included for use in request / response messages
	  * @return The JMS msg which has been sent
	  * @exception JMSException
	  */
	 public static Message sendJMSMsg(QueueSession queueSession,
	     Message newMessage, Queue queueToSendTo,
	     HashMap customHeaders, Message messageToCopyIdFrom) throws JMSException
	     {

	    Queue itsReplyToQueue = null;
	    QueueSender sender = null;
	    try {

	      		    // With a null session nothing is sent, and newMessage is returned unchanged.
	      		    if (null != queueSession) {

	      		    	if (queueToSendTo != null){

	      		    		// An explicit queue takes precedence. The request's reply-to is used
	      		    		// only when no queue is given.
	      		    		itsReplyToQueue = queueToSendTo;
	      		    	}
	      		    else if (messageToCopyIdFrom == null) {
	      		    		throw new AustinException("No destination queue specified in sendJMSMsg()");


	      		    	}
	      		    	else  {
	      		    		// Reply path: send to the queue the request asked for. A Topic
	      		    		// reply-to fails this cast with ClassCastException.
	      		    		itsReplyToQueue = (Queue) messageToCopyIdFrom.getJMSReplyTo();
	      		                  if (null == itsReplyToQueue){

	      		                    throw new AustinException(new StringBuffer()
                                            .append("Could not get reply queue for message ")
                                            .append(messageToCopyIdFrom).toString());
	      		    		}
	      		    	}


	      if (null != customHeaders) {
	          for ( Map.Entry me : (Set<Map.Entry>) customHeaders.entrySet()){

	        	// Only the reply-queue entry is used; other custom headers are not copied onto the
	        	// message. Its value must already be a Queue, which the by-name overload provides.
	        	if((null != me.getValue()) && TRIGO_INCOMING_REPLY_QUEUE.equals((String) me.getKey()))
	        	{

	        		newMessage.setJMSReplyTo((Queue)me.getValue());
	        	}
	          }

	        }


	      if (null != itsReplyToQueue) {

	        sender = queueSession.createSender(itsReplyToQueue);
	        if (null == sender) {
	          throw new AustinException("Could not build queue sender.");

	        }

	        // copy the message ID if a source message exists
	        if (null != messageToCopyIdFrom) {
	          // Set before send, so the reply carries the request's JMSMessageID as its
	          // correlation ID. This is the field receiveJMSMsg selects on.
	          copyMessageId(messageToCopyIdFrom, newMessage);
	        }



	        //Sends the message directly through the queue
	        sender.send(newMessage);

	        try{

	        	sender.close();

	        }catch (Exception e)
	        {

	        	logger.error(new StringBuffer().append("sendTextMsg::Exception closing queue sender: ")
	        			.append(e).toString());
	        }

	       }
	      }

	    }
	    finally {
	      // Ensures the sender is closed when send throws.
	      if (null != sender) {
	        sender.close();
	      }

	    }


	    return newMessage;


	  }

	  /**
	   * Retrieves a JMS message from the named queue.
	   *
	   * @param queueSession The queue session to receive with
	   * @param queueName The name of the queue to receive from
	   * @param messageSelector The messageSelector. If empty, no selector is used
	   * @param responseMessage The request Message with the ID
	   * @param timeout_milliSecs The time in milliseconds to wait
	   * @param jmsCtx JMS context used to look up queues; if null, queues are
	   * created from the session
	   * @return The message which has been received
	   * @throws JMSException
	   */
	 public static Message receiveJMSMsg(QueueSession queueSession,String  queueName,
		      String messageSelector,Message responseMessage,
	                                     int timeout_milliSecs, Context jmsCtx) throws
	      JMSException, NamingException {

		    Queue itsdestinationqueue = null ;

		    // As in sendJMSMsg, a null session or queue name leaves the queue null. The Queue
		    // overload then uses the request's reply-to queue.
		    if ((null != queueSession) && (queueName != null)){
		    	itsdestinationqueue = getQueue(jmsCtx, queueSession, queueName) ;

		    	if (itsdestinationqueue == null)
		        {
		            throw new AustinException("Could not create queue "
		                                               + queueName);

		        }

		    }

		    return receiveJMSMsg(queueSession, itsdestinationqueue, messageSelector, responseMessage, timeout_milliSecs);

		  }

	  /**
	   * Retrieves a JMS message from a queue. The correlation id is expected
	   * to be the Id of the request message that this message is responding to
	   *
	   * @param queueSession The queue session to receive with
	   * @param queueToReceiveFrom The source queue where the message is to be received
	   * @param messageSelector  The messageSelector. If empty, then no
	   * messageSelector will be used
	   * @param requestMessage The request Message with the ID
	   * @param timeout_milliSecs The time in milliseconds to wait
	   * @return The message which has been received
	   * @throws JMSException
	   */
	  public static Message receiveJMSMsg(QueueSession queueSession,
	      Queue queueToReceiveFrom,String  messageSelector,
	      Message requestMessage, int timeout_milliSecs) throws JMSException
	       {
	    MessageConsumer receiver = null;
	    Message messageReceived = null;

	     Queue itsReplyToQueue = null;
	    try {

	    	 // With a null session nothing is received and null is returned.
	    	 if (null != queueSession) {


	  	      if (queueToReceiveFrom != null){

	  	      		    		itsReplyToQueue = queueToReceiveFrom;
	  	      		    	}
	  	      		    else if  (null == requestMessage)
	  	      			{
		  	      				                throw new AustinException("No queue specified in receiveJMSMsg()");
	  	      			}
	  	      		    	else  {
	  	      		    		itsReplyToQueue = (Queue) requestMessage.getJMSReplyTo();
	  	      		                  if (null == itsReplyToQueue){

	  	      		    		throw new AustinException(new StringBuffer()
                                                        .append("Could not get reply-to queue from message ")
                                                        .append(requestMessage).toString());
	  	      		    	}
	  	      		    	}
	  	        if (null != itsReplyToQueue) {
	  	      	      // A selector of only whitespace counts as empty.
	  	      	      boolean messageSelectorIsEmpty = StringUtils.isEmpty(
	  	      	          messageSelector) || (messageSelector.trim().length() == 0);
	  	      	      boolean requestMessageIsNull = (null == requestMessage);
	  	      	      String finalMessageSelector = null;

	  	      	      // With no request and no selector, the receiver takes the next message of
	  	      	      // any kind on the queue.
	  	      	      if ((requestMessageIsNull) && (messageSelectorIsEmpty)) { //both
	  	      	        //requestMessage and messageSelector are null;

	  	      	    	  receiver = queueSession.createReceiver(itsReplyToQueue);

	  	      	      }
	  	      	      else {

	  	      	        // selects replies correlated to the request message, if any
	  	      	        String messageSelectorIdStr = requestMessageIsNull ? null :
	  	      	            new StringBuffer().append(
	  	      	 	 		        " JMSCorrelationID = '")
	  	      	                .append(requestMessage.getJMSMessageID()).append("'").
	  	      	            toString();

	  	      	        if (messageSelectorIsEmpty && requestMessageIsNull) {
	  	      	          finalMessageSelector = null;

	  	      	        }
	  	      	        else if (messageSelectorIsEmpty && !requestMessageIsNull) {
	  	      	          // Matches only the reply whose JMSCorrelationID equals the request's
	  	      	          // JMSMessageID, as set by sendJMSMsg. If the request was never sent, its
	  	      	          // ID is null and the selector compares against 'null'.
	  	      	          finalMessageSelector = messageSelectorIdStr;

	  	      	        }
	  	      	        else if (!messageSelectorIsEmpty && requestMessageIsNull) {
	  	      	          finalMessageSelector = messageSelector;

	  	      	        }
	  	      	        else if (!messageSelectorIsEmpty && !requestMessageIsNull) {

	  	      	          // The caller's selector is parenthesised so an OR inside it cannot widen
	  	      	          // the correlation match. For example, ID ID:42 with selector prio > 4
	  	      	          // gives " JMSCorrelationID = 'ID:42' AND ( prio > 4 ) ".
	  	      	          finalMessageSelector = new StringBuffer().append(
	  	      	              messageSelectorIdStr).append(" AND ( ").append(
	  	      	              messageSelector).append(" ) ").toString();
	  	      	        }

	  	      	        logger.debug(new StringBuffer().append("finalMessageSelector is [").append
	                                 (finalMessageSelector).append("]").toString());

	  	      	        if (null == finalMessageSelector) {
	  	      	          receiver = queueSession.createReceiver(itsReplyToQueue);
	  	      	        }
	  	      	        else {
	  	      		receiver = queueSession.createReceiver(itsReplyToQueue,finalMessageSelector);

	  	                      }

	  	      	   }



	  	      	      if (null == receiver) {
	  	      		throw new AustinException("Could not build queue receiver");

	  	      	      }



	  	          //Blocks until a Message arrives or the timeout expires
	  	          messageReceived = receiver.receive(timeout_milliSecs);

	  	 	            try{

	  	 	            	receiver.close();
	  	 	            }
	  	 	            catch (Exception e)
	  	 	            {
	  	 	            	logger.error(new StringBuffer().append("Exception closing queue receiver: ").append(e).toString());
	  	 	            }

	  	    }



	 }
	    }

	   finally {
	      if (null != receiver) {
	        receiver.close();

	      }
	    }

	    // Null if no session was given or receive timed out. Per JMS, a timeout of 0 waits without
	    // limit.
	    return messageReceived;
	  }



	  public static void main(String[] args) {

	     System.exit(0);
	  }
}
