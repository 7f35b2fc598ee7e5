/*
 * Wraps a generated schedule row with the timing, caching, message and storage logic a job
 * scheduler needs. The stored time info holds the schedule's minute, hour, day, month, year and
 * weekday; the field helpers read them back, and nextRunningTime uses them to compute the next
 * firing after a given moment. insertToDb and updateNextRunningTime take the current time from the
 * database, recompute the next running time, then write the row; insertToDb also deletes and
 * rewrites the parameters. The job, the parameters and the status list are loaded lazily and kept
 * behind flags. getNextRunnableSchedule picks enabled immediate schedules first, then falls back
 * to the next-runnable query.
 */
package ralsanix.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSchSchSchedule;
import austin.gendb.GenSchSchScheduleTable;
import austin.gendb.GenSchSspScheduleParams;
import austin.gendb.GenSchSspScheduleParamsTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import cyvalor.interfaces.INamed;

public class Schedule
   extends GenSchSchSchedule
   implements INamed
{
  public static final Schedule[] EMPTY_ARRAY = new Schedule[0];
  /**
   * Context used for database calls, company and user ids and localized messages; each constructor
   * assigns it after the superclass call.
   */
  protected AustinContext m_ctx;

  /**
   * Filled only by _getStatus, which sets the flag even when no rows are loaded, so an unsaved
   * schedule caches an empty list.
   */
  protected ArrayList m_status;
  protected boolean m_statusCached = false;
  /**
   * Loaded only when the schedule id is positive; until then the flag stays false and each getJob
   * call tries again and returns null.
   */
  protected Job m_job;
  protected boolean m_jobCached = false;
  /**
   * A stored minute below this is raised to it for minutely schedules, so they fire at intervals
   * of at least 5 minutes.
   */
  private static final int MIN_TIME_DIFFERENCE = 5; //Allowable difference in
                                                    //time
  protected IAttributes m_scheduleParams;
  /**
   * Set by setScheduleParams, so any explicit assignment replaces the stored values and stops them
   * from being loaded.
   */
  protected boolean m_bScheduleParamsCached = false;

  /**
   * Values for the enabled column: new schedules start ENABLED, and updateNextRunningTime sets
   * DISABLED once a one-time or immediate schedule has run.
   */
  public static final char ENABLED  = 'E';
  public static final char DISABLED = 'D';

  public Schedule( AustinContext ctx )
  {
    m_ctx = ctx;
  }
  
  /**
   * Copies every column, the schedule id included, from a row fetched by the table classes.
   */
  public Schedule(AustinContext ctx, GenSchSchSchedule sch)
  {
    super(sch.getScheduleId(), sch.getNextRunningTime(), sch.getDescription(),
  	sch.getSchType(), sch.getJobId(), sch.getTimeInfo(), sch.getCompanyId(), sch.getUserId(), sch.getEnabled());

    logger.debug( "Schedule#1:sch.getScheduleId: " + sch.getScheduleId());
    logger.debug( "Schedule#1:sch.getNextRunningTime(): " + sch.getNextRunningTime());
    logger.debug( "Schedule#1:sch.getDescription(): " + sch.getDescription());
    logger.debug( "Schedule#1:sch.getSchType(): " + sch.getSchType());
    logger.debug( "Schedule#1:sch.getJobId(): " + sch.getJobId() );
    logger.debug( "Schedule#1:sch.getTimeInfo(): " + sch.getTimeInfo());
    logger.debug( "Schedule#1:sch.getCompanyId(): " + sch.getCompanyId());
    logger.debug( "Schedule#1:sch.getUserId(): " + sch.getUserId());
    logger.debug( "Schedule#1:sch.getEnabled(): " + sch.getEnabled());
  
    m_ctx = ctx;
  }

  /*
   * Constructor for one time schedule types.
   */
  public Schedule( AustinContext ctx, int jobid, String desc, ScheduleTypeEnum type, int year, int month, int day, int hour, int min )
  {
    // A schedule id of -1 makes insertToDb, through Checks.isScheduleIdValid, take a new id from
    // the sequence; both dates are overwritten below.
    super( -1,
           new java.util.Date(),//sets a default
           desc,
           type.db,
           jobid,
           new java.util.Date(),
           ctx.getCompanyId(),
           ctx.getSecurityContext().getUserId(),
           ENABLED
         );

    // The calendar starts at the current moment and its seconds and milliseconds are not reset, so
    // they stay in the time info; month is zero-based as in Calendar.
    Calendar cal = Calendar.getInstance();

	         cal.set(Calendar.YEAR, year);
	         logger.debug( "Schedule#2:year: " + cal.get(Calendar.YEAR) );

	        cal.set(Calendar.MONTH, month);
	        logger.debug("Schedule#2:month: " + cal.get(Calendar.MONTH) );
	
	        cal.set(Calendar.DAY_OF_MONTH, day);
	        logger.debug("Schedule#2:day(): " + cal.get(Calendar.DAY_OF_MONTH) );
	
	        cal.set(Calendar.HOUR_OF_DAY, hour);
	        logger.debug("Schedule#2:hour: " + cal.get(Calendar.HOUR_OF_DAY));
	
	        cal.set(Calendar.MINUTE, min);
	        logger.debug( "Schedule#2:minute: " + cal.get(Calendar.MINUTE) );
	
	      // The time info is the single source for the minute(), hour(), day(), month(), year()
	      // and dayOfWeek() helpers.
	      this.setTimeInfo( cal.getTime() );
	      logger.debug("Schedule#2:getTime(): " + cal.getTime());
	      // This first next running time uses the local clock; insertToDb recomputes it from
	      // database time before the row is written.
	      this.setNextRunningTime( this.nextRunningTime( new Date() ) );
	      m_ctx = ctx;
  }

  /*
   * Constructor for immediate schedule types.
   */
  public Schedule( AustinContext ctx, int jobid, String desc, ScheduleTypeEnum type )
  {
    // Passes the current date and time parts, so the time info of an immediate schedule is the
    // moment of construction.
    this(ctx, jobid, desc, type, Calendar.getInstance().get(Calendar.YEAR),
         Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
         Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
    if(ScheduleTypeEnum.IMMEDIATE_ENUM != type)
    {
    }
  }

  /**
   * Fixed type tag reported through INamed.
   */
  public String getType()
  {
    return "schedule";
  }

  /**
   * The description serves as the display name.
   */
  public String getName()
  {
    return getDescription();
  }

  /**
   * After the first successful load the cached job is returned without touching the database.
   */
  public Job getJob() throws AustinException
  {
    if(m_jobCached)
    {
      return m_job;
    }
    else
    {
      return _getJob();
    }
  }

  /**
   * Loads the job only for a saved schedule (id above zero); otherwise returns whatever m_job
   * already holds.
   */
  public Job _getJob() throws AustinException
  {
    if( this.getScheduleId() > 0 )
    {
      m_job = Job.getById(m_ctx, getJobId());
      m_jobCached = true;
    }
    return m_job;
  }

  public IAttributes getScheduleParams() throws AustinException
  {
    if(m_bScheduleParamsCached)
    {
      return m_scheduleParams;
    }
    else
    {
      return _getScheduleParams();
    }
  }

  /**
   * setScheduleParams marks the cache as filled before the query runs, and addToValues lets
   * repeated parameter names collect several values; for an invalid id the result is an empty
   * Attributes, and the final call returns the cached object.
   */
  private IAttributes _getScheduleParams() throws AustinException
  {
    setScheduleParams(new Attributes());
    if(Checks.isScheduleIdValid(getScheduleId()))
    {
      GenSchSspScheduleParams[] prms = GenSchSspScheduleParamsTable.
                                    getByScheduleId(m_ctx, getScheduleId());
      for( int i = 0; i < prms.length; i++ )
      {
        m_scheduleParams.addToValues(prms[i].getParamName(), prms[i].getParamValue());
      }
    }
    return getScheduleParams();
  }

  /**
   * Replacing the parameters here also marks them cached, so a later insertToDb writes exactly
   * this set; the argument is returned so the call can be chained.
   */
  public IAttributes setScheduleParams(IAttributes params)
  {
    m_scheduleParams = params;
    m_bScheduleParamsCached = true;
    return params;
  }

  /**
   * Both setScheduleParam and addScheduleParam first load the stored parameters if they are not
   * cached, so edits apply on top of what the database holds.
   */
  public void setScheduleParam( String name, String value ) throws AustinException
  {
    getScheduleParams().setValue(name, value);
  }

  public void addScheduleParam( String name, String value ) throws AustinException
  {
    getScheduleParams().addToValues(name, value);
  }

  /**
   * A cached copy is returned only when the status was loaded and usecache is true; passing false
   * forces a fresh query. Each call returns a new array.
   */
  public ScheduleStatus[] getStatus( boolean usecache ) throws AustinException
  {
    if(m_statusCached && usecache)
    {
      return (ScheduleStatus[])m_status.toArray(new ScheduleStatus[0]);
    }
    else
    {
      return _getStatus();
    }
  }

  public ScheduleStatus[] getStatus() throws AustinException
  {
    return getStatus(true);
  }

  /**
   * The list is replaced and marked cached before the query, so an unsaved schedule (id zero or
   * below) yields and caches an empty array.
   */
  protected ScheduleStatus[] _getStatus() throws AustinException
  {
    m_status = new ArrayList();
    m_statusCached = true;
    if( getScheduleId() > 0 )
    {
      ScheduleStatus[] stats = ScheduleStatus.getById(m_ctx, getScheduleId());
      for( int i = 0; i < stats.length; i++ )
      {
        m_status.add(stats[i]);
      }
    }
    return (ScheduleStatus[])m_status.toArray(new ScheduleStatus[0]);
  }

  //ASSUMES that array of status's is in reverse order, from most recent to fewest
  public ScheduleStatus getLatestCompletedStatus() throws AustinException
  {
    // Loads the statuses on first use and returns the first entry, or null when the schedule has
    // none.
    if(!m_statusCached)
    {
      _getStatus();
    }
    if(m_status != null && m_status.size() > 0)
    {
      return (ScheduleStatus)m_status.get(0);
    }
    return null;
  }

  public ScheduleTypeEnum getSchTypeEnum()
  {
    // Maps the stored database code to its enum; an unknown code yields null.
    ScheduleTypeEnum type = ScheduleTypeEnum.getEnumFromDbName( super.getSchType() );
    if ( type != null )
    {
      return type;
    }
    else
    {
      return null;
    }
  }

  public void setSchType( ScheduleTypeEnum type )
  {
     // Stores the enum's database code; a null type raises NullPointerException.
     super.setSchType( type.db );
  }

  /**
   * Picks a localized message by the type's number; a null or unknown type falls to the
   * invalid-type message. For a daily schedule whose time info is 14:05, prettyDate gives "02:05
   * PM", which is the only message argument.
   */
  public String explainSchedule()
  {
    int type = -1;
    if ( getSchTypeEnum() != null )
    {
      type = getSchTypeEnum().num;
    }
    switch(type)
    {
      case 0: return m_ctx.getMessage( ResourceList.SCHEDULER_INFO_IMMEDIATE_RUN, null);  //immediate

      // One-time schedules pass the time of day followed by the full calendar date built by
      // prettyComp.
      case 1:  return m_ctx.getMessage( ResourceList.SCHEDULER_INFO_ONE_TIME_RUN,  //one time
                                                 new Object[]{ prettyDate( hour(), minute() ), prettyComp( month(), day(), year() ) } );

      // Minutely and hourly messages take only the stored minute, as text.
      case 2:    return m_ctx.getMessage( ResourceList.SCHEDULER_INFO_MINUTELY_RUN, new Object[]{ "" + minute() });  //minutely

      case 3:    return m_ctx.getMessage( ResourceList.SCHEDULER_INFO_HOURLY_RUN, new Object[]{ "" + minute() });  //hourly

      case 4:     return m_ctx.getMessage( ResourceList.SCHEDULER_INFO_DAILY_RUN, new Object[]{ prettyDate( hour(), minute() ) } );  //daily

      case 5:    return m_ctx.getMessage( ResourceList.SCHEDULER_INFO_WEEKLY_RUN, new Object[]{ prettyDate( hour(), minute() ), prettyDayOfWeek( dayOfWeek() ) } );  //weekly

      // Monthly messages take the time of day and the day of month; yearly messages below add the
      // month name.
      case 6:   return m_ctx.getMessage( ResourceList.SCHEDULER_INFO_MONTHLY_RUN, new Object[]{ prettyDate( hour(), minute() ), "" + day() } );  //monthly

      case 7:    return m_ctx.getMessage( ResourceList.SCHEDULER_INFO_YEARLY_RUN, new Object[]{ prettyDate( hour(), minute() ), "" + day(), prettyMonth( month() ) } );  //yearly

      default:                         return m_ctx.getMessage( ResourceList.SCHEDULER_ERROR_INVALID_SCHEDULE_TYPE, null);
    }
  }

  public void insertToDb() throws AustinException
  {
    int success = 0;
    // The first column of the first row is the database's current time as text, which the date
    // context converts, so the database clock rather than the server clock sets the next run.
    String[][] curDbTime = QueryExec.getCurrentDbTime(m_ctx);  //Gets current time from DB
    Date date = m_ctx.getDateContext().dateFromDB(curDbTime[0][0]);
    logger.debug( "Schedule:InsertToDb()-Current database time: " + date );
    setNextRunningTime( nextRunningTime(date) );
    // Company and user of -1 are taken from the context before the row is written.
    if ( getCompanyId() == -1 )
    {
      setCompanyId( m_ctx.getCompanyId() );
    }
    if ( getUserId() == -1 )
    {
      setUserId( m_ctx.getSecurityContext().getUserId() );
    }
    // An invalid id means the row is new: it takes an id from the sequence and is inserted;
    // otherwise the existing row is updated.
    if(!Checks.isScheduleIdValid(getScheduleId()))
    {
      setScheduleId( GenSchSchScheduleTable.getSequence( m_ctx ));
      success = GenSchSchScheduleTable.insertAll( m_ctx, this );
    }
    else
    {
      success = GenSchSchScheduleTable.update(m_ctx, this);
    }
    // Parameters are deleted and reinserted whether the row was inserted or updated. Because
    // getScheduleParams loads the stored parameters when they are not cached, an untouched
    // schedule writes back the same parameters.
    delScheduleParamsFromDb();
    insertScheduleParamsToDb();
    // success is the count of rows written; the check runs only after the parameters have been
    // rewritten.
    if(success == 0)
    {
      throw new AustinException("Failed to insert schedule into database.");
    }
  }

  private void delScheduleParamsFromDb() throws AustinException
  {
    // Deletes by the schedule's own company id together with the schedule id.
    GenSchSspScheduleParamsTable.delByScheduleId(m_ctx, getCompanyId(), getScheduleId());
  }

  /**
   * getAll maps each name to a list of values, and each value becomes its own row, so a name with
   * two values gives two rows. The first failed insert throws, and this method does not remove
   * rows already inserted.
   */
  private void insertScheduleParamsToDb() throws AustinException
  {
    HashMap maps = getScheduleParams().getAll();
    Set keys = maps.keySet();
    for(Iterator iter = keys.iterator(); iter.hasNext();)
    {
      String name = (String)iter.next();
      ArrayList values = (ArrayList)maps.get(name);
      for(int i=0; i < values.size(); i++)
      {
        GenSchSspScheduleParams prm =
             new GenSchSspScheduleParams( getScheduleId(), getCompanyId(), name, (String)values.get(i));
        if(GenSchSspScheduleParamsTable.insert(m_ctx, prm) == 0)
        {
          throw new AustinException("Failed to insert schedule parameters into scheduler.");
        }
      }
    }
  }

  /**
   * A missing row becomes a not-found message; that error and any other AustinException from the
   * lookup are wrapped in a generic error that keeps the cause.
   */
  public static Schedule getById(AustinContext ctx, int id)
      throws AustinException
  {
    try
    {
      GenSchSchSchedule sch = GenSchSchScheduleTable.getById(ctx, id);
      if(sch == null)
      {
        throw new AustinException(ctx.getMessage(ResourceList.
                                  SCHEDULER_ERROR_SCHEDULE_NOT_FOUND, new Object[]{"" + id}));
      }
      Schedule schedule = new Schedule(ctx, sch);
      schedule.setScheduleId(sch.getScheduleId());
      return schedule;
    }
    catch(AustinException ae)
    {
      throw new AustinException("Unable to retrieve the selected job.", ae);
    }
  }

  /**
   * Builds a bare row holding only the id and the flag and passes it to updEnabledDisabled, so the
   * existing row is not loaded first; the flag is expected to be ENABLED or DISABLED.
   */
  public static void enableDisableSchedule(AustinContext ctx, int sid, char enable) throws AustinException
  {
    GenSchSchSchedule sch = new GenSchSchSchedule();
    sch.setEnabled(enable);
    sch.setScheduleId(sid);
    GenSchSchScheduleTable.updEnabledDisabled(ctx, sch);
  }

  /**
   * Removes statuses, then parameters (by the context's company id), then the schedule row; if no
   * schedule row is deleted an exception is thrown after the first two deletes have run.
   */
  public void delete () throws AustinException
  {
    ScheduleStatus.delByScheduleId(m_ctx, getScheduleId());
    GenSchSspScheduleParamsTable.delByScheduleId( m_ctx, m_ctx.getCompanyId(), getScheduleId() );
    if( GenSchSchScheduleTable.delById(m_ctx, getScheduleId()) == 0)
    {
      throw new AustinException("Failed to delete schedule ["
                                + getScheduleId() + "] from database.");
    }
  }

  /**
   * Recomputes the next running time from database time, the same way insertToDb does, and writes
   * it through updTypeNextRunningTime.
   */
  public void updateNextRunningTime() throws AustinException
  {
    try
    {
      String[][] curDbTime = QueryExec.getCurrentDbTime(m_ctx);  //Gets current time from DB
      Date date = m_ctx.getDateContext().dateFromDB(curDbTime[0][0]);
      logger.debug( "Schedule:updateNextRunningTime()-Current database time: " + date );
      setNextRunningTime( nextRunningTime(date) );
      // One-time and immediate schedules are disabled after their run, so the enabled-only lookup
      // in getNextRunnableSchedule no longer returns them.
      if(ScheduleTypeEnum.ONE_TIME_ENUM == getSchTypeEnum() ||
         ScheduleTypeEnum.IMMEDIATE_ENUM == getSchTypeEnum())
      {
        setEnabled(DISABLED);
      }
      GenSchSchScheduleTable.updTypeNextRunningTime( m_ctx, this );
    }
    catch(AustinException ae)
    {
      throw new AustinException("Error updating time for schedule.", ae );
    }
  }

  public static Schedule getNextRunnableSchedule(AustinContext ctx) throws AustinException
  {
    // JobStatus.forceRefresh is called before any schedule is read.
    JobStatus.forceRefresh();
    Schedule schedule = null;
    // Enabled immediate schedules are tried first; the general next-runnable query runs only when
    // none is found, and the result is null if both are empty.
    GenSchSchSchedule[] schs = GenSchSchScheduleTable.
    			                               getByScheduleType(ctx, ScheduleTypeEnum.IMMEDIATE_ENUM.db, ENABLED);
    schedule = _processNextRunnableSchedule(ctx, schs);
    if(schedule == null)
    {
      schs = (GenSchSchSchedule[])QueryExec.getNextRunnableScheduleQ( ctx ).execute( GenSchSchScheduleTable.inst() );
      schedule = _processNextRunnableSchedule(ctx, schs);
    }
    return schedule;
  }

  /**
   * Wraps only element 0 of the array and returns null for a null or empty array.
   */
  private static Schedule _processNextRunnableSchedule(AustinContext ctx, GenSchSchSchedule[] schs )
  {
    Schedule schedule = null;

    if(schs != null && schs.length > 0)
    {
      int i=0;
      while( true )
      {

        GenSchSchSchedule sch = schs[i];
        schedule = new Schedule( ctx, sch );
        break;
      }
    }
    return schedule;
  }

  /**
   * Immediate and one-time schedules return the stored time info unchanged. Every other type
   * starts from currentDate, sets the stored fields, and when the result is not strictly after
   * currentDate moves it one period ahead, so a run at exactly the scheduled moment lands on the
   * next period.
   */
  public Date nextRunningTime( Date currentDate )
  {
    Calendar c = Calendar.getInstance();
    c.setTime( currentDate );
    logger.debug( "Schedule:nextRunningTime()-cal.getTime(): " + c.getTime() );
    switch(getSchTypeEnum().num)
    {
      case ScheduleTypeEnum.IMMEDIATE:
              return getTimeInfo();  //Should be right at this time

      case ScheduleTypeEnum.ONE_TIME:
              return getTimeInfo();

      // The stored minute is an interval added to currentDate, with seconds kept. At 10:00:30, a
      // stored minute of 0 is raised to 5 and gives 10:05:30; a stored minute of 15 gives
      // 10:15:30.
      case ScheduleTypeEnum.MINUTE:
              int minute = minute();
              //Only run Minutely if the min is at least 5
              logger.debug( "Schedule:nextRunningTime()-MINUTE:minute(): " + minute );
              if(minute < MIN_TIME_DIFFERENCE)
              {
                minute = MIN_TIME_DIFFERENCE;
              }
                c.add( Calendar.MINUTE, minute );
                logger.debug( "Schedule:nextRunningTime()-MNUTE:cal.getTime()[ac]: " + c.getTime() );
                return c.getTime();

      // Seconds are zeroed and milliseconds come from currentDate. At 10:20:40 with a stored
      // minute of 15, 10:15:00 is not after now, so one hour is added and the result is 11:15:00.
      case ScheduleTypeEnum.HOURLY:
              c.set(Calendar.SECOND, 0);
              c.set(Calendar.MINUTE, minute());
              logger.debug( "Schedule:nextRunningTime()-HOURLY:minute(): " + minute());
              logger.debug( "Schedule:nextRunningTime()-HOURLY:cal.minute(): " + c.get( Calendar.MINUTE ));
              logger.debug( "Schedule:nextRunningTime()-HOURLY:cal.getTime()[bc]: " + c.getTime() );
              logger.debug( "Schedule:nextRunningTime()-HOURLY:startTime: " + currentDate );
              if(c.getTime().compareTo(currentDate) <= 0)
              {
                c.add(Calendar.HOUR_OF_DAY, 1);
              }
              logger.debug( "Schedule:nextRunningTime()-HOURLY:cal.getTime()[ac]: " + c.getTime() );
              return c.getTime();

      // At 18:00 with a stored time of 14:05, today's 14:05 has passed, so the result is 14:05 the
      // next day.
      case ScheduleTypeEnum.DAILY:
              c.set(Calendar.SECOND, 0);
              c.set(Calendar.HOUR_OF_DAY, hour());
              logger.debug( "Schedule:nextRunningTime()-DAILY:hour(): " + hour());
              logger.debug( "Schedule:nextRunningTime()-DAILY:cal.hour(): " + c.get( Calendar.HOUR_OF_DAY ) );
              c.set(Calendar.MINUTE, minute());
              logger.debug( "Schedule:nextRunningTime()-DAILY:minute(): " + minute());
              logger.debug( "Schedule:nextRunningTime()-DAILY:cal.minute(): " + c.get( Calendar.MINUTE ));
              logger.debug( "Schedule:nextRunningTime()-DAILY:cal.getTime()[bc]: " + c.getTime() );
              logger.debug( "Schedule:nextRunningTime()-DAILY:startTime: " + currentDate );
              if(c.getTime().compareTo(currentDate) <= 0)
              {
                c.add(Calendar.DAY_OF_MONTH, 1);
              }
              logger.debug( "Schedule:nextRunningTime()-DAILY:cal.getTime()[ac]: " + c.getTime() );
              return c.getTime();

      // Stepping one day at a time takes at most six steps. On a Wednesday at 09:00, a Monday
      // 08:00 schedule moves 5 days ahead. A Wednesday 08:00 schedule takes no step, is already
      // past, and gets 7 days added.
      case ScheduleTypeEnum.WEEKLY:
              c.set(Calendar.SECOND, 0);
              c.set(Calendar.HOUR_OF_DAY, hour());
              logger.debug( "Schedule:nextRunningTime()-WEEKLY:hour(): " + hour());
              logger.debug( "Schedule:nextRunningTime()-WEEKLY:cal.hour(): " + c.get(Calendar.HOUR_OF_DAY) );
              c.set(Calendar.MINUTE, minute());
              logger.debug( "Schedule:nextRunningTime()-WEEKLY:minute(): " + minute());
              logger.debug( "Schedule:nextRunningTime()-WEEKLY:cal.minute(): " + c.get(Calendar.MINUTE) );
              //Find the next day that matches the set day of the week:
              while( c.get(Calendar.DAY_OF_WEEK) != dayOfWeek() )
              {
                c.add(Calendar.DAY_OF_MONTH, 1);
              }
              logger.debug( "Schedule:nextRunningTime()-WEEKLY:cal.getTime()[bc]: " + c.getTime() );
              logger.debug( "Schedule:nextRunningTime()-WEEKLY:startTime: " + currentDate );
              if( c.getTime().compareTo(currentDate) <= 0 )
              {
                c.add(Calendar.DAY_OF_MONTH, 7);
              }
              logger.debug( "Schedule:nextRunningTime()-WEEKLY:cal.getTime()[ac]: " + c.getTime() );
              return c.getTime();

      case ScheduleTypeEnum.MONTHLY:
              c.set(Calendar.SECOND, 0);
              // A stored day past the current month's end is clamped to that month's last day.
              c.set(Calendar.DAY_OF_MONTH, Math.min(day(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
              logger.debug( "Schedule:nextRunningTime()-MONTHLY:hour(): " + day());
              logger.debug( "Schedule:nextRunningTime()-MONTHLY:cal.day(): " + c.get( Calendar.DAY_OF_MONTH ) );
              c.set(Calendar.HOUR_OF_DAY, hour());
              logger.debug( "Schedule:nextRunningTime()-MONTHLY:hour(): " + hour());
              logger.debug( "Schedule:nextRunningTime()-MONTHLY:cal.hour(): " + c.get(Calendar.HOUR_OF_DAY) );
              c.set(Calendar.MINUTE, minute());
              logger.debug( "Schedule:nextRunningTime()-MONTHLY:minute(): " + minute());
              logger.debug( "Schedule:nextRunningTime()-MONTHLY:cal.minute(): " + c.get(Calendar.MINUTE) );
              logger.debug( "Schedule:nextRunningTime()-MONTHLY:cal.getTime()[bc]: " + c.getTime() );
              logger.debug( "Schedule:nextRunningTime()-MONTHLY:startTime: " + currentDate );
              // The comparison runs on the clamped day, so a day-31 schedule in a 28-day month
              // fires on the 28th.
              if(c.getTime().compareTo(currentDate) <= 0)
              {
                //Change to next month
                c.add(Calendar.MONTH, 1);
                // add clamps to the shorter month, so the day is set again from the stored value:
                // a day-31 schedule moving from a 31-day month into a 28-day month lands on the
                // 28th, and from there the next month goes back to the 31st.
                c.set(Calendar.DAY_OF_MONTH, Math.min(day(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
              }
              logger.debug( "Schedule:nextRunningTime()-MONTHLY:cal.getTime()[ac]: " + c.getTime() );
              return c.getTime();

      // Month and day are set without clamping. The default lenient calendar moves a day past the
      // month's end into the next month, so 29 February in a non-leap year becomes 1 March.
      case ScheduleTypeEnum.YEARLY:
              c.set(Calendar.SECOND,0);
              c.set(Calendar.MONTH, month());
              logger.debug( "Schedule:nextRunningTime()-YEARLY:hour(): " + month());
              logger.debug( "Schedule:nextRunningTime()-YEARLY:cal.month(): " + c.get( Calendar.MONTH ) );
              c.set(Calendar.DAY_OF_MONTH, day());
              logger.debug( "Schedule:nextRunningTime()-YEARLY:day(): " + day());
              logger.debug( "Schedule:nextRunningTime()-YEARLY:cal.day(): " + c.get( Calendar.DAY_OF_MONTH ) );
              c.set(Calendar.HOUR_OF_DAY, hour());
              logger.debug( "Schedule:nextRunningTime()-YEARLY:hour(): " + hour());
              logger.debug( "Schedule:nextRunningTime()-YEARLY:cal.hour(): " + c.get(Calendar.HOUR_OF_DAY) );
              c.set(Calendar.MINUTE, minute());
              logger.debug( "Schedule:nextRunningTime()-YEARLY:minute(): " + minute());
              logger.debug( "Schedule:nextRunningTime()-YEARLY:cal.minute(): " + c.get(Calendar.MINUTE) );
              logger.debug( "Schedule:nextRunningTime()-YEARLY:cal.getTime()[bc]: " + c.getTime() );
              logger.debug( "Schedule:nextRunningTime()-YEARLY:startTime: " + currentDate );
              if(c.getTime().compareTo(currentDate) <= 0)
              {
                //Change to next year
                c.add(Calendar.YEAR, 1);
              }
              logger.debug( "Schedule:nextRunningTime()-YEARLY:cal.getTime()[ac]: " + c.getTime() );
              return c.getTime();

      // Type numbers outside the handled cases produce null.
      default:
        return null;
    }
  }

  /**
   * Each field helper reads the time info through a new Calendar in the default time zone. month()
   * is zero-based and dayOfWeek() runs from 1 for Sunday to 7.
   */
  protected int year()
  {
    Calendar c = Calendar.getInstance();
    c.setTime( getTimeInfo() );
    logger.debug( "Schedule:year()-m_timeInfo: " + m_timeInfo );
    logger.debug( "Schedule:year()-this.getTimeInfo(): " + this.getTimeInfo() );
    logger.debug( "Schedule:year()-cal.getTime: " + c.getTime() );
    logger.debug( "Schedule:year()-cal.YEAR: " + c.get(Calendar.YEAR) );
    return c.get(Calendar.YEAR);
  }

  protected int month()
  {
    Calendar c = Calendar.getInstance();
    c.setTime( getTimeInfo() );
    logger.debug( "Schedule:month()-m_timeInfo: " + m_timeInfo );
    logger.debug( "Schedule:month()-this.getTimeInfo(): " + this.getTimeInfo() );
    logger.debug( "Schedule:month()-cal.getTime: " + c.getTime() );
    logger.debug( "Schedule:month()-cal.MONTH: " +c.get(Calendar.MONTH) );
    return c.get(Calendar.MONTH);
  }

  protected int dayOfWeek()
  {
    Calendar c = Calendar.getInstance();
    c.setTime( getTimeInfo() );
    logger.debug( "Schedule:dayOfWeek()-m_timeInfo: " + m_timeInfo );
    logger.debug( "Schedule:dayOfWeek()-this.getTimeInfo(): " + this.getTimeInfo() );
    logger.debug( "Schedule:dayOfWeek()-cal.getTime: " + c.getTime() );
    logger.debug( "Schedule:dayOfWeek()-cal.DAY_OF_WEEK: " + c.get(Calendar.DAY_OF_WEEK) );
    return c.get(Calendar.DAY_OF_WEEK);
  }

  protected int day()
  {
    Calendar c = Calendar.getInstance();
    c.setTime( getTimeInfo() );
    logger.debug( "Schedule:day()-m_timeInfo: " + m_timeInfo );
    logger.debug( "Schedule:day()-this.getTimeInfo(): " + this.getTimeInfo() );
    logger.debug( "Schedule:day()-cal.getTime: " + c.getTime() );
    logger.debug( "Schedule:day()-cal.DATE: " +c.get(Calendar.DATE) );
    // DATE is the same field as DAY_OF_MONTH, so this returns the day of month from 1 to 31.
    return c.get(Calendar.DATE);
  }

  protected int hour()
  {
    Calendar c = Calendar.getInstance();
    c.setTime( getTimeInfo() );
    logger.debug( "Schedule:hour()-m_timeInfo: " + m_timeInfo );
    logger.debug( "Schedule:hour()-this.getTimeInfo(): " + this.getTimeInfo() );
    logger.debug( "Schedule:hour()-cal.getTime: " + c.getTime() );
    logger.debug( "Schedule:hour()-cal.HOUR_OF_DAY: " +c.get(Calendar.HOUR_OF_DAY) );
    return c.get(Calendar.HOUR_OF_DAY);
  }

  protected int minute()
  {
    Calendar c = Calendar.getInstance();
     c.setTime( getTimeInfo() );
     logger.debug( "Schedule:minute()-m_timeInfo: " + m_timeInfo );
     logger.debug( "Schedule:minute()-this.getTimeInfo(): " + this.getTimeInfo() );
     logger.debug( "Schedule:minute()-cal.getTime: " + c.getTime() );
      logger.debug( "Schedule:minute()-cal.MINUTE: " +c.get(Calendar.MINUTE) );
    return c.get(Calendar.MINUTE);
  }

  private static String prettyMonth( int month )  //0 to 11
  {
    // MMMM gives the full month name in the default locale, so 11 gives "December" in English.
    DateFormat df = new SimpleDateFormat("MMMM");
    Calendar c = Calendar.getInstance();
    c.set( Calendar.MONTH, month );
    return df.format( c.getTime() );
  }

  private static String prettyDayOfWeek( int dayOfWeek )  //e.g. 1 = Sunday, ..., 7 = Saturday
  {
    // Four or more E letters make SimpleDateFormat print the full weekday name rather than the
    // short form.
    DateFormat df = new SimpleDateFormat("EEEEE");
    Calendar c = Calendar.getInstance();
    c.set( Calendar.DAY_OF_WEEK, dayOfWeek );
    return df.format( c.getTime() );
  }

  private static String prettyComp( int month, int dayOfMonth, int year  )
  {
    // Short weekday, short month, day number and four-digit year, in the default locale.
    DateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
    Calendar c = Calendar.getInstance();
    c.set( Calendar.MONTH, month );
    c.set( Calendar.DATE, dayOfMonth );
    c.set( Calendar.YEAR,  year);
    return df.format( c.getTime() );
  }

  private static String prettyDate( int hour, int minute)
  {
    // Twelve-hour clock with a marker, so hour 14 and minute 5 give "02:05 PM".
    DateFormat df = new SimpleDateFormat("hh:mm a");
    Calendar c = Calendar.getInstance();
    c.set(Calendar.MINUTE, minute);
    c.set(Calendar.HOUR_OF_DAY, hour);
    return df.format( c.getTime() );
  }

  /**
   * Returns 32 entries indexed by day of month: index 0 is never set and days past the month's end
   * stay null. Each day of the month gets "<br><font size='-2'>", an optional activity message,
   * then "</font>".
   */
  public String[] getActivityString(int month, int year) throws AustinException
  {
    Date date = null;
    String[] activityStrs = new String[32];

    Calendar c = new GregorianCalendar();
    c.set(Calendar.YEAR, year);
    c.set(Calendar.MONTH, month);
    c.set(Calendar.DATE, 1);
    // c2 stays one day ahead of c at 00:00, so a day is marked only when the following midnight is
    // at or after the time info, that is once the schedule has begun by the end of that day.
    Calendar c2 = new GregorianCalendar();
    c2.set(Calendar.HOUR_OF_DAY, 0);
    c2.set(Calendar.MINUTE, 0);
    c2.set(Calendar.YEAR, year);
    c2.set(Calendar.MONTH, month);
    c2.set(Calendar.DATE, 2);
    c.get(Calendar.MONTH);
    int day = c.get(Calendar.DATE);
    // The next run is computed from the first of the month at the current clock time, so weekly,
    // monthly and yearly schedules are judged by this one occurrence. A monthly schedule on day 15
    // gives the 15th, and only that day is marked.
    date = nextRunningTime(c.getTime());
    Calendar cal = Calendar.getInstance();
    cal.setTime( date );
    while( c.get(Calendar.MONTH) == month)
    {
      // The labeled block lets a matched branch leave early; the closing tag below is appended in
      // every case.
      a_month:
      {
        activityStrs[day] = "<br>" + "<font size='-2'>";

        if(c2.getTime().compareTo(getTimeInfo()) >= 0)
        {
          // Hourly, minutely and daily schedules mark every day that has started, without checking
          // the computed run.
          if(getSchTypeEnum() == ScheduleTypeEnum.HOURLY_ENUM)
          {
            activityStrs[day] += m_ctx.getMessage(ResourceList.SCHEDULER_INFO_HOURLY_ACTIVITY,
                 new Object[]{"" + minute()});
          }
          else if(getSchTypeEnum() == ScheduleTypeEnum.MINUTE_ENUM)
          {
            activityStrs[day] += m_ctx.getMessage(ResourceList.SCHEDULER_INFO_MINUTELY_ACTIVITY,
                 new Object[]{"" + minute()});
          }
          else if(getSchTypeEnum() == ScheduleTypeEnum.DAILY_ENUM)
          {
            activityStrs[day] += m_ctx.getMessage(ResourceList.SCHEDULER_INFO_OTHER_ACTIVITY,
                 new Object[]{prettyDate(hour(), minute())});
          }
          else if( cal.get(Calendar.MONTH) == month &&
              cal.get(Calendar.YEAR) == year)
          {
            if(getSchTypeEnum() == ScheduleTypeEnum.WEEKLY_ENUM &&
                c.get(Calendar.DAY_OF_WEEK) == cal.get(Calendar.DAY_OF_WEEK))
            {
              activityStrs[day] += m_ctx.getMessage(ResourceList.SCHEDULER_INFO_OTHER_ACTIVITY,
                   new Object[]{prettyDate(hour(), minute())});
              break a_month;
            }
            else if(cal.get(Calendar.DATE) == day)
            {
              activityStrs[day] += m_ctx.getMessage(ResourceList.SCHEDULER_INFO_OTHER_ACTIVITY,
                   new Object[]{prettyDate(hour(), minute())});
              break a_month;
            }
          }
        }
      }
      activityStrs[day] += "</font>";
      c.add(Calendar.DATE, 1);
      c2.add(Calendar.DATE, 1);
      day = c.get(Calendar.DATE);
    }
    return activityStrs;
  }

  /**
   * Shared logger for the debug tracing throughout the class.
   */
  private static Logger logger = Logger.getLogger(Schedule.class.getName());
  
  /**
   * Resolves a class by name and rethrows ClassNotFoundException as NoClassDefFoundError with the
   * same message.
   */
  static Class class$(String className)
  {
	try 
	{
		return Class.forName(className);
	}catch (ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
  }

}
