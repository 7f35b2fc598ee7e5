package austin.context.interfaces;

/**
 * Values kept for the page the user is on; they are dropped when the page changes.
 */
public interface ILocalContext extends IManager {

    void setPage(int page);

    int getPage();

    Object get(String name);

    void put(String name, Object obj);

    void cleanUpPage();

}
