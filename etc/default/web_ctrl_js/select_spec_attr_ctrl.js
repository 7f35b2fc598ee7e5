// Script of the attribute and item choosers (alsanor.controls.SelectSpecAttrCtrl,
// SelectItemByBrowsingCtrl): opens the chooser page, which writes the choice back into the two
// fields given (the text shown and the hidden value).
function openAttrSelectWin(url, textField, valueField) {
    var args = new Array();
    args["form_name_handle"] = textField;
    args["value_handle"] = valueField;
    var w = window.open(url, "_blank", "height=500,width=600,resizable=yes,scrollbars=yes");
    if (w != null) {
        w.dialogArguments = args;
    }
    return w;
}
