/*
 * Base class for workflow events. The event type, entry set, collaboration area, source,
 * destination and prior steps, exit value and logging attributes are all stored in one map keyed
 * by strings, while the context, the lock flag and the comment are plain fields. The constructors
 * chain to the six-argument one, which fills these values and starts the logging attributes as an
 * empty map. Subclasses supply the handler through getHandler and may override the tweak methods,
 * which return null here. runScriptFunction calls a named function in a step's script, and
 * toString builds the multi-line text that WorkflowProcessor prints when a handler fails.
 */
package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;
import calrenor.interfaces.IWorkflowStep;

/**
 * This abstract event class represents events that
 * are specific to workflow classes.
 */

public abstract class AbstractWorkflowEvent
    implements IWorkflowEvent {

    /** logger */
    protected static Logger logger =
        Logger.getLogger((AbstractWorkflowEvent.abstractStepClass==null ? (AbstractWorkflowEvent.abstractStepClass = classForName("calrenor.common.steps.AbstractStep")) : AbstractWorkflowEvent.abstractStepClass).getName());

    /**
     * Set only by the constructor; validateParams treats null as invalid, and runScriptFunction
     * needs it to reach the doc store and the script engine.
     */
    protected AustinContext m_ctx = null;

    /** the owner of the work object needs to acquire lock */
    protected boolean m_bAcquireLock = true;

    /* event attributes stored in a hashmap */
    private HashMap args = new HashMap();

    /**
     * Kept as a field rather than in the attribute map, and left null by the four-argument
     * constructor.
     */
    private String m_comment = null;

    /**
     * Stored under "EVENT_TYPE"; getEventType casts whatever sits under that key, so any other
     * writer of that key must store a ColAreaEventTypeEnum.
     */
    protected void setEventType(ColAreaEventTypeEnum event_type) {
        this.setAttributeValue("EVENT_TYPE", event_type);
    }

    /**
     * A later put under the same key replaces the earlier value; a null value reads back as null,
     * the same as an absent key.
     */
    protected void setAttributeValue(String key, Object value) {
        args.put(key, value);
    }

    public Object getAttributeValue(String key) {
        return args.get(key);
    }

    public ColAreaEventTypeEnum getEventType() {
        return (ColAreaEventTypeEnum)this.getAttributeValue("EVENT_TYPE");
    }

    /**
     * Constructor.
     */
    public AbstractWorkflowEvent(AustinContext ctx,
                                 ICollaborationArea cola,
                                 IEntrySet entries,
                                 IStepAtPath sourceStepAtPath) {
        // Passes a null comment, so toString prints "comment=null".
        this(ctx, cola, entries, null, sourceStepAtPath);
    }

    /**
     * Constructor.
     */
    public AbstractWorkflowEvent(AustinContext ctx,
                                 ICollaborationArea cola,
                                 IEntrySet entries,
                                 String comment,
                                 IStepAtPath sourceStepAtPath) {
        // Destination steps stay null here, so toString prints "    null" for them.
        this(ctx, cola, entries, comment, sourceStepAtPath, null);
    }

    /**
     * Constructor.
     */
    public AbstractWorkflowEvent(AustinContext ctx,
                                 ICollaborationArea cola,
                                 IEntrySet entries,
                                 String comment,
                                 IStepAtPath sourceStepAtPath,
                                 IStepAtPath[] destinationStepsAtPaths) {
        // Each setter writes its own key or field, so every attribute except PRIOR_STEP and
        // EXIT_VALUE has a key after construction, even when the value given is null.
        this.setContext(ctx);
        this.setCollaborationArea(cola);
        this.setEntrySet(entries);
        this.setComment(comment);
        this.setSourceStepAtPath(sourceStepAtPath);
        this.setDestinationStepsAtPaths(destinationStepsAtPaths);
        // Each event gets its own empty map, so toString leaves out the logging line until entries
        // are added; the setter is final, so subclasses cannot change where this is stored.
        this.setAttributesForLogging(new HashMap());
    }

    /**
     * set context
     */
    private void setContext(AustinContext ctx) {
        m_ctx = ctx;
    }
    /**
     * get context
     */
    public AustinContext getContext() {
        return m_ctx;
    }

    /**
     * validate params
     */
    public boolean validateParams() {
        // Checks the context, then the collaboration area, then the entry set, and stops at the
        // first null; steps are not checked here, and BeginNestedWorkflowEvent adds the source
        // step check by overriding this method.
        boolean bValid = true;

        if (null == m_ctx) {
            bValid = false;
        } else if (null == this.getCollaborationArea()) {
            bValid = false;
        } else if (null == this.getEntrySet()) {
            bValid = false;
        }

        return bValid;
    }

    /**
     * Return toString for this object
     */
    public String toString() {
        // The result always has the class, collaboration area, entry set size, exit values,
        // comment, source and destination lines; the prior step, exit value and logging attribute
        // lines appear only when those values are set or non-empty.
        String s = "";
        String exitValueString = "";

        // The destination lines are collected in s first; s is then overwritten by the full text,
        // which includes those lines in the middle.
        IStepAtPath[] destinationStepsAtPaths = this.getDestinationStepsAtPaths();
        if (null != destinationStepsAtPaths) {
            for (int i=0; i < destinationStepsAtPaths.length; i++) {
                s += destinationStepsAtPaths[i].toString(1);
            }
        } else {
            s += "    null\n";
        }

        // display exit values
        if (this.getEntrySet() != null) {
            // For each entry, the exit value at the source step's text path is appended after a
            // space; for example, two entries with "A" and "B" give " A B". When there is no
            // source step, nothing is added.
            Iterator e = this.getEntrySet().getIterator();
            while (e.hasNext()) {
                IEntry entry = (IEntry)e.next();
                if (entry != null && this.getSourceStepAtPath() != null) {
                    exitValueString += " " +
                        entry.getExitValue(this.getSourceStepAtPath().getPathAsText());
                }
            }
        }

        // display results
        s = "<== object " + this.getClass().getName() + "\n"
            +
            "  collaborationArea="
            +
            (null == this.getCollaborationArea()
             ? "null"
             : this.getCollaborationArea().getName()) + "\n"
            +
            "  entrySet size="
            +
            (null == this.getEntrySet()
             ? 0
             : this.getEntrySet().getSize()) + "\n"
            +
            "  exitValueString=" + exitValueString + "\n"
            +
            "  comment=" + this.getComment() + "\n"
            +
            "  sourceStepAtPath="
            +
            (null == this.getSourceStepAtPath()
             ? "null"
             : this.getSourceStepAtPath().toString(1)) + "\n"
            +
            "  destinationStepsAtPaths=\n"
            +
            s
            +
            (null != this.getPriorStepAtPath()
             ? "  priorStepAtValue=" + this.getPriorStepAtPath().toString(1) + "\n"
             : "")
            +
            (null != this.getExitValue()
             ? "  exitValue=" + this.getExitValue() + "\n"
             : "")
            +
            ((0 < this.getAttributesForLogging().size())
             ? "  attributesForLogging=" + this.getAttributesForLogging() + "\n"
             : "")
            +
            "==>\n";

        return s;
    }

    /**
     * get handler
     */
    public abstract IWorkflowEventHandler getHandler();

    /**
     * set entryset
     */
    protected void setEntrySet(IEntrySet entries) {
        // Stored under "ENTRY_SET"; the casting getter below reads it back, and validateParams and
        // toString depend on it.
        this.setAttributeValue("ENTRY_SET", entries);
    }
    /**
     * get entryset
     */
    public IEntrySet getEntrySet() {
        return (IEntrySet)this.getAttributeValue("ENTRY_SET");
    }

    /**
     * set collaboration area
     */
    protected void setCollaborationArea(ICollaborationArea cola) {
        this.setAttributeValue("COLLABORATION_AREA", cola);
    }
    /**
     * get collaboration area
     */
    public ICollaborationArea getCollaborationArea() {
        return (ICollaborationArea)this.getAttributeValue("COLLABORATION_AREA");
    }

    /**
     * Get comment
     */
    public String getComment() {
        return m_comment;
    }

    /**
     * set comment
     */
    public void setComment(String comment) {
        m_comment = comment;
    }

    /**
     * set source step
     */
    protected void setSourceStepAtPath(IStepAtPath sourceStepAtPath) {
        // Stored under "SOURCE_STEP"; toString and the exit value lookups use this step's path
        // text.
        this.setAttributeValue("SOURCE_STEP", sourceStepAtPath);
    }

    /**
     * get source step
     */
    public IStepAtPath getSourceStepAtPath() {
        return (IStepAtPath)this.getAttributeValue("SOURCE_STEP");
    }

    /**
     * set destination steps
     */
    protected void setDestinationStepsAtPaths(IStepAtPath[] destinationStepsAtPaths) {
        this.setAttributeValue("DESTINATION_STEPS", destinationStepsAtPaths);
    }

    /**
     * get destination steps
     */
    public IStepAtPath[] getDestinationStepsAtPaths() {
        return (IStepAtPath[])this.getAttributeValue("DESTINATION_STEPS");
    }

    /**
     * set prior step
     */
    protected void setPriorStepAtPath(IStepAtPath priorStepAtPath) {
        // No constructor sets this, so the prior step stays null until a subclass calls this
        // setter.
        this.setAttributeValue("PRIOR_STEP", priorStepAtPath);
    }

    /**
     * get prior step
     */
    public IStepAtPath getPriorStepAtPath() {
        return (IStepAtPath)this.getAttributeValue("PRIOR_STEP");
    }

    /**
     * set exit value
     */
    protected void setExitValue(String exitValue) {
        // Like the prior step, this stays null unless a subclass sets it; toString then leaves the
        // line out.
        this.setAttributeValue("EXIT_VALUE", exitValue);
    }

    /**
     * get exit value
     */
    public String getExitValue() {
        return (String)this.getAttributeValue("EXIT_VALUE");
    }

    /**
     * run script function
     */
    public void runScriptFunction(IWorkflowStep step,
                                  String functionToRun,
                                  String sourceStepAtPathAsText) throws AustinException {

        // Does nothing when the step has no script path or an empty one, or when the script lacks
        // the named function.
        String scriptPath = step.getScriptPath();
        if (null != scriptPath && scriptPath.length() > 0) {
            // The script is loaded as a document from the context's doc store, by its path.
            IDoc scriptDoc = this.getContext().getDocStoreMgr().get(scriptPath);

            // The script is parsed as JSP-like only when the attribute is exactly "true"; any
            // other value, or none, means false.
            boolean boolJSPLike = "true".equals(scriptDoc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));

            // load and run the script function. The event's single entryset
            // is passed to the function as a list
            Script script = Script.getScript(this.getContext(),
                                             scriptDoc.getContentReader(),
                                             boolJSPLike);

            if (script.hasFunction(functionToRun)) {
                // The function receives a list with a single element, the event's entry set.
                ArrayList entrySetList = new ArrayList(1);
                entrySetList.add(this.getEntrySet());

                // Four context values are passed under ScriptContextEnum keys; the step path comes
                // as text from the caller, not from the event's own source step.
                HashMap contexts = new HashMap(3);
                contexts.put(ScriptContextEnum.CURRENT_COLAREA_ENUM.db,
                             this.getCollaborationArea());
                contexts.put(ScriptContextEnum.CURRENT_WORKFLOW_ENUM.db,
                             this.getCollaborationArea().getWorkflow());
                contexts.put(ScriptContextEnum.CURRENT_WORKFLOW_STEP_ENUM.db,
                             step);
                contexts.put(ScriptContextEnum.CURRENT_WORKFLOW_STEPPATH_ENUM.db,
                             sourceStepAtPathAsText);

                script.runFunction(this.getContext(),
                                   contexts,
                                   functionToRun,
                                   entrySetList);
            }
        }
    }

    /**
     * set attributes for logging
     */
    protected final void setAttributesForLogging(HashMap attribsForLogging) {
        this.setAttributeValue("LOG_ATTRIBS", attribsForLogging);
    }

    /**
     * tweak attributes for logging
     */
    public String tweakAttributesForLogging(HashMap attribs,
                                            IEntry entry) throws AustinException {
        // default behavior does nothing; subclass if you need more

        return null;
    }

    /**
     * tweak attributes for logging
     */
    public String tweakAttributesForLogging(HashMap attribs) throws AustinException {
        // default behavior does nothing; subclass if you need more

        return null;
    }

    /**
     * get attributes for logging
     */
    public HashMap getAttributesForLogging() {
        // Returns the map stored by the constructor, or whatever setAttributesForLogging later
        // stored.
        return (HashMap)this.getAttributeValue("LOG_ATTRIBS");
    }

    /**
     * Wraps Class.forName and turns ClassNotFoundException into NoClassDefFoundError with the same
     * message, so the static logger initializer can use it without a checked exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cache for the class looked up in the logger initializer: it is filled on first use there,
     * and the logger takes its name from that class, not from this one.
     */
    static Class abstractStepClass;
}
