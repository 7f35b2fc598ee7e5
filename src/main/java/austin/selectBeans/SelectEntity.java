/*
 * Offers a drop-down of every TrigoEntityEnum value and stores the chosen database code as the
 * name of a StringBean. The prefix is the bean's type with spaces removed. getCurrent builds
 * labels and codes from the enum list and hands rendering to DropDownSelectBean. getAfter shows
 * the selection through a localized message.
 */
package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.enum_.gen.TrigoEntityEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectEntity extends DropDownSelectBean {

   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectEntity.java#1 $";
   private static final String cvsTagName = "$Name$";

   public SelectEntity(AustinContext c, StringBean bean) throws austin.error.AustinException {
      super(c, bean);
      prefix = StringUtils.removeSpaces(bean.getType());           
   }
      
   public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
      fmSelect = new FormMapping(this.url, getSelectBeanString(), nextSequence,
                                 new String[]{"","sel_entity_name"});
      // Labels and codes are filled index by index, so option i pairs the localized text of eea[i]
      // with its db code.
      TrigoEntityEnum[] eea = TrigoEntityEnum.getEnums();
      selectTxts = new String[eea.length];
      selectValues = new String[eea.length];
      for(int i=0;i<eea.length;i++){
         selectTxts[i] = eea[i].toString(ctx);
         selectValues[i] = eea[i].db;
      }
      return super.getCurrent(request);
   }

   public StringBuffer getAfter() {
      // Without a bean the base class's summary is used. With one, the stored code is mapped back
      // to its enum so that the localized label appears next to the type.
      if (null != bean) {
         StringBuffer sb = new StringBuffer("\n<table border=0><tr>\n");
         sb.append("<td>" + ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_WITH_TYPE,new Object[]{bean.getType(),
            TrigoEntityEnum.getEnumFromDbName(bean.getName()).toString(ctx)}) + "</td>\n");
         sb.append("</tr></table>\n");
         return(sb);
      } else {
         return super.getAfter();
      }
   }

   public void doSelect(HttpServletRequest request) throws AustinException {
      setRequest(request);
      // Reads the fixed field sel_entity_name, the same name given to the form mapping in
      // getCurrent.
      String entityName = StringUtils.checkString(request.getParameter("sel_entity_name"));
      ((StringBean)bean).setName(entityName);      
   }
   
}
