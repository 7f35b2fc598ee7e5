/*
 * Models a workflow deadline as either a fixed date or a duration in milliseconds counted from the
 * moment it is evaluated, and finds the earliest deadline that applies to a step. The static
 * effectiveDeadline starts with the collaboration area's deadline, then walks from the given step
 * up through its parents and keeps the earliest date together with the id of the step that set it.
 * StepAtPathIdAndDate carries that result; its default id marks a deadline that came from the area
 * rather than a step. A deadline counts as set only for a non-null date or a positive duration,
 * and otherwise it evaluates to null.
 */
package calrenor.common;

import austin.context.AustinContext;
import austin.enum_.gen.WorkflowDeadlineTypeEnum;
import austin.error.AustinException;
import austin.util.Checks;

import java.util.Date;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class WorkflowDeadline
{

    // TYPES
    public static class StepAtPathIdAndDate
    {

        /**
         * The default id means no step supplied the date; effectiveDeadline uses it for the area's
         * deadline.
         */
        private int m_stepAtPathId = Checks.PATH_ID_DEFAULT_VALUE;
        private Date m_date = null;

        public StepAtPathIdAndDate()
        {
        }

        public StepAtPathIdAndDate(int stepAtPathId, Date date)
        {
            m_stepAtPathId = stepAtPathId;
            m_date = date;
        }

        public void setId(int stepAtPathId)
        {
            m_stepAtPathId = stepAtPathId;
        }

        public int getId()
        {
            return m_stepAtPathId;
        }

        public void setDate(Date date)
        {
            m_date = date;
        }

        public Date getDate()
        {
            return m_date;
        }

    }

    // STATIC METHODS
    public static StepAtPathIdAndDate effectiveDeadline(AustinContext context, ICollaborationArea colArea, IStepAtPath stepAtPath) throws AustinException
    {
        StepAtPathIdAndDate retVal = null;

        Date earliestDeadline = null;
        int earliestDeadlineStepAtPathId = Checks.PATH_ID_DEFAULT_VALUE;
        // The same object is returned and mutated in place when a parent step has an earlier date.
        StepAtPathIdAndDate colAreaDl = null;

        // first check the collaboration area deadline
        if ((null != colArea) && (null != colArea.getDeadline()))
        {
            earliestDeadline = colArea.getDeadline().effectiveDeadline();
            colAreaDl = new StepAtPathIdAndDate(Checks.PATH_ID_DEFAULT_VALUE, earliestDeadline);
            retVal = colAreaDl;
        }

        if (null == stepAtPath)
        {
            // With no step, the result is the area's deadline or null.
            return retVal;
        }

        IStepAtPath currSap = stepAtPath;
        int depth = currSap.pathDepth();
        while (0 < depth)
        {
            currSap.getIdPath();
            // Only the collaboration area's deadline object is null-checked; each step on the path
            // must return a deadline object.
            Date currDeadline = currSap.getStep().getDeadline().effectiveDeadline();
            // While no date has been found, each step replaces the result. If no date is found at
            // all, the result holds a null date and the id of the last step visited.
            if (null == earliestDeadline)
            {
                // no deadline seen so far, take this step's one

                earliestDeadline = currDeadline;
                earliestDeadlineStepAtPathId = currSap.getId();
                colAreaDl = new StepAtPathIdAndDate(earliestDeadlineStepAtPathId, earliestDeadline);
                retVal = colAreaDl;
            }
            else
            {
                // Ties keep the deadline found first, so the area beats an equal step date and a
                // deeper step beats an equal parent date.
                if ((null == currDeadline) || (0 <= currDeadline.compareTo(earliestDeadline)))
                {
                    // currDeadline is missing or not earlier than earliestDeadline, not interested
                }
                else
                {
                    // great, we found an earlier deadline
                    earliestDeadline = currDeadline;
                    colAreaDl.setDate(currDeadline);
                    earliestDeadlineStepAtPathId = currSap.getId();
                    colAreaDl.setId(earliestDeadlineStepAtPathId);
                }
            }

            // Depth 1 is the last level visited. For example, a step at depth 3 is checked, then
            // its parent at depth 2, then that step's parent at depth 1, and the loop stops.
            if (2 <= depth)
            {
                currSap = currSap.getParent();
                depth = currSap.pathDepth();
            }
            else
            {
                depth = 0;
            }
        }

        return retVal;
    }

    // BEHAVIORAL
    public Date effectiveDeadline() throws AustinException
    {
        // effectives are always date type.

        // check whether it is set
        if (!isSet())
        {
            return null;
        }

        // check type
        if (WorkflowDeadlineTypeEnum.DURATION_ENUM == getType())
        {
            // it is type duration. convert.
            if (0 > getDuration())
            {
                // we can't have a negative duration
                throw new AustinException((new StringBuffer()).append("Negative duration seen=").append(getDuration()).toString());
            }

            // Each call adds the duration to the current time, so a duration of 60000 gives one
            // minute from now and later calls give later dates.
            return new Date(System.currentTimeMillis() + getDuration());
        }
        else
        {
            // it is type date. treat it as effective
            return getDate();
        }

    }

    // CONSTRUCTORS
    public WorkflowDeadline()
    {
        // The default state is a zero duration, which isSet treats as unset.
        unset();
    }

    public WorkflowDeadline(WorkflowDeadlineTypeEnum type)
    {
        // This leaves the date null and the duration zero, so the deadline is unset whatever the
        // type.
        m_deadlineType = type;
        m_deadlineDate = null;
        m_deadlineDuration = 0;
    }

    public WorkflowDeadline(Date date)
    {
        setType(WorkflowDeadlineTypeEnum.DATE_ENUM);
        m_deadlineDate = date;
        m_deadlineDuration = 0;
    }

    public WorkflowDeadline(long duration)
    {
        setType(WorkflowDeadlineTypeEnum.DURATION_ENUM);
        m_deadlineDuration = duration;
        m_deadlineDate = null;
    }

    /**
     * Switching kinds clears the other value, so only one of date or duration holds data.
     */
    public void set(long duration)
    {
        setType(WorkflowDeadlineTypeEnum.DURATION_ENUM);
        m_deadlineDuration = duration;
        m_deadlineDate = null;
    }

    public void set(Date date)
    {
        setType(WorkflowDeadlineTypeEnum.DATE_ENUM);
        m_deadlineDate = date;
        m_deadlineDuration = 0;
    }

    public void unset()
    {
        // unset sets both type and all properties
        setType(WorkflowDeadlineTypeEnum.DURATION_ENUM);
        m_deadlineDuration = 0;
        m_deadlineDate = null;
    }

    public boolean isSet()
    {
        // following is true:
        // - if there is a date set
        // - if there is a positive duration set
        if ((WorkflowDeadlineTypeEnum.DATE_ENUM == getType()) && (null != getDate()))
        {
            return true;
        }
        else if ((WorkflowDeadlineTypeEnum.DURATION_ENUM == getType()) && (0 < getDuration()))
        {
            return true;
        }

        return false;
    }

    // GETTERS
    public WorkflowDeadlineTypeEnum getType()
    {
        return m_deadlineType;
    }

    public Date getDate()
    {
        return m_deadlineDate;
    }

    public long getDuration()
    {
        return m_deadlineDuration;
    }

    // SETTERS
    public void setType(WorkflowDeadlineTypeEnum type)
    {
        m_deadlineType = type;
    }

    public void setDate(Date date)
    {
        m_deadlineDate = date;
    }

    public void setDuration(long duration)
    {
        m_deadlineDuration = duration;
    }

    // DATA
    private WorkflowDeadlineTypeEnum m_deadlineType = null;
    Date m_deadlineDate = null;
    long m_deadlineDuration = 0;

    // OTHER
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("<== object 'WorkflowDeadline'\n");
        // getType() must be non-null here, because its db code is read.
        buff.append("type: [").append(getType().db).append("]\n");
        buff.append("date: ").append(getDate()).append("\n");
        buff.append("duration: ").append(getDuration()).append("\n");
        buff.append("==>\n");
        return buff.toString();
    }

}
