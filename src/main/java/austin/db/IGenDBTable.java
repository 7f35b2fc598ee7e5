package austin.db;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema facts of a generated table: its name, columns, indexes and DDL.
 */
public interface IGenDBTable {

    String getTableName();

    ArrayList getColumns();

    HashMap getIndexes();

    ArrayList getIndexList();

    String getIndexType(String indexName);

    boolean isIndexUnique(String indexName);

    ArrayList getIndexColumns(String indexName);

    String getDropSql();

    String getCreateSql();

    String getSynonymSql();

    String getIndexDropSql(String indexName);

    String getIndexCreateSql(String indexName);

}
