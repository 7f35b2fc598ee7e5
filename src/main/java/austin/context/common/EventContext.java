package austin.context.common;

import austin.context.AustinContext;
import austin.context.interfaces.IEventContext;
import austin.error.AustinException;
import austin.gendb.GenEvtQueQueue;
import austin.gendb.GenEvtQueQueueTable;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * This class collects events and then writes them to the appropiate queue
 */ 
public class EventContext implements IEventContext {

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/context/common/EventContext.java#2 $";
  private static final String cvsTagName = "$Name$";

  /**
   * This is read once when the class loads and defaults to true, so changing the setting takes
   * effect only after a reload.
   */
  private static final boolean FIRE_EVENT_PROCESSOR_EVENTS =
                               "true".equals(StringUtils.checkString(Configuration.getValue("fire_event_processor_events"), "true"));

  private static Logger logger = Logger.getLogger(EventContext.class.getName());

  AustinContext ctx;

  private ArrayList stack;

  public void initContext(AustinContext context) {
    ctx = context;
    // Reinitialising discards any events still queued.
    stack = new ArrayList();
  }

  /**
   * Queues an event of the given type; it is written on flush()
   */
  public void insertEvent(String type, 
			  String subType, 
			  String[] args) throws AustinException {

    if(FIRE_EVENT_PROCESSOR_EVENTS) {

      int companyInstance = ctx.getCompanyId();
      int userID = ctx.getSecurityContext().getUserId();

      StringBuffer params     = new StringBuffer(1000);
      for(int i = 0; i < args.length; i++) {
	  // Every argument is followed by '|', the last one included: {"a","b"} gives "a|b|". No
	  // arguments gives "".
	  params.append( args[i] + "|" );
      }
      
      GenEvtQueQueue geqt = new GenEvtQueQueue(-1,
        				       userID,
        				       companyInstance,
        				       subType,
        				       new Date(),
        				       type,
        				       params.toString());
      
      // Events are only buffered here and are written to the database by flush().
      stack.add(geqt);
      
      logger.info(params.toString());

    }
  }

  /**
   * Writes each record on the stack to the database 
   */
  public void flush() {

    if(FIRE_EVENT_PROCESSOR_EVENTS) {

      try {
        while(!stack.isEmpty()) {
          GenEvtQueQueue geqt = (GenEvtQueQueue)stack.get(0);
          // Each record leaves the stack once inserted; if one insert fails, it and the records
          // after it stay on the stack for a later flush.
          GenEvtQueQueueTable.insert(ctx, geqt);
          stack.remove(0);
        }
      } catch (Exception e) {
        logger.warn("Could not enter event into the queue");
      }

    }

  }

  /**
   * Discards all queued events
   */
  public void dump() {
    // Queued events are dropped without being written.
    stack.clear();
  }
}
