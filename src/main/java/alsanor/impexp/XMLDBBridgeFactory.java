/*
 * Builds import/export bridges from XML files or in-memory spec elements, and moves record
 * attributes between XML nodes and maps. The file-based getBridge overloads fill in defaults and
 * all lead to the fourteen-argument method. That method either hands an XSD file straight to
 * SpecXSDBridge, or reads the file's declared encoding, parses the file into a DOM and picks a
 * bridge from the root element name and Header/Type. The attribute helpers convert between Attrib
 * child nodes and maps from attribute name to value collections; setAttribsToXML expects the
 * Set-valued map that getSetAttribsFromXML builds.
 */
package alsanor.impexp;

import austin.context.AustinContext;
import austin.enum_.gen.BridgeTypeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.AustinReader;
import austin.util.AustinTokenizer;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;

import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INamed;
import cyvalor.interfaces.ISpec;

/**
* Factory creating import/export bridges from XML files or elements
*/

public class XMLDBBridgeFactory {

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/impexp/XMLDBBridgeFactory.java#2 $";
  private static final String cvsTagName = "$Name:  $";

  final public static String SIMPLE_FILE = "SimpleFile";

  /**
   * Root element name a parsed file must have for any bridge to be built; any other root makes the
   * file-based getBridge return null.
   */
  final public static String TRIGO_XML  = "TrigoXML";

  private static Logger logger = Logger.getLogger(XMLDBBridgeFactory.class.getName());

  /**
  * method to get a bridge to the database or a file
  */
  static public IBridge getBridge(AustinContext context,
                                  String filename) {

    // Plain import: no translation, no attributes and not treated as XSD, so the file is always
    // parsed and must be a TrigoXML document for a non-null result.
    return getBridge(
      context
      ,filename
      ,false
      ,null
      ,false
      ,null
      ,null
      ,null
      ,null
      ,null
      ,null
      ,null);
  }



  static public IBridge getBridge(AustinContext context,
                                  String filename, String linksMethod, 
                                  String linksProperty, String getSubElements, 
                                  String xsdType, String fidelityLevelOption,
                                  String rootFolder, String defaultTopic,
                                  String heirarchyRootFolder) {

    // XSD handling is chosen when a hierarchy root folder is given, when linksMethod is "xsd", or
    // when it is "autodetect" and the name ends in ".xsd". For example, "autodetect" with
    // "types.xsd" gives true, while "autodetect" with "types.xml" and no hierarchy folder gives
    // false.
    return getBridge(
      context
      ,filename
      ,false
      ,null
      ,( ( null != heirarchyRootFolder && 0 < heirarchyRootFolder.length() ) ||
       "xsd".equals(linksMethod) ||
       ( "autodetect".equals(linksMethod) && filename.endsWith(".xsd") ) ) 
      ,linksProperty
      ,getSubElements
      ,xsdType
      ,fidelityLevelOption
      ,rootFolder
      ,defaultTopic
      ,heirarchyRootFolder);
  }



  /**
  * method to get a bridge to the database or a file
  */
  static public IBridge getBridge(AustinContext context, 
                                  String filename,
                                  boolean translate) {

    // Same as the plain import, except that translate=true makes the parsed document's
    // Header/Action read "Translate" before the bridge is built.
    return getBridge(
      context
      ,filename
      ,translate
      ,null
      ,false
      ,null
      ,null
      ,null
      ,null
      ,null
      ,null
      ,null);
  }


  
  /**
  * method to get a bridge to the database or a file.
  * The XSD related arguments are passed on as given.
  * @param attribsMap may contain attributes to be added to the stored artifact.
  */
  static public IBridge getBridge(AustinContext context, String filename,
                                  boolean translate, HashMap attribsMap,
                                  boolean isXSD, String getSubElements,
                                  String fidelityLevelOption, String xsdMessageKey,
                                  String rootFolder, String defaultTopic,
                                  String heirarchyRootFolder, String lockType) {
    // Keeps linking on and reconciliation off by passing noLink and reconcile as false.
    return getBridge(context,
                     filename,
                     translate,
                     attribsMap,
                     isXSD,
                     getSubElements,
                     fidelityLevelOption,
                     xsdMessageKey,
                     rootFolder,
                     defaultTopic,
                     heirarchyRootFolder,
                     lockType,
                     false,
                     false);
  }
  



  static public IBridge getBridge(AustinContext context, 
                                  String filename, 
                                  boolean translate, 
                                  HashMap attribsMap, 
                                  boolean isXSD, 
                                  String getSubElements, 
                                  String fidelityLevelOption, 
                                  String xsdMessageKey,
                                  String rootFolder,
                                  String defaultTopic,
                                  String heirarchyRootFolder,
                                  String lockType,
                                  boolean noLink,
                                  boolean reconcile) {

    AustinReader fileReader;
    AustinNode root;

    Document dom;
    // Fallback charset that stays in use if reading the declaration yields nothing usable.
    String encodeing = 
      Const.CHARSET_VALUE;
    
    try {
      if (isXSD) {
        // XSD files are not parsed here; SpecXSDBridge gets the filename and options and is given
        // the XML file type.
        return new SpecXSDBridge(context, filename
                                 , getSubElements, fidelityLevelOption
                                 , xsdMessageKey, rootFolder, defaultTopic, heirarchyRootFolder
                                 , lockType, SpecFileTypeEnum.XML_ENUM.db);
      } else  {
        // Reads the file once to find the declared encoding, then opens it again below with that
        // encoding, so the parser decodes the text the way the declaration says.
        encodeing = getXMLFileEncoding(filename);
        encodeing = StringUtils.checkString(encodeing, 
                                            Const.CHARSET_VALUE);
        fileReader = new AustinReader(filename, encodeing);

        dom = XMLUtils.read(fileReader, false);
      }
    } catch(Exception e) {
      // Any read or parse failure is printed and rethrown as an AustinException naming the file,
      // so callers never get a half-built bridge.
      e.printStackTrace();
      throw new AustinException(context.getMessage(ResourceList.IMPEXP_ERROR_PARSING_FILE
                                             ,new Object[] { filename }), e);
    }

    root = new AustinNode(dom);

    String rootNodeName = dom.getDocumentElement().getNodeName();
    // Read before the translate flag is applied; a TrigoXML document must carry this value because
    // it is upper-cased below.
    String typeStr = root.getValue("Header/Type");

    if (translate) {
      // Set on the shared tree before the bridge is constructed, so the bridge sees the Translate
      // action as part of the header.
      root.setValue("Header/Action", "Translate");
    }

    if (TRIGO_XML.equals(rootNodeName)) {

      // Upper-casing lets "spec" in the file match the same enum entry as "SPEC"; an unknown name
      // gives null and the unsupported-type error.
      austin.enum_.Enum type = BridgeTypeEnum.getEnumFromDbName(typeStr.toUpperCase());
      if (null==type) {
        throw new AustinException
            (context.getMessage(ResourceList.IMPEXP_ERROR_UNSUPPORTED_IMPORT_TYPE
                                ,new Object[] { typeStr }));
      }

      // Types other than SPEC, the five spec map types and INHERITANCE_RULE fall out of the switch
      // and end in a null return. INHERITANCE_RULE's number is 9, while its constant is its
      // position 6, so its case keeps the number.
      switch(type.num) {

      case BridgeTypeEnum.SPEC:
        return new SpecBridge(context, root, reconcile, noLink);

      case BridgeTypeEnum.FILE_SPEC_CATALOG_SPEC_MAP:
      case BridgeTypeEnum.CATALOG_SPEC_MARKET_SPEC_MAP:
      case BridgeTypeEnum.FILE_SPEC_CATALOG_MAP:
      case BridgeTypeEnum.CATALOG_MARKET_SPEC_MAP:
      case BridgeTypeEnum.CATALOG_CATALOG_MAP:
        // All five map types share one bridge class, built with false as its third argument.
        return new SpecMapBridge(context, root, false, reconcile, noLink);

      case 9:
        return new InheritanceRuleBridge(context, root, attribsMap);

      }
    }

    // Reached when the root element is not TrigoXML or the type has no case above, so callers must
    // handle null.
    return null;

  }


  
  /**
   * Builds a bridge from an in-memory element rather than a file. Only ISpec elements are
   * accepted, and they must also be IMutableSpec or the cast fails; any other element raises the
   * unsupported-type error with the element's type.
   */
  static public IBridge getBridge(AustinContext context, INamed elem) {

    if (elem instanceof ISpec)
      return new SpecBridge(context, (IMutableSpec)elem);

    throw new AustinException
        (context.getMessage(ResourceList.IMPEXP_ERROR_UNSUPPORTED_IMPORT_TYPE
                            ,new Object[] { elem.getType() }));
  }


  /*
   * reads the encoding from the XML declaration, defaulting to Const.CHARSET_VALUE
   */
  public static String getXMLFileEncoding(String fileName) 
    throws Exception { 

    // Returned unchanged for an empty file, a first line without "encoding", or a declaration
    // whose value is not in double quotes.
    String charset=Const.CHARSET_VALUE;
    
    BufferedReader reader = 
      new AustinReader(fileName);
    try {
    
    //take first non-blank line
    String line = reader.readLine(); 
    // Blank lines are skipped so that leading whitespace lines do not hide the XML declaration.
    while ( null!=line && line.trim().equals("") ){
      line = reader.readLine();
    }
    if (null==line)
      return charset;

    int start= line.indexOf("encoding");

    // Only an "encoding" found after the first character counts, which a declaration such as <?xml
    // ... ?> always satisfies.
    if(start>0){ 
      line =line.substring(start+8, line.length()); 
      // Text after the keyword is split on double quotes: for <?xml version="1.0"
      // encoding="UTF-8"?> the rest is ="UTF-8"?>, giving the tokens =, UTF-8 and ?>, and the
      // second token is taken as the charset.
      AustinTokenizer st = new AustinTokenizer(line,"\""); 
      if(st.countTokens()>=3){ 
        st.nextToken(); 
        charset = st.nextToken();     
        st.nextToken(); 
      } 
    } 

    return charset;
    } finally {
      // Closed in finally so the file handle is released on the early return and on read errors.
      reader.close();
    }
  }


  /**
  * method to get a bridge to the database or a file
  */
  static public IBridge getBridge(AustinContext context, String filename, 
                                  boolean translate, HashMap attribsMap) {
    // Non-XSD import with caller attributes; these reach only InheritanceRuleBridge, the one
    // bridge that is handed the map.
    return getBridge(context,
                     filename,
                     translate,
                     attribsMap,
                     false, //isXSD
                     null, //getSubElements
                     null, //fidelityLevelOption
                     null, //xsdMessageKey
                     null, //rootFolder
                     null, //defaultTopic
                     null, //heirarchyRootFolder
                     null //lockType
                     );        
  }



  /**
   * Lets callers set noLink and reconcile, which are passed on only to SpecBridge and
   * SpecMapBridge.
   */
  static public IBridge getBridge(AustinContext context, String filename, 
                                  boolean translate, HashMap attribsMap,
                                  boolean noLink, boolean reconcile) {
    return getBridge(context, filename, translate, attribsMap,
                     false, //isXSD
                     null, //getSubElements
                     null, //fidelityLevelOption
                     null, //xsdMessageKey
                     null, //rootFolder
                     null, //defaultTopic
                     null, //heirarchyRootFolder
                     null, //lockType
                     noLink,
                     reconcile);
  }


  /**
  * method to get attributes(tags) for a record from its xml representation
  */
  static public HashMap getAttribsFromXML(AustinNode root) {

    // Returns null rather than an empty map both for a null root and for a root without Attrib
    // nodes.
    if (root == null)
      return null;

    HashMap attribsMap = new HashMap();
    AustinNode[] nodes = root.getNodes("Attrib", false);
    if (null == nodes || 0 == nodes.length)
      return null;
    
    for (int i = 0; i < nodes.length; i++) {
      AustinNode node = nodes[i];
      String drUniq = node.getValue("Name");
      String dr     = node.getValue("Value");
      // Values are grouped by Name in list order and duplicates are kept: two Attrib nodes named
      // color with value red give {color=[red, red]}.
      ArrayList vals = (ArrayList)attribsMap.get(drUniq);
      if (null == vals) 
        attribsMap.put(drUniq, vals = new ArrayList());
      vals.add(dr);
    }

    return attribsMap;
  }

  /**
  * method to get attributes(tags) for a record from its xml representation
  */
  static public HashMap getSetAttribsFromXML(AustinNode root) {

    if (root == null)
      return null;

    HashMap attribsMap = new HashMap();
    AustinNode[] nodes = root.getNodes("Attrib", false);
    if (null == nodes || 0 == nodes.length)
      return null;
    
    for (int i = 0; i < nodes.length; i++) {
      AustinNode node = nodes[i];
      String drUniq = node.getValue("Name");
      String dr     = node.getValue("Value");
      // Same grouping as getAttribsFromXML but with sets, so repeated values collapse: two red
      // entries under color give {color=[red]}. This is the map shape setAttribsToXML can read
      // back.
      HashSet vals = (HashSet)attribsMap.get(drUniq);
      if (null == vals) 
        attribsMap.put(drUniq, vals = new HashSet());
      vals.add(dr);
    }
    return attribsMap;
  }

  /**
  * method to save attributes(tags) for a record to its xml representation
  */
  static public void setAttribsToXML(AustinNode root, HashMap attribsMap) {

    if ( null==attribsMap )
      return;

    for (Iterator iter = attribsMap.keySet().iterator(); iter.hasNext();) { //for all ElemName
      String eName = (String)iter.next();
      // Each value must be a Set; a list-valued map from getAttribsFromXML would fail this cast.
      Set vals = (Set)attribsMap.get(eName);
      for (Iterator viter = vals.iterator(); viter.hasNext();) { //for resolving values
        String attribValue = (String)viter.next(); 
        // One Attrib node under Attribs is written per value, so a name with three values produces
        // three Name/Value pairs.
        AustinNode newAttribNode = root.setValue("Attribs/Attrib#+");
        newAttribNode.setValue("Name", eName);
        newAttribNode.setValue("Value", attribValue, true);
      }
    }
  }

}
