/*
 * Renders and processes a drop-down for choosing a data feed's import semantics, where the list of
 * choices depends on the feed's type. getCurrent fills the inherited option arrays, initial value
 * and select form mapping, then hands rendering to the base drop-down. doSelect writes the posted
 * value back into the feed. getAfter shows the chosen value as a localized label. All three unwrap
 * the same DataFeedBean from the NamedBean built in the constructor, and getCurrent must set the
 * option arrays before it calls super.getCurrent.
 */
package austin.selectBeans;

import austin.austinBeans.DataFeedBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.enum_.gen.CtrFeedSemanticsEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.IcmFeedSemanticsEnum;
import austin.enum_.gen.ImgFeedSemanticsEnum;
import austin.enum_.gen.ItmFeedSemanticsEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectFeedSemantics extends DropDownSelectBean
{

    public SelectFeedSemantics( AustinContext ctx, DataFeedBean feed )
        throws AustinException
    {
        // The NamedBean wraps the feed with a fixed type label and uses the feed's current
        // semantics as its name. The feed is dereferenced here, so a null feed fails during
        // construction.
        super( ctx, new NamedBean ( feed, "data import semantics", feed.getFeedSemantics()) );
        prefix = "feed_semantics";
    }


    public StringBuffer getAfter()
    {
        String nameString = "";
        DataFeedBean dfb = (DataFeedBean) (((NamedBean)bean).getBean());
        String feedType = dfb.getFeedType();
        String value = dfb.getFeedSemantics();

        // The feed type's db value picks which semantics enum turns the stored db name into a
        // label; for example, an item feed uses ItmFeedSemanticsEnum. Any other type shows the
        // fixed Unknown text. The type is dereferenced, so the feed must have a non-null type.
        if (feedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db))
          nameString = ItmFeedSemanticsEnum.getEnumFromDbName(value).toString(ctx);
        else if (feedType.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db))
          nameString = IcmFeedSemanticsEnum.getEnumFromDbName(value).toString(ctx);
        else if (feedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db))
          nameString = CtrFeedSemanticsEnum.getEnumFromDbName(value).toString(ctx);
        else if (feedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db))
          nameString = ImgFeedSemanticsEnum.getEnumFromDbName(value).toString(ctx);
        else
          nameString = "<br> Unknown </br>";

        // The label is shown in bold in a single-row table.
        StringBuffer b = new StringBuffer( "<table> <tr>\n" );
        b.append( "<td>Selected import semantics:<b> " + nameString + "</b> </td>\n" );
        b.append( "</tr></table>\n" );

        return b;
    }


    /**
     * getCurrent - return a string buffer that represents the current value of the parameter
     *  This is either a select list with the current selection highlighted or a textbox with the current value prepopulated.
     * <br> the value returned from the method includes the form tags, the hidden element for the doit tag and the hidden element for the sequence number
     *
     *<p>
     * @return - StringBuffer
     * @exception throws AustinException
     *</p>
     */
    public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException
    {
        // Reads the stored semantics, with the empty string as the checkString fallback. Each
        // branch below passes initialValue through checkString again, this time with that enum's
        // FEED_UPDATE_ENUM db value as the fallback.
        initialValue = StringUtils.checkString( ((DataFeedBean)(((NamedBean)bean).getBean())).getFeedSemantics(), "");
        // The mapping is rebuilt on every render so that it carries the current nextSequence. Only
        // a select mapping is set; the edit, view and new mappings are cleared.
        fmSelect     = new FormMapping( url, getSelectBeanString(), nextSequence, new String[]{"","sel_feed_semantics"} );
        fmEdit       = null;
        fmView       = null;
        fmNew        = null;
        viewOnly     = false;
        sort         = false;

        String feedType = ((DataFeedBean)(((NamedBean)bean).getBean())).getFeedType();
        // Each branch takes the display texts and the db values from one semantics enum, chosen by
        // the same feed-type test as getAfter.
        if (feedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db) )
        {
           selectTxts   = ItmFeedSemanticsEnum.getStrValues(ctx);
           selectValues = ItmFeedSemanticsEnum.getDbNames();
           initialValue = StringUtils.checkString( initialValue, ItmFeedSemanticsEnum.FEED_UPDATE_ENUM.db );
        }
        else if (feedType.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db) )
        {
           selectTxts   = IcmFeedSemanticsEnum.getStrValues(ctx);
           selectValues = IcmFeedSemanticsEnum.getDbNames();
           initialValue = StringUtils.checkString( initialValue, IcmFeedSemanticsEnum.FEED_UPDATE_ENUM.db );
        }
        else if (feedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db) )
        {
           selectTxts   = CtrFeedSemanticsEnum.getStrValues(ctx);
           selectValues = CtrFeedSemanticsEnum.getDbNames();
           initialValue = StringUtils.checkString( initialValue, CtrFeedSemanticsEnum.FEED_UPDATE_ENUM.db );
        }
        else if (feedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db) )
        {
           selectTxts   = ImgFeedSemanticsEnum.getStrValues(ctx);
           selectValues = ImgFeedSemanticsEnum.getDbNames();
           initialValue = StringUtils.checkString( initialValue, ImgFeedSemanticsEnum.FEED_UPDATE_ENUM.db );
        }
        else
        {
           // For an unknown feed type there is one empty option, and initialValue keeps the value
           // read above.
           selectTxts   = new String[] { "" };
           selectValues = new String[] { "" };
        }

        // The base class renders using the fields set above.
        return super.getCurrent(request);
    }



    public void doSelect( HttpServletRequest request )
        throws AustinException
    {
        // The request is recorded before the posted value is read.
        setRequest(request);

        // If the parameter named by getSelectBeanString() is missing, the empty string is used, so
        // the feed's semantics are set to the empty string.
        String name = StringUtils.checkString( request.getParameter( getSelectBeanString() ), "");

        DataFeedBean dfb = (DataFeedBean) (((NamedBean)bean).getBean());
        // The NamedBean name is read back from the feed after the set, so the name shown matches
        // what the feed stores.
        dfb.setFeedSemantics( name );
        ((NamedBean)bean).setName( dfb.getFeedSemantics() );
    }


    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectFeedSemantics.java#1 $";
    private static final String cvsTagName = "$Name$";

}
