/*
 * Tracks the workflow state of one entry as its listener: setEntry registers this object with the
 * entry. The on* callbacks then move _state between WorkEntryStateEnum values and update the
 * marked, marked-new and reserved flags. Success callbacks for save, reserve and release clear the
 * marked flags, while their failures leave marked set. Validation errors are stored on failure,
 * but getValidationErrors exposes them only while the state is VALIDATION_FAILED.
 */
package cyvalor.common;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.logger.Logger;
import austin.util.Checks;

import java.util.List;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IWorkEntry;

public class WorkEntry implements IWorkEntry
{
  static Class workEntryClass;
  /**
   * The class is loaded by name once and cached in workEntryClass to name the logger; loadClass
   * turns a missing class into NoClassDefFoundError.
   */
  private static Logger logger = Logger.getLogger( (workEntryClass==null?(workEntryClass = loadClass( "cyvalor.common.WorkEntry")):workEntryClass).getName() );
  public static final int ENTRY_INVALID_ID = -1;
  protected WorkEntryStateEnum _state = WorkEntryStateEnum.DB_SYNC_ENUM;
  protected int
    m_id = ENTRY_INVALID_ID;
  protected IEntry 
    m_entry;
  protected boolean 
    m_bMarked = false,
    m_bMarkedNew = false,
    m_bReserved = false;
  protected boolean m_bNewEntry = false;  
  protected EntryNodeValidationErrors _validationErrors;
  protected List _errs;
  
  public WorkEntry()
  {
    // Without an entry the id stays ENTRY_INVALID_ID (-1) until setEntry supplies one.
    this( ENTRY_INVALID_ID );  
  }


  public WorkEntry( int id )
  {
    m_id = id;
  } 


  public WorkEntry( IEntry entry )
  {
    this( entry, false );
  }    

  public WorkEntry( IEntry entry, boolean isNew )
  {
    this( entry, isNew, false );
  }
  
  /**
   * isNew starts the entry in NEW, marked and marked new. bNewEntry is a separate flag, cleared
   * only by a successful save.
   */
  public WorkEntry( IEntry entry, boolean isNew, boolean bNewEntry )
  {
    setEntry( entry );
      

    if( isNew )
    {
      setState(WorkEntryStateEnum.NEW_ENUM);
      m_bMarked = true;
      m_bMarkedNew = true;
    }

    m_bNewEntry = bNewEntry;
  }
  
  
  public IEntry getEntry()
  {
    return m_entry;
  }

  public void setEntry( IEntry entry )
  {
    m_entry = entry;
    
    if( null != entry )
    {
      // The id is copied from the entry here and read again after a successful save; a null entry
      // leaves the previous id in place.
      m_id = entry.getId();
      entry.addStateListener(this);
    }
  }
  
  public int getId()
  {
    return( m_id );  
  }
   
  public boolean isMarked()
  {
    return( m_bMarked );  
  }

  public boolean isMarkedNew()
  {
    return( m_bMarkedNew );
  }


  public void setMarked( boolean marked )
  {
    m_bMarked = marked;
  }

    
  public boolean isReserved()
  {
    return( m_bReserved );
  }


  public void setReserved( boolean reserved )
  {
    m_bReserved = reserved;
  }
  
  
  public String toString()
  {
    return( new StringBuffer().append( "[[id=" ).append(m_id).append("]" )
           .append("[marked=")
           .append(m_bMarked)
           .append("]" )
           .append("[")
           .append(m_entry)
           .append("]" )
           .append("]" )
           .toString());
  }  

  
  public WorkEntryStateEnum getState()
  {
    return _state;   
  }

    
  public void onEntryQueued()
  {
    setState(WorkEntryStateEnum.PROCESSING_ENUM);
  }   
  
  public void onEntryDoneProcessing()
  {
    // Finished processing gives NEW for entries still marked new and DIRTY otherwise; either way
    // the entry ends up marked.
    if(!isMarkedNew())
    {
      setState(WorkEntryStateEnum.DIRTY_ENUM);
    }
    else
    {
      setState(WorkEntryStateEnum.NEW_ENUM);
    }
    setMarked( true );
  } 
  
  public List getValidationErrs() 
  {
	return _errs;
  }
  
  
  
  public void onEntryValidated( List errs )
  { 
    // When Checks.isEmpty reports the list empty, nothing changes, and errors stored earlier are
    // kept.
    if ( !Checks.isEmpty( errs ) )
    {
      setState( WorkEntryStateEnum.VALIDATION_FAILED_ENUM ); 
      _errs = errs;
      _validationErrors = new EntryNodeValidationErrors( errs );
    }
  }

  public void onEntryReserved( boolean success )
  {
    m_bMarked = true;
    if (success)
    { 
      setState(WorkEntryStateEnum.RESERVE_SUCCESSFUL_ENUM);
      m_bMarkedNew = false;
      m_bMarked = false;
      m_bReserved = true;
    }
    else
    {
      setState(WorkEntryStateEnum.RESERVE_FAILED_ENUM);
    }
  }

    
  public void onEntryReleased( boolean success  )
  {
    m_bMarked = true;
    if( success )
    { 
      setState(WorkEntryStateEnum.RELEASE_SUCCESSFUL_ENUM);
      m_bMarkedNew = false;
      m_bMarked = false;
      m_bReserved = false;
    }
    else
    {
      setState(WorkEntryStateEnum.RELEASE_FAILED_ENUM);
    }
  }
  

  public EntryNodeValidationErrors getValidationErrors()
  { 
    // After any later state change, such as to DIRTY, this returns null even though
    // _validationErrors still holds the old object.
    return( _state == WorkEntryStateEnum.VALIDATION_FAILED_ENUM
            ? _validationErrors
            : (EntryNodeValidationErrors)null ); 
  }


  public void onEntryReverted()
  {
    setState(WorkEntryStateEnum.DB_SYNC_ENUM);
  }

  
  public void onEntrySaved( boolean success )
  {   
    m_bMarked = true;
    // A save while validation has failed only sets marked; state and flags stay as they are. A
    // state change away from VALIDATION_FAILED, such as onEntryReverted, is needed before a save
    // takes effect.
    if(_state != WorkEntryStateEnum.VALIDATION_FAILED_ENUM)
    {
      
      if( success )
      {
        setState(WorkEntryStateEnum.DB_SYNC_ENUM);
	    m_bMarkedNew = false;
	    m_bMarked = false;
	    m_bNewEntry = false;
	    // Set our entry ID if it is being saved.
	    if( null != m_entry )
	    {
          m_id = m_entry.getId();
        }
      }
      else
      {
        setState(WorkEntryStateEnum.SAVE_FAILED_ENUM);
      }
    }
  }

      
  public void onEntryIsLocked( boolean isLocked )
  {
    if (isLocked)
    {
      setState(WorkEntryStateEnum.ENTRY_LOCKED_ENUM);
    }
    else
    {
      austin.enum_.Enum currentState = getState();
      // Only ENTRY_LOCKED goes back to DB_SYNC on unlock; any other state is kept.
      if (currentState!=null && currentState.num == WorkEntryStateEnum.ENTRY_LOCKED)
      {
        setState(WorkEntryStateEnum.DB_SYNC_ENUM);
      }
    }
    
  }

  
  public void onEntryCheckedOut( boolean success )
  {
    m_bMarked = true;

    if (success)
    { 
      setState(WorkEntryStateEnum.DB_SYNC_ENUM);
    }
    else
    {
      setState(WorkEntryStateEnum.CHECKOUT_FAILED_ENUM);
    }
  } 

  
  public void onEntryFailedLeaveStep()
  {
    setMarked(false);
    // Unlike the other failure callbacks, a failed move out of a step clears marked.
    setState(WorkEntryStateEnum.MOVEOUT_FAILED_ENUM);
  } 

  public void onEntryEnteredStep()
  {
    setMarked(false);
    setState(WorkEntryStateEnum.DB_SYNC_ENUM);
  }


  public void markEntryDirty()
  {
    // Entries marked as new or still processing are not flagged dirty
    if( !isMarkedNew() && _state != WorkEntryStateEnum.PROCESSING_ENUM)
    {
      setState(WorkEntryStateEnum.DIRTY_ENUM);
      onEntryValidated( null );
    }

  }

  
  void setState( WorkEntryStateEnum state )
  {
    _state = state;
  }


  public boolean isNewEntry()
  {
    return( m_bNewEntry );
  }

  static java.lang.Class loadClass(java.lang.String className)
  {
    try{
      return java.lang.Class.forName( className);
    } catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }  

}
