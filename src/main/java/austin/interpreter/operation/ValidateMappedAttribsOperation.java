/*
 * Gathers the inputs needed to validate a map of mapped attributes and hands them to a
 * ValidateMappedAttribs validator, returning whatever the validator returns. The first child
 * yields the attribute map. An optional second child yields the spec map; without it, the spec map
 * stored in the script parameters is used. The context, the error, warning and error-line writers,
 * the current line, the file row number and the script statistics all come from the parameter map
 * by their script-context keys.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptStats;
import austin.logger.Logger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.ValidateMappedAttribs;

import alsanor.interfaces.ISpecMap;

/** Validate mapped attributes against the given spec map,
 * or the script's spec map if none is given.
 */
public class ValidateMappedAttribsOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ValidateMappedAttribsOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    private static Logger logger = Logger.getLogger(ValidateMappedAttribsOperation.class.getName());

    /**
     * Both fields are set by _init; m_iopSpecmap stays null when only one child is supplied, which
     * selects the script's own spec map in _invoke.
     */
    IOperation m_iopAttribsObj = null;
    IOperation m_iopSpecmap = null;

    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopAttribsObj = (IOperation) _alChild.get(0);
        if (_alChild.size() > 1) m_iopSpecmap = (IOperation) _alChild.get(1);
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Get attributes, context, output writers, current line and stats.
         */
        HashMap attribs = (HashMap) m_iopAttribsObj.invoke(_par);
        // Each lookup is cast to its expected type, so an entry of another type throws
        // ClassCastException here, before any validation starts.
        AustinContext ctx = (AustinContext) getVariable(_par, ScriptContextEnum.CTX_ENUM.db);
        Writer err = (Writer) getVariable(_par, ScriptContextEnum.ERR_ENUM.db);
        Writer wrn = (Writer) getVariable(_par, ScriptContextEnum.WRN_ENUM.db);
        Writer errLines = (Writer) getVariable(_par, ScriptContextEnum.ERR_LINES_ENUM.db);
        String line = (String) getVariable(_par, ScriptContextEnum.LINE_ENUM.db);
        Integer fileRowNumber = (Integer) getVariable(_par, ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db);
        ScriptStats scriptStats = (ScriptStats) getVariable(_par, ScriptContextEnum.SCRIPT_STATS_ENUM.db);

        ISpecMap specMap;

        /*
         * Spec map should be computed if parameter is given.
         */
        if (m_iopSpecmap != null) {
            // The child is evaluated on every invocation, so each call may use a different spec
            // map.
            specMap = (ISpecMap) m_iopSpecmap.invoke(_par);
        } else {
            specMap = (ISpecMap) getVariable(_par, ScriptContextEnum.SPECMAP_ENUM.db);
        }

        // A new validator is created on each call, so no validator instance is shared between
        // invocations.
        ValidateMappedAttribs validator = new ValidateMappedAttribs();
        return validator.validate(attribs, ctx, err, wrn, errLines, line, fileRowNumber, specMap, scriptStats);
    }
}
