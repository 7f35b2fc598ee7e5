/*
 * Reports JVM heap usage in kilobytes as a single text line. Before reading the figures, it
 * requests garbage collection and pauses 5 milliseconds.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetMemorySummaryOperation extends COperation
{
	protected void _init(ArrayList inputParams) throws AustinException
	{
	}
		
	protected Object _invoke(HashMap scriptContext) throws AustinException
	{				
		System.gc();
		
		try{
			Thread.sleep(5);
		}
		catch(InterruptedException ignore){
			// Restores the interrupt flag that catching InterruptedException cleared, so callers
			// further up still see it.
			Thread.currentThread().interrupt();
		}
		//Getting the runtime reference from system
		Runtime runtime = Runtime.getRuntime();
		StringBuffer buff = new StringBuffer();
		// values in KB
		buff.append("MEMORY");
		buff.append(":used:");
		// Used memory is total minus free, reduced to kilobytes by integer division: 2,097,152
		// total and 1,048,576 free bytes give "MEMORY:used:1024:free:1024:total:2048".
		buff.append((int) ((runtime.totalMemory() - runtime.freeMemory() )/1024));	
		buff.append(":free:");
		buff.append((int) (runtime.freeMemory()/1024) );	
		buff.append(":total:");
		buff.append((int) (runtime.totalMemory()/1024));
		buff.append("\n");
					
		return buff.toString();
	}	
}
