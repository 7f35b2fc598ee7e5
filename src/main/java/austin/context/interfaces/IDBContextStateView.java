package austin.context.interfaces;

/**
 * A read-only view of a database context's state; toString describes it.
 */
public interface IDBContextStateView extends IManager {

}
