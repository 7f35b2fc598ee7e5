// The row headers of the multi edit grid (alsanor.widgets.GridRowHeader). Each row header, when
// drawn, records its row: the id of its mark checkbox (hidden field of a CheckBoxWidget), of its
// status icon and of its row number link, and its work entry state (WorkEntryStateEnum db name).
// The grid object of multieditgrid.js (g_grid.autofitRow) does the layout.

var g_rowStates = window.g_rowStates || {};
window.g_rowStates = g_rowStates;

function buildRowState(nRelativeIndex, sCheckId, sIconId, sLinkId, sState) {
    var o = {index: nRelativeIndex, checkId: sCheckId, iconId: sIconId, linkId: sLinkId, state: sState};
    g_rowStates[nRelativeIndex] = o;
    return o;
}
window.buildRowState = buildRowState;

// the recorded rows, in index order, whose state is sState (all of them for null)
function getRowsInState(sState) {
    var a = [];
    for (var k in g_rowStates) {
        if (sState == null || g_rowStates[k].state == sState) a.push(g_rowStates[k]);
    }
    a.sort(function (x, y) { return x.index - y.index; });
    return a;
}
window.getRowsInState = getRowsInState;
