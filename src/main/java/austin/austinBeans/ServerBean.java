package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * The server a data source reads from: address, port, type and account.
 */
public class ServerBean implements INamed
{
   /** The server types, as typeOfServer holds them. */
   public static final String[] SERVER_TYPES = { "FTP", "HTTP" };
   public static final String[] DEFAULT_PORTS = { "21", "80" };

   public String address = "";
   public String port = "";
   public String typeOfServer = SERVER_TYPES[0];
   public String username = "";
   public String password = "";

   public String getType()
   {
      return "server";
   }

   public String getName()
   {
      return address;
   }

   /** The default port of the server's type. */
   public String getDefaultPort()
   {
      for (int i = 0; i < SERVER_TYPES.length; i++)
         if (SERVER_TYPES[i].equals(typeOfServer)) return DEFAULT_PORTS[i];
      return DEFAULT_PORTS[0];
   }

   /** A button that puts the default port into the form field i_server_port. */
   public String defaultPortBTN()
   {
      return "<input type=button value=\"Use Default Port\" onclick=\"this.form.i_server_port.value='"
         + getDefaultPort() + "'; return false;\">";
   }

   /** A drop-down of the server types, named i_server_type. */
   public String typeOfServerDD()
   {
      StringBuffer sb = new StringBuffer("<select name=\"i_server_type\">");
      for (int i = 0; i < SERVER_TYPES.length; i++)
         sb.append("<option value=\"").append(SERVER_TYPES[i]).append("\"")
           .append(SERVER_TYPES[i].equals(typeOfServer) ? " selected" : "").append(">")
           .append(SERVER_TYPES[i]).append("</option>");
      return sb.append("</select>").toString();
   }
}
