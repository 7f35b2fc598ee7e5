package austin.context.interfaces;

import austin.context.AustinContext;

/**
 * A part of the context that AustinContext creates once and hands itself to.
 */
public interface IManager {

    void initContext(AustinContext ctx);

}
