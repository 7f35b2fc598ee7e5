/*
 * Holds only two header-tag string constants and a class logger; it declares no methods.
 */
package quaneza.common;

import austin.logger.Logger;

public class RenderingUtils {
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/quaneza/common/RenderingUtils.java#1 $";
  private static final String cvsTagName = "$Name:  $";
  private static Logger logger = Logger.getLogger(RenderingUtils.class.getName());
}
