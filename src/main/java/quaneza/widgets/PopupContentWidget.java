/*
 * Wraps a content widget for a popup page and, once a commit is made, writes a script for the page
 * that opened it. Setting PROPERTY_COMMIT_BUTTON or PROPERTY_CONTENT registers this widget as a
 * listener on the button's click or on the content's done property. _onchange sets a one-shot flag
 * on either event, and the next _render writes the after-post script and clears the flag.
 */
package quaneza.widgets;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IClosableWidget;
import quaneza.interfaces.IWidget;

/**
 * Renders content and posts back when a commit choice is made. Does
 * not manage opening or closing of windows. It is up to the caller to do this.
 *  
 */
public class PopupContentWidget extends AbstractWidget {
   //---------------------------------------------------------------------------------
    private static Logger logger = Logger.getLogger(PopupContentWidget.class.getName());
   
   //---------------------------------------------------------------------------------
   public static final IWidget.IPropertyName PROPERTY_COMMIT_BUTTON =
        new IWidget.PropertyName("commitButton");
   public static final IWidget.IPropertyName PROPERTY_CONTENT =
        new IWidget.PropertyName("contentWidget");
   
   /**
    * The script runs once after a commit; _init sets a default that asks the opener window to
    * submit, if the opener has submitFormNoUpdate.
    */
   public static final IWidget.IPropertyName PROPERTY_JS_AFTER_POST =
        new IWidget.PropertyName("js_after_post");   

   private IWidget wContent = null;
   private IActionWidget wCommitButton = null;
   
   /**
    * _onchange sets this and _render clears it, so the script is written in a single render only.
    */
   private boolean m_bUseAfterPost = false;
  
   //---------------------------------------------------------------------------------------------------
   protected void _init() {
       setProperty(PROPERTY_JS_AFTER_POST, "var opener = top.document.expression_popupWin.opener; if (opener && opener.submitFormNoUpdate) { opener.submitFormNoUpdate();}");
   }
   
   //---------------------------------------------------------------------------------------------------
   protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flag) throws Exception {
       if (name.equals(PROPERTY_COMMIT_BUTTON)) {
           wCommitButton = (IActionWidget)value;
           if (null != wCommitButton) {
               wCommitButton.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);
           }
       }
       else if (name.equals(PROPERTY_CONTENT)) {
           wContent = (IWidget)value;
           // listen for the contained widget being done
           if (wContent instanceof IClosableWidget) {
               wContent.addSyncListenerForProperty(this, IClosableWidget.PROPERTY_DONE);
           }
       }
       // Every property change forces a re-render, including one that sets a null widget or only
       // the script text.
       invalidate();
   }
   
   //---------------------------------------------------------------------------------------------------
   protected void _onchange(String absoluteName) {
        // && binds tighter than ||, so each null check guards only its own path test; either a
        // click on the commit button or done from the content triggers the script.
        if ((null != wCommitButton) && 
               wCommitButton.computeRelativePath(absoluteName).equals(IActionWidget.PROPERTY_CLICKED) ||
           (null != wContent) &&  
               wContent.computeRelativePath(absoluteName).equals(IClosableWidget.PROPERTY_DONE)) {
           m_bUseAfterPost = true;
           invalidate();
       } 
   }    
   
   //---------------------------------------------------------------------------------------------------
   protected void _render(Writer out) throws Exception {
       if (null != wContent) {
           out.write("<center>");
           wContent.render(out, this);
           out.write("</center>");
       }
       // Clears any unload handler on every render, whether or not a commit happened.
       out.write("<script>window.onbeforeunload = null;</script>");
       if (m_bUseAfterPost) {
           String strjs = this.getPropertyAsString(PROPERTY_JS_AFTER_POST);
           // a closable content widget may supply its own script
           if (wContent instanceof IClosableWidget) {
               // A closable content widget's own non-empty script replaces the one set on this
               // widget.
               String strjs1 = wContent.getPropertyAsString(IClosableWidget.PROPERTY_JS_AFTER_POST);
               if (!StringUtils.isEmpty(strjs1)) {
                   strjs = strjs1;
               }
           }
           out.write("<script>");
           out.write(strjs);          
           out.write("</script>");
           m_bUseAfterPost = false;
       }
       
   }
   
}
