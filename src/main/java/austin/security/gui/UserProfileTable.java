package austin.security.gui;

import austin.context.AustinContext;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.security.ObjectActionInfo;
import austin.security.common.UserData;
import austin.security.interfaces.IUserData;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Table bean
 *
 */
public class UserProfileTable
{

  public static String[] getFieldNames()
  {
    return new String[]
    {
      "last_name", "first_name", "user_name", "title", "email", "address",
      "phone", "fax"
    };
  }

  public static IUserData getSubmittedUserProfile(HttpServletRequest request)
  {
    IUserData userData = new UserData();

    String[] keys = getFieldNames();
    String[] userProfileFields = new String[keys.length];

    //get parameters from request
    for (int i = 0; i < keys.length; i++)
    {
      userProfileFields[i] = request.getParameter(keys[i]);
    }

    //get user data
    userData.setLastName(userProfileFields[0]); //last name
    userData.setFirstName(userProfileFields[1]); //first name
    userData.setUsername(userProfileFields[2]); //username
    userData.setUserTitle(userProfileFields[3]); //title
    userData.setUserEmail(userProfileFields[4]); //email address
    userData.setUserAddress(userProfileFields[5]); //real address
    userData.setUserPhone(userProfileFields[6]); //phone
    userData.setUserFax(userProfileFields[7]); //fax

    return userData;
  }

  public StringBuffer getHTML(
    HttpServletRequest request,
    AustinContext context,
    int tableNum,
    String doit,
    int user_id,
    String username,
    String first_name,
    String last_name
    )
    throws Exception
  {
    //does user have access-modify_users privilege
    boolean modify_usr_prof_allowed = context.getSecurityContext().hasAccess(
      ObjectActionInfo.Security__modify_users);
    //does the target user have admin access
    boolean access_allowed = context.getSecurityContext()
      .hasAccessToObjectActionForUser(user_id, context.getCompanyId(),
        ObjectActionInfo.Admin__access);

    //user profile fields for a new user
    String lastNameDefault = last_name;
    String firstNameDefault = first_name;
    String userNameDefault = username;
    String titleDefault = "";
    String emailDefault = "";
    String addressDefault = "";
    String phoneDefault = "";
    String faxDefault = "";

    //required field marker
    String req_mark = "&nbsp"
      + "<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Required' "
      + "width=16 height=16 align='absmiddle' border='0'>" + "&nbsp";

    //declare user profile
    StringBuffer s = new StringBuffer("");

    //user profile string arrays
    String[] userProfile = new String[]
    {
      lastNameDefault, firstNameDefault, userNameDefault, titleDefault,
      emailDefault, addressDefault, phoneDefault, faxDefault
    };
    String[] fld_names = new String[]
    {
      "Last Name" + req_mark, "First Name" + req_mark, "User Name" + req_mark,
      "Title", "Email" + req_mark, "Address", "Phone", "Fax"
    };
    String[] keys = getFieldNames();

    GenSecScuUser user = null;

    String[] user_profile = null;

    //grab user profile unless creating a new user
    if (!doit.equals("new_user"))
    {
      try
      {
        user = GenSecScuUserTable.getById(context, user_id);

        //without the modify privilege, or when the target user has admin access,
        //only an admin or the user himself may modify the profile
        if (!modify_usr_prof_allowed || access_allowed)
        {
          modify_usr_prof_allowed = (context.getSecurityContext().isAdmin())
            ? true : (user_id == context.getSecurityContext().getUserId());
        }
      }

      catch (Exception ue)
      {
        s.append(UtilBean.showResult(context, "Could not get user info for userID:"
            + user_id));
      }

      //get default user profile
      if (!doit.equals("ok_delete_user") && null != user)
      {
        String lastName = user.getLastName();
        String firstName = user.getFirstName();
        String userName = user.getUsername();
        String userTitle = user.getUserTitle();
        String email = user.getUserEmail();
        String address = user.getUserAddress();
        String phone = user.getUserPhone();
        String fax = user.getUserFax();

        //create user profile string array from user object
        userProfile = new String[]
        {
          lastName, firstName, userName, userTitle, email, address, phone, fax
        };
      }

      else
      {
        //copy default user profile to user profile string array
        user_profile = new String[]
        {
          lastNameDefault, firstNameDefault, userNameDefault, titleDefault,
          emailDefault, addressDefault, phoneDefault, faxDefault
        };
      }
    }

    //table
    TableBean tbl = new TableBean(request, context, tableNum, "User Profile", 2,
        null, null, "");

    //make/display table
    String[] row = new String[2];

    //for every field of the users
    for (int i = 0; i < fld_names.length; i++)
    {
      row[0] = fld_names[i]; //field name

      //field value
      if (doit.equals("ok_delete_user") || doit.equals("delete_user"))
      {
        row[1] = StringUtils.checkString(
          (user_profile != null ? user_profile : userProfile)[i], "");
        if (row[1].equals("null"))
        {
          row[1] = "";
        }

        //row attributes
        String[] cAttribs = new String[]
        {
          "", "nowrap"
        };

        //field value
        tbl.addRow(row, cAttribs);
      }

      else
      {
        row[1] = "<input class=\"form\" type=text name="
          + keys[i]
          + " size=40 value='"
          + StringUtils.escapeForHTML(StringUtils.checkString(userProfile[i], ""))
          + "'>";

        //field value
        tbl.addRow(row);
      }
    }

    //set button: modify profile
    String[] buttonRow = new String[1];

    //set button: modify profile
    if (!doit.equals("ok_delete_user") && !doit.equals("new_user")
        && !doit.equals("delete_user"))
    {
      //if modify user not allowed, don't show button
      if (modify_usr_prof_allowed)
      {
        buttonRow[0] = "<center>"
          + UtilBean.getSubmitButtonJS(
            context,
            context
              .getMap(ResourceList.SECURITY_MAP_MODIFY_USER_PROFILE),
            "modify current user's profile",
            "onclick=' modify_usr_profile_form(\"" + user_id
              + "\") ; return false'", true) + "</center>";

        //set cell attributes
        String[] cAttribs = new String[]
        {
          "nowrap colspan=2", null
        };

        //push table row
        tbl.addRow(buttonRow, cAttribs);
      }
    }

    s.append(tbl.displayTable());

    //spacing
    s.append("<p>\n");

    return (s);
  }

  public StringBuffer getJS()
  {
    StringBuffer js = new StringBuffer("\n");

    js.append("<script language=\"JavaScript\">\n");

    //mod user form
    js.append("function modify_usr_profile_form(userIDField)\n");
    js.append("{\n");
    js.append("  var f = document.usr_info_form;\n");
    js.append("\n");
    js.append("  var s = \"\"\n");
    js.append("    + checkInvalidString(f.user_name, \"username\")\n");
    js.append("    + checkInvalidString(f.last_name, \"last name\")\n");
    js.append("    + checkInvalidString(f.first_name, \"first name\")\n");
    js.append("    + checkInvalidString(f.email, \"email\")\n");
    js.append("  if (s == \"\")\n");
    js.append("  {\n");
    js.append("    f.doit.value=\"modify_usr_profile\";\n");
    js.append("    f.submit();\n");
    js.append("    return true;\n");
    js.append("  }\n");
    js.append("  showFormError(s);\n");
    js.append("  return false;\n");
    js.append("}\n\n");

    //last of js
    js.append("</script>\n\n");

    //return
    return (js);
  }

}
