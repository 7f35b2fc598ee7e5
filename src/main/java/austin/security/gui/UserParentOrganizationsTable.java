package austin.security.gui;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.jspTools.TableBean;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;
import alsanor.common.CategoryTree;

/**
 * Table bean
 *
 */

public class UserParentOrganizationsTable
{
		//Constructor
  public UserParentOrganizationsTable()
  {
  }

  //Get org. type table html	
  public StringBuffer getHtml(
    HttpServletRequest request,
    AustinContext context, 
    int tableNum,
    int user_id,
	int version		
    )
    throws Exception
  {
    StringBuffer s = new StringBuffer("");		

	String [][] list = QueryExec.getDstEntriesForSrcEntry(context, context.getCompanyId(), user_id, -1, version, version); //get user - organization number			
    
    //table
    TableBean tbl = new TableBean(request, context, tableNum, "Organizations for current user", 1, null,
      null, "");

	int userid = 0; StringBuffer org;	
	ArrayList orgs = new ArrayList(list.length);
		//got list of organization ids
		for(int i = 0; i < list.length; i++)	
		{
		userid = Integer.parseInt(list[i][0]);
		org = new StringBuffer().append(userid).append("");	
		orgs.add(org.toString());		
		} 
		
	 prepareOrgList(context, orgs, version, tbl, s); //add rows and prepare list
    return (s);
  }
  
  //Prepare organization list
  private void prepareOrgList(AustinContext context, ArrayList orgs, 
  int version, TableBean tbl, StringBuffer s)
  {
	List paths =  //call for path		
	                    CategoryTree.getDisplayPathsForCategories(
	                      context,
	                      orgs,
	                      version,
	                      context.getCategoryDisplayPathDelimiter(), "/"); //push display path into table
	                      
	                      
	for(Iterator itr=paths.iterator(); itr.hasNext();)
	{
	String[] pathAry = (String[])itr.next(); //each path

	String orgDisplayPath = pathAry[0]; //display path
	String title = pathAry[1]; //title path
	String r = new StringBuffer().append( "<map title='").append(StringUtils.escapeForHTML(title)).append("'>")
	          .append(orgDisplayPath        )
	          .append("</map>")
	          .toString();
	
	//push <map> to table
	tbl.addRow(new String[] { r });
	} //for
	  
	//display
	s.append(tbl.displayTable());
	
	//spacing
	s.append("<p>\n");  	
  }
  
  //Get org. for new user
  public StringBuffer getHtmlforNewUser(
    HttpServletRequest request,
    AustinContext context, 
    int tableNum,
    int user_id,
	int cat_id		
    )
    throws Exception
  {
    StringBuffer s = new StringBuffer("");		
    
    //table
    TableBean tbl = new TableBean(request, context, tableNum, "Organizations for current user", 1, null,
      null, "");

 	int userid = user_id; 
	int cat_id_ = cat_id;	
	ArrayList orgs = new ArrayList(1);
	//got user as org 
	orgs.add(new StringBuffer().append(userid).append("").toString());		
 
	prepareOrgList(context, orgs, CatalogMgr.LATEST_VERSION, tbl, s); //add rows and prepare list
    
    return s;
  }
}
