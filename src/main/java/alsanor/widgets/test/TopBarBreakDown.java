/*
 * Assembles a test page around one shared WorkListHolder, connecting it to a list viewer, a pager,
 * a sort-by-state control and a view selector, and attaching an introspector to the holder, pager,
 * sorter and selector. _init builds every child and passes the same holder instance to each child
 * that takes a PROPERTY_WORKLIST_HOLDER. Each introspector is pointed at its target through
 * PROPERTY_INTROSPECTED_WIDGET. _render uses only fields that _init assigned, so _init must run
 * first.
 */
package alsanor.widgets.test;

import austin.logger.Logger;

import java.io.Writer;

import alsanor.widgets.SelectView;
import alsanor.widgets.SortByState;
import alsanor.widgets.WorkListHolder;
import alsanor.widgets.WorkListPager;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.WidgetIntrospector;

public class TopBarBreakDown extends AbstractWidget {
	private static Logger logger 					
		= Logger.getLogger(TopBarBreakDown.class.getName());
		
	/**
	 * Each widget name pairs a field name with a three-letter code and a path; _init passes it to
	 * buildWidget and casts the result to the matching field's type.
	 */
	public final static IWidget.IWidgetName WIDGET_WBACKBUTTON 								
		= new IWidget.WidgetName("wBackButton", "BKB", "rendering/BackButtonWidget");
	private BackButtonWidget wBackButton;
	
	public final static IWidget.IWidgetName WIDGET_WWORKLISTHOLDER 								
		= new IWidget.WidgetName("wWorkListHolder", "WLH", "content/WorkListHolder");
	/**
	 * Every child that takes a PROPERTY_WORKLIST_HOLDER gets this exact instance, so they all work
	 * on one list.
	 */
	protected WorkListHolder wWorkListHolder;

	public final static IWidget.IWidgetName WIDGET_WWORKLISTHOLDERINTROSPECTOR 								
		= new IWidget.WidgetName("wWorkListHolderIntrospector", "WHI", "rendering/WidgetIntrospector");
	private WidgetIntrospector wWorkListHolderIntrospector;

	public final static IWidget.IWidgetName WIDGET_WWORKLISTHOLDERVIEWER 								
		= new IWidget.WidgetName("wWorkListHolderViewer", "WHV", "content/test/WorkListHolderViewer");
	private WorkListHolderViewer wWorkListHolderViewer;

	public final static IWidget.IWidgetName WIDGET_WWORKLISTPAGER 								
		= new IWidget.WidgetName("wWorkListPager", "WLP", "content/WorkListPager");
	protected WorkListPager wWorkListPager;

	public final static IWidget.IWidgetName WIDGET_WWORKLISTPAGERINTROSPECTOR 								
		= new IWidget.WidgetName("wWorkListPagerIntrospector", "WPI", "rendering/WidgetIntrospector");
	private WidgetIntrospector wWorkListPagerIntrospector;

	public final static IWidget.IWidgetName WIDGET_WSORTBYSTATE 								
		= new IWidget.WidgetName("wSortByState", "SST", "content/SortByState");
	private SortByState wSortByState;

	public final static IWidget.IWidgetName WIDGET_WSORTBYSTATEINTROSPECTOR 								
		= new IWidget.WidgetName("wSortByStateIntrospector", "BSI", "rendering/WidgetIntrospector");
	private WidgetIntrospector wSortByStateIntrospector;
	
	public final static IWidget.IWidgetName WIDGET_WSELECTVIEW 								
		= new IWidget.WidgetName("wSelectView", "SVW", "content/SelectView");
	private SelectView wSelectView;

	public final static IWidget.IWidgetName WIDGET_WSELECTVIEWINTROSPECTOR 								
		= new IWidget.WidgetName("wSelectViewIntrospector", "LVI", "rendering/WidgetIntrospector");
	private WidgetIntrospector wSelectViewIntrospector;

	/**
	 * The holder is built before any widget that receives it, and each introspector after the
	 * widget it inspects, so no setProperty call is handed a null reference.
	 */
	protected void _init() throws Exception {
		wBackButton = (BackButtonWidget)buildWidget(WIDGET_WBACKBUTTON);

		wWorkListHolder = (WorkListHolder)buildWidget(WIDGET_WWORKLISTHOLDER);

		wWorkListHolderIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WWORKLISTHOLDERINTROSPECTOR);
		wWorkListHolderIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wWorkListHolder);

		wWorkListHolderViewer = (WorkListHolderViewer)buildWidget(WIDGET_WWORKLISTHOLDERVIEWER);
		wWorkListHolderViewer.setProperty(WorkListHolderViewer.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);

		wWorkListPager = (WorkListPager)buildWidget(WIDGET_WWORKLISTPAGER);
		wWorkListPager.setProperty(WorkListPager.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);

		wWorkListPagerIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WWORKLISTPAGERINTROSPECTOR);
		wWorkListPagerIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wWorkListPager);

		wSortByState = (SortByState)buildWidget(WIDGET_WSORTBYSTATE);
		wSortByState.setProperty(SortByState.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);

		wSortByStateIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WSORTBYSTATEINTROSPECTOR);
		wSortByStateIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wSortByState);
		
		wSelectView = (SelectView)buildWidget(WIDGET_WSELECTVIEW);
		wSelectView.setProperty(SelectView.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);

		wSelectViewIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WSELECTVIEWINTROSPECTOR);
		wSelectViewIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wSelectView);

		// Runs last because it dereferences wWorkListHolderIntrospector, which must already be
		// built.
		setSuggestions();
	}
	
	/**
	 * Only the back button, the viewer and the four introspectors are written; the pager, sorter
	 * and selector appear only through their introspectors.
	 */
	protected void _render(Writer out) throws Exception {
		wBackButton.render(out, this);
		out.write("<hr>");
		wWorkListHolderViewer.render(out, this);
		out.write("<hr>");
		wWorkListHolderIntrospector.render(out, this);
		wWorkListPagerIntrospector.render(out, this);
		wSortByStateIntrospector.render(out, this);
		wSelectViewIntrospector.render(out, this);
	}
	
	/**
	 * Hands the holder introspector a text snippet of six statements ending in a return; each ends
	 * with a newline plus <br>, so it shows one statement per line in HTML.
	 */
	private void setSuggestions() {
		wWorkListHolderIntrospector.setSuggestions(""
				+"ctg = getCtgByName(\"testCatalog001\");" + "\n<br>"
				+"list = new WorkEntryList(ctg);" + "\n<br>"
				+"list.addWorkEntry(0, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_0\")));" + "\n<br>"
				+"list.addWorkEntry(1, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_1\")));" + "\n<br>"
				+"list.addWorkEntry(2, new WorkEntry(ctg.getCtgItemByPrimaryKey(\"item_2\")));" + "\n<br>"
				+"return list;" + "\n\n<br><br>"
			);
	}
}
