/*
 * Builds a form where the user sets conditions on the parameters of one event type, then loads the
 * resulting condition into an EventConditionsBean. getCurrent reads the parameter list for the
 * event type held by the EventTypeBean. It renders one row per alertable parameter, each with an
 * operator drop-down and a value box. It also emits a script that joins the filled rows into one
 * string in a hidden field. doSelect passes that string to the bean, and getAfter displays the
 * bean's condition. The EventTypeBean must hold a numeric eventTypeId before getCurrent runs.
 */
package austin.selectBeans;

import austin.austinBeans.EventConditionsBean;
import austin.austinBeans.EventTypeBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.Alerts;
import austin.event.EventXML;
import austin.event.common.Oper;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

public class SelectEventConditions extends ISelectBeanAdapter
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectEventConditions.java#1 $";
   private static final String cvsTagName = "$Name$";

   EventConditionsBean bean = null;
   /**
    * Supplies eventTypeId, which is parsed as an index into EventXML.eventParamNameType.
    */
   EventTypeBean evtTypeBean = null;

   String initialValue = "";

   /**
    * Both arguments must be the concrete bean classes; any other INamed fails here with
    * ClassCastException.
    */
   public SelectEventConditions(AustinContext c, INamed b, INamed b1)
   {
      setAustinContext(c);
      bean = (EventConditionsBean) b;
      evtTypeBean = (EventTypeBean) b1;
   }

   public StringBuffer getBefore()
   {
      StringBuffer sb = new StringBuffer("<table> <tr>\n");

      sb.append("<td>" + "Select " + bean.getType() + ".</td>\n");    

      sb.append("</tr></table>\n");

      return(sb);
   }

   public StringBuffer getAfter()
   {
      return Alerts.displayCondition(ctx, bean.cond);

   }

   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
      initialValue = "";

      StringBuffer body  = new StringBuffer(5000);
      StringBuffer jbody = new StringBuffer(5000);

      jbody.append("\n<script language=\"JavaScript\">\n");

      // The generated function walks rows 0 to num-1 and skips rows whose value is empty. It
      // rejects values containing & or |, and joins the remaining rows as name|oper|value
      // separated by &. For example, rows (size, 2, 10) and (host, 5, a) give size|2|10&host|5|a,
      // which is written to condition_given before the form is submitted.
      jbody.append("function create_condition_string(num) {\n");
      jbody.append("   var f = document.sel_event_condition_form;\n");
      
      jbody.append("   var condition = \"\";\n");
      jbody.append("   var first = 1;\n");      
      jbody.append("   for (var i = 0; i < num; i++) {\n");
      jbody.append("      var enteredName  = f[\"sel_oper_name\" + i].value;\n");
      jbody.append("      var enteredValue = f[\"sel_oper_value\" + i].value;\n");
      jbody.append("      var enteredOper  =  getSelectedValue(f[\"sel_oper_type\" + i]).value;\n");
      jbody.append("      if (!enteredValue ==\"\") {\n");
      jbody.append("          if (enteredValue.indexOf(\"&\") >= 0 || enteredValue.indexOf(\"|\") >= 0) {\n");
      jbody.append("              alert(\"Values may not contain & or |.\"); return;\n");
      jbody.append("          }\n");
      jbody.append("          if (first == 1) { first = 0; }\n");
      jbody.append("          else { condition += \"&\";  }\n");
      jbody.append("          condition += enteredName + \"|\" + enteredOper + \"|\" + enteredValue; \n");
      jbody.append("      }\n");
      jbody.append("   }\n");
      jbody.append("   f.condition_given.value = condition; \n");
      jbody.append("   f.submit();\n");
      jbody.append("}\n");
      jbody.append("</script>\n\n");

      body.append("<table border=0>\n");
      body.append("<form method=post name=\"sel_event_condition_form\" "
            + "action=\"" + url + "\" onsubmit='return true;'>\n");
      body.append("<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n");
      body.append("<input type=hidden name=\"sequence\" value=\"" + nextSequence + "\">\n");

      body.append("<input type=hidden name=\"condition_given\" value=\"\">\n");
      
      body.append(currentBackLinks.getIntoForm());


      // The entry is a |-separated list read in triples of name, type and alertable flag. Its
      // token count must be a multiple of three, or nextToken throws NoSuchElementException.
      String eventNames = EventXML.eventParamNameType[Integer.parseInt(evtTypeBean.eventTypeId)];
      StringTokenizer ps = new StringTokenizer(eventNames,"|");
      // Counts rendered rows and supplies the suffix of each row's field names, so rows are
      // numbered 0, 1, 2 with no gaps even when non-alertable parameters are skipped.
      int counter=0;

      StringBuffer conditions = new StringBuffer();

      String paramName = "";
      String paramType = "";
      String alertable = "";


      conditions.append("<tr> <td> Parameter Name </td> <td> Operation </td> <td> Value </td> </tr>");

      while (ps.hasMoreTokens())
      {  
         paramName = ps.nextToken();
         paramType = ps.nextToken();

         //if this parameter for this event is alertable
         if (ps.nextToken().equals("true")) 
         {
            // Stays empty for types other than int and string, so such a row renders without an
            // operator drop-down.
            String oper = "";

            //dropdown for int values
            if (paramType.equals("int")) {
               // Option values are the operator codes from IntOper, labels are their names from
               // Operations, and "0" is passed as the default selection.
               String[] vals = new String[Oper.IntOper.length];
               String[] txts = new String[vals.length];

               for (int i=0;i<txts.length;i++) {
                  txts[i] = Oper.Operations[Oper.IntOper[i]];
                  vals[i] = "" + Oper.IntOper [i];
               }

               oper = UtilBean.dropDown(ctx,"sel_oper_type"+counter, vals, txts,
                                        "0","");
            }

            //dropdown for string values
            if (paramType.equals("string")) {
               String[] vals = new String[Oper.StringOper.length];
               String[] txts = new String[vals.length];

               for (int i=0;i<txts.length;i++) {
                  txts[i] = Oper.Operations[Oper.StringOper[i]];
                  vals[i] = "" + Oper.StringOper [i];
               }

               oper = UtilBean.dropDown(ctx,"sel_oper_type"+counter, vals, txts,
                                        "0","");
            }                  

            conditions.append("<tr> <td> <b>"+paramName+"</b></td> <td>"+oper+"</td>");
            conditions.append("<td> <input type=input name=sel_oper_value"+counter+"  value=\""+ ""  +"\"> </td> </tr> \n");
            // The hidden name field lets the script recover the parameter name for each row
            // number.
            conditions.append("<input type=hidden name=sel_oper_name" + counter + "  value=\"" + paramName  + "\">");

            counter++;
         
         }
      }
            
      // The Next button passes the final row count to the script, so counter must equal the number
      // of rendered rows.
      conditions.append("<tr><td>" + UtilBean.getSubmitButtonJS(ctx,ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT),"onClick='create_condition_string("+counter+"); return false'",true) + "</td>");

      // With no alertable parameters, the rows and the Next button are dropped and a placeholder
      // row is shown; the Skip button below is always added.
      if (counter>0) {
         body.append(conditions);
      }   else {
         body.append("<tr> <td> No Parameters Available </td> <td> &nbsp; </td> <td>  &nbsp; </td> </tr>");
      }

      // Skip clears condition_given and submits, so doSelect receives an empty condition.
      body.append("<td>" + UtilBean.getSubmitButtonJS(ctx,ctx.getMap(ResourceList.SELECTBEANS_MAP_SKIP),"onClick='document.sel_event_condition_form.condition_given.value=\"\";"+
                                                      "document.sel_event_condition_form.submit(); return false'",true) + "</td>");

      body.append("</form>\n");
      body.append("<td> &nbsp; </td> </tr>\n");
      body.append("\n</table>\n\n");

      jbody.append("" + body.toString() + "");
      
      return(jbody);
   }
   public void doSelect(HttpServletRequest request)
      throws AustinException
   {
      setRequest(request);
      
      // A missing field becomes an empty string, the same value that Skip produces.
      String condition = StringUtils.checkString(request.getParameter("condition_given"),"");     
      
      if (null != condition) {
         bean.getById(condition);
      }
      else   {
         bean.getById("");
      }
   }
}
