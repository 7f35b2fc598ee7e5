package alsanor.common;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import alsanor.interfaces.ISelection;
import alsanor.interfaces.IStaticSelection;

import cyvalor.common.AttrValue;

class SelectionIdSource extends ItemIdSource {
    private static Logger logger = Logger.getLogger(SelectionIdSource.class.getName());

    /**
     * Holds number of entries in this source
     */
    private int _size = -1;


    /**
     * The selection for which to return the ID's
     */
    private ISelection _selection;


    /**
     * Constructs this object
     *
     * @param lngCtx    The context to work in
     * @param selection The selection for which to return the ID's
     */
    SelectionIdSource(AustinContext lngCtx, ISelection selection) {
        super(lngCtx, selection.getCatalog());
        _selection = selection;
    }


    /**
     * Returns a selection of identifiers from this source
     *
     * @param offset Offset where to start
     * @param count  Limit of the range to return
     * @return An array of ID's (int[])
     */
    public int[] getIds(int offset, int count) throws AustinException {
        String sql = _selection.toSql();
        int[] data;

	    if (null == sql) {
            data = new int[0];
        } else {
            boolean isEDatabase = _sortOrder != SortingOrderEnum.UNDEFINED_ENUM;

            // A sort order is set: order the ids by the attribute value
            if (isEDatabase) {
                String Sql = " "  +
                        SQLConstJava.getIdOnLJoin(
                                AttrValue.getColumnNameForType(_nodeType),
                                _nodeId,
                                _selection.getCompanyId(),
								_selection.getCatalogId(),
                                _selection.getVersionId(),
                                !SelectionTypeEnum.ENTIRECATALOG_ENUM.db.equals(_selection.getType()) ? "         AND itm_id IN ( " + sql + " ) " : "",
                               AttrValue.getDbNullValueForType(_nodeType),
                                sql,
                                _nodeType == DbTypeEnum.VARCHAR2_ENUM ? "UPPER(value)" : "value",
                                _sortOrder == SortingOrderEnum.DESCENDING_ENUM ? " DESC " : " ASC"
                );

                data = (int[]) _ctx.getDBContext().newQuery(_selection.getTopWithClause(), Sql, offset, count).execute(Int1DProcessor.inst(true));
            } else if (_selection instanceof IStaticSelection && !Checks.isSelectionIdValid(_selection.getId()) && ((IStaticSelection)_selection).getCategoryIds().size() == 0) {
                int[] currentResults = ((IStaticSelection)_selection).getItemIds().toArrayInt();
                int toLength = (int) Math.min((long) offset + count, currentResults.length);
                int fromIndex = Math.min(offset, toLength);
                toLength = Math.max(0, toLength);
                fromIndex = Math.max(0, fromIndex);
                data = new int[toLength - fromIndex];
                System.arraycopy(currentResults, fromIndex, data, 0, data.length);
            } else {
                String topWithClause = _selection.getTopWithClause();
                data = (int[]) _ctx.getDBContext().newQuery(topWithClause, sql, offset, count).execute(Int1DProcessor.inst(true));
            }
        }

        return data;
    }


    /**
     * Returns the number of entries in this source
     *
     * @return Number of entries in the IDataSource
     */
    public int size() throws AustinException {
        if (_size == -1) {
            _ctx.getPerfLog().beginIteration("SelectionSource::size");

            String sql = _selection.toSql();
            String withClause = _selection.getTopWithClause();

            if (null == sql) {
                _ctx.getPerfLog().endIteration("SelectionSource::size");
                return 0;
            }

            sql = SQLConstJava.getSelectionIdSourceStr(sql);

            sql = withClause + "\n " + sql;

            _size = Integer.parseInt(StringUtils.checkString(_ctx.getDBContext().executeQuery(sql)[0][0], "0"));
            _ctx.getPerfLog().endIteration("SelectionSource::size");
        }

        return _size;
    }
}
