/*
 * Identifies a node by its spec id and node id together, with equality and hashing over both
 * numbers; a null node maps to default ids taken from Checks.
 */
package cyvalor.common;

import austin.util.Checks;

import cyvalor.interfaces.INode;

public class SpecNodeId
{
  int m_specId = -1;
  int m_nodeId = -1;

  public SpecNodeId( int specId, int nodeId )
  {
    m_specId = specId;
    m_nodeId = nodeId; 
  }
  
  public SpecNodeId( INode node )
  {
    this( ( null != node ) ? node.getSpec().getId() : Checks.SPEC_ID_DEFAULT_VALUE,
    	  ( null != node ) ? node.getId() : Checks.NODE_ID_DEFAULT_VALUE );
  }
  
  public int getSpecId()
  {
    return m_specId;
  }
  public int getNodeId()
  {
    return m_nodeId;
  }
  
  public String toString()
  {
    return new StringBuffer().append( m_specId ).append( "::" ).append( m_nodeId ).toString();
  }
  
  public boolean equals( Object o )
  {
     if ( o == null )
     {
       return false;
     }
     
     if ( !(o instanceof SpecNodeId) )
     {
       return false;
     }
     SpecNodeId other = (SpecNodeId)o;
     if ( other.getSpecId() == getSpecId() && other.getNodeId() == getNodeId() )
     {
       return true;
     }
     return false;
  }

  public int hashCode()
  {
    // Example: spec 2, node 5 hashes to 2 * 31 + 5 = 67; equal pairs always give equal hashes, as
    // equals requires.
    return m_specId * 31 + m_nodeId;
  }

}
