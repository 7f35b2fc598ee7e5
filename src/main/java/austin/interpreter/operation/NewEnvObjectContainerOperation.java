package austin.interpreter.operation;

import austin.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

/**
 * new EnvObjectContainer(): an empty list of environment objects to export, filled with
 * addObjectByNameToExport and addAllObjectsToExport and handed to exportEnv.
 */
public class NewEnvObjectContainerOperation extends COperation
{
   protected void _init (ArrayList alParams) throws AustinException
   {
   }

   protected Object _invoke (HashMap hmVariables) throws AustinException
   {
      return new EnvObjectContainer();
   }
}
