/*
 * Builds a drop-down of all data feed types and writes the chosen one onto a data feed. The feed
 * is wrapped in a NamedBean whose name is the type's localized label, and doSelect keeps that
 * label in step after each change. getCurrent lists every type from FeedTypeEnum with localized
 * labels as texts and database names as values.
 */
package austin.selectBeans;

import austin.austinBeans.DataFeedBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.enum_.gen.FeedTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * Creates a drop down for data feed types
 *
 */

public class SelectDataFeedType extends DropDownSelectBean {

  /**
   * constructor
   *
   * @param ctx - the context
   * @param feedType - the data feed whose type is shown
   */
  public SelectDataFeedType(AustinContext ctx, DataFeedBean feedType) throws AustinException {
      // The display name is the localized label of the feed's current type.
      super(ctx, new NamedBean(feedType,"data import type",FeedTypeEnum.getEnumFromDbName(feedType.getFeedType()).toString(ctx)));
      prefix="feed_type";
  }

  public StringBuffer getCurrent(HttpServletRequest req)
	   throws AustinException
  {
    DataFeedBean theFeed = (DataFeedBean)((NamedBean)bean).getBean();
   
    // A feed with no type starts on the item feed type.
    initialValue = StringUtils.checkString(theFeed.getFeedType(),FeedTypeEnum.ITEM_FEED_ENUM.db);

    fmSelect = new FormMapping(url,getSelectBeanString(), nextSequence,
             new String[] { "", "sel_feed_type" });
    fmEdit = null;
    fmView = null;
    fmNew = null;
    viewOnly = false;

    selectTxts = FeedTypeEnum.getStrValues(ctx);
    selectValues = FeedTypeEnum.getDbNames();

    return super.getCurrent(req);
  }


  /**
   * doSelect
   *
   * @param req HttpServletRequest
   */
  public void doSelect(HttpServletRequest req) throws AustinException {
    setRequest(req);
    // The value is read under the parameter named by getSelectBeanString, with an empty string
    // when absent.
    String feedType = StringUtils.checkString(req.getParameter(this.getSelectBeanString()),"");
    DataFeedBean theFeed = (DataFeedBean)((NamedBean)this.bean).getBean();
    theFeed.setFeedType(feedType);

    // update the name of the data feed bean
    ((NamedBean)this.bean).setName(FeedTypeEnum.getEnumFromDbName(theFeed.getFeedType()).toString(ctx));
  }
}
