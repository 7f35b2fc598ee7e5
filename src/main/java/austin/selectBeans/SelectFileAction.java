package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.enum_.gen.FileActionEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * @stereotype Bean
 */

public class SelectFileAction extends SelectRadioBean
{

    /**
     * SelectFileAction - radio selection of the file action (upper case, lower case or neither)
     * @param ctx austin context
     * @param fileAction StringBean holding the selected file action
     *
     */
    public SelectFileAction( AustinContext ctx, StringBean fileAction )
    {
       // Radio group for the file action: upper case, lower case or neither.
       super( ctx, fileAction, "fileaction" );

       fileAction.setType( ctx.getMessage( ResourceList.SELECTBEANS_INFO_FILEACTION, null) );
       // A bean with no file action starts on NEITHER.
       initialValue = StringUtils.checkString( fileAction.getName(), FileActionEnum.NEITHER_ENUM.db );

       // Keys are the localized labels and values are the db codes. Labels must be distinct, or a
       // later put overwrites an earlier entry.
       HashMap texts = new HashMap();

       texts.put( FileActionEnum.UPPERCASE_ENUM.toString(ctx),   FileActionEnum.UPPERCASE_ENUM.db );
       texts.put( FileActionEnum.LOWERCASE_ENUM.toString(ctx),   FileActionEnum.LOWERCASE_ENUM.db );
       texts.put( FileActionEnum.NEITHER_ENUM.toString(ctx),     FileActionEnum.NEITHER_ENUM.db );
       super.setTextValueMap(texts);
    }


     /**
     * doSelect - process the results of getCurrent() method
     *
     *<p>
     * @param request - httpservletrequest passed into the doit handler
     * @exception AustinException
     *</p>
     */
    public void doSelect( HttpServletRequest request )
        throws AustinException
    {
        // The base class processes the submission first. The submitted value is then copied into
        // the bean, as an empty string when the parameter is absent.
        super.doSelect( request );
        setRequest(request);

        String locale = StringUtils.checkString( request.getParameter( elementName ), "" );
        ((StringBean)bean).setName( locale );
    }


    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectFileAction.java#1 $";
    private static final String cvsTagName = "$Name$";

}
