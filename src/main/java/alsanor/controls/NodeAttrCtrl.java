/*
 * Wraps one inner input control that edits a single schema facet of a node view, chosen when the
 * object is built. The constructor stores the form, facet type and values. buildInputCtrl then
 * picks a text, popup, date or select control by facet number, registers it on the form, and
 * disables it or adds validators according to the node's read-only, shared and primary flags. init
 * and toString delegate to the inner control. An exception during building leaves it null, and
 * both methods fall back.
 */
package alsanor.controls;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.locale.ResourceList;
import austin.util.StringUtils;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.DateInputCtrl;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.PopUpInputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;
import austin.web.webobjects.controls.TextInputCtrl;
import austin.web.webobjects.validators.RequiredValidator;
import austin.web.webobjects.validators.TypeValidator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;

import cyvalor.interfaces.INodeView;

/**
 * This class will create a InputCtrl for editing a NodeAttr of a NodeView
 */
public class NodeAttrCtrl extends InputCtrl {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/controls/NodeAttrCtrl.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    private String _fieldName;
    private InputCtrl _inputCtrl;
    private INodeView _nodeView;
    private SchemaFacetEnum _type;
    /**
     * Only the first element is read, as the control's initial value. The constructor replaces
     * null with an empty list.
     */
    private Collection _values;
    private AustinContext _ctx;

    /**
     * The form must be set before buildInputCtrl runs, because most branches register their
     * control through getForm() or _form. A null form would throw inside the try and leave
     * _inputCtrl null.
     */
    public NodeAttrCtrl(AustinContext ctx, Form form, String fieldName, final INodeView nodeView, final SchemaFacetEnum type, final Collection values){
        super(ctx, fieldName);
        _ctx = ctx;
        super.setForm(form);
        _fieldName = fieldName;
        _type = type;
        _values = values;
        _nodeView = nodeView;

        if (_values == null){
            _values = new ArrayList(); //to avoid null pointer exception
        }

        // The inner control is built once, from the constructor. Later field changes do not
        // rebuild it.
        buildInputCtrl();
    }

    private void buildInputCtrl(){

        try {
            // Stays empty when there are no values, so text controls start blank.
            String value = "";

            if(_values != null && _values.size() > 0 ) {
                value = (String)_values.iterator().next();
            }

            _type.toString(_ctx);
            // The width passed to every text control built below.
            int size = 20;
            switch(_type.num){
                // Text Fields
                case SchemaFacetEnum.DATE_FORMAT:
                case SchemaFacetEnum.LOCALE_IDENTIFIER:
                    // Date format and locale identifier share a required text field.
                    _inputCtrl = new TextInputCtrl(_ctx, _fieldName, value, size);
                    // LOCALE_IDENTIFIER is always disabled, even on editable nodes.
                    if(_nodeView.isReadOnly() || _nodeView.isSharedNode() || _type.num == SchemaFacetEnum.LOCALE_IDENTIFIER ){
                        ((TextInputCtrl)_inputCtrl).setDisabled(true);
                    }
                    getForm().addCtrl(_inputCtrl);
                    _inputCtrl.addValidator(new RequiredValidator(_inputCtrl, "This field must have a value"));
                    break;
                // Integer fields
                case SchemaFacetEnum.MAXLENGTH:
                case SchemaFacetEnum.MAX_EXCLUSIVE:
                case SchemaFacetEnum.MAX_INCLUSIVE:
                case SchemaFacetEnum.MAX_OCCURRENCE:
                case SchemaFacetEnum.MINLENGTH:
                case SchemaFacetEnum.MIN_EXCLUSIVE:
                case SchemaFacetEnum.MIN_INCLUSIVE:
                case SchemaFacetEnum.MIN_OCCURRENCE:
                case SchemaFacetEnum.OCCURRENCES_TO_DISPLAY:
                {
                    // Count and length facets use a text field that a TypeValidator limits to
                    // numbers.
                    _inputCtrl = new TextInputCtrl(_ctx, _fieldName, value, size);
                    getForm().addCtrl(_inputCtrl);
                    // create a validator for the textbox
                    SpecTypeEnum shrdSpecTypeEnum = SpecTypeEnum.getEnumFromDbName(_nodeView.getINode().getSpec().getType());
                    boolean disable = false;
                    // On a primary node both occurrence facets are locked. For example,
                    // MIN_OCCURRENCE on a primary node gives a disabled field even when the node
                    // is otherwise editable.
                    if (_nodeView.isPrimary() && ( SchemaFacetEnum.MIN_OCCURRENCE_ENUM == _type || SchemaFacetEnum.MAX_OCCURRENCE_ENUM == _type)) {
                        // Disable controls for primary nodes
                        disable = true;
                    }
                    // MAX_OCCURRENCE is also locked whenever the node's spec type is the LKP spec,
                    // whether or not the node is primary.
                    if( SchemaFacetEnum.MAX_OCCURRENCE_ENUM == _type ){
                        // Disable the control for LKP specs.
                        SpecTypeEnum specType  = _nodeView.getINode().getSpec().getSpecType();
                        if( SpecTypeEnum.LKP_SPEC_ENUM == specType){
                            disable = true;
                        }
                    }

                    // Read-only or shared nodes lock every count facet, and the number validator
                    // is attached either way.
                    if(_nodeView.isReadOnly() || _nodeView.isSharedNode() || disable ){
                        ((TextInputCtrl)_inputCtrl).setDisabled(true);
                    }
                        _inputCtrl.addValidator(new TypeValidator(_inputCtrl, BasicTypeEnum.NUMBER_ENUM, "Only a number is allowed for this type."));
                    break;
                }
                // Popup fields
                case SchemaFacetEnum.NUMBER_ENUMERATION:
                case SchemaFacetEnum.STRING_ENUMERATION:
                    // Read-only and shared nodes open the popup as "readonly", others get
                    // "edit". Path and type are entity-escaped first and then
                    // URL-encoded.
                    _inputCtrl = new PopUpInputCtrl(_ctx, "?doit=" + ((_nodeView.isReadOnly() || _nodeView.isSharedNode()) ? "readonly" : "edit") + "&nodepath=" + URLEncoder.encode(StringUtils.escapeWithEntities(_nodeView.getPath())) + "&type=" + URLEncoder.encode(StringUtils.escapeWithEntities(_type.db)), _fieldName, ResourceList.PAGE_OBJ_SPEC_ENUM_POPUP);
                    _form.addCtrl(_inputCtrl);
                    ((PopUpInputCtrl)_inputCtrl).setSizes(400, 300, 50, 50, true, true);
                    break;
                // Date field
                case SchemaFacetEnum.PUBLISH_DATE:
                    // Built with no value, then initialised with the single stored value, which is
                    // empty when there were no values.
                    _inputCtrl = new DateInputCtrl(_ctx, _fieldName, null);
                    _form.addCtrl(_inputCtrl);
                    _inputCtrl.init(new String[]{value});
                    break;
                case SchemaFacetEnum.VALIDATION_RULE:
                case SchemaFacetEnum.VALUE_RULE:
                case SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE:
                case SchemaFacetEnum.STRING_ENUMERATION_RULE:
                    // Rule facets open the validation rule editor instead, passing "view" rather
                    // than "readonly" for read-only or shared nodes. The path and type are escaped
                    // and encoded the same way as above.
                    _inputCtrl = new PopUpInputCtrl(_ctx,
                            "?doit=" + ((_nodeView.isReadOnly() || _nodeView.isSharedNode())?"view":"edit") + "&nodepath=" + URLEncoder.encode(StringUtils.escapeWithEntities(_nodeView.getPath())) + "&type=" + URLEncoder.encode(StringUtils.escapeWithEntities(_type.db)),
                            _fieldName,
                            ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR);

                    ((PopUpInputCtrl)_inputCtrl).setSizes(850, 700, 50, 50, true, true);

                    getForm().addCtrl(_inputCtrl);
                    break;
                // Grouping types, primary nodes and read-only or shared nodes show the current
                // type as a disabled text field. Otherwise a select lists the node's valid types,
                // with localised labels and database names as values, no empty option, and the
                // current type selected.
                case SchemaFacetEnum.TYPE:
                {
                    //If ctrl is for groups then don't allow change from readonly
                    String attributeType = "";
                    if(_values != null && _values.size() > 0 ) {
                        attributeType = (String)_values.iterator().next();
                    }
                    if(_nodeView.isReadOnly() || _nodeView.isSharedNode() || BasicTypeEnum.GROUPING_ENUM.db.equals(attributeType)|| _nodeView.isPrimary()){
                            _inputCtrl = new TextInputCtrl(_ctx, _fieldName, attributeType, size);
                            getForm().addCtrl(_inputCtrl);
                            ((TextInputCtrl)_inputCtrl).setDisabled(true);
                            break;
                    }else {
                        BasicTypeEnum validAttributeType[] = _nodeView.getValidNodeAttrType();
                        String labels[] = new String[validAttributeType.length];
                        String values[] = new String[validAttributeType.length];
                        for(int idx=0; idx < validAttributeType.length; idx++){
                            labels[idx] = validAttributeType[idx].toString(_ctx) ;
                            values[idx] = validAttributeType[idx].db ;
                        }
                        _inputCtrl = new SelectInputCtrl (_ctx,_fieldName, labels, values);
                        _form.addCtrl(_inputCtrl);
                        ((SelectInputCtrl)_inputCtrl).setNoneOptionIncluded(false);
                        _inputCtrl.setValue(attributeType);
                    } // else
                    break;
                }
                case SchemaFacetEnum.LOOKUP_TABLE:
                {
                    String tValue = "";

                    if(_values != null && _values.size() > 0 ) {
                        tValue = (String)_values.iterator().next();
                    }

                    // Each row gives a label in column 0 and a value in column 1 for one of the
                    // company's lookup tables.
                    String [][] values = QueryExec.getLookupsByCompany(_ctx, _ctx.getCompanyId());

                    int size2 = values.length;
                    String [] labels=new String[size2];
                    String [] tValues = new String[size2];

                    for ( int idx=0; idx < size2; idx++) {
                        labels[idx] = values[idx][0];
                        tValues[idx] = values[idx][1];
                    }

                    // The select is built and preselected even on the read-only path, because its
                    // getSelectedLabel turns the stored value into the label shown there.
                    _inputCtrl = new SelectInputCtrl(_ctx, _fieldName, labels, tValues);
                    ((SelectInputCtrl)_inputCtrl).setNoneOptionIncluded(false);
                    _inputCtrl.setValue (tValue);

                    if(_nodeView.isReadOnly() || _nodeView.isSharedNode()){
                        // Read-only and shared nodes get a disabled text field showing that label
                        // instead.
                        _inputCtrl = new TextInputCtrl(_ctx, _fieldName, ((SelectInputCtrl)_inputCtrl).getSelectedLabel(), size);
                        getForm().addCtrl(_inputCtrl);
                        ((TextInputCtrl)_inputCtrl).setDisabled(true);
                        _inputCtrl.addValidator(new TypeValidator(_inputCtrl, BasicTypeEnum.NUMBER_ENUM, "Only a number is allowed for this type."));
                        break;
                    }

                    break;
                }
                // Any other facet gets a required text field, disabled for read-only or shared
                // nodes.
                default :
                    _inputCtrl = new TextInputCtrl(_ctx, _fieldName, value, size);
                    getForm().addCtrl(_inputCtrl);
                    if(_nodeView.isReadOnly() || _nodeView.isSharedNode()){
                        ((TextInputCtrl)_inputCtrl).setDisabled(true);
                    }
                    // create a validator for the textbox
                    _inputCtrl.addValidator(new RequiredValidator(_inputCtrl, "This field must have a value"));
                    break;
            }

            if(_inputCtrl instanceof TextInputCtrl){
                // text controls never switch to a textarea
                ((TextInputCtrl)_inputCtrl).setTextAreaAllowed(false);
            }

        } catch (Exception e) {
            // The stack trace is printed and the control is set to null, so init does nothing and
            // toString returns the placeholder text instead of the exception reaching the caller.
            e.printStackTrace();
            _inputCtrl = null;
        }
    }

    /**
     * Passes posted values to the inner control, if one was built.
     */
    public void init(String[] values){
        if(_inputCtrl != null ) {
            _inputCtrl.init(values);
        }
    }


    /**
     * Every instance reports this same fixed script name.
     */
    public String getJSName() {
        return "node_attr_input_ctrl";
    }

    /**
     * Renders only the inner control's HTML. The wrapper adds no markup of its own.
     */
    public String toString() {

        if( _inputCtrl != null ) {
            return _inputCtrl.toString();
        } else {
            return "NULL INPUT CONTROL";
        }
    }
}
