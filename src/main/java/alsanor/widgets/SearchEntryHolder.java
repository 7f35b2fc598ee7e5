package alsanor.widgets;

import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

import fenririo.common.AbstractSearchCriteria;

import alsanor.common.CompositeEntrySelection;
import alsanor.common.EntireCatalogEntrySelection;
import alsanor.common.NodeSearchCriteria;
import alsanor.common.SQLEntrySelection;
import alsanor.common.SearchByExampleBuilder;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICtgView;
import alsanor.view.TrigoTreeView;

import cyvalor.common.AbstractEntrySearchCriteria;
import cyvalor.common.AttrPath;
import cyvalor.common.AttrValue;
import cyvalor.common.Node;
import cyvalor.common.WorkEntry;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.IWorkEntryList;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

/**
 * Keeps a set of search criteria and a stack of saved selections; the bottom of the stack is the
 * base selection, and each search pushes its results on top. Subclasses supply the search entry,
 * worklists and selections.
 */
public abstract class SearchEntryHolder extends WorkEntryHolder
{
	private static Logger logger = Logger.getLogger(SearchEntryHolder.class.getName());

	public static final IWidget.IPropertyName PROPERTY_CRITERIA_CLEARED = new IWidget.PropertyName("criteriaCleared");
	public static final IWidget.IPropertyName PROPERTY_SELECTIONS_STACK = new IWidget.PropertyName("selectionsStack");
	public static final IWidget.IPropertyName PROPERTY_CONTAINER = new IWidget.PropertyName("container");
	public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE = new IWidget.PropertyName("activePane");

	private Stack m_stackSelections;
	private HashSet m_hsCriteria;

	private IEntry m_dummySearchEntry;

	private int m_nCriteriaCleared;

	private int m_iActivePane = -1;

	private boolean m_bInitializedWorkflowSelection;

	public SearchEntryHolder()
	{
		m_stackSelections = new Stack();
		m_hsCriteria = new HashSet();
		m_dummySearchEntry = null;
		m_nCriteriaCleared = 0;
		m_bInitializedWorkflowSelection = false;
	}

	public IWorkEntryList pushSelection(IEntrySelection selection)
		throws AustinException
	{
		// Defaults to descending order with sortId -1, which leaves the entry id source unsorted.
		return pushSelection(selection, selection.getName(), true, -1);
	}

	public IWorkEntryList pushSelection(IEntrySelection selection, boolean fDescending, int sortId)
		throws AustinException
	{
		return pushSelection(selection, selection.getName(), fDescending, sortId);
	}

	public IWorkEntryList pushSelection(IEntrySelection selection, String name)
		throws AustinException
	{
		return pushSelection(selection, name, true, -1);
	}

	public IWorkEntryList pushSelection(IEntrySelection selection, String name, boolean fDescending, int sortId)
		throws AustinException
	{
		IEntryIdSource entryIdSource = selection.getEntryIdSource();
		// If a sort node has been specified, set it on the search cursor.
		if (sortId != -1)
		{
			entryIdSource.setSortParameters(
				sortId,
				(sortId >= 0) ? AttrValue.getDbTypeFor(Node.getNodeTypeById(m_ctx, sortId)) : null,
				fDescending ? SortingOrderEnum.DESCENDING_ENUM : SortingOrderEnum.ASCENDING_ENUM);
		}

		IWorkEntryList workList = buildWorkList(selection, entryIdSource); // could be sorted
		IEntrySelection selectionToSave = buildSelectionToSave(workList); // converts a non-serializable selection (like the
																		  // dynamic search cursor)
																		  // into something serializable (like static worklist)
		selectionToSave.setName(name + (workList.size() > 0 ? "[" + workList.size() + "]" : ""));
		m_stackSelections.push(selectionToSave);
		setProperty(PROPERTY_SELECTIONS_STACK, m_stackSelections, IWidget.FORCE);
		return workList;
	}

	public void setWorkListOnWorkListHolder(IWorkEntryList worklist)
	{
		getWorkListHolder().setProperty(WorkListHolder.PROPERTY_WORKLIST, worklist);
	}

	public IContainer getContainer()
	{
		return (IContainer) getProperty(PROPERTY_CONTAINER);
	}

	public int countCriteria()
	{
		int nCriteria = 0;
		for (Iterator itCritera = m_hsCriteria.iterator(); itCritera.hasNext();)
		{
			AbstractEntrySearchCriteria criteria = (AbstractEntrySearchCriteria) itCritera.next();
			if (criteria.isIncluded())
			{
				nCriteria++;
			}
		}
		return nCriteria;
	}

	public HashSet getCriteriaSet()
	{
		return m_hsCriteria;
	}

	public void addCriteria(AbstractEntrySearchCriteria criteria)
		throws AustinException
	{
		m_hsCriteria.add(criteria);
	}

	/**
	 * Criteria stay in the set and keep their values; only their included flag is turned off.
	 */
	public void clearCriteriaForPreviousSearch()
		throws AustinException
	{
		for (Iterator itCriteria = m_hsCriteria.iterator(); itCriteria.hasNext();)
		{
			AbstractSearchCriteria criteria = (AbstractEntrySearchCriteria) itCriteria.next();
			// Only included criteria are touched, since an excluded criterion has nothing to
			// change.
			if (criteria.isIncluded())
			{
				criteria.setIncluded(false);
			}
		}
	}

	private boolean m_bDescending = false;
	private int m_sortNodeId = -1;
	private int m_nResultPane = 1;
	private int m_nIntersectWith = 0;

	public void setDirection(boolean bDescending)
	{
		m_bDescending = bDescending;
	}

	public void setSortNodeId(int id)
	{
		m_sortNodeId = id;
	}

	public void setResultPane(int nTargetPane)
	{
		m_nResultPane = nTargetPane;
	}

	public void setIntersect(int nIntersectWith)
	{
		m_nIntersectWith = nIntersectWith;
	}

	public int runSearch()
		throws AustinException
	{
		// With no container or no criteria, no search runs and the stack is left as it is.
		if ((null == getContainer()) || m_hsCriteria.size() == 0)
		{
			return 0;
		}

		IEntrySelection searchSelection = null;
		// m_nIntersectWith is a stack index; out of range, no intersection selection is built.
		if ((m_nIntersectWith >= 0) && (m_nIntersectWith < m_stackSelections.size()))
		{
			// Trim off too deep in selection
			while (m_nIntersectWith < (m_stackSelections.size() - 1))
			{
				m_stackSelections.pop();
			}
			IEntrySelection prevSelection = (IEntrySelection) (m_stackSelections.peek());
			IEntrySelection sel = buildSelectionForAllConstraints();
			// Intersecting with the whole catalog adds nothing, so the new constraints are used
			// alone.
			if (prevSelection instanceof EntireCatalogEntrySelection)
			{
				searchSelection = sel;
			}
			else
			{
				searchSelection = new CompositeEntrySelection(m_ctx, prevSelection, sel);
			}
		}

		boolean isRaveSQLUser =
			m_ctx.getSecurityContext()
				.hasAccessToObjectActionForUser(
					m_ctx.getSecurityContext().getUserId(),
					m_ctx.getCompanyId(),
					ObjectActionInfo.Catalog__view_items,
					getContainer().getObjectGroupId());
		// After the negation the flag is true when the user lacks view-items access, which adds
		// the security sub-select below.
		isRaveSQLUser = !isRaveSQLUser;
		boolean isCategory = false;
		if (getContainer() instanceof ICatalog)
		{
			isCategory = (((ICatalog) getContainer()).getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM);
		}

		if (isRaveSQLUser && (null != searchSelection))
		{
			SQLEntrySelection addonSelection = null;

			// sub-select the entries to satisfy the security requirements
			if (getContainer().getContainerType() == ContainerTypeEnum.CATALOG_ENUM)
			{
				addonSelection =
					new SQLEntrySelection(
						m_ctx,
						getContainer(),
						TrigoTreeView.getSecuritySubQueryForItems(
							m_ctx,
							getContainer().getId(),
							Checks.CATEGORY_TREE_ID_DEFAULT_VALUE,
							getContainer().getVersionId()));

			}
			if (getContainer().getContainerType() == ContainerTypeEnum.CATEGORY_TREE_ENUM)
			{
				addonSelection =
					new SQLEntrySelection(
						m_ctx,
						getContainer(),
						TrigoTreeView.getSecuritySubQueryForCategories(
							m_ctx,
							Checks.CATALOG_ID_DEFAULT_VALUE,
							getContainer().getId(),
							getContainer().getVersionId(),
							isCategory));
			}

			// The security sub-select is composed with the search, so results keep only entries
			// the user may see.
			searchSelection = new CompositeEntrySelection(m_ctx, searchSelection, addonSelection);
		}

		if (null == searchSelection)
		{
			return 0;
		}

		// With zero results, the stack, worklist and criteria stay unchanged so the same criteria
		// can be refined.
		int nSelectionSize = searchSelection.getEntryIdSource().size();
		if (nSelectionSize > 0)
		{
			// Push the new worklist on the stack
			setWorkListOnWorkListHolder(pushSelection(searchSelection, "Search", m_bDescending, m_sortNodeId));
			// Switches the worklist holder to the pane chosen by setResultPane, 1 unless set.
			getWorkListHolder().setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, m_nResultPane);

			// Since a search has been run, criteria are consumed
			clearCriteriaForPreviousSearch();
		}

		return nSelectionSize;
	}

	public IEntry getDummySearchEntry()
	{
		return m_dummySearchEntry;
	}

	public void clearSearch()
		throws AustinException
	{
		m_dummySearchEntry = null;
		for (Iterator itCritera = m_hsCriteria.iterator(); itCritera.hasNext();)
		{
			AbstractEntrySearchCriteria criteria = (AbstractEntrySearchCriteria) itCritera.next();
			criteria.clear();
		}
		updateSearchEntry();
		notifyCriteriaCleared();
	}

	/**
	* Initializes the search properties and pulls the container and active pane from the worklist holder.
	*
	* @throws Exception
	*/
	protected void _init()
		throws Exception
	{
		super._init();

		// Setting the container goes through _setProperty, which resets the stack before the
		// holder's container is pulled in.
		setProperty(PROPERTY_CONTAINER, null);
		setProperty(WorkEntryHolder.PROPERTY_WORKENTRY, new WorkEntry());
		setProperty(WorkEntryHolder.PROPERTY_SEARCH_MODE, true);
		setProperty(PROPERTY_SELECTIONS_STACK, m_stackSelections);
		setProperty(PROPERTY_CRITERIA_CLEARED, m_nCriteriaCleared, IWidget.CANCEL);

		pullPropertyFromWidget(PROPERTY_CONTAINER, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
		pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
	}

	/**
	* Called by setProperty().
	*
	* @param name property name.
	* @param value property value.
	* @param flag set property flag.
	*/
	protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flag)
		throws Exception
	{
		super._setProperty(name, value, flag);

		if (name.equals(PROPERTY_CONTAINER))
		{
			// A new container makes saved selections meaningless, so the stack restarts from the
			// base selection.
			resetStack();
			// Pane 0 is the only pane where the search entry is refreshed; m_iActivePane starts at
			// -1, so nothing refreshes before a pane value arrives.
			if (m_iActivePane == 0)
			{
				updateSearchEntry();
			}
		}
		else if (name.equals(WorkEntryHolder.PROPERTY_SEARCH_VIEW))
		{
			// The old entry was built for the previous view, so it is dropped and rebuilt.
			m_dummySearchEntry = null;
			if (m_iActivePane == 0)
			{
				updateSearchEntry();
			}
		}
		else if (name.equals(PROPERTY_ACTIVE_PANE))
		{
			m_iActivePane = AbstractWidget.extractInt(value);
			if (m_iActivePane == 0)
			{
				updateSearchEntry();
			}
		}
	}

	/**
	 *
	 * This method is called by updateSearchEntry when no search entry has been built yet,
	 * e.g. after the search view has changed or the search has been cleared.
	 */
	protected abstract IEntry buildSearchEntry()
		throws AustinException;

	/**
	 *
	 * This method builds the initial worklist which is set on the worklist holder when the stack is reset.
	 */
	protected abstract IWorkEntryList buildWorkList()
		throws AustinException;

	/**
	 *
	 * This method builds a worklist of search results for the given selection and entry id source.
	 */
	protected abstract IWorkEntryList buildWorkList(IEntrySelection selection, IEntryIdSource worklist)
		throws AustinException;

	/**
	 *
	 * This method builds a base selection, containing all the selection-specific criteria which are
	 * always applied to all selections for this particular kind of search.
	 *
	 * The base selection is built upon, as known as "pushed on the stack" as selections are made.
	 * The baseSelection is used by resetStack().
	 *
	 */
	protected abstract IEntrySelection buildBaseSelection()
		throws AustinException;

	/**
	 *
	 * This method converts a selection which may be non-static (like a cursor) into something which is
	 * static (like a worklist). It is used in order to "push" selections on a stack so that they
	 * will be available if/when the user moves backwards through them.
	 */
	protected abstract IEntrySelection buildSelectionToSave(IWorkEntryList selection)
		throws AustinException;

	private void notifyCriteriaCleared()
	{
		// Pre-increment gives each clear a new value, e.g. the first clear publishes 1, so every
		// clear changes the property.
		setProperty(PROPERTY_CRITERIA_CLEARED, ++m_nCriteriaCleared);
	}

	private void updateSearchEntry()
		throws AustinException
	{
		// Does nothing until both the search view and the container are known.
		if (getSearchView() == null || getContainer() == null)
		{
			return;
		}
		// The entry is built only once and reused until clearSearch or a view change drops it.
		if (null == m_dummySearchEntry)
		{
			m_dummySearchEntry = buildSearchEntry();
			m_dummySearchEntry.setEnabledForAllAttributes(true);
		}

		ICtgView sview = getSearchView();

		// Each category-specific attribute of a non-system view is set to an empty string on the
		// search entry.
		if (!sview.isSystemView())
		{
			String[] searchViewSpecAttrPaths = sview.getCatSpecAttribPaths();
			sview.getCatSpecAttribIds();
			if (searchViewSpecAttrPaths != null && searchViewSpecAttrPaths.length > 0)
			{
				AttrPath attrPath = null;
				for (int i = 0; i < searchViewSpecAttrPaths.length; i++)
				{
					attrPath = new AttrPath(m_ctx, searchViewSpecAttrPaths[i]);
					m_dummySearchEntry.setAttributeValueUsingPath(attrPath.getAttrPath(), "");
				}
			}
		}
		// The work entry and the ENTRY property share the same search entry object.
		getWorkEntry().setEntry(m_dummySearchEntry);
		setProperty(PROPERTY_ENTRY, m_dummySearchEntry, IWidget.FORCE);
	}

	public void resetStack()
		throws AustinException
	{
		WorkListHolder workListHolder = getWorkListHolder();
		if (workListHolder instanceof WorkflowWorkListHolder)
		{
			// The worklist is set on the workflow holder each time; the selections
			// stack is only initialized once.
			workListHolder.setProperty(WorkListHolder.PROPERTY_WORKLIST, buildWorkList());
			// The flag is never reset here, so on a workflow holder the stack is filled only on
			// the first call per instance.
			if (!m_bInitializedWorkflowSelection)
			{
				m_stackSelections.clear();
				IWorkEntryList worklist = workListHolder.getWorkList();
				IEntrySelection selectionToSave = buildSelectionToSave(worklist);
				selectionToSave.setName(
					"Workflow Step Entries" + (worklist.size() > 0 ? "[" + worklist.size() + "]" : ""));
				m_stackSelections.push(selectionToSave);
				setProperty(PROPERTY_SELECTIONS_STACK, m_stackSelections, IWidget.FORCE);
				m_bInitializedWorkflowSelection = true;
			}
		}
		else
		{
			// On other holders every reset empties the stack and leaves only the base selection.
			m_stackSelections.clear();
			workListHolder.setProperty(WorkListHolder.PROPERTY_WORKLIST, buildWorkList());
			m_stackSelections.push(buildBaseSelection());
			setProperty(PROPERTY_SELECTIONS_STACK, m_stackSelections, IWidget.FORCE);
		}
	}

	/**
	 * The "basic" constraints include all the criteria which are marked as "included"
	 * which are node search criteria (ie: nodeConstraint = value). They exclude criteria
	 * which only appear in the SQL.
	 * @see #buildSelectionForAllConstraints()
	 */
	private IEntrySelection buildSelectionForBasicConstraints()
		throws AustinException
	{
		SearchByExampleBuilder exampleBuilder = new SearchByExampleBuilder(m_ctx, getContainer());
		for (Iterator itCritera = m_hsCriteria.iterator(); itCritera.hasNext();)
		{
			AbstractSearchCriteria criteria = (AbstractEntrySearchCriteria) itCritera.next();
			if (criteria.isIncluded() && (criteria instanceof NodeSearchCriteria))
			{
				exampleBuilder.addSearchConstraint(((NodeSearchCriteria) criteria).getASP());
			}
		}
		// Returns null when no included node criteria exist, so callers have to handle a missing
		// selection.
		if (exampleBuilder.countConstraints() > 0)
		{
			return exampleBuilder.buildEntrySelection();
		}
		return null;
	}

	/**
	 * Any and all the included criteria will be used, whether they be basic constraints (like
	 * AttributeCatgNode = value) or criteria which append their own SQL to the query.
	 */
	private IEntrySelection buildSelectionForAllConstraints()
		throws AustinException
	{
		IEntrySelection basicSelection = buildSelectionForBasicConstraints();

		// Any non-basic constraints as SQL selection
		ArrayList alSqlCriteria = new ArrayList();
		for (Iterator itCritera = m_hsCriteria.iterator(); itCritera.hasNext();)
		{
			AbstractSearchCriteria criteria = (AbstractEntrySearchCriteria) itCritera.next();
			if (criteria.isIncluded() && !(criteria instanceof NodeSearchCriteria))
			{
				alSqlCriteria.add(criteria);
			}
		}

		// SQL criteria append to the basic selection's SQL in the set's iteration order, which a
		// HashSet does not define.
		if (alSqlCriteria.size() > 0)
		{
			StringBuffer sqlBuf = new StringBuffer();
			String strBasicSql = (null != basicSelection ? basicSelection.toSql(false) : "");
			sqlBuf.append(strBasicSql);
			for (int i = 0; i < alSqlCriteria.size(); ++i)
			{
				AbstractEntrySearchCriteria sqlCriteria = (AbstractEntrySearchCriteria) alSqlCriteria.get(i);
				sqlCriteria.appendToQuery(sqlBuf);
			}
			return new SQLEntrySelection(m_ctx, getContainer(), sqlBuf.toString());
		}
		// Without SQL criteria the basic selection is returned as is, and it may be null.
		return basicSelection;
	}

}
