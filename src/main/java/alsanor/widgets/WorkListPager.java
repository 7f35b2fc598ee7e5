/*
 * Keeps a paging control in two-way sync with a work list holder. The holder's window, active
 * index and list size are pulled into this widget and pushed into the pager; a change of the
 * pager's window is pushed back into the holder. In multi mode the pager window mirrors the
 * holder's window. In single mode the pager shows a one-entry window at the holder's active index,
 * and paging sets that index to the new window start. Visibility follows whether the list has more
 * than one entry.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.MultiPagerWidget;

/**
 * Async enabled In-Page notifications
 *   - PROPERTY_WINDOW
 */
public class WorkListPager extends AbstractWidget {
    private static Logger logger = Logger.getLogger(WorkListPager.class.getName());

    public static final IWidget.IPropertyName PROPERTY_VISIBLE			= new PropertyName("visible");
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER	= new PropertyName("workListHolder");
    public static final IWidget.IPropertyName PROPERTY_MULTI_MODE		= new PropertyName("bMultiMode");
    public static final IWidget.IPropertyName PROPERTY_WINDOW           = new PropertyName("window");
    public static final IWidget.IPropertyName PROPERTY_ACTIVE_INDEX		= new PropertyName("activeIndex");
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_SIZE	= new PropertyName("workListSize");

    public static final IWidget.IWidgetName WIDGET_WPAGER = new WidgetName("wPager", "PGR", "rendering/MultiPagerWidget");

    private WorkListHolder 				m_wWorkListHolder		= null;
    private MultiPagerWidget 			wPager					= null;
    /**
     * Chooses which sync branch runs: the whole window in multi mode, or the single active index
     * otherwise.
     */
    private boolean 					m_bMulti				= true;

    
    protected void _init() throws Exception {
        wPager = (MultiPagerWidget)buildWidget(WIDGET_WPAGER);
        // The pager starts in single mode here, but setting PROPERTY_MULTI_MODE to true below
        // forwards true to it, so multi mode is what takes effect.
        wPager.setProperty(MultiPagerWidget.PROPERTY_MULTI_MODE,		Boolean.valueOf(false));
        wPager.setProperty(MultiPagerWidget.PROPERTY_LISTSIZE,		Integer.valueOf(0));
        wPager.setProperty(MultiPagerWidget.PROPERTY_MAXWINDOWSIZE,		Integer.valueOf(50));
        wPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_NEXT,	"F9");
        wPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_PREVIOUS,"F8");
        wPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_GO,		"F10");
        // Changes to the pager's window arrive asynchronously in _onchange and are copied back to
        // the holder.
        wPager.addAsyncListenerForProperty(this, MultiPagerWidget.PROPERTY_WINDOW);
        
        // These calls run through _setProperty, which uses wPager, so the pager must be built
        // first; with the holder still null, the sync they trigger returns at once.
        setProperty(PROPERTY_WORKLIST_HOLDER, 			null);
        setProperty(PROPERTY_MULTI_MODE,				Boolean.valueOf(true));
        setProperty(PROPERTY_ACTIVE_INDEX,				Integer.valueOf(0));
        setProperty(PROPERTY_WINDOW,					null);
        
        // Once a holder is set, its active index, window and size flow into these properties, and
        // each one triggers syncPagerWithWorkList.
        pullPropertyFromWidget(PROPERTY_ACTIVE_INDEX, 	PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_INDEX);
        pullPropertyFromWidget(PROPERTY_WINDOW, 		PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WINDOW);
        pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, 	PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST_SIZE);
    }

    
    protected void _setProperty(IWidget.IPropertyName propName, Object value, IWidget.ISetPropertyFlag flags) throws Exception {
        if (propName.equals(PROPERTY_WORKLIST_HOLDER)) {
            m_wWorkListHolder = (WorkListHolder)value;
        }
        else if (propName.equals(PROPERTY_MULTI_MODE)) {
            // The mode is stored before syncing, so syncPagerWithWorkList takes the branch that
            // matches the new mode.
            m_bMulti = AbstractWidget.extractBoolean(value);
            wPager.setProperty(MultiPagerWidget.PROPERTY_MULTI_MODE, value);
            syncPagerWithWorkList();
        }
        else if (	propName.equals(PROPERTY_WINDOW) || 
        			propName.equals(PROPERTY_ACTIVE_INDEX) || 
        			propName.equals(PROPERTY_WORKLIST_SIZE)) {
            syncPagerWithWorkList();
        }
        else if (propName.equals(PROPERTY_VISIBLE)) {
            wPager.setProperty(MultiPagerWidget.PROPERTY_VISIBLE, value);
        }
    }

    
    protected void _onchange(String listenerPath) throws AustinException {
        IPropertyName sPropertyPath = wPager.computeRelativePath(listenerPath);
        if (sPropertyPath.equals(MultiPagerWidget.PROPERTY_WINDOW))
            syncWorkListWithPager();
    }

    
    protected void _render(Writer out) throws Exception {
        wPager.render(out, this);
    }
    
    
    private void syncPagerWithWorkList() {
        // There is nothing to copy without a holder, which is the case throughout _init.
        if (m_wWorkListHolder == null) return;
        
        wPager.setProperty(MultiPagerWidget.PROPERTY_LISTSIZE, 
                           m_wWorkListHolder.getProperty(WorkListHolder.PROPERTY_WORKLIST_SIZE));
        
        if (m_bMulti)
            wPager.setProperty(MultiPagerWidget.PROPERTY_WINDOW, 
                               m_wWorkListHolder.getProperty(WorkListHolder.PROPERTY_WINDOW));
        else {
            // Single mode uses a window of exactly one entry; for example, active index 4 gives
            // window 4 to 5.
            int nActive = m_wWorkListHolder.getActiveIndex();
            wPager.setWindow(nActive, nActive+1);
        }
        // This passes the string "true" or "false"; for example, a one-entry list gives "false",
        // and that value is forwarded to the pager's visibility.
        setProperty(PROPERTY_VISIBLE, "" + (m_wWorkListHolder.getWorkListSize() > 1));
    }
    
    
    private void syncWorkListWithPager() {
        if (m_wWorkListHolder == null) return;
        if (m_bMulti) {
            m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_WINDOW, 
                                          wPager.getProperty(MultiPagerWidget.PROPERTY_WINDOW));
        }
        else {
            // In single mode the window start is the chosen entry, so it becomes the holder's
            // active index, passed as a string.
            int windowStart = wPager.getWindowStart();
            m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_INDEX,	"" + windowStart);
        }
    }
}
