/*
 * An abstract selection of item ids and category ids, kept as int lists without duplicates, plus
 * the category tree they belong to. Each bulk add or remove loops over the matching single-id
 * method, which checks membership first. delete removes this selection's rows from the selection,
 * selected item, selected category and syndication tables. When asked, it first refuses if the
 * selection is still in use.
 */
package cyvalor.common;

import austin.db.QueryExec;
import austin.error.AustinException;
import austin.gendb.GenCtgScaSelectedCategoryTable;
import austin.gendb.GenCtgSelSelectionTable;
import austin.gendb.GenCtgSitSelectedItemTable;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.util.MultiTypeList;

import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IEntrySelection;

public abstract class StaticEntrySelection extends AbstractEntrySelection implements IEntrySelection
{

  public MultiTypeList m_item_ids = new MultiTypeList();
  public MultiTypeList m_category_ids = new MultiTypeList();
  public ICategoryTree m_ctr ;
  
  
  public void unselectEntries()
  {
    // Each list is cloned first because removeItemIds walks the list it is given while
    // removeItemId shrinks m_item_ids. Passing the field itself would skip elements as the indices
    // shift.
    removeItemIds( (MultiTypeList)m_item_ids.clone());
    removeCategoryIds( (MultiTypeList)m_category_ids.clone() );
  }
    
  public void addItemId( int itemId )
  {
    if( !m_item_ids.containsInt( itemId ) )
    {
    	m_item_ids.addInt( itemId );
    }
  }
	
  public void addItemIds( MultiTypeList item_ids )
  {
    for( int i=0; i<item_ids.size(); i++)
    {
      addItemId( item_ids.getInt(i) );
    }
  }
	
  public void addCategoryId( int ctyId )
  {
    if( !m_category_ids.containsInt( ctyId ) )
    {
    	m_category_ids.addInt( ctyId );
    }
  }

  public void addCategoryIds( MultiTypeList category_ids )
  {
    for( int i=0; i<category_ids.size(); i++)
    {
      addCategoryId( category_ids.getInt(i) );
    }
  }
		
  public void removeCategoryId( int id )
  {
    int pos;
    // indexOfInt gives a negative position for an absent id, so removing an id that is not present
    // changes nothing.
    if( (pos = m_category_ids.indexOfInt( id )) >= 0 )
    {
    	m_category_ids.removeInt( pos );
    }
  }

  public void removeCategoryIds( MultiTypeList category_ids )
  {
    for( int i=0; i<category_ids.size(); i++)
    {
      removeCategoryId( category_ids.getInt(i) );
    }
  }
		
  public void removeItemId( int id )
  {
    int pos;
    if( (pos = m_item_ids.indexOfInt( id )) >= 0 )
    {
    	m_item_ids.removeInt( pos );
    }
  }

  public void removeItemIds( MultiTypeList item_ids )
  {
    for( int i=0; i<item_ids.size(); i++)
    {
      removeItemId( item_ids.getInt(i) );
    }
  }
		
  public MultiTypeList getCategoryIds()
  {
    return m_category_ids;
  } 
    
  public MultiTypeList getItemIds()
  {
    return m_item_ids;
  }
	
  /**
   * setCategoryTree must be called first; with m_ctr still null, this call throws
   * NullPointerException.
   */
  public int getCatTreeId() throws AustinException 
  {
     return m_ctr.getId();
   
  }

  public ICategoryTree getCategoryTree() throws AustinException
  {
     return m_ctr;
   
  } 
  
  public void setCategoryTree(ICategoryTree ctr)
  {
    m_ctr = ctr;  
  } 

  public int delete( boolean checkUsage )
    throws AustinException
  {
    // Only check for usage in syndications and aggregate updates if requested.
    if( checkUsage )
    {
      int iInUse = QueryExec.getSelectionUseCountInSyn( m_ctx, getId() );
      // Returns 0 without deleting anything when the selection is used in at least one syndication
      // or aggregate update.
      if( iInUse > 0 )
        return 0;

      iInUse = QueryExec.getSelectionUseCountInAggregateUpdate( m_ctx, getId()+"" );
      if( iInUse > 0 )
        return 0;
    }
      
    int i = 0;
    i += GenCtgSelSelectionTable.delById( m_ctx, getCompanyId(), getId() );
    i += GenCtgSitSelectedItemTable.delBySelection( m_ctx, getCompanyId(), getId() );
    i += GenCtgScaSelectedCategoryTable.delBySelection( m_ctx, getCompanyId(), getId() );
    i += GenCtgSynSyndicationTable.delBySelectionId( m_ctx, getCompanyId(), getId() );
    // The result is the sum of the counts returned by the four delete calls. For example, 1 from
    // the selection table plus 3 from the item table gives 4.
    return( i );
  }
}
