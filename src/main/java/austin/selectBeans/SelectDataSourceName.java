package austin.selectBeans;

import austin.austinBeans.DataSourceBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/** A class that lets the user edit the name of a data source. */
public class SelectDataSourceName extends SelectTextFieldBean {
   /** The CVS header for this file. */
   private final static String cvsHeader
      = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDataSourceName.java#1 $";

   /** The CVS tag for associated with this revision of the file. */
   private final static String cvsTagName = "$Name$";


   /** Create a new select data source name object. */
   public SelectDataSourceName (AustinContext ctx,
                                DataSourceBean dsBean) throws AustinException {
      // The name bean is built from the name stored at construction, and getCurrent refreshes it
      // before each render.
      super(ctx, new NamedBean(dsBean, "data source name",
         dsBean.get(DataSourceEnum.SOURCE_NAME_ENUM.db)), "dso_name",
         "[]{}:\\/\"'#@<>,*|");

   } // SelectDataSourceName (AustinContext, DataSourceBean)



   // ---------------------------------- public ----------------------------------



   /** Obtain the current value for the source name field. */
   public StringBuffer getCurrent (HttpServletRequest req)
                                            throws AustinException
   {
      // The label and the initial value are refreshed from the data source before the parent
      // renders, so the field always shows the latest saved name.
      DataSourceBean dsBean = (DataSourceBean)((NamedBean)bean).getBean();

      ((NamedBean)bean).setName(dsBean.get(DataSourceEnum.SOURCE_NAME_ENUM.db));
      initialValue
         = StringUtils.checkString(
            dsBean.get(DataSourceEnum.SOURCE_NAME_ENUM.db), "");

      return super.getCurrent(req);
   } // getCurrent (HttpServletRequest)


   public void doSelect (HttpServletRequest req)
      throws AustinException
   {
      this.setRequest(req);
      // The parent handles the post first; the name is then copied into the data source bean.
      super.doSelect(req);
      String value = StringUtils.checkString(req.getParameter(elementName), "");
      // An empty or missing value leaves the stored name as it was, so a name cannot be cleared
      // from this form.
      if (null != value && !value.equals("")) {
         ((DataSourceBean)((NamedBean)bean).getBean())
            .set(DataSourceEnum.SOURCE_NAME_ENUM.db, value);
         setElementValue(value);
      } // if
   }  //  doSelect (HttpServletRequest)
} // SelectDataSourceName
