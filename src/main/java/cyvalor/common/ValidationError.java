/*
 * Describes one validation problem: an optional error type, an optional entry node, a message, and
 * the context used for rendering. The shorter constructors fill the absent parts with null, or
 * with an empty message. toString builds a readable line whose form depends on whether both type
 * and node are present. getValidationErrorsForEntry filters a list down to the errors for one
 * node.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.NodeValidationErrEnum;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.Iterator;

public class ValidationError
{
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/common/ValidationError.java#1 $";
  private static final String cvsTagName = "$Name$";
  private AustinContext _ctx;
  private NodeValidationErrEnum _type;
  private EntryNode _node;
  private String _error;
  
  public ValidationError( AustinContext ctx, NodeValidationErrEnum type, EntryNode node, String error )
  {
    _ctx = ctx;
    _type = type;
    _node = node;
    _error = error;
  }

  public ValidationError( AustinContext ctx, NodeValidationErrEnum type, EntryNode node )
  {
    this( ctx, type, node, "" );
  } 

  public ValidationError( AustinContext ctx, NodeValidationErrEnum type, String error )
  {
    this( ctx, type, (EntryNode)null, error );
  }

  public ValidationError( AustinContext ctx, String error )
  {
    this( ctx, (NodeValidationErrEnum)null, (EntryNode)null, error );
  }
  
  public AustinContext getContext()
  {
    return _ctx;  
  }


  public NodeValidationErrEnum getType()
  {
    return _type;
  }
  
  public AttrValue getValue()
  {
    // Needs a node; on an error built without one, this throws NullPointerException.
    return _node.getValue();    
  }

  public EntryNode getEntryNode()
  {
    return _node;
  }
  
  public String getError()
  {
    return _error;
  }

  public String toString()
  {
    return toString( _ctx );
  } 
  
  public String toString( AustinContext ctx )
  {
    StringBuffer result = new StringBuffer();


    // With both type and node the output reads "Error: <type> validation error for: <name> :
    // <message>". Otherwise it is just "Error: " and the message, which appends "null" when the
    // message is null.
    if( _type != null && _node != null )
    {
      String nodeName = _node.getPath();
      try{
      	// If the display name lookup fails with AustinException, the node path read above is used
      	// instead.
      	nodeName = _node.getNode().getEntryNodeDisplayName( ctx );
      	
      } catch (AustinException e) {
      }
      result.append("Error: ");  
      // Without a context, the enum's raw db value is shown instead of toString(ctx).
      if (ctx == null ) {
      	result.append( _type.db );
      }
      else {
		result.append( _type.toString(ctx) );
      }
      result.append(" validation error for: ");  
      result.append( nodeName );
      result.append( null == _error ? "" : new StringBuffer().append( " : " ).append( _error ).toString() );
    }
    else
    {
      result.append("Error: ");  
      result.append(_error);
    }
    return result.toString();
  }
  
  public static ArrayList getValidationErrorsForEntry(ArrayList errs, EntryNode node) {
  	  ArrayList ret = new ArrayList();
  	  
  	  try {
		  for (Iterator iter = errs.iterator(); iter.hasNext();) {
				ValidationError e = (ValidationError)iter.next();
				// Matching is by identity, not equals, so only the very same EntryNode instance is
				// selected.
				if (e.getEntryNode() != null && node == e.getEntryNode()) {
					ret.add(e);
				} 
				
		  }
	  } 
	  catch (Exception e1) {
	  	// A malformed error list yields whatever was matched so far
	  }   	    	  	  
  	  
      return ret;
  }

}
