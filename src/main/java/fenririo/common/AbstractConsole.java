package fenririo.common;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.menu.Tools;
import austin.util.StringUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.interfaces.IConsole;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import cyvalor.interfaces.IIdSource;
import cyvalor.interfaces.ITrigoObjectSet;

/**
 *
 * An abstract Cockpit console base class for displaying a nice
 * interactive table with pagination, sorting, searching 
 * of TrigoObjects in the database.
 */
public abstract class 
AbstractConsole
    implements IConsole
{
    protected AustinContext         m_ctx           = null;
    protected HttpServletRequest    m_request       = null;

    protected JspWriter             m_out           = null;

    protected int                   m_iSubMenu      = -1;
    protected int                   m_iTitleId      = -1;
	protected ConsoleTableBean		m_consoleTable	= null;

    protected boolean               m_bIsAustin     = false;
    protected boolean               m_bIsAdmin      = false;
    protected int                   m_iUserId       = -1; 
    protected int                   m_iCompanyId    = -1; 

    protected List                  m_searchCriterionList = null;

    protected IIdSource             m_idSource      = null; 
    protected ITrigoObjectSet       m_trigoObjectSet    = null;

    private long                    m_iLastTime;

    public
    AbstractConsole(
        AustinContext           ctx,
        HttpServletRequest      httpRequest,
        JspWriter               out,
        int                     iSubMenu)
    {
        // The page title id defaults to the sub menu id.
        this(ctx, httpRequest, out, iSubMenu, iSubMenu);
    }


    /**
     * ctx must not be null, because it is dereferenced below. m_ctx is assigned before the table
     * bean is built, which relies on it for the page title.
     */
    public
    AbstractConsole(
        AustinContext           ctx,
        HttpServletRequest      httpRequest,
        JspWriter               out,
        int                     iSubMenu,
        int                     iPageTitle)
    {
        m_ctx            = ctx;
        m_request        = httpRequest;

        // STREAM TO WRITE TO
        m_out            = out;

        m_iSubMenu       = iSubMenu;

        // ID FOR TITLE
        m_iTitleId       = iPageTitle;

        m_bIsAustin      = m_ctx.isAustin();
        m_bIsAdmin       = m_ctx.getSecurityContext().isAdmin();
        m_iUserId        = m_ctx.getSecurityContext().getUserId();
        m_iCompanyId     = m_ctx.getCompanyId();

       	// The abstract column methods are called from this constructor, so subclass overrides run
       	// before the subclass's own fields are initialized. They must not depend on subclass
       	// instance state. The +"" turns a null title into the text "null".
       	m_consoleTable = new ConsoleTableBean(
       								m_ctx,
       								m_request,
       								m_ctx.getPageTitle(m_iTitleId)+"",  
                                    this.getColumnHearders().length,
                                    this.getColumnHearders(),
                                    this.getColumnSizes(),
                                    this.getColumnHeadersExtraData(),
                                    m_iSubMenu); 
                                 
       	// EMPTY TABLE MESSAGE
       	m_consoleTable.setMessageForEmptyData("No data found.");
            
        // SET SORTING COLUMNS AND DEFAULT SORTING COLUMN
        m_consoleTable.setSortColumns(this.getSortColumns());
        m_consoleTable.setDefaultSortColumn(this.getDefaultSortColumn(), this.getSortColumns());

        // SET SEARCHING COLUMNS
        m_consoleTable.setSearchColumns(this.getSearchColumns());

        // SET TO BE CONFIGURABLE AS DEFAULT
        m_consoleTable.setConfigurable(true);
    }

    /**
     * Starts the timer used by processTime. The return value is always 0.
     */
    public long initializeTime()
    {
     m_iLastTime = System.currentTimeMillis();
     return 0L;
    }


    /**
     * Returns the time elapsed since the last call as HTML
     */
    public String processTime()
    {
     // Each call measures from the previous call to either method, e.g. a start at 1000 and a call
     // at 1250 give "<br>250". Without initializeTime the first result is the full epoch time in
     // milliseconds.
     long iTime = System.currentTimeMillis();
     long iDif = iTime - m_iLastTime;
     m_iLastTime = iTime;
     return "<br>" + iDif;
    }

    public String 
    getStringParameter(
        String      sParameter, 
        String      sDefaultValue)
    {
        return StringUtils.checkString(m_request.getParameter(sParameter), sDefaultValue);
    }


    public int 
    getIntParameter(
        String      sParameter, 
        int         iDefaultValue)
    {
        return StringUtils.checkInt(m_request.getParameter(sParameter), iDefaultValue);
    }


    public void
    display()
        throws
            AustinException
    {
        try
        {
            initialize();

            // The search and sort criteria built by initialize() decide which ids are counted
            // here.
            int iTotalRows = m_idSource.size();

            m_consoleTable.setTotalRows(iTotalRows);
            int iBeginIndex = m_consoleTable.getFirstRowNumberForCurrentPage();
            // With no rows, the page start is forced to 0 whatever page the table reports.
            iBeginIndex = iTotalRows==0?0:iBeginIndex;
            int iEndIndex = iBeginIndex + m_consoleTable.getPageSize();
            // The end index is capped at the total, e.g. 120 rows, page size 50 and first row 100
            // give end 150, cut to 120.
            iEndIndex = iEndIndex > iTotalRows?iTotalRows:iEndIndex;

			// When nothing is fetched, the table still prints with its empty-data message.
			if(iTotalRows!=0 && iBeginIndex !=iEndIndex)
			{
    	        m_trigoObjectSet = getTrigoObjectSet(m_idSource.getIds(iBeginIndex, iEndIndex));

            	processTrigoObjectSet(m_trigoObjectSet);
            
            	// The row index counts every object in the set, including those that produce no
            	// row.
            	int iRowIndex = 0;

                for (Iterator i=m_trigoObjectSet.getIterator(); i.hasNext(); )
                {
                    Object  trigoObject = i.next();
        
                    String[] rowValues = processTrigoObject(trigoObject, iRowIndex++);
        
                    // A null from processTrigoObject skips the row, and no row arguments are
                    // requested for it.
                    if (null != rowValues)
                    {
                        String[] rowArguments = getRowArgumentsForTrigoObject(trigoObject);
                        m_consoleTable.addRow(rowValues, rowArguments);
                	}
            	}
			}        

            m_out.println(m_consoleTable.display());
        }
        catch (Exception e)
        {
            // Every exception is wrapped, including an AustinException from initialize, which gets
            // wrapped again.
            throw new AustinException(e);
        }
        finally
        {
            // cleanup runs on both success and failure.
            cleanup();
        }
    }

    /**
     * Starts a table form with the reserved parameters of the Console table
     * 
     * @param sFormName             name of the form
     */
    public void 
    startTableForm(
        String          sFormName)
        throws
            AustinException
    {
    	// The name must be set before the no-argument overload reads it through getTableFormName.
    	m_consoleTable.setTableBeanFormName(sFormName);
		startTableForm();
    }



    /**
     * Starts a table form with the reserved parameters of the Console table
     */
    public void 
    startTableForm()
        throws
            AustinException
    {
        startTableForm(false);
    }


    /**
     * Starts a table form with the reserved parameters of the Console table
     * 
     * @param bWithReloadForm       true if you want to have extra reload data form (sort, page info) embedded
     *                              in the console form
     */
    public void 
    startTableForm(
        boolean         bWithReloadForm)
        throws
            AustinException
    {
        try
        {
            String formName = getTableFormName();
            // With a reload form, the table's reload form name is set to this form, and its paging
            // and sort fields are written as hidden inputs inside it.
            if (bWithReloadForm)
            {
                m_consoleTable.setReloadTableFormName(formName);

                StringBuffer html = new StringBuffer();
                html.append(
                    "<table border=0 cellspacing=0 cellpadding=0>\n" +
                    "<form method=post name='" + formName + "' action='" + Tools.getURL(m_ctx, m_iSubMenu) + "' onsubmit='return false;'>" +
                    "<tr><td>");

				m_consoleTable.getConsoleParameters(html);

                m_out.println(html.toString());
            }
            else
            {
                // onsubmit returns false, so the browser never submits this form by itself.
                // Submission has to be done from script.
                m_out.println(
                    "<table border=0 cellspacing=0 cellpadding=0>\n" +
                    "<form method=post name='" + formName + "' action='" + Tools.getURL(m_ctx, m_iSubMenu) + "' onsubmit='return false;'>" +
                    "<tr><td>");
            }
        }
        catch (IOException e)
        {
            throw new AustinException(e);
        }
    }



    /**
     * Gets the name of the table form when using the Console
     */
    public
    String
    getTableFormName()
    {
        return m_consoleTable.getTableBeanFormName();
    }



    /**
     * Ends a table form, to be used with different cockpit console implementations
     */
    public void 
    endTableForm()
        throws
            AustinException
    {
        try
        {
            // Closes in reverse order what startTableForm opened: cell, row, form, table.
            m_out.println(
                "\n" +
                "</td></tr></form></table>\n\n");
        }
        catch (IOException e)
        {
            throw new AustinException(e);
        }
    }



    /**
     * This will show a form that will be used by cockpit console table to keep track of the
     * page, the sort, the rows that check, paging, displaying 1~50, 51~100 of xx
     * 
     * <p>
     * This is reponsibility of the developer that creates the cockpit console through the use of
     * cockpit console framework to decide whether we really want to have this data or not.
     * </p>
     * 
     */
    public void
    displayReloadForm()
        throws
            AustinException
    {
        // Writes the reload form with nothing between its start and end tags.
        startReloadForm();

        endReloadForm();
    }



    /**
     * Starts a reload form with the reserved parameters of the Console table
     */
    public void
    startReloadForm()
        throws
            AustinException
    {
        try
        {
            m_out.println(m_consoleTable.startReloadForm());
        }
        catch (IOException e)
        {
            throw new AustinException(e);
        }
    }



    /**
     * Ends a reload form, to be used with different cockpit console implementations
     */
    public void 
    endReloadForm()
        throws
            AustinException
    {
        try
        {
            m_out.println(m_consoleTable.endReloadForm());
        }
        catch (IOException e)
        {
            throw new AustinException(e);
        }
    }



    /**
     * Gets the name of the reload form when using the Console
     */
    public
    String
    getReloadFormName()
    {
        return m_consoleTable.getReloadTableFormName();
    }



    /**
     * Rebuilds the search list, the sort criteria and m_idSource on every call.
     */
    public void
    initialize()
        throws
            AustinException
    {
        /* Construct initial SearchArgumentList */
        m_searchCriterionList = getBasicSearchCriterions();

        // NOW, ADD A CONDITION FROM USER INPUT IF THERE IS ANY (USE DATA ON PAGE)
        if (m_consoleTable.doSearch())
        {
            // The table reports a position in getSearchColumns(), not an enum value. The entry at
            // that position is what gets converted.
            ConsoleSearchCriteriaEnum csce = getSearchColumnEnum(m_consoleTable.getSearchColumn());
            boolean bNegated = m_consoleTable.isNegateSearchFunction();
            // The search function is used as an array index into the enum list. A value outside
            // that range throws.
            SearchPredicateEnum enPredicate = SearchPredicateEnum.getEnums()[m_consoleTable.getSearchFunction()];
            String sData = m_consoleTable.getSearchString();

            // getBasicSearchCriterions must return a modifiable list, or this add fails.
            m_searchCriterionList.add(getSearchCriterion(csce, bNegated, enPredicate, sData));
        }
                

        /* Construct the sort criteria */
        ConsoleSortingCriteriaEnum  csce = ConsoleSortingCriteriaEnum.UNDEFINED_ENUM;
        // If there is neither a user sort nor a default column, both stay UNDEFINED when passed to
        // getSortCriteria.
        SortingOrderEnum            soe  = SortingOrderEnum.UNDEFINED_ENUM;

        // REGULAR SORT
        if(m_consoleTable.getSortColumn() != -1)
        {
            csce = getSortingColumnEnum(m_consoleTable.getSortColumn());
            // A sort order of 0 means ascending. Any other value means descending.
            soe  = (m_consoleTable.getSortOrder()==0)?SortingOrderEnum.ASCENDING_ENUM:SortingOrderEnum.DESCENDING_ENUM;
        }
        // DEFAULT SORT IF THERE IS ANY
        else if (this.getDefaultSortColumn() != 0)
        {
            // The default column is already an enum int value, not a position, and it always sorts
            // ascending.
            csce = ConsoleSortingCriteriaEnum.getEnumFromIntValue(this.getDefaultSortColumn());
            soe  = SortingOrderEnum.ASCENDING_ENUM;
        }

        ISortCriteria sortcr = getSortCriteria(csce, soe);

        m_idSource = new SortedQueryIdSource(m_ctx, m_searchCriterionList, sortcr);
    }


    /**
     * Gets total rows
     */
    public int
    getTotalRows()
    {
        return m_consoleTable.getTotalRows();
    }


	/**
     * @return  title of the page the form will be dropped on
     */

    public String 
    getTitle()
    {
        return m_ctx.getPageTitle(m_iTitleId);
    }

    /**
     * Returns an array for the column widths. If null it means the default value will be used
     * @return array of column widths in HTML format. Example: 10%, 30, 40% etc
     */

    public String[] getColumnSizes()
    {
        return null;
    }

    /**
     * Returns an array with the column headers
     * @return  array containing the column headers
     */

    public abstract String[]    getColumnHearders();

    /**
     * Returns an array of strings that represent extra column header data. Return null or emptyarray if there's no header data.
     * 
     * @return  array containing the column headers extra data
     */

    public String[] getColumnHeadersExtraData()
    {
        return null;
    }


    /**
     * Gets the array of columns that are use sortable
     * 
     * @return array of columns that are sortable
     */
    public abstract int[]        getSortColumns();

    
  	/**
     * Returns the default sort column, or 0 (zero) if there's no default column
     * 
     * @return default sort column
     */
    public abstract int  getDefaultSortColumn();
    

    /**
     * Gets the enum value for the column that the user selected to sort
     * 
     * @return enum value for the column that is to be sorted
     */
    private ConsoleSortingCriteriaEnum getSortingColumnEnum(int iColumn)
    {
        // iColumn is a position in getSortColumns(). The int stored there is the enum value.
        return ConsoleSortingCriteriaEnum.getEnumFromIntValue(getSortColumns()[iColumn]);
    }
    

    /**
     * Gets the array of columns that are use searchable
     * 
     * @return array of columns that are searchable
     */
    public abstract int[] getSearchColumns();
    

    private ConsoleSearchCriteriaEnum getSearchColumnEnum(int iColumn)
    {
        return ConsoleSearchCriteriaEnum.getEnumFromIntValue(getSearchColumns()[iColumn]);
    }

    /**
     * Returns the console table parameters plus the extra parameters of the console.
     * 
     * @return backlink parameters in the <input type='hidden' ..> format
     */
    public String getBackLinkParameters()
    {
        StringBuffer sbParameters = new StringBuffer();

        m_consoleTable.getConsoleParameters(sbParameters);


        // ADD EXTRA PARAMETERS
        String[][] sParameters = getConsoleParameters();
        if(sParameters != null)
        {
            for(int i = 0; i < sParameters.length; i++)
            {
                // Each entry must hold at least a name at index 0 and a value at index 1. Any
                // further elements are ignored.
                String sName = sParameters[i][0];
                String sValue = sParameters[i][1];

                sbParameters.append("<input type='hidden' name='");
                sbParameters.append(sName);
                sbParameters.append("' value='");
                sbParameters.append(sValue);
                sbParameters.append("'>\n");
            }
        }

        return sbParameters.toString();
    }

    /**
     * Returns extra name/value pairs to be added as hidden parameters, or null if there are none
     */    
    protected String[][] getConsoleParameters()
    {
        return null;
    }

    /**
     * Gets the fully-qualified ArrayList of SearchCriterions that
     * the class has to begin with.
     * 
     * @return 'base' fully-qualified ArrayList of the search arguments
     */ 
    public abstract List getBasicSearchCriterions();





    public abstract ISearchCriteria getSearchCriterion(
                                        ConsoleSearchCriteriaEnum   enSearchCriterion,
                                        boolean                 bIsNegated,
                                        SearchPredicateEnum     enSearchPredicate,
                                        String                  sText);   


    public abstract ISortCriteria getSortCriteria(
                                        ConsoleSortingCriteriaEnum  enSortingCriterion,
                                        SortingOrderEnum        enSortingOrder);

    public abstract ITrigoObjectSet getTrigoObjectSet(
                                        int[]                   iIds);

    public abstract void processTrigoObjectSet(ITrigoObjectSet trigoObjectSet);


    /**
     * Returns the row arguments for the current trigo object
     *
     * @param o trigo object
     * @return array of row arguments
     */
    public abstract String[] getRowArgumentsForTrigoObject(Object o);


    /**
     * Returns the column values for the current trigo object to be displayed on a row
     * which will be displayed by this row bean
     *
     * @param o trigo object
     * @param iRowIndex current row index
     * @return array of string values for every column currently being displayed
     */
    public abstract String[] processTrigoObject(Object o, int iRowIndex);



    /**
     * REFERENCE TO BASIC CLEAN-UP METHOD
     */
    public void cleanup()
    	throws
    		AustinException
    {
    	// DO NOTHING IN BASE CLASS
    }




}
