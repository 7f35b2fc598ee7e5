/*
 * Parses a selection XML string into three groups: attr elements under attrs, attr elements under
 * localized, and spec ids under specs. Each attr element carries sid and nid attributes. The
 * constructor reads the groups in that order and records the first id it meets, so an attr wins
 * over a localized entry and a localized entry over a spec. If a group's node list comes back
 * null, its field stays null. getAllSpecIds merges the spec ids of every group into one set of
 * Integers.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.util.XMLUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StaticAttributeSelection
{
  private AustinContext m_ctx;
  private List m_attrs;
  private SpecNodeId[] m_localized;
  private List m_specIds;
  private SpecNodeId m_firstSpecNodeAdded = null;
  
  public StaticAttributeSelection( AustinContext ctx,
                            String xml )
                     throws Exception
  {
    m_ctx = ctx;
    Document selxmldoc = XMLUtils.read( new StringReader(xml), false, false);
    NodeList attr_nodes = XPathAPI.selectNodeList(selxmldoc.getDocumentElement(),"attrs/attr");
    if (attr_nodes != null)
	{
	  int len = attr_nodes.getLength();
	  m_attrs = new ArrayList(len);
	  if (len >0) {
	    for ( int i=0; i < len; i++ )
		{
	      Node n = attr_nodes.item(i);
	      // Each attr element needs both sid and nid as decimal integers; Integer.parseInt throws
	      // NumberFormatException otherwise, which aborts construction.
	      Node n1 = XPathAPI.selectSingleNode(n,"@sid");
	      String sid = n1.getNodeValue();
	      Node n2 = XPathAPI.selectSingleNode(n,"@nid");
	      String nid = n2.getNodeValue();
	      SpecNodeId specNodeId = new SpecNodeId( Integer.parseInt( sid ), Integer.parseInt( nid ) );
	      m_attrs.add( specNodeId );
          if ( m_firstSpecNodeAdded == null )
          {
            m_firstSpecNodeAdded = specNodeId;
          }
        }
      }
    }  
    NodeList localized_nodes = XPathAPI.selectNodeList(selxmldoc.getDocumentElement(),"localized/attr");
	if (localized_nodes != null)
	{
	  int len = localized_nodes.getLength();
	  // The array is sized to the match count, so with no localized entries it is empty rather
	  // than null.
	  m_localized = new SpecNodeId[len];
	  if (len >0) {
	    for ( int i=0; i < len; i++ )
		{
	      Node n = localized_nodes.item(i);
		  Node n1 = XPathAPI.selectSingleNode(n,"@sid");
	      String sid = n1.getNodeValue();
		  Node n2 = XPathAPI.selectSingleNode(n,"@nid");
	      String nid = n2.getNodeValue();
		  SpecNodeId specNodeId = new SpecNodeId( Integer.parseInt( sid ), Integer.parseInt( nid ) );
	      m_localized[i] = specNodeId;
		  if ( m_firstSpecNodeAdded == null )
          {
            m_firstSpecNodeAdded = specNodeId;
          }
		}
	  }
	}
	NodeList spec_nodes = XPathAPI.selectNodeList(selxmldoc.getDocumentElement(),"specs/spec");
	if (spec_nodes != null)
	{
	  int len = spec_nodes.getLength();
	  m_specIds = new ArrayList();
	  if (len >0) {
	    for ( int i=0; i < len; i++ )
		{
	      Node n = spec_nodes.item(i);
	      Node n1 = XPathAPI.selectSingleNode(n,"@id");
	      String id = n1.getNodeValue();
		  int nId = Integer.parseInt( id );
	      m_specIds.add( new Integer( nId ) ); 
          if ( m_firstSpecNodeAdded == null )
          {
            // A spec-only selection has no node, so the first id gets node id -1; for example,
            // spec 7 becomes 7::-1.
            m_firstSpecNodeAdded = new SpecNodeId( nId, -1 );
          }
		}
	  }
	}
  }

  /**
   * The getters return the stored fields themselves, so changes made by a caller show up in later
   * calls.
   */
  public List getSpecIds()
  {
    return m_specIds; 
  }
	
  public SpecNodeId[] getLocalized()
  {
    return m_localized; 
  }
	
  public List getAttributes()
  {
    return m_attrs; 
  }
  
  /**
   * Duplicates collapse because the set compares Integer values, and null groups are skipped.
   * Example: attrs with specs 3 and 4 plus a spec list of [3] yield {3, 4}.
   */
  public Set getAllSpecIds()
  {
    Set ret = new HashSet();
    int i = 0; 
    List attrs = getAttributes();
    if ( attrs != null && attrs.size() > 0 )
    {
      for (  Iterator iter = attrs.iterator(); iter.hasNext(); ) 
	  {
		SpecNodeId sn = (SpecNodeId) iter.next();
	    i = sn.getSpecId();
	    ret.add( new Integer( i ) );
	  }
	}
      
    SpecNodeId[] localized = getLocalized();
    if ( localized != null && localized.length > 0 )
    {
	  for( int j = 0; j < localized.length; j++ )
      {
        ret.add( new Integer( localized[j].getSpecId() ) );  
      }
	}
    List specids = getSpecIds();
    if ( specids != null && specids.size() > 0 )
    {
      ret.addAll( specids ); 
	}
    return ret; 
  }
  
  public SpecNodeId getFirstSpecNodeAdded()
  {
    return m_firstSpecNodeAdded;
  }

}
