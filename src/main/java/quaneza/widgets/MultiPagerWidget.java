/*
 * Renders an HTML pager for a list of m_listSize items and keeps the current window of items,
 * stored as PROPERTY_WINDOW, in step with its child widgets. The window is a zero-based start and
 * an exclusive end, held as strings in a map. Setting it through setWindow is handled by the
 * window branch of _setProperty, which updates the cached fields, the window size, the text boxes
 * and the summary label. User actions reach _onchange as property-change paths from the child text
 * boxes and postback buttons. _onchange dispatches them to the onclick_ and onchange_window_client
 * handlers, each of which computes a new window and calls setWindow. _init must run before any
 * other property is set, because the property branches write to the children it builds.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;

/**
 * Pager over a list. By default the window is a range that can be typed in
 * and paged through. If PROPERTY_MULTI_MODE = false the window always covers a
 * single element. If PROPERTY_SHOW_TEXT_BOXES = false only previous, summary
 * and next are rendered.
 */
public class MultiPagerWidget extends AbstractWidget {
   //---------------------------------------------------------------------------------
   private static Logger logger = Logger.getLogger(CheckBoxWidget.class.getName());
   
   //------------------------------------------------------------------------------
   public static final IWidget.IPropertyName PROPERTY_ENABLED = new IWidget.PropertyName("enabled");
   public static final IWidget.IPropertyName PROPERTY_SHOWONE= new IWidget.PropertyName("showOne");  
   public static final IWidget.IPropertyName PROPERTY_VISIBLE= new IWidget.PropertyName("visible");  
   public static final IWidget.IPropertyName PROPERTY_WINDOWSIZE = new IWidget.PropertyName("windowSize");
   public static final IWidget.IPropertyName PROPERTY_MAXWINDOWSIZE = new IWidget.PropertyName("maxWindowSize");
   public static final IWidget.IPropertyName PROPERTY_LISTSIZE = new IWidget.PropertyName("listSize");
   /**
    * Holds a HashMap with key "0" for the zero-based first index and key "1" for the exclusive
    * end, both as decimal strings; write it through setWindow.
    */
   public static final IWidget.IPropertyName PROPERTY_WINDOW = new IWidget.PropertyName("window");
   public static final IWidget.IPropertyName PROPERTY_SHOW_TEXT_BOXES = new IWidget.PropertyName("bShowTextBoxes");
   public static final IWidget.IPropertyName PROPERTY_MULTI_MODE = new IWidget.PropertyName("bMultiMode");
   public static final IWidget.IPropertyName PROPERTY_ONFOCUS = new IWidget.PropertyName("onfocus");
   
   /**
    * The access keys for the next, previous and Go controls are passed on to those children, and
    * resetTooltips shows them in brackets in the tooltips.
    */
   public static final IWidget.IPropertyName PROPERTY_ACCESSKEY_NEXT = new IWidget.PropertyName("accessKeyNext");
   public static final IWidget.IPropertyName PROPERTY_ACCESSKEY_PREVIOUS= new IWidget.PropertyName("accessKeyPrevious");
   public static final IWidget.IPropertyName PROPERTY_ACCESSKEY_GO= new IWidget.PropertyName("accessKeyGo");
   
   //------------------------------------------------------------------------------
   public static final IWidget.IWidgetName WIDGET_WINDOWSTART = new IWidget.WidgetName("wWindowStart", "WST","rendering/TextBoxWidget");
   public static final IWidget.IWidgetName WIDGET_WINDOWEND = new IWidget.WidgetName("wWindowEnd", "WEN","rendering/TextBoxWidget");
   public static final IWidget.IWidgetName WIDGET_LISTSIZE = new IWidget.WidgetName("wListSize", "LSZ","rendering/LabelWidget");;
   public static final IWidget.IWidgetName WIDGET_WINDOWGO = new IWidget.WidgetName("wWindowGo", "WGO","rendering/ImageButtonWidget");
   public static final IWidget.IWidgetName WIDGET_FIRST = new IWidget.WidgetName("wFirst", "FRS","rendering/PostbackWidget");
   public static final IWidget.IWidgetName WIDGET_PREVN = new IWidget.WidgetName("wPrevN", "PRN","rendering/PostbackWidget");
   public static final IWidget.IWidgetName WIDGET_NEXTN = new IWidget.WidgetName("wNextN", "NXN","rendering/PostbackWidget");
   public static final IWidget.IWidgetName WIDGET_LAST = new IWidget.WidgetName("wLast", "LST","rendering/PostbackWidget");
   public static final IWidget.IWidgetName WIDGET_SUMMARY = new IWidget.WidgetName("wSummary","SUM","rendering/LabelWidget");
   
   //-----------------------------------------------------------------------------
   private TextBoxWidget wWindowStart;
   private TextBoxWidget wWindowEnd;
   private LabelWidget wListSize;
   private LabelWidget wSummary;
   private ImageButtonWidget wWindowGo;
   private PostbackWidget wFirst, wPrevN, wNextN, wLast;
 
   //---------------------------------------------------------------------------------
   
   // this is the actual list size
   private int m_listSize;
   // this is the current window size
   private int m_windowSize;
   // maximum allowed window size
   private int m_maxWindowSize;
   // these are zero based
   private int m_windowStart;
   /**
    * The end is exclusive, so m_windowEnd - m_windowStart is the number of items shown; for
    * example start 10 and end 20 display as 11 to 20.
    */
   private int m_windowEnd;

   //------------------------------------------------------------------------------
   public void setWindow(int start, int end) {
       // Both bounds are stored as strings; the window branch of _setProperty reads them back
       // through getWindowStart and getWindowEnd and refreshes the size, the text boxes and the
       // summary.
       HashMap map = new HashMap();
       map.put("0", "" + start);
       map.put("1", "" + end);
       setProperty(PROPERTY_WINDOW, map);
   }

   //----------------------------------------------------------------------------
   public int getWindowStart() {
       // With no window stored yet this returns 0, while getWindowEnd returns -1 in the same case.
       HashMap map = (HashMap)getProperty(PROPERTY_WINDOW);
       return (null != map
           ? AbstractWidget.extractInt(map.get("0"))
           : 0);
   }
   
   //---------------------------------------------------------------------------------
   public int getWindowEnd() {
       HashMap map = (HashMap)getProperty(PROPERTY_WINDOW);
       return (null != map 
           ? AbstractWidget.extractInt(map.get("1"))
           :-1);
   }

   //-----------------------------------------------------------------------------
   public void moveToEnd() {
       // Jumps to the last page exactly as a click on the Last button does.
       this.onclick_last();
   }
   
   //-----------------------------------------------------------------------------
   protected void _init() throws Exception {
       // The children are built before any of this widget's own properties are set below, because
       // the _setProperty branches write to them; for example PROPERTY_WINDOWSIZE updates the
       // tooltips on wPrevN and wNextN.
       wWindowStart = (TextBoxWidget) buildWidget(WIDGET_WINDOWSTART);
       // Changes to a text box value come back through _onchange, which applies the typed window.
       wWindowStart.addAsyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
       wWindowStart.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, true);
       wWindowStart.setProperty(TextBoxWidget.PROPERTY_SIZE, "4");
       wWindowStart.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT,  true);
 
       wWindowEnd = (TextBoxWidget) buildWidget(WIDGET_WINDOWEND);
       wWindowEnd.addAsyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
       wWindowEnd.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, true);
       wWindowEnd.setProperty(TextBoxWidget.PROPERTY_SIZE, "4");
       wWindowEnd.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT,  true);
       
       wListSize = (LabelWidget) buildWidget(WIDGET_LISTSIZE);

       wWindowGo = (ImageButtonWidget) buildWidget(WIDGET_WINDOWGO);
       wWindowGo.setProperty(ImageButtonWidget.PROPERTY_LABEL, "<b>Go</b>");
       wWindowGo.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
       wWindowGo.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_DOWN, "b4b4b4");
       wWindowGo.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "Go");
       
       wFirst = (PostbackWidget) buildWidget(WIDGET_FIRST);
       // Each navigation button is labelled with a glyph in the webdings font and reports its
       // clicks to _onchange.
       wFirst.setProperty(PostbackWidget.PROPERTY_LABEL, "<span style=\"font-family:webdings\">&#057;</span>");
       wFirst.setProperty(PostbackWidget.PROPERTY_TOOLTIP, "First");
       wFirst.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
       
       wPrevN = (PostbackWidget) buildWidget(WIDGET_PREVN);
       wPrevN.setProperty(PostbackWidget.PROPERTY_LABEL, "<span style=\"font-family:webdings\">&#055;</span>");
       wPrevN.setProperty(PostbackWidget.PROPERTY_TOOLTIP, "Previous");
       wPrevN.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
       
       wNextN = (PostbackWidget) buildWidget(WIDGET_NEXTN);
       wNextN.setProperty(PostbackWidget.PROPERTY_LABEL, "<span style=\"font-family:webdings\">&#056;</span>");
       wNextN.setProperty(PostbackWidget.PROPERTY_TOOLTIP, "Next");
       wNextN.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
       
       wLast = (PostbackWidget) buildWidget(WIDGET_LAST);
       wLast.setProperty(PostbackWidget.PROPERTY_LABEL, "<span style=\"font-family:webdings\">&#058;</span>");
       wLast.setProperty(PostbackWidget.PROPERTY_TOOLTIP, "Last");
       wLast.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
       
       wSummary = (LabelWidget) buildWidget(WIDGET_SUMMARY);
       
       // The defaults are a list of one item, a page size of 1, at most 50 items per typed window,
       // and a window that covers the first item. The list size is set before the window, so the
       // summary written by the window branch already has its total.
       this.setProperty(PROPERTY_MULTI_MODE, true);
       this.setProperty(PROPERTY_LISTSIZE, 1);
       this.setProperty(PROPERTY_WINDOWSIZE, 1);
       this.setProperty(PROPERTY_MAXWINDOWSIZE, 50);
       
       // The window (0,1) also resets m_windowSize to 1 through the window branch of _setProperty.
       this.setWindow(0, 1);
       this.setProperty(PROPERTY_VISIBLE, true);
       this.setProperty(PROPERTY_SHOW_TEXT_BOXES, true);
       this.setProperty(PROPERTY_ENABLED, true);
       
   }
   
   //-------------------------------------------------------------------------------
   protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flags) throws Exception {
       if (PROPERTY_MULTI_MODE.equals(name)) {
           // Turning multi mode off shrinks the window to the single item at the current start, so
           // (10,20) becomes (10,11); turning it on leaves the window as it is and only
           // re-renders.
           boolean b = AbstractWidget.extractBoolean(value);
           if (!b) {
               setWindow(m_windowStart, m_windowStart +1 );
           }
           this.invalidate();
       }
       else if (PROPERTY_SHOW_TEXT_BOXES.equals(name)) {
           this.invalidate();
      }       
       else if (PROPERTY_VISIBLE.equals(name)) {
           this.invalidate();
       }
       else if (PROPERTY_ONFOCUS.equals(name)) {
           // The focus script and the enabled state are forwarded to the children that use them;
           // the summary and list size labels are not affected.
           wWindowStart.setProperty(TextBoxWidget.PROPERTY_ONFOCUS, value);
           wWindowEnd.setProperty(TextBoxWidget.PROPERTY_ONFOCUS, value);
       }
       else if (PROPERTY_ENABLED.equals(name)) {
           wWindowStart.setProperty(TextBoxWidget.PROPERTY_ENABLED, value);
           wWindowEnd.setProperty(TextBoxWidget.PROPERTY_ENABLED, value);
           wWindowGo.setProperty(IActionWidget.PROPERTY_ENABLED, value);
           wFirst.setProperty(IActionWidget.PROPERTY_ENABLED, value);
           wPrevN.setProperty(IActionWidget.PROPERTY_ENABLED, value);
           wNextN.setProperty(IActionWidget.PROPERTY_ENABLED, value);
           wLast.setProperty(IActionWidget.PROPERTY_ENABLED, value);
       }
       else if (PROPERTY_LISTSIZE.equals(name)) {
           // A new list size updates the label and the summary but does not clamp the current
           // window to it.
           m_listSize = extractInt(value);
           wListSize.setProperty(LabelWidget.PROPERTY_LABEL, m_listSize); 
           setSummary();
       }
       else if (PROPERTY_WINDOWSIZE.equals(name)) {
           // Changing the size alone does not move the window end; it only affects the paging
           // steps and the tooltips.
           m_windowSize = extractInt(value);
           resetTooltips();
           setSummary();
       }
       else if (PROPERTY_MAXWINDOWSIZE.equals(name)) {
           // Only onchange_window_client checks this, when a window is typed in; the paging
           // buttons do not consult it.
           m_maxWindowSize = extractInt(value);
       }
       else if (PROPERTY_WINDOW.equals(name)) {
          // Caches both bounds, then derives the window size from them, which in turn refreshes
          // the tooltips and the summary. The start box shows the one-based start, and the end box
          // shows the exclusive end, which reads as the one-based last item.
          m_windowStart = getWindowStart();
          m_windowEnd = getWindowEnd();
          setProperty(PROPERTY_WINDOWSIZE, m_windowEnd - m_windowStart);
          wWindowStart.setProperty(TextBoxWidget.PROPERTY_VALUE, 1 + m_windowStart);
          wWindowEnd.setProperty(TextBoxWidget.PROPERTY_VALUE, m_windowEnd);
          setSummary();
      }
      else if (PROPERTY_ACCESSKEY_PREVIOUS.equals(name)) {  
          wPrevN.setProperty(PostbackWidget.PROPERTY_ACCESSKEY, value);
          resetTooltips();
      }
      else if (PROPERTY_ACCESSKEY_NEXT.equals(name)) {
          wNextN.setProperty(PostbackWidget.PROPERTY_ACCESSKEY, value);
          resetTooltips();
      }
      else if (PROPERTY_ACCESSKEY_GO.equals(name)) {
          wWindowGo.setProperty(IActionWidget.PROPERTY_ACCESSKEY, value);
          resetTooltips();
      }
   }
   
   //---------------------------------------------------------------------------------------
   protected void _onchange(String path) throws Exception {
       // Each child reports its changes by absolute property path, so the path is compared against
       // each child's watched property to pick the handler. Both text boxes lead to the same
       // handler, which reads both boxes.
       if (((wWindowStart.computeAbsolutePath(TextBoxWidget.PROPERTY_VALUE)).equals(path))) {
           this.onchange_window_client();
       }
       else if (((wWindowEnd.computeAbsolutePath(TextBoxWidget.PROPERTY_VALUE)).equals(path))) {
           this.onchange_window_client();
       }
       else if (((wFirst.computeAbsolutePath(IActionWidget.PROPERTY_CLICKED)).equals(path))) {
           this.onclick_first();
       }
       else if (((wPrevN.computeAbsolutePath(IActionWidget.PROPERTY_CLICKED)).equals(path))) {
          this.onclick_prevn();
      }
       else if (((wNextN.computeAbsolutePath(IActionWidget.PROPERTY_CLICKED)).equals(path))) {
           this.onclick_nextn();
       }
       else if (((wLast.computeAbsolutePath(IActionWidget.PROPERTY_CLICKED)).equals(path))) {
           this.onclick_last();
       }
   }
   
   //---------------------------------------------------------------------------------------
   /**
    * Applies the window typed into the text boxes, or restores the text boxes
    * if the typed window is invalid.
    */
   protected void onchange_window_client() {
       // The typed start is one-based, so 1 is subtracted; the current start, converted to
       // one-based, is passed as the default.
       int start = 1 + m_windowStart;
       start = wWindowStart.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, start) - 1;
       // In single mode the window is always one item at the typed start; in multi mode the end
       // box gives the exclusive end, which equals the one-based last item.
       int end = start + 1;
       if (this.getPropertyAsBoolean(PROPERTY_MULTI_MODE)) {
           end = m_windowEnd;
           end = wWindowEnd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, end);
       }
       // Rejects a negative start, an empty or reversed range, an end past the list and a range
       // larger than m_maxWindowSize, then writes the current window back into both boxes. For
       // example, with 100 items and a maximum of 50, typing 11 and 70 gives start 10, end 70 and
       // size 60, so it is rejected; typing 11 and 30 gives the window (10,30).
       if (start < 0 || start >= end || end > m_listSize || (end - start > m_maxWindowSize) ) {
           wWindowStart.setProperty(TextBoxWidget.PROPERTY_VALUE, 1 + m_windowStart);
           wWindowEnd.setProperty(TextBoxWidget.PROPERTY_VALUE,m_windowEnd);
           return;
       }
       else {
           setWindow(start, end);        
       }
   }

   //----------------------------------------------------------------------------------
   protected void onclick_first() {
       int start = 0;
       // The first page keeps the current page size but is cut to the list size; a size of 10 with
       // 4 items gives (0,4).
       setWindow(start, (m_windowSize < m_listSize ? m_windowSize : m_listSize));
   }
   
   //---------------------------------------------------------------------------------
   protected void onclick_prevn() {
      // Steps back one page, stopping at 0, and keeps the full page size unless the list ends
      // first; for example the window (5,15) gives (0,10), not (0,5).
      int start = (m_windowStart - (m_windowSize) >= 0 ?  m_windowStart - m_windowSize : 0);
      setWindow(start, (start + m_windowSize < m_listSize ? start + m_windowSize : m_listSize));
   }
   
   //---------------------------------------------------------------------------------
   protected void onclick_nextn() {
      // The size is saved first because setWindow resets m_windowSize to the length of a last page
      // that may be shorter.
      int windowSize = this.m_windowSize;
      // Advances a full page only if the new start is still inside the list, otherwise stays put,
      // and the end is cut to the list size. For example, 25 items and the window (10,20) give
      // (20,25); the size is then put back to 10, so later steps and tooltips still use 10.
      int start = (( m_windowStart + this.m_windowSize) <=  (m_listSize - 1) ? m_windowStart + this.m_windowSize : m_windowStart); 
      setWindow(start, (start + this.m_windowSize <= m_listSize ? start + this.m_windowSize : m_listSize));
      setProperty(PROPERTY_WINDOWSIZE, windowSize);
  }
   
   //---------------------------------------------------------------------------------
   protected void onclick_last() {
      int windowSize = this.m_windowSize;
      // The last page starts at the largest multiple of the page size that does not pass the list.
      // If that equals the list size the last page is full, so it backs off one page. For example,
      // 25 items with size 10 give (20,25), and 30 items give (20,30).
      int start = ((m_listSize/this.m_windowSize) * this.m_windowSize);
      start =  (start == m_listSize ? start -this.m_windowSize >= 0 ? start - this.m_windowSize : 0 : start);
      setWindow(start, m_listSize);
      setProperty(PROPERTY_WINDOWSIZE, windowSize);
   }
   
   //---------------------------------------------------------------------------
   protected void resetTooltips() {
       // Each tooltip includes the page size when it is over 1 and the access key in brackets when
       // one is set; for example size 10 and key n give "Next  10 [n]".
       String akp = this.getPropertyAsString(PROPERTY_ACCESSKEY_PREVIOUS);
       String akn = this.getPropertyAsString(PROPERTY_ACCESSKEY_NEXT);
       String akg = this.getPropertyAsString(PROPERTY_ACCESSKEY_GO);
       wPrevN.setProperty(PostbackWidget.PROPERTY_TOOLTIP, 
              "Previous "+ (m_windowSize > 1? (" "+ m_windowSize + " "): "")+
             (akp.equals("")? "" : ("["+akp+"]") ));
       wNextN.setProperty(PostbackWidget.PROPERTY_TOOLTIP, 
             "Next "+ (m_windowSize > 1? (" "+ m_windowSize + " "): "")+
            (akn.equals("")? "" : ("["+akn+"]") ));
       wWindowGo.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, 
             "Go "+ 
            (akg.equals("")? "" : ("["+akg+"]") ));
   }
   
   //---------------------------------------------------------------------------------
   protected void setSummary() {
       // A one-item window shows only its one-based position; any other window shows its one-based
       // first and last items, so (10,20) of 100 gives "11 to 20 of 100". The values come from the
       // stored window, not the cached fields.
       wSummary.setProperty(LabelWidget.PROPERTY_LABEL, 
               (getWindowEnd() - getWindowStart() == 1 ? ""+(1 + getWindowStart()) +""  : (1 + getWindowStart())+" to "+getWindowEnd())+
               " of "+m_listSize);
   }
   
   //---------------------------------------------------------------------------------------------------
   protected void _render(Writer out) throws Exception {
       // Nothing is written when the widget is hidden or when the list size is zero or negative.
       if (!getPropertyAsBoolean(PROPERTY_VISIBLE)) return;
       if (m_listSize <=0 ) return;
       out.write("<table border=0 cellspacing=0 cellpadding=0>");
       out.write("<tr>");
        // The full layout shows first, previous, the editable range, the total, next and last,
        // with the Go button in its own cell; the end box appears only in multi mode.
        if (getPropertyAsBoolean(PROPERTY_SHOW_TEXT_BOXES)) {
            out.write("<td nowrap style=\"font-size:8pt\">");
            wFirst.render(out, this);
            wPrevN.render(out, this);
            wWindowStart.render(out, this);
            if (getPropertyAsBoolean(PROPERTY_MULTI_MODE)) {
                out.write("&nbsp;<b>to</b>&nbsp;&nbsp;");
                wWindowEnd.render(out, this);
            }
            out.write("&nbsp;<b>of</b>&nbsp;&nbsp;");
            wListSize.render(out, this);
            out.write("&nbsp;</b>");
            wNextN.render(out, this);
            wLast.render(out, this);
            out.write("&nbsp;&nbsp;");
            out.write("</td>");
            out.write("<td>");
            wWindowGo.render(out, this);
            out.write("</td>");
        }
        else {
            // The compact layout shows previous and next around the read-only summary text.
            out.write("<td nowrap style=\"font-size:8pt\">");
            wPrevN.render(out, this);
            wSummary.render(out, this);
            wNextN.render(out, this);
            out.write("</td>");
        }
      
       out.write("</tr>");
       out.write("</table>");
   }
}
