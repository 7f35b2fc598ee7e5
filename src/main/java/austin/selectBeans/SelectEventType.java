/*
 * Offers a drop-down of the alertable event types in one group and loads the chosen type into an
 * EventTypeBean. The group comes from the EventGroupBean given to the constructor, and its name
 * must be set before getCurrent runs. Option values are indexes into the parallel EventXML arrays.
 */
package austin.selectBeans;

import austin.austinBeans.EventGroupBean;
import austin.austinBeans.EventTypeBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.EventXML;
import austin.util.Const;
import austin.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class SelectEventType extends DropDownSelectBean
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectEventType.java#1 $";
   private static final String cvsTagName = "$Name$";

   EventGroupBean egb;

   public SelectEventType(AustinContext c, EventTypeBean bean, EventGroupBean egb)
      throws AustinException
   {
      super(c,bean);
      prefix = "event_type";
      this.egb = egb;
   }

   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
      initialValue=StringUtils.checkString(((EventTypeBean)bean).eventTypeId, "");

      fmSelect = new FormMapping(this.url, getSelectBeanString(), nextSequence,
                                 new String[]{"","sel_event_type_id"});
      fmEdit = null;
      fmView = null;
      fmNew = null;

      ArrayList allTxts = new ArrayList();
      ArrayList allVals = new ArrayList();

      // Keeps only indexes that are alertable and whose group equals the group bean's name. Values
      // stay the original indexes, so matches at 3 and 7 give the values "3" and "7", not "0" and
      // "1".
      for (int i=0; i<EventXML.eventAlertable.length; i++) {
         if (EventXML.eventAlertable[i] && EventXML.eventGroup[i].equals(egb.getName()))
         {
            allTxts.add(EventXML.eventDesc[i]);
            allVals.add(""+i);
         }
      }

      // The typed empty array makes toArray return String[]; with no matches, both arrays are
      // empty.
      selectTxts=(String[])allTxts.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
      selectValues=(String[])allVals.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

      return super.getCurrent(request);
   }

   public void doSelect(HttpServletRequest request)
      throws AustinException
   {
      setRequest(request);
      // Absent input is mapped to "-1" before the lookup.
      String v = StringUtils.checkString(request.getParameter("sel_event_type_id"),"-1");
      ((EventTypeBean)bean).getById(v);
   }
}
