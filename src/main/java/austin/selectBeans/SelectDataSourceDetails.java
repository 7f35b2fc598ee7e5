package austin.selectBeans;

import austin.austinBeans.DataSourceBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/** A class that allows the user to enter the details of a data source. */
public class SelectDataSourceDetails extends ISelectBeanAdapter {
   /** The CVS header for this file. */
   private final static String cvsHeader
      = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDataSourceDetails.java#1 $";

   /** The CVS tag for associated with this revision of the file. */
   private final static String cvsTagName = "$Name$";

   /** The DataSourceBean object whose details are being edited. */
   private DataSourceBean dataSource = null;


   // these are the variables associated with the details of the various
   // datasources.

   /** The type of data source. */
   private String sourceType = null;

   /** The directory from which the data file shall be retrieved. */
   private String directory = null;

   /** The filename of the file to be retrieved. */
   private String filename = null;


   // the following are also related to the securing the data, when using jdbc

   /** The type of selection we want to use for obtaining the data. */
   private String dbSelectionType = null;

   /** The query we will use for obtaining the data. */
   private String dbQuery = null;

   /** The database instance we want to use for connecting. */
   private String dbInstance = null;


   // the following are related to all data sources that require information to be
   // transmitted across the network.

   /** The company id taken from the current context. */
   private int companyId = -1;

   /** The username we will use for accessing the following server. */
   private String username = null;

   /** The password we will use for accessing the following server. */
   private String password = null;

   /** The server address we will be accessing. */
   private String serverAddress = null;

   /** The server port we will connect to. */
   private String serverPort = null;


   // (end) data source details variables.


   /** Create a new select data source details object. */
   public SelectDataSourceDetails (AustinContext ctx,
                                   DataSourceBean dsBean) {
      // The context is stored before anything else because getCurrent later reads the company id
      // and the button images from it.
      setAustinContext(ctx);
      // The source type is read at construction so getAfter can choose its summary before
      // getCurrent has run; getCurrent reads it again from the bean on each render.
      sourceType = dsBean.get(DataSourceEnum.SOURCE_TYPE_ENUM.db);
      dataSource = dsBean;
      this.prefix = "data_source_details";
   } // SelectDataSourceDetails (AustinContext, DataSourceBean)



   // ---------------------------------- public ----------------------------------



   // ----------------------- [SelectBean] method overrides ----------------------


   public StringBuffer getBefore()
   {
      // This intro text is the same for every kind of data source.
      StringBuffer result = new StringBuffer("\n<table border=0>\n");
      result.append("<tr><td>Provide details about the data source.</td></tr>\n");
      result.append("</table>\n");
      return result;
   } // getBefore ()


   /**
    * Obtain the form into which the user will enter the details about the data
    * source. */
   public StringBuffer getCurrent (HttpServletRequest req)
                                            throws AustinException
   {
      companyId = ctx.getCompanyId();

      StringBuffer result = new StringBuffer("\n<table border=0>\n");

      // Scripts are collected apart from the form and placed ahead of it when the method returns,
      // so the functions are defined before the form's onsubmit and buttons call them.
      StringBuffer headers = new StringBuffer("");


      // Each bean field is read again on every render with an empty-string default, so a saved
      // change shows up in the form.
      sourceType = StringUtils.checkString(dataSource.get(DataSourceEnum.SOURCE_TYPE_ENUM.db), "");


      // get all of the variable stuff from the dsBean,
      // then based on the source type, build up the table.

      dbSelectionType
         = StringUtils.checkString(dataSource.get(DataSourceEnum.DB_SELECTION_TYPE_ENUM.db), "");
      dbQuery
         = StringUtils.checkString(dataSource.get(DataSourceEnum.DB_QUERY_ENUM.db), "");
      dbInstance
         = StringUtils.checkString(dataSource.get(DataSourceEnum.DB_INSTANCE_ENUM.db), "");
      serverAddress
         = StringUtils.checkString(dataSource.get(DataSourceEnum.SERVER_ADDRESS_ENUM.db), "");
      serverPort
         = StringUtils.checkString(dataSource.get(DataSourceEnum.SERVER_PORT_ENUM.db), "");
      username
         = StringUtils.checkString(dataSource.get(DataSourceEnum.USERNAME_ENUM.db), "");
      password
         = StringUtils.checkString(dataSource.get(DataSourceEnum.PASSWORD_ENUM.db), "");
      filename
         = StringUtils.checkString(dataSource.get(DataSourceEnum.FILENAME_ENUM.db), "");
      directory
         = StringUtils.checkString(dataSource.get(DataSourceEnum.DIRECTORY_ENUM.db), "");



      // The numeric code selects the form: FTP, database, browser upload, document store or
      // staging area. getAfter switches on the same codes, so the two switches must be changed
      // together. A code with no case yields only the surrounding table.
      switch (DataSourceTypeEnum.getEnumFromDbName(sourceType).num)
      {
         // we are publishing via FTP.
         case DataSourceTypeEnum.PULL_FTP:
            // we need server address, port, and username/password.

            headers.append("<script language=\"JavaScript\">\n");

            // Fills in the standard FTP port 21 for the default port button.
            headers.append("function set_default_port() {\n").append("   document.sel_data_form.i_server_port.value = \"21\";\n").append("}\n");

            headers.append("function check_sel_data_form() {\n").append("   var f = document.sel_data_form;\n") .append("   var serverIndex = f.i_server_address.value.search(/[\\w]+(\\.[\\w])+/);\n") .append("   var username = f.i_username.value;\n") .append("   var password = f.i_password.value;\n") .append("   var address = f.i_server_address.value;\n") .append("   if (serverIndex != 0) {\n") .append("      showError(\"'\" + address + \"' does not appear to be a valid server address.\\nPlease enter a server address of the form 'ftp.acmeware.example'\");\n") .append("   } else if (f.i_server_port.value == null || f.i_server_port.value == \"\") {\n") .append("      showError(\"Please enter a port number for the '\" + address + \"' FTP server.\\nIf you do not know the number, simply click the 'Use Default Port' button to use the default port number.\");\n") .append("   } else if (username == null || username == \"\") {") .append("      showError(\"Please enter a username to use for accessing the '\" + address + \"' FTP server.\");\n") .append("   } else if (password == null || password == \"\") {\n") .append("      showError(\"Please enter a password for user '\" + username + \"' on '\" + address + \"'.\");\n") .append("   } else if (f.i_filename.value == null || f.i_filename.value == \"\") {\n") .append("      showError(\"Please enter the name of the file you would like to have automatically retrieved.\");\n") .append("   } else {\n") .append("      return true;\n") .append("   }\n") .append("   return false;\n") .append("}\n");

            headers.append("</script>\n");

            // The hidden doit field carries this bean's select string with the post. The back
            // links are written inside the form so they are posted too.
            result.append(
               "<form method=post name=\"sel_data_form\" action=\"" +
                  this.url + "\" onsubmit='return check_sel_data_form()'>\n" +
               "<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n" ) .append(currentBackLinks.getIntoForm()).append("\n");

            // Every stored value passes through escapeHtml before it goes into a double-quoted
            // value attribute. The port box allows 5 characters, enough for 65535.
            result.append("<tr>\n") .append("   <td colspan=2>Fill in all of the following required information about the file you would like Acmeware to retrieve from your FTP server, then press 'Save'.</td>\n") .append("</tr>\n") .append("<tr>\n") .append("   <td>Server address: </td>\n") .append("   <td><input class=\"form\" type=text name=\"i_server_address\" value=\"").append( escapeHtml(serverAddress) ) .append("\"></td>\n") .append("</tr>\n") .append("<tr>\n") .append("   <td>Server port: </td>\n") .append("   <td>\n") .append("      <table border=0><tr>\n") .append("         <td><input class=\"form\" type=text name=\"i_server_port\" size=\"5\" maxlength=\"5\" value=\"") .append(escapeHtml(serverPort)).append("\"> </td>\n") .append("         <td>").append(dataSource.defaultPortBTN()).append("</td>\n") .append("      </tr></table>\n") .append("   </td>\n") .append("</tr>\n");

            // The saved password is written back into the field, so saving without retyping it
            // posts the same value again.
            result.append("<tr>\n") .append("   <td>Username: </td>\n") .append("   <td><input class=\"form\" type=text name=\"i_username\" value=\"").append( escapeHtml(username) ).append("\"> </td>\n") .append("</tr>\n") .append("<tr>\n") .append("   <td>Password: </td>\n") .append("   <td><input class=\"form\" type=password name=\"i_password\" value=\"").append(escapeHtml(password)) .append("\"> </td>\n") .append("</tr>\n");

            result.append("<tr>\n") .append("   <td>Filename: </td>\n") .append("   <td><input class=\"form\" type=text name=\"i_filename\" value=\"").append( escapeHtml(filename) ) .append("\">  </td>\n") .append("</tr>\n") .append("<tr>\n") .append("   <td>Directory: </td>\n") .append("   <td><input class=\"form\" type=text name=\"i_directory\" value=\"").append( escapeHtml(directory) ).append("\"> </td>\n") .append("</tr>\n");

            result.append("<tr>\n   <td colspan=2>") .append( UtilBean.getSubmitButton( ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "Save", "sel_data_form", true) ).append("</td>\n") .append("</tr>\n");
            result.append("</form>\n");
            break;

         case DataSourceTypeEnum.PULL_DB:
            // we need to know:
            //   ip address of the server,
            //   server type (e.g., Oracle 8i, Microsoft SQL Server, etc.),
            //   instance to access,
            //   username and password to access,
            //   the type of selection we will be making,
            //   and we need to know that query.

            String sel_1 = "";
            String sel_2 = "";
            String use_tables = sel_1;
            String use_query = sel_2;

            if (dbSelectionType.equals("T"))
            {
               sel_1 = "checked";
               use_tables = "T";
            }
            else if (dbSelectionType.equals("Q"))
            {
               sel_2 = "checked";
               use_query = "Q";
            }

            headers.append("<script language=\"JavaScript\">\n");

            // Default ports depend on the chosen server type: Oracle 1521 and PostgreSQL 5432,
            // while the other listed types leave the field empty. The option values must match
            // these strings exactly, or an error is shown.
            headers.append("function set_default_port() {\n") .append("   var f = document.sel_data_form;\n") .append("   var selectedType = f.i_server_type.options[f.i_server_type.selectedIndex].value;\n") .append("   if (selectedType == \"Oracle\") {\n") .append("      f.i_server_port.value = \"1521\";\n") .append("   } else if (selectedType == \"Informix\") {\n") .append("      f.i_server_port.value = \"\";\n") .append("   } else if (selectedType == \"Sybase\") {\n") .append("      f.i_server_port.value = \"\";\n") .append("   } else if (selectedType == \"IBM DB2\") {\n") .append("      f.i_server_port.value = \"\";\n") .append("   } else if (selectedType == \"Microsoft SQL Server\") {\n") .append("      f.i_server_port.value = \"\";\n") .append("   } else if (selectedType == \"PostgreSQL\") {\n") .append("      f.i_server_port.value = \"5432\"\n") .append("   } else {\n") .append("      showError(\"An error has occured processing this form.\");\n") .append("   }\n") .append("}\n");

            // Same address, port and login checks as the FTP form, then the selection type. With
            // "T" a table list is required, with "Q" a query is required. Finally the database
            // instance is required.
            headers.append("function check_sel_data_form() {\n") .append("   var f = document.sel_data_form;\n") .append("   var serverIndex = f.i_server_address.value.search(/[\\w]+(\\.[\\w])+/);\n") .append("   var username = f.i_username.value;\n") .append("   var password = f.i_password.value;\n") .append("   var address = f.i_server_address.value;\n") .append("   if (serverIndex != 0) {\n") .append("      showError(\"'\" + address + \"' does not appear to be a valid server address.\\nPlease enter a server address of the form 'ftp.acmeware.example'\");\n") .append("   } else if (f.i_server_port.value == null || f.i_server_port.value == \"\") {\n") .append("      showError(\"Please enter a port number for the '\" + address + \"' \" + f.i_server_type.options[f.i_server_type.selectedIndex].text + \" server.\\nIf you do not know the number, simply click the 'Use Default Port' button to use the default port number.\");\n") .append("   } else if (username == null || username == \"\") {") .append("      showError(\"Please enter a username to use for accessing the '\" + address + \"' \" + f.i_server_type.options[f.i_server_type.selectedIndex].text + \" server.\");\n") .append("   } else if (password == null || password == \"\") {\n") .append("      showError(\"Please enter a password for user '\" + username + \"' on '\" + address + \"'.\");\n") .append("   } else if (f.selected_type.value == null || f.selected_type.value == \"\") {\n") .append("      showError(\"Please choose between an SQL select query and selecting specific tables.\");\n") .append("   } else if (f.selected_type.value == \"T\" && (f.i_tables.value == null || f.i_tables.value == \"\")) {\n") .append("      showError(\"Please enter a comma-separated list of tables to extract from the database.\");\n") .append("   } else if (f.selected_type.value == \"Q\" && (f.i_query.value == null || f.i_query.value == \"\")) {\n") .append("      showError(\"Please enter an SQL select query.\");\n") .append("   } else if (f.i_instance.value == null || f.i_instance.value == \"\") {\n") .append("      showError(\"Please indicate the instance of the database from which Acmeware should extract information.\");\n") .append("   } else {\n") .append("      return true;\n") .append("   }\n") .append("   return false;\n") .append("}\n");

            // Choosing one selection mode clears the other mode's input, so only tables or only a
            // query is posted with the matching selected_type.
            headers.append("function radio_block(button) {\n") .append("   var f = document.sel_data_form;\n") .append("   if (button == \"T\") {\n") .append("      f.i_query.value = \"\";\n") .append("      f.i_tables.focus();\n" ) .append("      f.selected_type.value = \"T\";\n") .append("   } else if (button == \"Q\") {\n") .append("      f.i_tables.value = \"\";\n") .append("      f.i_query.focus();\n" ) .append("      f.selected_type.value = \"Q\";\n") .append("   }\n") .append("}\n");

            headers.append("</script>\n");

            // selected_type starts as the saved selection type, "Q" when none is saved, so
            // re-saving keeps the mode unless radio_block switches it.
            result.append(
               "<form method=post name=\"sel_data_form\" action=\"" +
                  this.url + "\" onsubmit='return check_sel_data_form()'>\n" ) .append("<input type=hidden name=\"doit\" value=\"") .append( getSelectBeanString() ) .append("\">\n") .append("<input type=hidden name=\"selected_type\" value=\"").append(dbSelectionType.equals("T") ? "T" : "Q").append("\">\n") .append(currentBackLinks.getIntoForm());

            result.append("<tr>\n") .append("   <td colspan=3>Fill in all of the following required information about the data you would like Acmeware to retrieve from your database server, then press 'Save'. If you select SQL Query option below,  please make sure that the query result should match the corresponding file spec selected above</td>\n") .append("</tr>\n") .append("<tr>\n") .append("   <td colspan=2>Server type: </td>\n") .append("   <td>").append(dataSource.typeOfServerDD()).append("</td>\n") .append("</tr>\n") .append("<tr>\n") .append("   <td colspan=2>Server address: </td>\n") .append("   <td><input class=\"form\" type=text name=\"i_server_address\" value=\"").append( escapeHtml(serverAddress) ).append("\"></td>\n") .append("</tr>\n") .append("<tr>\n") .append("   <td colspan=2>Server port: </td>\n") .append("   <td>\n") .append("      <table border=0><tr>\n") .append("         <td><input class=\"form\" type=text name=\"i_server_port\" size=\"5\" maxlength=\"5\" value=\"") .append(escapeHtml(serverPort)).append("\"> </td>\n") .append("         <td>").append(dataSource.defaultPortBTN()).append("</td>\n") .append("      </tr></table>\n") .append("   </td>\n") .append("</tr>\n");

            result.append("<tr>\n") .append("   <td colspan=2>Username: </td>\n") .append("   <td><input class=\"form\" type=text name=\"i_username\" value=\"").append( escapeHtml(username) ) .append("\"> </td>\n") .append("</tr>\n") .append("<tr>\n") .append("   <td colspan=2>Password: </td>\n") .append("   <td><input class=\"form\" type=password name=\"i_password\" value=\"") .append(escapeHtml(password)) .append("\"> </td>\n") .append("</tr>\n") ;

            result.append("<tr>\n") .append("   <td colspan=2>Database Instance: </td>\n") .append("   <td><input class=\"form\" type=text name=\"i_instance\" value=\"") .append( escapeHtml(dbInstance) ).append("\"> </td>\n") .append("</tr>\n") ;


            // While tables mode is selected, focusing the query box blurs it at once, so it cannot
            // be edited.
            result.append("<tr>\n") .append("   <td colspan=2 valign=\"top\">SQL Query: </td>\n") .append("   <td><textarea class=\"form\" cols=40 rows=4 name=\"i_query\" onfocus='if (document.sel_data_form.selected_type.value==\"T\") blur();'>") .append(escapeHtml(dbQuery)).append("</textarea> </td>\n") .append("</tr>\n") ;


            result.append("<tr>\n   <td colspan=3>") .append( UtilBean.getSubmitButton( ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "sel_data_form", true) ) .append("</td>\n") .append("</tr>\n");

            // A hidden i_tables is posted with the saved table list, so that doSelect keeps it, and
            // so that the form script finds an i_tables field.
            result.append("<input type=hidden name=\"select_type\" value=\"T\">" ) .append("<input type=hidden name=\"i_tables\" value=\"").append(escapeHtml(dataSource.get(DataSourceEnum.DB_TABLES_ENUM.db))).append("\">");

            result.append("</form>\n");
            break;


         case DataSourceTypeEnum.PUSH_WWW:
            // no extra infomation is needed.

            headers.append("<script language=\"JavaScript\">\n");
            // This type has nothing to check, so the post always goes through.
            headers.append("function check_sel_data_form() {\n   var f = document.sel_data_form;\n" + "   return true;\n" + "}\n") ;

            headers.append("</script>\n");

            result.append(
               "<form method=post name=\"sel_data_form\" action=\"" +
                  this.url + "\" onsubmit='return check_sel_data_form()'>\n" +
               "<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n" ) .append(currentBackLinks.getIntoForm());

            result.append("<tr>\n   <td colspan=2>There is no additional information needed for this " + "kind of data source. Please press 'Save'. </td>\n</tr>\n") ;

            result.append("<tr>\n   <td colspan=2>") .append( UtilBean.getSubmitButton( ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "sel_data_form", true) ) .append("</td>\n") .append("</tr>\n");
            result.append("</form>\n");
            break;


         // we are publishing via first upoading the file to the scheduling
         // company's doc store, then retrieving it from there.
         case DataSourceTypeEnum.DOC_STORE:
            // the only information we need is the document store path from which
            // to retrieve the file.

            headers.append("<script language=\"JavaScript\">\n");

            headers.append("function check_sel_data_form() {\n").append("   var f = document.sel_data_form;\n") .append("   if (f.i_doc_store_path.value == null || f.i_doc_store_path.value == \"\") {\n") .append("      showError(\"Please indicate the doc store path from which the file will need to be picked up.\");\n") .append("   } else {\n") .append("      return true;\n") .append("   }\n") .append("   return false;\n") .append("}\n");

            headers.append("</script>\n");

            result.append(
               "<form method=post name=\"sel_data_form\" action=\"" +
                  this.url + "\" onsubmit='return check_sel_data_form()'>\n" +
               "<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n" ) .append( currentBackLinks.getIntoForm () );

            result.append("<tr>\n   <td colspan=2>Fill in all of the following required information about the file you will be sending to Acmeware via Acmeware's FTP server, then press 'Save'.</td>\n</tr>\n") ;

            // The path is read directly from the bean because the common fields above do not
            // include it.
            String docStorePath
               = StringUtils.checkString(this.dataSource.get(DataSourceEnum.DOC_STORE_PATH_ENUM.db), "");

            result.append("<tr>\n   <td>\n      <table border=0>\n") .append("         <tr>\n") .append("            <td>Acmeware Document Store path: </td>\n") .append("            <td>\n") .append("               <input class=\"form\" type=text name=\"i_doc_store_path\" value=\"") .append( escapeHtml(docStorePath) ) .append("\">\n") .append("            </td>\n") .append("         </tr>\n") .append("      </table>\n") .append("   </td>\n") .append("</tr>\n");

            result.append("<tr>\n   <td colspan=2>") .append( UtilBean.getSubmitButton( ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "sel_data_form", true) ) .append("</td>\n") .append("</tr>\n");
            result.append("</form>\n");
            break;


         case DataSourceTypeEnum.STAGING_AREA:
            // view only

            result.append("<tr>\n   <td colspan=2>Staging Area data sources are <b>view only</b>.</td>\n</tr>\n") ;
            result.append("</form>\n");
            break;
      }
      // The table is closed for every type, including codes with no case.
      result.append("</table>\n");

      // Scripts come first and the form follows, in the one buffer that is returned.
      headers = headers.append( result );
      return headers;
   } // getCurrent (HttpServletRequest)


   /**
    * Summarizes the saved settings for the type held in sourceType, which was set at construction
    * or by the last getCurrent.
    */
   public StringBuffer getAfter () {
      StringBuffer result = new StringBuffer("\n<table border=0>\n");

      switch (DataSourceTypeEnum.getEnumFromDbName(sourceType).num)
      {
         // we are publishing via FTP.
         case DataSourceTypeEnum.PULL_FTP:
            // The file fields are read again from the bean because doSelect may have changed them
            // after the last render.
            this.filename
               = StringUtils.checkString(dataSource.get(DataSourceEnum.FILENAME_ENUM.db), "");
            this.directory
               = StringUtils.checkString(dataSource.get(DataSourceEnum.DIRECTORY_ENUM.db), "");

            String selectedFile;

            // An empty directory shows the bare filename. Otherwise the parts are joined with "/",
            // e.g. "in" and "data.csv" give "in/data.csv", while "in/" gives "in//data.csv".
            if ("".equals(this.directory))
            {
               selectedFile = filename;
            }
            else
            {
               selectedFile = new StringBuffer(directory).append("/").append(filename).toString();
            }

            result.append("<tr><td>Selected file: <b>") .append(escapeHtml(selectedFile)).append("</b>.</td></tr>\n") ;


            break;

         case DataSourceTypeEnum.PULL_DB:
            // describe the jdbc selection.
            this.dbSelectionType
               = StringUtils.checkString(dataSource.get(DataSourceEnum.DB_SELECTION_TYPE_ENUM.db), "");
            if (dbSelectionType.equals("T"))
            {
               // choosing a table as the source.
               String sel_tables
                  = StringUtils.checkString(this.dataSource.get(DataSourceEnum.DB_TABLES_ENUM.db), "");

               result.append("<tr><td>Selected tables: <b>") .append(escapeHtml(sel_tables)).append("</b>.</td></tr>\n") ;
            }
            else if (dbSelectionType.equals("Q"))
            {
               result.append("<tr><td>Using SQL query provided.</td></tr>\n");
            }
            break;


         case DataSourceTypeEnum.PUSH_WWW:
            // no settings for this.
            result.append("<tr><td>No settings required for uploading via browser.</td></tr>\n");
            break;


         // we are publishing via first upoading the file to the scheduling
         // company's doc store, then retrieving it from there.
         case DataSourceTypeEnum.DOC_STORE:
            String docStorePath
               = StringUtils.checkString(this.dataSource.get(DataSourceEnum.DOC_STORE_PATH_ENUM.db), "");

            result.append("<tr><td>Using document store path <b>") .append( escapeHtml(docStorePath) ) .append("</b>.</td></tr>\n") ;
            break;


         // view only
         case DataSourceTypeEnum.STAGING_AREA:
            // Staging areas are summarized using the document store path field of the bean.
            result.append("<tr><td>Using the Staging Area <b>") .append( escapeHtml(StringUtils.checkString(this.dataSource.get(DataSourceEnum.DOC_STORE_PATH_ENUM.db), ""))) .append("</b></td></tr>\n") ;
            break;
      }
      result.append("</table>\n");
      return result;
   } // getAfter ()


   /**
    * Every field is written for every source type. A parameter the posted form lacks is stored as
    * an empty string, so saving one type clears values left from another, e.g. an FTP save empties
    * the query.
    */
   public void doSelect (HttpServletRequest req)
      throws AustinException
   {
      // The request is registered before any parameter is read.
      this.setRequest(req);

      dataSource.set(DataSourceEnum.SERVER_ADDRESS_ENUM.db, StringUtils.checkString(req.getParameter("i_server_address"), ""));

      dataSource.set(DataSourceEnum.SERVER_PORT_ENUM.db, StringUtils.checkString(req.getParameter("i_server_port"), ""));

      dataSource.set(DataSourceEnum.USERNAME_ENUM.db, StringUtils.checkString(req.getParameter("i_username"), ""));

      dataSource.set(DataSourceEnum.PASSWORD_ENUM.db, StringUtils.checkString(req.getParameter("i_password"), ""));

      dataSource.set(DataSourceEnum.DB_SERVER_TYPE_ENUM.db, StringUtils.checkString(req.getParameter("i_server_type"), ""));

      dataSource.set(DataSourceEnum.FILENAME_ENUM.db, StringUtils.checkString(req.getParameter("i_filename"), ""));

      dataSource.set(DataSourceEnum.DIRECTORY_ENUM.db, StringUtils.checkString(req.getParameter("i_directory"), ""));

      dataSource.set(DataSourceEnum.DOC_STORE_PATH_ENUM.db, StringUtils.checkString(req.getParameter("i_doc_store_path"), ""));

      dataSource.set(DataSourceEnum.DB_TABLES_ENUM.db, StringUtils.checkString(req.getParameter("i_tables"), ""));

      dataSource.set(DataSourceEnum.DB_QUERY_ENUM.db, StringUtils.checkString(req.getParameter("i_query"), ""));

      // selected_type is the hidden field kept at "T" or "Q" by the page script.
      dataSource.set(DataSourceEnum.DB_SELECTION_TYPE_ENUM.db, StringUtils.checkString(req.getParameter("selected_type"), ""));

      dataSource.set(DataSourceEnum.DB_INSTANCE_ENUM.db, StringUtils.checkString(req.getParameter("i_instance"), ""));

   }  // doSelect (HttpServletRequest)


   /** Encode a plain text value for use in HTML content or attributes. */
   private static String escapeHtml (String value)
   {
      // Null becomes an empty string, so callers can pass bean values without checking them.
      if (value == null)
      {
         return "";
      }
      // The initial capacity equals the input length; the buffer grows when entities are added.
      StringBuffer sb = new StringBuffer(value.length());
      for (int i = 0; i < value.length(); i++)
      {
         char c = value.charAt(i);
         // All five markup characters are encoded, so the text is safe for content and for either
         // quote style, e.g. a<b "c" becomes a&lt;b &quot;c&quot;. Encoding goes character by
         // character, so existing entities are encoded again: "&amp;" becomes "&amp;amp;".
         switch (c)
         {
            case '&':  sb.append("&amp;");  break;
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&#39;");  break;
            default:   sb.append(c);
         }
      }
      return sb.toString();
   } // escapeHtml (String)
} //  SelectDataSourceDetails
