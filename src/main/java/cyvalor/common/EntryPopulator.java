/*
 * Fills in an entry's values in a fixed order: the container's pre script, then a depth-first walk
 * from the master node's roots, then the post script. The walk sets defaults, sequence values and
 * value-rule results on leaf nodes. Five switches decide which steps run; they come from the
 * constructor or from the container through recalculateValidateOptions. Failing rules and scripts
 * are caught and added to the caller's errors list, so the walk goes on. populatePrimaryKey is a
 * separate path that fills only the primary key and throws if it stays empty.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.logger.Logger;
import austin.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import alsanor.common.Item;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISequence;

/**
 * Fills in the values an entry gets before it is validated and saved: the container's pre script,
 * the default values of empty nodes, the next value of the sequence of empty sequence nodes, the
 * values computed by value rules, and the container's post script. Each step runs only when its
 * option is on. A failing rule or script adds a ValidationError to the errors.
 */
public class EntryPopulator {

    private static Logger logger = Logger.getLogger(EntryPopulator.class.getName());

    private AustinContext m_ctx;
    /**
     * One switch per step, read on every call, so a recalculateValidateOptions call between
     * entries changes what later calls do.
     */
    private boolean m_preScript;
    private boolean m_postScript;
    private boolean m_valueRules;
    private boolean m_sequences;
    private boolean m_defaultValues;

    public EntryPopulator(AustinContext ctx, boolean preScript, boolean postScript, boolean valueRules,
                          boolean sequences, boolean defaultValues) {
        m_ctx = ctx;
        m_preScript = preScript;
        m_postScript = postScript;
        m_valueRules = valueRules;
        m_sequences = sequences;
        m_defaultValues = defaultValues;
    }

    /**
     * Takes the options from the container's processing options.
     */
    public void recalculateValidateOptions(IContainer container) {
        // All five switches are overwritten, replacing whatever the constructor was given.
        m_preScript = container.bPreScript();
        m_postScript = container.bPostScript();
        m_valueRules = container.bValueRules();
        m_sequences = container.bSequences();
        m_defaultValues = container.bDefaultValues();
    }

    public void populateEntry(IEntry entry, List errors) throws AustinException {
        // A null list is replaced by a local one, so errors are still collected but the caller
        // never sees them.
        if (errors == null)
            errors = new ArrayList();
        if (m_preScript)
            runContainerScript(entry, ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM, errors);
        ArrayList roots = entry.getMasterNode().getChildren();
        // The walk iterates over a copy of the roots, so a rule or script that adds or removes
        // roots does not break the iteration.
        for (Iterator it = new ArrayList(roots).iterator(); it.hasNext();)
            populate((EntryNode)it.next(), errors);
        // The post script runs after the walk, so it sees the defaults, sequence values and rule
        // results already set.
        if (m_postScript)
            runContainerScript(entry, ContainerAttributeEnum.SCRIPT_NAME_ENUM, errors);
    }

    public void populateEntry(Item item, List errors) throws AustinException {
        populateEntry((IEntry)item, errors);
    }

    /**
     * Fills in one entry node and its subtree (defaults, sequences, value rules as switched on).
     */
    public void populateEntryNode(EntryNode entryNode) throws AustinException {
        // Rule errors go to a throwaway list here, so a failing value rule leaves the node
        // unchanged and goes unreported.
        populate(entryNode, new ArrayList());
    }

    /**
     * Gives an empty primary key that is a sequence or has a value rule its value; throws when
     * the key is still empty.
     */
    public void populatePrimaryKey(Item item) throws AustinException {
        INode pk = item.getContainer().getSpec().getPrimaryKeyNode();
        if (pk == null)
            return;
        // The key path has no occurrence marks, so every occurrence of the key node is returned.
        ArrayList nodes = item.getMasterNode().getEntryNodes(pk.getPath());
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (en.hasValue())
                continue;
            // A sequence node is never given a value by a rule. Rule errors are discarded, and the
            // check below catches a key that is still empty.
            if (pk.isSequence())
                setNextSequenceValue(en);
            else if (pk.hasValueRule())
                runValueRule(en, new ArrayList());
        }
        String key = item.getPrimaryKey();
        // Both null and "" count as an empty key.
        if (key == null || key.length() == 0)
            throw new AustinException("Primary key empty for item", null, false);
    }

    private void populate(EntryNode en, List errors) throws AustinException {
        INode node = en.getNode();
        // Only leaves below a spec root take values. The recursion still visits every node,
        // including the master node, whose spec node is null.
        if (node != null && !node.isRoot() && node.isLeaf()) {
            // The steps run in order, and each step sees the values set before it. For example, a
            // sequence node with default "5" gets "5", then hasLocalizedValue() is true, so no
            // sequence value is drawn. A value rule runs last and may overwrite both.
            if (m_defaultValues && !en.hasLocalizedValue() && !en.isValueInherited() && node.getDefaultValue() != null)
                en.setValue(new AttrValue(node.getDefaultValue(), node.getAttrType()));
            if (m_sequences && BasicTypeEnum.SEQUENCE_ENUM == node.getAttrType() && !en.hasLocalizedValue())
                setNextSequenceValue(en);
            if (m_valueRules && node.hasValueRule())
                runValueRule(en, errors);
        }
        for (Iterator it = new ArrayList(en.getChildren()).iterator(); it.hasNext();)
            populate((EntryNode)it.next(), errors);
    }

    private void setNextSequenceValue(EntryNode en) throws AustinException {
        IEntry entry = en.getEntry();
        ISequence seq = Sequence.getSequence(m_ctx, en.getNode(), entry.getContainer());
        // When no sequence is found, the node stays empty and no error is recorded.
        if (seq != null)
            en.setValue(new AttrValue(seq.getNextValue() + "", en.getNode().getAttrType()));
    }

    private void runValueRule(EntryNode en, List errors) {
        try {
            Object result = en.runRule(en.getNode().getValueRule(), "VALUE RULE");
            // A null result keeps the current value. Any result other than an AttrValue is turned
            // into a string and converted to the node's type.
            if (result != null)
                en.setValue(result instanceof AttrValue ? (AttrValue)result : new AttrValue(result.toString(), en.getNode().getAttrType()));
        } catch (AustinException e) {
            errors.add(new ValidationError(m_ctx, "Value rule of " + en.getPath() + " failed: " + e.getMessage()));
        }
    }

    private void runContainerScript(IEntry entry, ContainerAttributeEnum attribute, List errors) {
        try {
            Script script = entry.getContainer().getScript(attribute);
            // A container without this script is skipped without an error.
            if (script == null)
                return;
            HashMap vars = new HashMap();
            vars.put(ScriptContextEnum.OUT_ENUM.db, Const.SYSTEM_ERR_PW);
            vars.put(ScriptContextEnum.ERR_ENUM.db, Const.SYSTEM_ERR_PW);
            vars.put(entry.getScriptContextType().db, entry);
            vars.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, entry);
            // The script receives the same errors list, so it can add validation errors of its
            // own.
            vars.put(ScriptContextEnum.VALIDATION_ERRORS_ENUM.db, errors);
            script.run(m_ctx, attribute.db + " [" + entry.getContainer().getName() + "]", vars);
        } catch (AustinException e) {
            errors.add(new ValidationError(m_ctx, "Script " + attribute.db + " failed: " + e.getMessage()));
        }
    }
}
