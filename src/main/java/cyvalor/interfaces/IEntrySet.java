/*
 * Declares a named set of entries tied to one container. It can create a queue and a processing
 * formatter, record exit values by key, and be cloned in a given context with a deep flag.
 */
package cyvalor.interfaces;

import austin.context.AustinContext;
import austin.error.AustinException;

public interface IEntrySet extends INamed, ITrigoObjectSet {

    public IContainer getContainer();

    public IEntryQueue newQueue() throws AustinException;

    public IEntryProcessingFormatter newProcessingFormatter() throws AustinException;

    public void setExitValues( String key, String value  );

    // same semantics as clone entry
    public IEntrySet cloneEntrySet( 
            AustinContext context,
            boolean deep  ) 
    throws AustinException;
}
