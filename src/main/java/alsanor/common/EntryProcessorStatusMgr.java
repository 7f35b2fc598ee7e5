/*
 * Tracks progress for processing sessions keyed by a session info id. Total and current entry
 * counts are held in two maps keyed by the id's decimal string, and getPercentage derives a
 * whole-number percent from them. An unknown id reads as 0, and removeStatus drops both values for
 * an id.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.logger.Logger;

import java.util.HashMap;

import ixvitor.common.AustinTimer;

public class EntryProcessorStatusMgr
{
  private static final String cvsHeader="$$";
  private static final String cvsTagName="$$";

  private static Logger logger = Logger.getLogger(EntryProcessorStatusMgr.class.getName());

  private AustinContext    m_ctx = null;
  private AustinTimer      m_timer = new AustinTimer();
  /**
   * Both maps use String.valueOf of the session id as the key and an Integer as the value; a later
   * put for the same id replaces the earlier one.
   */
  private HashMap          m_totalEntries = new HashMap();
  private HashMap          m_currentEntry = new HashMap();

  public void initContext(AustinContext ctx)
  {
    m_ctx = ctx;
  }

  public void setTotalEntries(int sessionInfoId, int totalEntries)
  {
    m_totalEntries.put(sessionInfoId+"", new Integer(totalEntries));
  }

  public int getTotalEntries(int sessionInfoId)
  {
    Object entries = m_totalEntries.get(sessionInfoId+"");

    if(null == entries)
    {
      return 0;
    }
    else
    {
      return ((Integer)entries).intValue();
    }
  }

  public void setCurrentEntry(int sessionInfoId, int currentItemNumber)
  {
    m_currentEntry.put(sessionInfoId+"", new Integer(currentItemNumber));
  }
  
  public int getCurrentEntry(int sessionInfoId)
  {
    Object currentEntry = m_currentEntry.get(sessionInfoId+"");

    if(null == currentEntry)
    {
      return 0;
    }
    else
    {
      return ((Integer)currentEntry).intValue();
    }
  }

  public int getPercentage(int sessionInfoId)
  {
    int totalEntries = getTotalEntries(sessionInfoId);
    int currentEntry = getCurrentEntry(sessionInfoId);

    // If no total has been set, the result is 0, which also avoids dividing by zero.
    if(0 == totalEntries)
    {
      return 0;
    }
    else
    {
      // The integer division already rounds down; for example, current 37 and total 150 give 3700
      // / 150 = 24, so Math.floor changes nothing.
      return (int) Math.floor((currentEntry*100)/totalEntries);
    }
  }
  
  public void removeStatus(int sessionInfoId)
  {
    // Both maps are cleared for the id, so later reads return 0.
    m_currentEntry.remove(sessionInfoId+"");
    m_totalEntries.remove(sessionInfoId+"");
  }
}
