/*
 * Collects the getPath value of each attribute node of a spec into a script map, in the order of
 * the spec's ordered attribute node list. The array is sized from that list, so a spec with no
 * attribute nodes gives an empty array.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenGetSpecAttribPathsOperation extends COperation {

  protected IOperation m_iopSpec = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSpec = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    ISpec spec = (null != this.m_iopSpec
        ? (ISpec)this.m_iopSpec.invoke(context) : null);
    ArrayList org = spec.getOrderedAttributeNodeList();
    String[] attrPaths = new String[org.size()];
    for (int i = 0; i < attrPaths.length; i++) {
      INode n = (INode)org.get(i);
      attrPaths[i] = n.getPath();
    }
    java.util.HashMap attrsSet = ScriptUtils.buildHashMapFromArray(attrPaths);
    return attrsSet;
  }
}
