package austin.selectBeans;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.ISpec;

public class SelectMktUpload extends ISelectBeanAdapter
{
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectMktUpload.java#1 $";
	private final static String cvsTagName= "$Name$";
	
	
	
	private ISpec mktspec = null;
	/** identify script to display to the user */
	private String fileTypeString = null;
	
	
	
	/**
	 * Create a SelectMktUpload instance.
	 */
	public SelectMktUpload( AustinContext ctx, ISpec mktspec )
{
		setAustinContext( ctx );
		this.mktspec = mktspec;
		prefix = "upload";
	}
	
	
	
	public StringBuffer getBefore()
	{
		StringBuffer buff = new StringBuffer( "\n<table> <tr>\n" );
		buff.append( "<td>Schedule for upload.</td>\n" );
		buff.append( "</tr></table>\n" );
		return buff;
	}
	
	
	
	public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException
{
		StringBuffer buff = new StringBuffer( "\n<table> <tr>\n" );
		
		// the list of buttons causes a form submission
		//
		String theUrl = "";
		buff.append( "<form method=post name=sel_upload_form action=" ).append( url ).append( ">\n" );
		
		// carry the back links into the form
		//
		buff.append( this.currentBackLinks.getIntoForm() );
		
		// put generic form variable where the select bean will trigger
		// off of it in doSelect().
		//
		buff.append( "<input type=hidden name=doit value=" ).append( getSelectBeanString() ).append( ">\n" );
		buff.append( "<input type=hidden name=sequence value=" ).append( this.nextSequence ).append( ">\n" );
		
		// place hidden variables for doSelect() to use
		//
		buff.append( "<input type=hidden name=file_type>\n" );
		buff.append( "<input type=hidden name=script_path>\n" );
		
		// end the form
		//
		buff.append( "</form>\n" );
		
		
		//-------------------------------------------
		// get local list of valid catalog export scripts
		//-------------------------------------------
		String[] path_n_name_list = ctx.getDocStoreMgr().getDocsWithAttributes(
				                                     DirectoriesEnum.CTG_EXPORT_SCRIPTS_DIR_ENUM.str,
				                                     new String[]{ DocAttrsEnum.ATTR_SPEC_ID_ENUM.db },
				                                     new String[]{ ""+this.mktspec.getId() + "" }
		                                              );
		
		
		//-------------------------------------------
		// Display buttons for scripts which are valid for
		// this specification, i.e. whose spec id attribute
		// matches mktspec
		//-------------------------------------------
		for( int i = 0; i < path_n_name_list.length; ++i ){
		String optional_desc = path_n_name_list[i]; // path + name
			MessageBundle.Map swmap = MessageBundle.newDynMap( "Upload "+ StringUtils.getNameFromPath( optional_desc ), MessageBundle.Map.DEFAULT_ALT );
			String prm = "onClick='" +
				"document.sel_upload_form.script_path.value=\"" + optional_desc + "\"" +
				"; document.sel_upload_form.file_type.value=\"" + StringUtils.getNameFromPath( optional_desc ) + "\"" +
				"; document.sel_upload_form.submit(); return false'";
			buff.append( "<td nowrap>" ).append( UtilBean.getSubmitButtonJS( this.ctx, swmap, prm, true ) ).append( "</td>\n" );
		}	
		
		
		//End the table
		//
		buff.append( "</tr>\n" ).append( "</table>\n" );
		
		if( 0 == path_n_name_list.length )
		{
			return new StringBuffer( "No Catalog Export Scripts Available" );
		}
		
		
		return buff;
	}
	
	
	
	public StringBuffer getAfter()
	{
		StringBuffer buff = new StringBuffer( "\n<table> <tr>\n" );
		buff.append( "<td>Scheduled for upload:<b>" ).append( escapeHtml( this.fileTypeString ) ).append( "</b></td>\n" );
		buff.append( "</tr></table>\n" );
		return buff;
	}
	
	
	
	private static String escapeHtml( String s )
	{
		if( s == null ) return null;
		StringBuffer out = new StringBuffer( s.length() );
		for( int i = 0; i < s.length(); i++ ){
			char c = s.charAt( i );
			switch( c ){
				case '&': out.append( "&amp;" ); break;
				case '<': out.append( "&lt;" ); break;
				case '>': out.append( "&gt;" ); break;
				case '"': out.append( "&quot;" ); break;
				case '\'': out.append( "&#39;" ); break;
				default: out.append( c );
			}
		}
		return out.toString();
	}
	
	
	
	/**
	 * Remember the file type chosen for upload.
	 */
	public void doSelect( HttpServletRequest request ) throws AustinException
{
		setRequest(request);
		fileTypeString = "Upload " + request.getParameter( "file_type" );
	}
}
