/*
 * Renders a portal panel that lists one user's alerts as an HTML table. The rows come from two
 * sources, both queried with the deleted actionable status. The first is individual actionable
 * records fetched by recipient. The second is a query result in which each row is a string triple
 * of group, level and description. Clicking an individual row posts its id through a hidden form
 * to the alert detail page. Clicking an aggregated row posts its group and level to the
 * actionables page. Record text is HTML-escaped, and values placed inside JavaScript literals are
 * unicode-escaped.
 */
package austin.per.modules;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ActionableStatusEnum;
import austin.enum_.gen.AlertLevelEnum;
import austin.enum_.gen.RecipientTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenEvtActActionables;
import austin.gendb.GenEvtActActionablesTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.Checks;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import trigo_customization.common.ModuleTools;
import trigo_customization.common.UserModule;

/**
 * This class displays all of the alerts for the current user that
 * have not been previously deleted.
 */

public class AlertsModule implements UserModule
{

   private final static String cvsHeader =
         "$Header: //depot/dev/release/4_2_0/main/src/java/austin/per/modules/AlertsModule.java#1 $";
   private final static String cvsTagName = "$Name$";

   /** 
    * Get the form for this portlet.
    * @param context A context.
    * @param _props Properties associated with this form
    */
   public String getParamFormHTML (
      AustinContext context,
      String formName,
      HashMap _props )
   {
      return "";
   }

   /**
    * Return the alerts for the current user.
    * @param _props Parameters for module. 
    * @return Alerts as HTML, or error message.
    */
   public String getModuleHTML (
      HttpServletRequest request,
      AustinContext context,
      HashMap _props )
   {

      StringBuffer mrsb = new StringBuffer (5000);

      int n;
      // The user, company and submenu all come from the module properties. A non-numeric value
      // here throws NumberFormatException, which the AustinException handler below does not catch.
      int subMenu = Integer.parseInt (ModuleTools.getParamVal (_props, "__subMenu__", "1"));
      int activeUid = Checks.checkUserId (ModuleTools.getParamVal (_props, "__user_id__", "default"));
      int cmp_id = Integer.parseInt (ModuleTools.getParamVal (_props, "__effCmpId__", "default"));
      // Maps each alert level's database code to an icon file name. A level missing from the map
      // returns null, and string concatenation then writes the text "null" into the image path.
      HashMap imageMap = new HashMap (4);
      imageMap.put (AlertLevelEnum.ERROR_ENUM.db, "alert_error_icon.gif");
      imageMap.put (AlertLevelEnum.INFORMATION_ENUM.db, "alert_info_icon.gif");
      imageMap.put (AlertLevelEnum.SYSTEM_ENUM.db, "alert_system_icon.gif");
      imageMap.put (AlertLevelEnum.WARNING_ENUM.db, "alert_warning_icon.gif");
      imageMap.put (AlertLevelEnum.ACTIONABLE_ENUM.db, "alert_actionable_icon.gif");

      try
      {

         GenEvtActActionables[] actionables = null;
         GenEvtAldAlertDescription alertDescription = null;
         String actionablesData[][];

         //ok lets go get the actionables
         actionables = GenEvtActActionablesTable.getByRecipientStatus (context,
               cmp_id,
               RecipientTypeEnum.USER_ENUM.db,
               activeUid,
               ActionableStatusEnum.DELETED_ENUM.db );
         // Each inner array is read as [0] group name, [1] level code and [2] description text.
         actionablesData = QueryExec.getActionablesForUser (context,
               cmp_id,
               activeUid,
               ActionableStatusEnum.DELETED_ENUM.db );
         //did we get anything
         if (actionables.length + actionablesData.length != 0)
         {

            //start the table
            mrsb.append("\n<script language='JavaScript'>\n" );
            mrsb.append(                     " function detail_alert(id)\n" );
            mrsb.append(                      " {\n" );
            mrsb.append(                          "     var f = document.detail_alert_form;\n" );
            mrsb.append(                          "     f.alert_id.value = id;\n" );
            mrsb.append(                          "     f.submit();\n" );
            mrsb.append(                          "     return true;\n" );
            mrsb.append(                      " }\n" );
            mrsb.append(                      " \n" );
            mrsb.append(                      " function alert_actionables(actionType, level)\n" );
            mrsb.append(                      " {\n" );
            mrsb.append(                          "     var f = document.alert_actionables_form;\n" );
            mrsb.append(                          "     f.event_group.value = actionType;\n" );
            mrsb.append(                          "     f.event_level.value = level;\n" );
            mrsb.append(                          "     f.submit();\n" );
            mrsb.append(                          "     return true;\n" );
            mrsb.append(                      " }\n" );
            mrsb.append(                      " </script>" );
            String[] headers =
            {"Level", "Group", "Date", "Alert Description" };
            String[] row;
            // A single array is refilled for every row. Each loop overwrites all four cells, so no
            // value carries over from the previous row.
            row = new String[(headers.length)];
            TableBean table = new TableBean(request, context, subMenu, null, headers.length, headers, null );
 
            //loop through each actionable
            for (n = 0; n < actionables.length; n++)
            {

               // One description lookup runs per actionable, using its description sub-id.
               alertDescription = GenEvtAldAlertDescriptionTable.getById( context, actionables[n].getDescSubId() );

               row[0] = "<center><img src='/locales/en_US/images/newlook/" + ( ( String ) imageMap.get(actionables[n].getLevel() ) ) +
               //the icon depends on the alert level
               "' border=0 align=center></center>";
               row[1] = escapeHtml (actionables [n].getEventGroupName ());
               row[2] = context.getDateContext().formatJava4HtmlDateTime (actionables[n].getTimeStamp() );
               // The empty href combined with "return false" makes a click only submit the detail
               // form. The id is numeric, so it is written without escaping.
               row[3] = "<a href='' onclick='detail_alert(" + actionables[n].getId ()  + "); return false'>" + escapeHtml (alertDescription.getAlertDescription()) + "</a>";

               table.addRow (row);
            }
            for (n = 0; n < actionablesData.length; n++)
            {
               
               row[0] = "<center><img src='/locales/en_US/images/newlook/" + ( ( String ) imageMap.get(actionablesData[n][1] ) ) +
               //the icon depends on the alert level
               "' border=0 align=center></center>";
               row[1] = escapeHtml (actionablesData [n][0]);
               // Aggregated rows carry no timestamp, so the date cell stays blank.
               row[2] = "";
               row[3] = "<a href='' onclick='alert_actionables("
                     + "\"" + escapeJsString (actionablesData[n][0]) + "\", "
                     + "\"" + escapeJsString (actionablesData[n][1]) + "\"); return false'>"
                     + escapeHtml (actionablesData[n][2]) + "</a>";

               table.addRow (row);
            }
            mrsb.append(table.displayTable());
            mrsb.append(        " <form method=post name=detail_alert_form action='" + Tools.getURL (context, ResourceList.PAGE_OBJ_ALERT_DETAIL) + "'>" +
            " <input type=hidden name=alert_id>" + " </form>" + " ");


            // The user id is posted along with group and level, so the actionables page receives
            // the same user this panel queried.
            mrsb.append(" <form method=post name=alert_actionables_form action='" + Tools.getURL (context, ResourceList.PAGE_OBJ_ALERT_ACTIONABLES) + "'>" + " <input type=hidden name=event_group>" + " <input type=hidden name=event_level>" + " <input type=hidden name=user_id value=" +                  activeUid + ">" + " </form>");
         }
         else
         {
            //return a message saying that there are no alerts for this user
            mrsb.append("&nbsp;&nbsp; No alerts found.<br>");
         }
      }
      catch (AustinException e)
      {
         // A lookup failure replaces the table with an error block. Any script already appended
         // stays in the buffer.
         mrsb.append (UtilBean.showError (context, "There was an error retrieving the Alert", e ));

      }
      return mrsb.toString();
   }

   /*
    * Get the name of the portlet for the title
    */
   public String getModuleName (
      AustinContext context,
      HashMap _props)
   {
      return
         "" + context.getMessage( ResourceList.ADMIN_INFO_ALERTS_MODULE_TXT, null ) + "";
   }

   public void cleanUpInstance (HashMap _props)
   {
   }

   /**
    * Replaces &, <, >, double quote and single quote with entities and copies all other
    * characters. For example, "a<b" becomes "a&lt;b". A null input returns null.
    */
   private static String escapeHtml (String s)
   {
      if (s == null)
         return null;
      StringBuffer sb = new StringBuffer (s.length () + 16);
      for (int i = 0; i < s.length (); i++)
      {
         char c = s.charAt (i);
         switch (c)
         {
            case '&': sb.append ("&amp;"); break;
            case '<': sb.append ("&lt;"); break;
            case '>': sb.append ("&gt;"); break;
            case '"': sb.append ("&quot;"); break;
            case '\'': sb.append ("&#39;"); break;
            default: sb.append (c);
         }
      }
      return sb.toString ();
   }

   private static String escapeJsString (String s)
   {
      if (s == null)
         return null;
      StringBuffer sb = new StringBuffer (s.length () + 16);
      for (int i = 0; i < s.length (); i++)
      {
         char c = s.charAt (i);
         if ((c < 128 && Character.isLetterOrDigit (c)) || c == ' ' || c == '_' || c == '-' || c == '.')
            sb.append (c);
         else
            sb.append ("\\u").append (Integer.toHexString (c | 0x10000).substring (1));
      }
      return sb.toString ();
   }
}
