package austin.austinBeans;

import austin.util.StringUtils;

import cyvalor.interfaces.INamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A chosen date. The optional "which" text names the date when a page holds several.
 */
public class DateBean implements INamed
{
   private String type = "date";
   private Date date;
   private String whichBean = null;

   public DateBean()
   {
      date = new Date();
   }

   public DateBean(String type, Date date)
   {
      this.type = type;
      this.date = date;
   }

   public String getType()
   {
      return whichBean == null ? type : type + " " + whichBean;
   }

   /** The date as dd-MMM-yyyy, e.g. 05-Mar-2004. */
   public String getName()
   {
      return date == null ? "" : new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US).format(date);
   }

   public Date getDate()
   {
      return date;
   }

   public void setDate(Date date)
   {
      this.date = date;
   }

   public void setWhichString(String whichBean)
   {
      if (!StringUtils.checkString(whichBean, "").equals(""))
         this.whichBean = whichBean;
   }

   /** "_" and the which text, or "" without one; it tells the page's fields apart. */
   public String getWhichString()
   {
      return whichBean == null ? "" : "_" + whichBean;
   }
}
