/*
 * Category-tree variant of SearchEntryHolder: each factory casts the holder's container to
 * ICategoryTree or passes it on, so the container must be a category tree. The search entry is a
 * blank category, and work lists are CategoryWorkEntryList objects. The base selection spans the
 * whole tree, and a selection to save is a static selection of the work list's category ids.
 */
package alsanor.widgets;

import austin.error.AustinException;

import alsanor.common.CategoryWorkEntryList;
import alsanor.common.EntireCategoryTreeEntrySelection;
import alsanor.common.StaticCategorySelection;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.IWorkEntryList;

public class SearchCategoryHolder extends SearchEntryHolder{
  static private austin.logger.Logger logger = austin.logger.Logger.getLogger("alsanor.widgets.SearchCategoryHolder");
  
  protected IEntry buildSearchEntry() throws AustinException{
    ICategoryTree wCategoryTree = (ICategoryTree)getContainer();
    return wCategoryTree.newCategory("", "");
  }  
  
  protected IWorkEntryList buildWorkList() throws AustinException{
    return new CategoryWorkEntryList(m_ctx, getContainer());
  }    
  /**
   * Builds the list from the container and the given criteria.
   */
  protected IWorkEntryList buildWorkList(IEntrySelection wEntries, IEntryIdSource wCriteria) throws AustinException{
    return new CategoryWorkEntryList(m_ctx, getContainer(), wCriteria);
  }

  protected IEntrySelection buildBaseSelection() throws AustinException{
  	return new EntireCategoryTreeEntrySelection(m_ctx, (ICategoryTree)getContainer());
  }  
  protected IEntrySelection buildSelectionToSave(IWorkEntryList wWorkList) throws AustinException{
  	// Fills a static category selection with the ids of the entries currently in the work list.
  	StaticCategorySelection wStaticSelection = new StaticCategorySelection(m_ctx, (ICategoryTree)getContainer());
  	wStaticSelection.addCategoryIds(wWorkList.getEntryIds());
    
    return wStaticSelection;    
  }
}
