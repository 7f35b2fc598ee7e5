/*
 * Turns off a set of validation processing options on a container. The two argument operations are
 * bound in _init and evaluated on each call. Each option name in the map's values is looked up and
 * removed from the container's current option set, and the reduced set is stored back. Outside an
 * aggregation, the container's entry populator and entry validator then recalculate their options
 * from the new set.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import cyvalor.common.ProcessingOptions;
import cyvalor.interfaces.IContainer;

public class GenDisableContainerProcessingOptionsOperation extends COperation {

    protected IOperation   m_iopContainer  = null;
    protected IOperation   m_iopAOptions = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopContainer           = (IOperation)ial.get(0);
           m_iopAOptions          = (IOperation)ial.get(1);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        AustinContext context = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.contextName);
        IContainer container = m_iopContainer!= null ? (IContainer) m_iopContainer.invoke(hmContext):null;
        HashMap hmOptions= m_iopAOptions!= null ? (HashMap) m_iopAOptions.invoke(hmContext):null;
       
        // If either argument evaluates to null, nothing is changed and null is returned.
        if(container!=null && hmOptions!=null){
            ProcessingOptions opts = container.getValidateOptions();
            // Only the map's values are read and its keys are ignored.
            for(String optValue: (Collection<String>)hmOptions.values() ){
                ProcessingOptions option = ProcessingOptions.getOptionForStr( optValue );
               // Names that getOptionForStr cannot resolve come back null and are skipped.
               if(option!=null){
                   // remove returns a set that is assigned back to opts, so each removal builds on
                   // the previous one.
                   opts=opts.remove(option);

               };
            }
            container.setValidateOptions(opts);



	    // Inside an aggregation the recalculation is skipped, but the reduced options are still
	    // stored on the container.
	    if ( !ScriptUtils.isInAggregation(hmContext) ) {
            	container.getEntryPopulator().recalculateValidateOptions( container );
            	container.getEntryValidator().recalculateValidateOptions( container  );
	    }
        };
        
        return null;
    }
}
