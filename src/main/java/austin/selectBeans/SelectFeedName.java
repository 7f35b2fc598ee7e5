/*
 * Edits a data feed's import name through a text field named feed_name and writes the submitted
 * text back onto the DataFeedBean. The bean is wrapped in a NamedBean labelled Import name. The
 * base text-field class also receives a fixed set of punctuation characters.
 */
package austin.selectBeans;

import austin.austinBeans.DataFeedBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectFeedName extends SelectTextFieldBean
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectFeedName.java#1 $";
   private static final String cvsTagName = "$Name$";

   public SelectFeedName(AustinContext c, DataFeedBean bn)
      throws AustinException
   {
      super(c,
            new NamedBean(bn,"Import name",bn.getFeedName()),
            "feed_name",
            "[]{}:\\/\"'#@<>,*|");
   }
   
   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
      // Pre-fills the field with the current feed name, or an empty string when it is null.
      initialValue = StringUtils.checkString(((DataFeedBean)((NamedBean)bean).getBean()).getFeedName(), "");
      return super.getCurrent(request);
   }

   public void doSelect(HttpServletRequest request)
      throws AustinException
   {
      // The base class handles the request first. The feed name is then read under elementName,
      // stored on the bean, and copied into the field's own value.
      super.doSelect(request);
      setRequest(request);
      String feedName = StringUtils.checkString(request.getParameter(elementName), "");
      ((DataFeedBean)((NamedBean)bean).getBean()).setFeedName(feedName);
      setElementValue(feedName);
   }
}
