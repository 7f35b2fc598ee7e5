package austin.context.interfaces;

/**
 * Values kept for the page the user is on; they are dropped when the page changes.
 */
public interface ILocalContext extends IManager {

    int getPage();
}
