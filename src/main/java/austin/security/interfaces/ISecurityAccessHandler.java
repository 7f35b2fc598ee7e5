package austin.security.interfaces;

/**
 * Answers whether the logged-in user may run an object action, on any object group or on one.
 */
public interface ISecurityAccessHandler {

    boolean hasAccess(int objectActionId);

    boolean hasAccess(int objectActionId, int objectGroupId);

}
