package austin.web.webobjects.controls;

import austin.context.AustinContext;

/**
 * A drop-down of objects whose values are their ids.
 */
public class SelectIdCtrl extends SelectInputCtrl {

    public SelectIdCtrl(AustinContext ctx, String name) {
        super(ctx, name);
        setSorted(true);
    }

    public void setId(int id) {
        setValue(Integer.toString(id));
    }

    /**
     * Puts a first, empty option whose value is the given "no object" id.
     */
    public void setIdDefaultValue(int id) {
        String[] labels = new String[_labels.length + 1];
        String[] values = new String[_values.length + 1];
        labels[0] = "";
        values[0] = Integer.toString(id);
        System.arraycopy(_labels, 0, labels, 1, _labels.length);
        System.arraycopy(_values, 0, values, 1, _values.length);
        setOptions(labels, values);
        setNoneOptionIncluded(true);
        if (getValue() == null) setId(id);
    }
}
