package austin.web.webobjects;

/**
 * An ordered list of cells (a row of a table).
 */
public interface ILinearDataSource {
}
