// Colours of the image buttons as the mouse goes over, presses and leaves them.

function imageButtonColors(sMainId, sSuperId, sBg, sHighlight, sShadow) {
    var main = document.getElementById(sMainId);
    var sup = document.getElementById(sSuperId);
    if (main != null) {
        main.style.backgroundColor = '#' + sBg;
        main.style.borderColor = '#' + sShadow;
    }
    if (sup != null) {
        sup.style.borderColor = '#' + sHighlight;
    }
}

function dataEntryMouseOver(sMainId, sSuperId, sBg, sHighlight, sShadow) {
    imageButtonColors(sMainId, sSuperId, sBg, sHighlight, sShadow);
}

function dataEntryMouseDown(sMainId, sSuperId, sBg, sHighlight, sShadow) {
    imageButtonColors(sMainId, sSuperId, sBg, sHighlight, sShadow);
}

function dataEntryMouseOut(sMainId, sSuperId, sBg, sHighlight, sShadow) {
    imageButtonColors(sMainId, sSuperId, sBg, sHighlight, sShadow);
}

function dataEntryClick(sMainId, sSuperId, sBg, sHighlight, sShadow) {
    imageButtonColors(sMainId, sSuperId, sBg, sHighlight, sShadow);
}
