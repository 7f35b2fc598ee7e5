/*
 * Creates a transporter configured from a properties file: _init takes no arguments, and each
 * _invoke locates that file through SvcUtils.findFileInEtc and passes the resulting path to the
 * transporter's constructor.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import org.uccnet.ums.utapi.UCCnetTransporter;

import sollaro.util.SvcUtils;

/**
 * Return a new UCCnetTransporter.
 */

public class GenNewUCCnetTransporterOperation extends COperation {

  protected void _init(ArrayList params)
  throws AustinException {
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    String p_properties_file_name = SvcUtils.findFileInEtc("uccnet.properties");
    return new UCCnetTransporter(p_properties_file_name);
  }
}
