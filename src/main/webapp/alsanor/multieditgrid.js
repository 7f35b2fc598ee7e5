// The cells of the multi edit grid (alsanor.widgets.ItemMultiEditGrid): one field per cell, named
// <cell path prefix><column>/<row>, so that a post back sets the cell's value. A cell with a list of
// possible values becomes a list of them once the page is loaded.

function CGrid(nRows, nCols) {
    this.m_nRows = nRows;
    this.m_nCols = nCols;
}

CGrid.prototype.setRowsCols = function (aRowSpan, aColMaxChars, aColMaxLength, aCellRowSpan, aCellColSpan) {
    this.m_aColMaxLength = aColMaxLength;
};

// Gives the fields of a row the height their text needs (or one line when bShrink).
CGrid.prototype.autofitRow = function (nRow, bShrink) {
    for (var j = 0; j < this.m_nCols; j++) {
        var e = document.getElementById('gridcell_' + j + '_' + nRow);
        if (e != null && e.tagName == 'TEXTAREA') {
            e.rows = bShrink ? 1 : Math.max(1, e.value.split('\n').length);
        }
    }
};

CGrid.prototype.onload = function () {
};

function newObject(sClass) {
    var args = Array.prototype.slice.call(arguments, 1);
    var o = Object.create(window[sClass].prototype);
    window[sClass].apply(o, args);
    return o;
}

function drawGrid(sWidth, sHeight, nCols, nRows, sPathPrefix, aColWidth, aRowHeights, aRowColors,
                  aCellColors, aCellClasses, aCellValues, aCellSelectIds) {
    var s = '<div style="width:' + sWidth + 'px; height:' + sHeight + 'px; overflow:auto">';
    s += '<table border=1 cellpadding=0 cellspacing=0 style="border-collapse:collapse; border-color:#c4c4c4">';
    var n = 0;
    for (var i = 0; i < nRows && n < aCellValues.length - 2; i++) {
        s += '<tr bgcolor="' + aRowColors[i] + '" style="height:' + aRowHeights[i] + 'px">';
        for (var j = 0; j < nCols; j++, n++) {
            var sId = 'gridcell_' + j + '_' + i;
            var bReadOnly = aCellClasses[n] == 'readonly';
            var sStyle = 'width:' + aColWidth[j] + 'px; border:0px; font-size:8pt;'
                + (aCellColors[n] != '' ? ' background-color:' + aCellColors[n] + ';' : ' background-color:transparent;');
            s += '<td>';
            s += '<textarea rows=1 id="' + sId + '" class="' + aCellClasses[n] + '" style="' + sStyle + '"'
                + (bReadOnly ? ' readonly' : ' name="' + htmlAttr(sPathPrefix + j + '/' + i) + '"')
                + (aCellSelectIds[n] != '' && !bReadOnly ? ' selectid="' + aCellSelectIds[n] + '"' : '')
                + '>' + htmlText(aCellValues[n]) + '</textarea>';
            s += '</td>';
        }
        s += '</tr>';
    }
    s += '</table></div>';
    document.write(s);
    g_grid = null;
    onPageLoaded(function () {
        g_grid = getObjectByName('g_grid');
        var cells = document.querySelectorAll('textarea[selectid]');
        for (var k = 0; k < cells.length; k++) {
            toSelect(cells[k], document.getElementById(cells[k].getAttribute('selectid')));
        }
    });
}

// Puts a list of the values of oSource in the place of the field eCell, its value chosen.
function toSelect(eCell, oSource) {
    if (oSource == null) {
        return;
    }
    var sel = document.createElement('select');
    sel.name = eCell.name;
    sel.style.cssText = eCell.style.cssText;
    var bFound = false;
    for (var i = 0; i < oSource.options.length; i++) {
        var o = document.createElement('option');
        o.value = oSource.options[i].value;
        o.text = oSource.options[i].text;
        if (o.value == eCell.value) {
            o.selected = true;
            bFound = true;
        }
        sel.appendChild(o);
    }
    if (!bFound) {
        var cur = document.createElement('option');
        cur.value = eCell.value;
        cur.text = eCell.value;
        cur.selected = true;
        sel.appendChild(cur);
    }
    eCell.parentNode.replaceChild(sel, eCell);
}

function CGrid_hideSelect(sel) {
    sel.style.visibility = 'hidden';
}

function htmlText(s) {
    return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}

function htmlAttr(s) {
    return htmlText(s).replace(/"/g, '&quot;');
}

function switchToSingleEdit(ev) {
}

function selectRow(ev) {
}
