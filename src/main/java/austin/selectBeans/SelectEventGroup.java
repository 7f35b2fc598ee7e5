/*
 * Offers a drop-down of the event group names in EventXML.groups and loads the chosen group into
 * an EventGroupBean. Option values are array positions, so doSelect gives the bean the index the
 * user picked, or "-1" when the field is absent.
 */
package austin.selectBeans;

import austin.austinBeans.EventGroupBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.EventXML;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectEventGroup extends DropDownSelectBean
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectEventGroup.java#1 $";
   private static final String cvsTagName = "$Name$";

   public SelectEventGroup(AustinContext c, EventGroupBean evnt)
      throws AustinException
   {
      super(c,evnt);
      prefix = "event_group";
   }

   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
      initialValue=StringUtils.checkString(((EventGroupBean)bean).groupId, "");

      // Sorting is switched off here. Values are positions in EventXML.groups; for example, the
      // third group has the value "2".
      sort = false;

      fmSelect = new FormMapping(this.url, getSelectBeanString(), nextSequence,
                                 new String[]{"","sel_group_id"});
      fmEdit = null;
      fmView = null;
      fmNew = null;
                                 
      selectTxts=new String[EventXML.groups.length];
      selectValues=new String[EventXML.groups.length];

      for (int i=0;i<selectTxts.length;i++) {
         selectTxts[i]=EventXML.groups[i];
         selectValues[i]=i+""; 
      }         
      return super.getCurrent(request);
   }

   public void doSelect(HttpServletRequest request)
      throws AustinException
   {
      setRequest(request);
      // A missing parameter becomes "-1" before the lookup by id.
      String v = StringUtils.checkString(request.getParameter("sel_group_id"),"-1");
      ((EventGroupBean)bean).getById(v);
   }
}
