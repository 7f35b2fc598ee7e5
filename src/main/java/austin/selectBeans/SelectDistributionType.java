/*
 * Presents a drop-down for choosing how a Distribution is delivered, listing location-mode
 * database codes with their localized labels, and writes the chosen code back onto the
 * Distribution. The constructor wraps the Distribution in a NamedBean whose display name is the
 * localized label of its current type. getCurrent fills the option arrays and form mapping, then
 * hands rendering to DropDownSelectBean. doSelect reads the posted value, stores it and refreshes
 * the name.
 */
package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.enum_.gen.LocModeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import welvelix.common.Distribution;

public class SelectDistributionType extends DropDownSelectBean
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDistributionType.java#1 $";
   private static final String cvsTagName = "$Name$";

   /**
    * Database codes of the offered modes, in the order given to the constructor; getCurrent copies
    * them into selectValues on each render.
    */
   protected ArrayList m_alDisplayTypes = null;

   public SelectDistributionType(AustinContext c,Distribution r, LocModeEnum[] lmes)
      throws AustinException
   {
      super(c,new NamedBean(r,"distribution type",r.getDistributionType()));
      ((NamedBean)bean).setName(LocModeEnum.getEnumFromDbName(r.getDistributionType()).toString(ctx));
      prefix = "source_type";
      m_alDisplayTypes = new ArrayList(lmes.length);
      for(int i=0;i<lmes.length;i++){
         m_alDisplayTypes.add(lmes[i].db);
      }
   }

   public SelectDistributionType(AustinContext c,Distribution r)
      throws AustinException
   {
      // Default option list of five modes in this order: FTP, email, post, catalog upload and
      // custom.
      this(c,r,new LocModeEnum[]{LocModeEnum.FTP_ENUM,LocModeEnum.EMAIL_ENUM,
         LocModeEnum.POST_ENUM,LocModeEnum.ARIBA_CATALOG_UPLOAD_ENUM, LocModeEnum.CUSTOM_ENUM});
   }

   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
      // Pre-selects the Distribution's current type, with null mapped to an empty string.
      initialValue=StringUtils.checkString(((Distribution)((NamedBean)bean).getBean()).getDistributionType(), "");
      fmSelect = new FormMapping(this.url, this.getSelectBeanString(), nextSequence,
                                 new String[]{"","sel_source_type"});
      fmEdit = null;
      fmView = null;
      fmNew = null;
      viewOnly = false;
      selectValues = new String[m_alDisplayTypes.size()];
      m_alDisplayTypes.toArray(selectValues);
      selectTxts = new String[selectValues.length];
      for(int i=0;i<selectValues.length;i++){
         // Each label is looked up from its code, so selectTxts[i] always describes
         // selectValues[i].
         selectTxts[i] = LocModeEnum.getEnumFromDbName(selectValues[i]).toString(ctx);
      }
      return super.getCurrent(request);
   }

   public void doSelect(HttpServletRequest request)
      throws AustinException
   {
      setRequest(request);
      String sourceType = request.getParameter(getSelectBeanString());
      // A missing parameter becomes an empty string before it is stored on the Distribution.
      sourceType = StringUtils.checkString(sourceType, "");
      Distribution dist = (Distribution)((NamedBean)bean).getBean();
      dist.setType(sourceType);
      ((NamedBean)bean).setName(LocModeEnum.getEnumFromDbName(dist.getDistributionType()).toString(ctx));
   }

   public void setName(String s)
      throws AustinException
   {
      ((NamedBean)bean).setName(s);
   }
}
