// Warns before the data entry page is left while its work list holds unsaved entries (the status
// the screen keeps in the object 'workListStatus').
function check_unsaved(ev) {
    var sStatus = getObjectByName('workListStatus');
    if (sStatus != null && sStatus != '' && !isFormBlocked()) {
        return sStatus;
    }
    return undefined;
}
