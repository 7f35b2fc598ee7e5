/*
 * Matches a compiled Jakarta Regexp pattern against a target string. Both the pattern and the
 * target come from child operations. Each paren group is copied into a map keyed by the decimal
 * string of its index.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.regexp.RE;

/**
 * Do an RE match, returning a hashtable of "hit n" = "value of hit n". Eg. {0,"whole match"},
 * {1,"first paren group"}, {2, "second...
 */
public class REMatchOperation extends COperation {
  private final static String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/REMatchOperation.java#1 $";
  private final static String cvsTagName = "$Name$";

  IOperation  m_iopRE = null;
  IOperation  m_iopString = null;

  protected void _init(ArrayList alParams) throws AustinException {
    m_iopRE = (IOperation) alParams.get(0);
    m_iopString = (IOperation) alParams.get(1);
  }

  protected Object _invoke(HashMap hmContext) throws AustinException {
    HashMap hmReturnValue = null;
    // The first parameter must evaluate to an already compiled RE object, not a pattern string.
    RE re = (RE) m_iopRE.invoke(hmContext);
    String strTarget = (String) m_iopString.invoke(hmContext);

    // The boolean result of match is not checked. The map is built from whatever paren state the
    // RE holds afterwards.
    re.match(strTarget);
    int iHits = re.getParenCount();

    // When the paren count is zero, no map is created and the method returns null instead of an
    // empty map.
    if (0 != iHits) {
      hmReturnValue = new HashMap(iHits * 2);

      for (int hit = 0; hit < iHits; ++hit)
        hmReturnValue.put("" + hit, re.getParen(hit));
    }
    return hmReturnValue;
  }
}
