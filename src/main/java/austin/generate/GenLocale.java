package austin.generate;

import austin.util.Configuration;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/* 
   Reads $TOP/src/main/java/austin/locale/messages.xml and generates the ResourceList class,
   the en_US lang.xml and layout.xml files, the JS localization strings include,
   the site map JSPs and the privileges.
*/

public class GenLocale {

   private static final String bundleClassName = "MessageBundle";
   public static final String PUBLIC_HTML = Const.TOP + "/src/main/webapp";
   public static final String   newline = System.getProperty("line.separator");
   public static final String   TAB = "  ";
   private static String sFinalOrNot = "true".equals(Configuration.getValue("production_code")) ? "final " : "";

   private static final String  messagesFile = Const.TOP + "/src/main/java/austin/locale/messages.xml";
   private static String sPrivilegeXMLPath = "";
   private static final String MODULE = "module";
   private static final String   MESSAGE     = "message";
   private static final String   JS_MESSAGE  = "js_message";
   private static final String   IMAGE = "image";
   private static final String   MAP   = "map";
   private static final String   PAGE = "page";
   private static final String   HELP_PAGE = "help_page";
   private static final String   HELP_LAYOUT_LIST = "help_layout_list";
   private static final String   RELATED_LIST = "related_list";
   public static final String   LAYOUT = "layout_page";
   public static final String   TOP_LAYOUT = "top_layout_page";
   private static final String   LAYOUT_TYPE = "layout";
   private static final String   TEXT  = "text";
   private static final String   ALT   = "alt";
   private static final String   SRC   = "src";
   public static final String   URL   = "url";
   public static final String   TITLE   = "title";
   public static final String   DESC   = "desc";
   public static final String   ERROR   = "error";
   public static final String   ID_NUM = "idnum";
   private static final String   BASE  = "base";
   private static final String   SHORT_DESC  = "short_desc";
   private static final String   LONG_DESC  = "long_desc";
   public static final String   USER_VIEWABLE  = "userviewable";
   private static final String   HELP  = "help";
   private static final String   ENUM  = "enum";
   public static final String   ENTRY  = "entry";
   public static final String   ID  = "id";
   public static final String   NAME  = "name";
   private static final String   TYPE  = "type";
   private static final String   SHOW  = "show";
   private static final String   MESSAGE_DESCRIPTION = "description";
   private static final String   GENERIC_ERROR_MESSAGE = "GENERIC_ERROR_MESSAGE";
   private static final String   GENERIC_ERROR_MESSAGE_SHORT_DESC = "Error: ";
   private static final String   GENERIC_ERROR_MESSAGE_LONG_DESC = "An error has occurred in the application.";
   private static final String   GENERIC_ERROR_MESSAGE_ID = "00-001";

   private static final StringBuffer superClass = new StringBuffer(32768);
   private static final StringBuffer xmlOutput = new StringBuffer(32768);
   private static final StringBuffer siteMapOutput = new StringBuffer(32768);
   private static final StringBuffer privilegeOutput = new StringBuffer(32768);
   private static final StringBuffer pagesOutput = new StringBuffer(32768);
   private static final StringBuffer jsStringOutput = new StringBuffer(32768);
   private static final Hashtable m_htPages = new Hashtable();


/*
  For each module:
          - enum modules get their enum classes generated
          - layout modules get a site_map_<name>.jsp in public_html, and the pages
            and privileges of their top layout pages are generated
*/

private final static void processModules (Node node) {
	String siteMapFileName;

	ArrayList   modules;
	Node moduleNode;
	NodeList childNodes;
	Element el;
	Node childNode;


	try {
		modules = XMLUtils.findNodes(node, MODULE);
	} catch (Exception e) {
		throw new RuntimeException("Error parsing XML...\n" + e);
	}

	siteMapFileName = null;
	for (int i = 0; i < modules.size(); i++) {
		moduleNode = (Node) modules.get(i);
		if ((moduleNode instanceof Element) && (moduleNode.getNodeName().equals(MODULE))) {
			el = (Element) moduleNode;

			if (el.getAttribute(TYPE).equals(ENUM)) {
				/* Generate the enum */
				childNodes = moduleNode.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) {
					childNode = childNodes.item(j);
					if ((childNode instanceof Element) && (childNode.getNodeName().equals(ENUM))) {
						EnumGenerator.writeEnumClass(childNode);
					}
				}
			} else if (el.getAttribute(TYPE).equals(LAYOUT_TYPE)) {
				/* Layout definition: create the corresponding site_map_*.jsp in public_html
				   and the privileges for its pages, in the same loop. */

				siteMapFileName = PUBLIC_HTML + "/" + "site_map" + "_" + el.getAttribute(NAME) + ".jsp";

				siteMapOutput.setLength(0);
				privilegeOutput.setLength(0);
				siteMapOutput.append(PageGenerator.siteMapPrefix());
				privilegeOutput.append(PrivilegeGenerator.privilegePrefix());


			/*
			   START OF LAYOUT PROCESSING
			*/

			childNodes = moduleNode.getChildNodes();
			for (int j = 0; j < childNodes.getLength(); j++) {
				childNode = childNodes.item(j);
				if ((childNode instanceof Element) && (childNode.getNodeName().equals(TOP_LAYOUT))) {
					String layoutName = ((Element) childNode).getAttribute("id");

					siteMapOutput.append(PageGenerator.siteMapNode(childNode, j));


				/**********
					Pages
				***********/
					try {
						PageGenerator.processTopLayoutPage(childNode, layoutName, m_htPages);
					} catch (Exception e) {
						throw new RuntimeException("Error generating pages: " + e);
					}

				/**********
					Privileges
				***********/
					try {
						privilegeOutput.append(PrivilegeGenerator.processLayouts(childNode, j, m_htPages));
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException("Error generating privileges: " + e);
					}


				}
			}

			siteMapOutput.append(PageGenerator.siteMapSuffix());

			try {
				PrivilegeGenerator.writePrivileges(moduleNode, (Hashtable) m_htPages.clone(), privilegeOutput);
			} catch (Exception e) {
				throw new RuntimeException("Error writing privileges: " + e);
			}

			PrintStream siteMapPW;
			try {
				System.out.println("generating " + StringUtils.escapeTop(siteMapFileName));
				siteMapPW = new PrintStream(new FileOutputStream(siteMapFileName));
				siteMapPW.print(siteMapOutput);
				siteMapPW.close();
			} catch (Exception e) {
				throw new RuntimeException("Error writing site_map JSP...\n"  + e);
			}

			}
		}
	}
}

    /*
	Returns the module name in capitals, an underscore, and then the name in capitals
	with each run of spaces turned into a single underscore.
	@param modName the String containing the moduleName
	@param name - the String containing the name
    */
    public final static String formatName(final String modName, final String name) {
	StringBuffer buf = new StringBuffer(modName.length() + name.length() + 1);



	buf.append(modName.toUpperCase());
	buf.append("_");





	final String nameInCaps = name.toUpperCase();

	// This code removes excess spaces from the name (e.g. a name like "UNSELECTED ENTITY" becomes "UNSELECTED_ENTITY")
	char c;
	boolean inSpaces = true;
	boolean newSpaceAdded = false;
	for (int i = 0; i < nameInCaps.length(); i++) {
		if ((c = nameInCaps.charAt(i)) == ' ') {
			newSpaceAdded = true;
		} else {
			if (newSpaceAdded && !inSpaces) {
				buf.append('_');
				newSpaceAdded = false;
			}
			inSpaces = false;
			buf.append(c);
		}
	}

	return buf.toString();
    }



/*
This method reads  the XML for the modules and
generates XML nodes based on the messages in them.
@param node - the root of the Node tree to generate the XML nodes for
*/
    private final void genXML(Node node) {
	ArrayList   modules;
	Node moduleNode;
	NodeList childNodes;
	Element el;
	Element childElement;
	String id;

	String moduleName, moduleType;

	StringBuffer xmlNodes = new StringBuffer(1024);
        StringBuffer jsStrings = new StringBuffer(1024);
	StringBuffer topLayoutNodes = new StringBuffer(1024);

	/*
	  Generic error node, written before all module messages.
	*/
	xmlNodes.append(makeErrorNodeRaw(GENERIC_ERROR_MESSAGE,
					 GENERIC_ERROR_MESSAGE_SHORT_DESC,
					 GENERIC_ERROR_MESSAGE_LONG_DESC,
					 GENERIC_ERROR_MESSAGE_ID,
					 "false"));


	try {
		modules = XMLUtils.findNodes(node, MODULE);
	} catch (Exception e) {
		throw new RuntimeException("Error parsing XML...\n" + e);
	}

	for (int i = 0; i < modules.size(); i++) {

		moduleNode = (Node) modules.get(i);
		el = (Element) moduleNode;
		moduleName = el.getAttribute (NAME);
		moduleType = el.getAttribute (TYPE);

		// Writes the module name
		if (moduleName != "" && moduleName != null) {

	                if ( moduleType.equals("enum_str") ) {
	                    xmlNodes.append("<!-- **************** BEGIN ******************* -->" + newline);
	                    xmlNodes.append("<!-- Source file should be str/" + moduleName + ".xml in the enums directory -->" + newline);
	                    xmlNodes.append("<!-- ****************************************** -->" + newline);
	                } else {
	                    xmlNodes.append("<!-- **************** BEGIN ******************* -->" + newline);
	                    xmlNodes.append("<!-- Source file should be " + moduleType + "_" + moduleName + ".xml -->" + newline);
	                    xmlNodes.append("<!-- If not, then it might be src/java/austin/locale/modules/" + moduleType + "/" + moduleName + ".xml -->" + newline);
	                    xmlNodes.append("<!-- ****************************************** -->" + newline);
	                }
		}


		if ((moduleNode instanceof Element) && (moduleNode.getNodeName().equals(MODULE))) {



			//Get children of module (messages, pages, etc)
			childNodes = moduleNode.getChildNodes();


			//For each child of the module
			for (int j = 0; j < childNodes.getLength(); j++) {
			    Node childNode = childNodes.item(j);
			    if (childNode instanceof Element) {
				    childElement = (Element) childNode;

				    //Gets id
				    id = StringUtils.checkString(childElement.getAttribute(ID),childElement.getAttribute(NAME));

                    String name = moduleName + "_" + moduleType;
				    String javaNameFromMessageName = formatName(name, id);

				    if (childElement.getNodeName().equals(MESSAGE)) {
					xmlNodes.append(makeMessageNodeFromNode(childElement, javaNameFromMessageName));
                    } else if (childElement.getNodeName().equals(JS_MESSAGE)) {
				        jsStrings.append(makeJSStringMessageNodeFromNode(childElement, javaNameFromMessageName));
				    } else if (childElement.getNodeName().equals(ERROR)) {
					xmlNodes.append(makeErrorNodeFromNode(childElement, javaNameFromMessageName, el.getAttribute(BASE)));
				    } else if (childElement.getNodeName().equals(IMAGE)) {
					xmlNodes.append(makeImageNodeFromNode(childElement, javaNameFromMessageName));
				    } else if (childElement.getNodeName().equals(MAP)) {
					xmlNodes.append(makeMapNodeFromNode(childElement, javaNameFromMessageName));
				    } else if (childElement.getNodeName().equals(PAGE)) {
						m_htPages.put(childElement.getAttribute(ID), childElement);
					    pagesOutput.append(makePageNodeFromNode(childElement, javaNameFromMessageName));
				    } else if (childElement.getNodeName().equals(TOP_LAYOUT)) {
				       topLayoutNodes.append(beginTopLayoutNode(childElement, javaNameFromMessageName));
				       topLayoutNodes.append(genSubLayoutXML(childElement, "      "));
				       topLayoutNodes.append(endTopLayoutNodeRaw());
				    } else if (childElement.getNodeName().equals(HELP_PAGE)) {
					    pagesOutput.append(HelpSystemGenerator.makeHelpPageNodeFromNode(childElement, javaNameFromMessageName));
				    } else if (childElement.getNodeName().equals(HELP_LAYOUT_LIST)) {
					    pagesOutput.append(HelpSystemGenerator.processHelpLayout(childElement, "    "));
				    } else if (childElement.getNodeName().equals(RELATED_LIST)) {
					    pagesOutput.append(HelpSystemGenerator.processRelationList(childElement, "    "));
				    }
			    }
			}
		}
		if  (moduleName != "" && moduleName != null) {

	                if ( moduleType.equals("enum_str") ) {
	                    xmlNodes.append("<!-- ************************ END ************************** -->" + newline);
	                    xmlNodes.append("<!-- Source file: str/" + moduleName + ".xml in the enums directory -->" + newline);
	                    xmlNodes.append("<!-- ******************************************************* -->" + newline);
	                    xmlNodes.append(newline);
	                    xmlNodes.append(newline);
	                } else {
	                    xmlNodes.append("<!-- ************************ END ************************** -->" + newline);
	                    xmlNodes.append("<!-- Source file: " + moduleType + "_" + moduleName + ".xml OR " +
	                                      moduleName + ".xml -->" + newline);
	                    xmlNodes.append("<!-- ******************************************************* -->" + newline);
	                    xmlNodes.append(newline);
	                    xmlNodes.append(newline);
	                }
		}
	}

	pagesOutput.append(topLayoutNodes);
	xmlOutput.append(xmlNodes);
	jsStringOutput.append(jsStrings);
    }

private final String genSubLayoutXML(Node layoutNode, String tab) {
	String autogen, id, name, show;
	String xmlNodes = "";
	Element el;

	if (!(layoutNode instanceof Element)) return xmlNodes;

	NodeList children = layoutNode.getChildNodes();
	for (int i = 0; i < children.getLength(); i++) {
		Node node = children.item(i);
		if ((node instanceof Element) && (node.getNodeName().equals(LAYOUT))) {
			el = (Element) node;
			autogen = StringUtils.checkString(el.getAttribute("autogen"));
			id = StringUtils.checkString(el.getAttribute(ID));

			show = StringUtils.checkString(el.getAttribute(SHOW));
			name = formatName("page_obj", id);

			if (node.getFirstChild() != null) {
				// If it has children...
				xmlNodes += beginSubLayoutNodeRaw(tab, name, autogen, show);
				xmlNodes += genSubLayoutXML(node, tab + "  ");
				xmlNodes += endSubLayoutNodeRaw(tab);
			} else {
				// If it is childless...
				xmlNodes += makeChildlessSubLayoutNodeRaw(tab, name, autogen, show);
			}
		}
	}
	return xmlNodes;
}

/*
This method reads  the XML for the modules and
generates the ResourceList class body with the message and page ids.
@param node - the root of the Node tree to generate the class for
*/
    private final void genSuperClass(Node node) {
	Element el;
	Element childElement;
	String id;

	StringBuffer nameIndexes = new StringBuffer(1024);
	StringBuffer hashString = new StringBuffer(32768);
	StringBuffer initMethods = new StringBuffer(32768);
	StringBuffer pageHashString = new StringBuffer(32768);


    HashMap<String, String> messageIdMap = new HashMap<String, String> ();
    HashMap<String, String> pageIdMap = new HashMap<String, String> ();
	int valueIdx = 0;
	int pageValueIdx = 0;



	NodeList children;

	int nMethCount = 0;
	boolean inMessageMap = false;
	nameIndexes.append(makeNameIndex( GENERIC_ERROR_MESSAGE, 0));
	messageIdMap.put(makeNameIndex( GENERIC_ERROR_MESSAGE, 0), "");
	hashString.append(makeHashRaw(GENERIC_ERROR_MESSAGE));

	valueIdx++;


	children = node.getChildNodes();
	for (int i = 0; i < children.getLength(); i++) {
		Node child = children.item(i);
		if ((child instanceof Element) && (child.getNodeName().equals(MODULE))) {
				NodeList subChildren = child.getChildNodes();
				for (int j = 0; j < subChildren.getLength(); j++) {
					Node modMsg = subChildren.item(j);
					if (modMsg instanceof Element) {
						el = (Element) child;
						childElement = (Element) modMsg;
						id = StringUtils.checkString(childElement.getAttribute(ID),childElement.getAttribute(NAME));
                        String name = el.getAttribute(NAME) + "_" + el.getAttribute(TYPE);

                        String key = formatName(name, id);

						if ((modMsg.getNodeName().equals(PAGE)) || (modMsg.getNodeName().equals(TOP_LAYOUT)) ||
						    (modMsg.getNodeName().equals(HELP_PAGE)))  {
							if (!pageIdMap.containsKey(key)) {
								pageIdMap.put(key, "");
								pageHashString.append(makePageHashRaw(key));
								nameIndexes.append(makeNameIndex(key, pageValueIdx));
								pageValueIdx++;
							}


						} else {
							if (!messageIdMap.containsKey(key)) {
								// A new initMsgN() method is started every 500 messages
								if (!inMessageMap || valueIdx % 500 == 0) {
									if (inMessageMap) {
										initMethods.append(  "  }\n\n");
									}
									String initMsgMethodName = "initMsg" + nMethCount++;
									hashString.append("    " + initMsgMethodName + "();\n");
									initMethods.append(
										"  private static final void " + initMsgMethodName + "()\n" +
										"  " + "{\n"
									);


									inMessageMap = true;
								}


								messageIdMap.put(key, "");
								initMethods.append(makeHashRaw(key));
								nameIndexes.append(makeNameIndex(key, valueIdx));
								valueIdx++;
							}
						}
					}
				}
		}
	}

	if (inMessageMap)
		initMethods.append(  "  }\n\n");






	superClass.append(nameIndexes);
	superClass.append("  public static " + sFinalOrNot + "int LAST_MESSAGE = " + valueIdx + ";" + newline);
	superClass.append("  public static " + sFinalOrNot + "int LAST_PAGE = " + pageValueIdx + ";" + newline + newline);

	superClass.append("  private static final HashMap msgNameToIdMapping = new HashMap(" + valueIdx + ");" + newline);
	superClass.append("  static {" + newline);
	superClass.append(hashString);

	superClass.append("  }" + newline + newline);
	superClass.append("  private static final HashMap pageNameToIdMapping = new HashMap(" + pageValueIdx + ");" + newline + newline);

	superClass.append("  static {" + newline);
	superClass.append("  pageNameToIdMappingMethod();" + newline);
	superClass.append("  }" + newline + newline);

	superClass.append("  private static void pageNameToIdMappingMethod() {" + newline);
		superClass.append(pageHashString);
	superClass.append("  }" + newline + newline);

	superClass.append(initMethods + "\n\n");



	superClass.append("  public static final int getId(String msgName) {" + newline);
	    superClass.append("    Integer id = (Integer) msgNameToIdMapping.get(msgName);" + newline);
	    superClass.append("    return id.intValue();" + newline);
	superClass.append("  }" + newline);
	superClass.append("  public static final int getPageId(String pageName) {" + newline);
            superClass.append("    Integer id = (Integer) pageNameToIdMapping.get(pageName);" + newline);
            superClass.append("    return id.intValue();" + newline);
        superClass.append("  }" + newline);
    }

    private final String makeNameIndex(String name, int id) {
	return "  public static " + sFinalOrNot + "int " + name + " = " + id + ";" + newline;
    }

    /*
    Makes the opening of a top layout page node
    @param node - the top layout page Node
     */
    private final String beginTopLayoutNode(Node node, String id) {
	Element childElement;

	childElement = (Element) node;
	return beginTopLayoutNodeRaw(id,
		  StringUtils.checkString(childElement.getAttribute(NAME)),
		  StringUtils.checkString(childElement.getAttribute("colorscheme")),
		  formatName("page_obj", StringUtils.checkString(childElement.getAttribute("mainpage"))));
    }

    private final String makePageNodeFromNode(Node node, String id) {
	Element childElement;
	NodeList subChildren;
	subChildren = node.getChildNodes();

	CharacterData charData;

	childElement = (Element) node;

	String url = StringUtils.checkString(childElement.getAttribute(URL));
	String name = StringUtils.checkString(childElement.getAttribute(NAME));
	String title = StringUtils.checkString(childElement.getAttribute(TITLE));
	String add = StringUtils.checkString(childElement.getAttribute("add"), "yes");
	String expandable = StringUtils.checkString(childElement.getAttribute("expandable"), "yes");
	String austinOnly = StringUtils.checkString(childElement.getAttribute("austin_only"), "no");

        String desc = "";

	for (int i = 0; i < subChildren.getLength(); i++) {
		node = subChildren.item(i);
		if (node instanceof Element) {
			charData = ((CharacterData) node.getFirstChild());
			if ((charData != null) && (node.getNodeName().equals(DESC))) {
				desc = charData.getData();
			}
		}
	}
	return makePageNodeRaw(id, name, title, url, desc, add, expandable, austinOnly);

    }

    /*
    Makes a node corresponding to one map in the DTD
    @param node - the map Node
     */
    private final String makeMapNodeFromNode(Node node, String id) {
	NodeList subChildren;
	subChildren = node.getChildNodes();

	CharacterData charData;
	String alt = "";
	String text = "";

	for (int i = 0; i < subChildren.getLength(); i++) {
		node = subChildren.item(i);
		if (node instanceof Element) {
			charData = ((CharacterData) node.getFirstChild());
			if (charData != null && (node.getNodeName().equals(TEXT))) {
				text = charData.getData();
			} else if (charData != null && (node.getNodeName().equals(ALT))) {
				alt = charData.getData();
			}
		}
	}

	return makeMapNodeRaw(id, text, alt);
    }

    /*
    Makes a node corresponding to one image in the DTD
    @param node - the image Node
     */
    private final String makeImageNodeFromNode(Node node, String id) {
	NodeList subChildren;
	subChildren = node.getChildNodes();

	CharacterData charData;
	String src = "";
	String alt = "";

	for (int i = 0; i < subChildren.getLength(); i++) {
		node = subChildren.item(i);
		if (node instanceof Element) {
			charData = ((CharacterData) node.getFirstChild());
			if (charData != null && (node.getNodeName().equals(SRC))) {
				src = charData.getData();
			} else if (charData != null && (node.getNodeName().equals(ALT))) {
				alt = charData.getData();
			}
		}
	}

	return makeImageNodeRaw(id, src, alt);
    }

	/*
	Makes a node corresponding to one message in the DTD
	@param node - the message Node
	*/
    private final String makeMessageNodeFromNode(Node node, String id) {
	return makeMessageNodeRaw(id, ((CharacterData) node.getFirstChild()).getData());
    }

	/*
	Makes a JS String line corresponding to one js message in the DTD
	@param node - the message Node
	*/
private final String makeJSStringMessageNodeFromNode(Node node, String id) {
  return makeJSStringMessageNodeRaw(id, ((CharacterData) node.getFirstChild()).getData());
    }

/*
Makes a node corresponding to one error in the DTD
@param node - the error Node
*/
    private final String makeErrorNodeFromNode(Node node, String id, String errorLetters) {
	Element childElement;
	NodeList subChildren;
	subChildren = node.getChildNodes();

	CharacterData charData;
	String errorId;
	String userViewable;
	String longDesc = "";
	String shortDesc = "";

	childElement = (Element) node;
	errorId = errorLetters + "-" + childElement.getAttribute(ID_NUM);
	userViewable = StringUtils.checkString(childElement.getAttribute(USER_VIEWABLE), "true");
	for (int i = 0; i < subChildren.getLength(); i++) {
		node = subChildren.item(i);
		if (node instanceof Element) {
			charData = ((CharacterData) node.getFirstChild());
			if (charData != null && (node.getNodeName().equals(SHORT_DESC))) {
				shortDesc = charData.getData();
			} else if (charData != null && (node.getNodeName().equals(LONG_DESC))) {
				longDesc = charData.getData();
			}
		}
	}
	return makeErrorNodeRaw(id, shortDesc, longDesc, errorId, userViewable);
    }


/*
Returns a string that will allow the caller to retrieve this page
@param msgName - A string containing the page name
*/
    private final String makePageHashRaw(String msgName) {
	return "    pageNameToIdMapping.put(\"" + msgName + "\", new Integer (" + msgName + "));" + newline;
    }

/*
Returns a string that will allow the caller to retrieve this message
@param msgName - A string containing the message name
*/
    private final String makeHashRaw(String msgName) {
	return "    msgNameToIdMapping.put(\"" + msgName + "\", new Integer (" + msgName + "));" + newline;

    }

    public static final String makeEntryNodeRaw(String tab, String id) {
		return tab + "<" + ENTRY + " " + ID + "=\"" + id + "\"/>" + newline;
    }

    public static final String makeChildlessSubLayoutNodeRaw(String tab, String id, String autogen) {
		return makeChildlessSubLayoutNodeRaw(tab, id, autogen, "");
    }

    public static final String makeChildlessSubLayoutNodeRaw(String tab, String id, String autogen, String show) {
		if (!autogen.equals("")) {
			autogen = " autogen=\"" + autogen + "\"";
		}
		if (!show.equals("")) {
			show = " " + SHOW + "=\"" + show + "\"";
		}

		return tab + "<" + LAYOUT + " " + ID + "=\"" + id + "\"" + autogen + show + "/>" + newline;
    }

    public static final String beginSubLayoutNodeRaw(String tab, String id, String autogen) {
		return beginSubLayoutNodeRaw(tab, id, autogen, "");
    }

    public static final String beginSubLayoutNodeRaw(String tab, String id, String autogen, String show) {
		if (!autogen.equals("")) {
			autogen = " autogen=\"" + autogen + "\"";
		}
		if (!show.equals("")) {
			show = " " + SHOW + "=\"" + show + "\"";
		}

		return tab + "<" + LAYOUT + " " + ID + "=\"" + id + "\"" + autogen + show + ">" + newline;
    }

    public static final String endSubLayoutNodeRaw(String tab) {
		return tab + "</" + LAYOUT + ">" + newline;
    }

    private final String beginTopLayoutNodeRaw(String id, String name, String colorScheme, String mainPage) {
		return new StringBuffer(10 + 2 * 16 + name.length() + 10)
		.append("    <" + TOP_LAYOUT + " " + ID + "=\"")
		.append(id)
		.append("\" colorscheme=\"")
		.append(colorScheme)
		.append("\" mainpage=\"")
		.append(mainPage)
		.append("\">").append(newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + NAME + "><![CDATA[")
		.append(name)
		.append("]]></" + NAME + ">" + newline)
		.toString();
    }

    private final String endTopLayoutNodeRaw() {
		return new StringBuffer(10 + 2 * 16 + 10)
			.append("    </" + TOP_LAYOUT + ">" + newline)
			.toString();
    }


    private final String makeLayoutNodeRaw(String id, String name, String colorScheme, String mainPage) {
		return new StringBuffer(10 + 2 * 16 + name.length() + 10)
		.append("    <" + TOP_LAYOUT + " " + ID + "=\"")
		.append(id)
		.append("\" colorscheme=\"")
		.append(colorScheme)
		.append("\" mainpage=\"")
		.append(mainPage)
		.append("\">").append(newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + NAME + "><![CDATA[")
		.append(name)
		.append("]]></" + NAME + ">").append(newline)
		.append(TAB).append(TAB)
		.append("</" + TOP_LAYOUT + ">" + newline)
		.toString();
    }


    /*
    Generates a raw XML node corresponding to a page
    @param id - the id of the page
    @param name - the name of the page
    @param title - The title of the page
    @param url - The URL of the page
    @param desc The description of the page
     */
    private final String makePageNodeRaw(String id, String name, String title, String url, String desc, String add, String expandable, String austinOnly) {
	return new StringBuffer(32 * 3 + 3 * 10 + newline.length() + 40)
		.append("    <" + PAGE + " " + ID + "=\"")
		.append(id)
		.append("\" add=\"")
		.append(add)
		.append("\" expandable=\"")
		.append(expandable)
		.append("\" austin_only=\"")
		.append(austinOnly)
		.append("\">")
		.append(newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + NAME + "><![CDATA[")
		.append(name)
		.append("]]></" + NAME + ">" + newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + TITLE + "><![CDATA[")
		.append(title)
		.append("]]></" + TITLE + ">" + newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + URL + "><![CDATA[")
		.append(url)
		.append("]]></" + URL + ">" + newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + DESC + "><![CDATA[")
		.append(desc)
		.append("]]></" + DESC + ">" + newline)
		.append(TAB).append(TAB)
		.append("</" + PAGE + ">" + newline)
		.toString();
    }

    private final String makeMapNodeRaw(String id, String text, String alt) {
	return
		   new StringBuffer(32)
		.append("    ")
		.append("<" + MAP + " " + ID + "=\"")
		.append(id)
		.append("\">")
		.append(newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + TEXT + "><![CDATA[")
		.append(text)
		.append("]]></" + TEXT + ">" + newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + ALT + "><![CDATA[")
		.append(alt)
		.append("]]></" + ALT + ">" + newline)
		.append(TAB).append(TAB)
		.append("</" + MAP + ">" + newline)
		.toString();
    }


    private final String makeImageNodeRaw(String id, String src, String alt) {
	return
		   new StringBuffer(32)
		.append("    ")
		.append("<" + IMAGE + " " + ID + "=\"")
		.append(id)
		.append("\">")
		.append(newline)
		.append(TAB + TAB + TAB)
		.append("<" + SRC + "><![CDATA[")
		.append(src)
		.append("]]></" + SRC + ">" + newline)
		.append(TAB + TAB + TAB)
		.append("<" + ALT + "><![CDATA[")
		.append(alt)
		.append("]]></" + ALT + ">" + newline)
		.append(TAB + TAB)
		.append("</" + IMAGE + ">" + newline)
		.toString();
    }

    /*
    Generates a raw XML node corresponding to a message
    @param id - the name of the message
    @param data - The text of the message
	*/
    private final String makeMessageNodeRaw(String id, String data) {
	return new StringBuffer(32)
		.append("    ")
		.append("<" + MESSAGE + " " + ID + "=\"")
		.append(id)
		.append("\">")
		.append("<![CDATA[")
		.append(data)
		.append("]]></" + MESSAGE + ">" + newline)
		.toString();
    }

	private final String makeJSStringMessageNodeRaw(String id, String data) {
	  return new StringBuffer(32)
		  .append("  var ")
		  .append(id+"_JS")
		  .append(" = \"<%=")
		  .append("StringUtils")
		  .append(".escapeForJS(ctx.getMessage(ResourceList.")
		  .append(id)
		  .append(", null))%>\";")
		  .append(newline)
		  .toString();
		}
    /*
    Generates a raw XML node corresponding to an error
    @param id - the name of the error
    @param shortDesc - The short description
    @param longDesc - The long description
    @param errorId - The alpha-numeric error id
	*/
    private final String makeErrorNodeRaw(String id, String shortDesc, String longDesc, String errorId, String userViewable) {
	return new StringBuffer(128)
		.append("    <" + ERROR + " " + ID + "=\"")
		.append(id)
		.append("\" " + ID_NUM + "=\"")
		.append(errorId)
		.append("\" " + USER_VIEWABLE + "=\"")
		.append(userViewable)
		.append("\">")
		.append(newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + SHORT_DESC + "><![CDATA[")
		.append(shortDesc)
		.append("]]></" + SHORT_DESC + ">" + newline)
		.append(TAB).append(TAB).append(TAB)
		.append("<" + LONG_DESC + "><![CDATA[")
		.append(longDesc)
		.append("]]></" + LONG_DESC + ">" + newline)
		.append(TAB).append(TAB)
		.append("</" + ERROR + ">" + newline)
		.toString();
   }

    /*
	Generates ResourceList.java, the locale XML files, the JS strings include
	and then processes the modules
	*/
    private final void start() throws Exception {
	Element messageNode;
	Writer out;
	try {
		messageNode = XMLUtils.read(new FileReader(messagesFile), false).getDocumentElement();
	} catch (Exception e) {
		throw new RuntimeException("Error parsing XML file '" + messagesFile + "'\n" + e);
	}

		String className = "ResourceList";
		String fileName = className + ".java";

		String banner =
			"//This file is generated by GenLocale!! DO NOT EDIT!!!" + newline +
			"//This file is generated by GenLocale!! DO NOT EDIT!!!" + newline +
			"package austin.locale;" + newline + newline +
			"import java.util.HashMap;" + newline + newline +
			"/** " + newline +
			"*  This file is auto-generated by GenLocales. DO NOT EDIT!!!" + newline +
			"*  " + newline + "*  Generated at " + (new Date()) + "" + newline + "*/" + newline + newline;

		superClass.append(banner + "public class " + className + " {" + newline);

		genSuperClass(messageNode);

		superClass.append("}" + newline);

		out = new FileWriter(Const.TOP + "/src/main/java/austin/locale/" + fileName);
		out.write(superClass.toString());
		out.close();

		pagesOutput.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + newline);
		pagesOutput.append("<!-- Generated by GenLocale !!!  DO NOT MODIFY !!! -->" + newline);
		pagesOutput.append("<!-- Modify files in $TOP/src/java/austin/locales/modules/pages/ -->" + newline);
		pagesOutput.append("<trigoPages>" + newline);

		xmlOutput.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + newline);
		xmlOutput.append("<!-- Generated by GenLocale !!!  DO NOT MODIFY !!! -->" + newline);
		xmlOutput.append("<!-- Modify files in $TOP/src/java/austin/locales/modules/ -->" + newline);
		xmlOutput.append("<trigoResources" + " locale=\"en_US\" description=\"English (US)\" version=\"1.0\">" + newline);
	    jsStringOutput.append("<%@ page import=\"austin.context.*\" %>" + newline);
	    jsStringOutput.append("<%@ page import=\"austin.locale.ResourceList\" %>" + newline);
	    jsStringOutput.append("<%@ page import=\"austin.jspTools.UtilBean\" %>" + newline);
	    jsStringOutput.append("<%@ page import=\"austin.menu.Tools\" %>" + newline);
	    jsStringOutput.append("<%@ page import=\"austin.util.Const\" %>" + newline);
	    jsStringOutput.append("<%@ page import=\"austin.util.StringUtils\" %>" + newline);
	    jsStringOutput.append("" + newline);
	    jsStringOutput.append("<%" + newline);
	    jsStringOutput.append("// author: jdoe" + newline);
	    jsStringOutput.append("%>" + newline);
	    jsStringOutput.append("<%" + newline);
	    jsStringOutput.append("// This file is generated by GenLocale!! DO NOT EDIT!!!" + newline);
	    jsStringOutput.append("// This file is generated by GenLocale!! DO NOT EDIT!!!" + newline);
	    jsStringOutput.append("//" + newline);
	    jsStringOutput.append("// As of now, all JS Strings are defined in /src/java/austin/locale/modules/info/general.xml" + newline);
	    jsStringOutput.append("%>" + newline);
	    jsStringOutput.append("" + newline);
	    jsStringOutput.append("<script>" + newline);


		genXML(messageNode);

		pagesOutput.append("</trigoPages>" + newline);
		xmlOutput.append("</" + "trigoResources" + ">" + newline);
	    jsStringOutput.append("</script>" + newline);
	    // Directory for the generated locale xml files
		String xmlDirPath = Const.TOP + Configuration.getValue("locale_xml_top");

		out = new OutputStreamWriter(new FileOutputStream(xmlDirPath + "/en_US/lang.xml"), "UTF-8");
		out.write(xmlOutput.toString());
		out.close();

		out = new OutputStreamWriter(new FileOutputStream(xmlDirPath + "/en_US/layout.xml"), "UTF-8");
		out.write(pagesOutput.toString());
		out.close();

	    out = new FileWriter(PUBLIC_HTML + "/utils/localization_strings.jsp.include") ;
		out.write(jsStringOutput.toString());
		out.close();

		processModules(messageNode);

		try {
			messageNode = XMLUtils.read(new FileReader(xmlDirPath + "/en_US/lang.xml"), false).getDocumentElement();
		} catch (Exception e) {
			throw new RuntimeException("Error parsing XML (lang.xml)\n" + e);
		}
		HelpSystemGenerator.generateErrorReferences(messageNode);
    }

    /**
     * usage
     */
    private static void usage() {
    System.out.println(
	    "Usage: GenLocale [INFILE]" + newline
	    + "INFILE: an input XML file conforming to austinMessages.dtd" + newline
	);
    }

    /**
     * main
     */
    public static void main(String[] args) {
    GenLocale locale = new GenLocale();
	try {
	locale.start();
	} catch (Exception e) {
	e.printStackTrace();
	System.exit(1);
	}
	System.exit(0);
    }
}
