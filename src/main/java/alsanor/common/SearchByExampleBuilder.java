package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.screen.AttributeSearchParameters;
import austin.screen.Search;

import java.util.ArrayList;
import java.util.List;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISelection;

import cyvalor.common.DynamicEntrySelection;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntrySelection;

/**
 * Collects attribute constraints for one container and turns them into a dynamic selection. The
 * rule of that selection is the translated search query.
 */
public class SearchByExampleBuilder {

  private IContainer _container;
  private List _constraints = new ArrayList();
  private AustinContext _ctx;
  private static Logger logger = Logger.getLogger(SearchByExampleBuilder.class.getName());

  public SearchByExampleBuilder(AustinContext ctx, IContainer container) {
	  _ctx = ctx;
	  _container = container;
  }

  public int countConstraints() {
    return _constraints.size();
  }
  
  /**
   * Adds a constraint to the set of constraints that will be used to form a search where
   * clause
   * @param attribute - the constraint to add
   */
  public void addSearchConstraint(AttributeSearchParameters attribute) {
      // The passed constraint is changed: it is bound to this builder's container before being
      // stored.
      attribute.getCsa().setContainer(_container);
      _constraints.add(attribute);
  }

  /**
   * Build the result selection for this builder
   * @return the selection representing the found set of entries that matche the build where clause
   * @throws AustinException
   */
  public ISelection buildSelection() throws AustinException  {
    // The rule is built from all constraints in the order they were added. The translated rule is
    // also printed to stderr.
    Search s = new Search();
    s.buildSelectQuery(_ctx, _constraints);
    String sRule = s.getTranslatedRule();
    System.err.println(sRule);
    // The cast requires the container to be an ICatalog. A category tree throws ClassCastException
    // here, so use buildEntrySelection for trees.
    return _ctx.getCatalogMgr().buildDynamicSelection(_ctx,
												 (ICatalog)_container, 
												 "Search By Example", 
												 sRule
												 );
  }

  /**
   * Build the result selection for this builder
   * @return the selection representing the found set of entries that matche the build where clause
   * @throws AustinException
   */
  public IEntrySelection buildEntrySelection() throws AustinException  {
    Search s = new Search();
    s.buildSelectQuery(_ctx, _constraints);
    String sRule = s.getTranslatedRule();
    System.err.println(sRule);
    DynamicEntrySelection selection = null;
    // Catalogs get an item selection. Every other container is cast to ICategoryTree.
    if (_container instanceof ICatalog)
        selection = new DynamicItemSelection(_ctx,
                (ICatalog)_container, 
				"Search By Example", 
				sRule
                );
    else
        // container is category tree
        selection = new DynamicCategorySelection(_ctx,
                (ICategoryTree)_container, 
                "Search By Example", 
                sRule
                );
    return selection;
  }

}
