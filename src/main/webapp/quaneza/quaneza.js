// Client part of the widget pages (quaneza): the page posts its fields back to the widget tree
// that rendered it. Each field is named by the absolute path of the widget property it sets.

var g_rend = { m_bInFrame: (window != window.top) };
var g_bFormBlocked = false;
var g_hmObjects = {};
var g_hmShortcuts = {};
var g_alTabs = [];
// Errors written by the server side (UtilBean.showError: errorMsg += "..."), shown once the page is there.
var errorMsg = '';
window.addEventListener('load', function () {
    if (errorMsg != '') {
        alert(errorMsg);
        errorMsg = '';
    }
});

// The popup's after-post script reaches the window that opened it through this.
document.expression_popupWin = window;

function getElement(sNameOrId) {
    var e = document.getElementById(sNameOrId);
    if (e == null) {
        var a = document.getElementsByName(sNameOrId);
        e = (a.length > 0) ? a[0] : null;
    }
    return e;
}

function setEltValue(sNameOrId, sAttr, value) {
    var e = getElement(sNameOrId);
    if (e != null) {
        e[sAttr] = value;
    }
}

function isFormBlocked() {
    return g_bFormBlocked;
}

// Posts every named field of the page that is outside any other form (checked boxes and radios
// only, each chosen option of a list) to the page's own address.
function submitForm() {
    if (g_bFormBlocked) {
        return;
    }
    var f = document.getElementById('quanezaForm');
    var fields = document.querySelectorAll('input[name], select[name], textarea[name]');
    for (var i = 0; i < fields.length; i++) {
        var e = fields[i];
        if (e.form != null || e.disabled) {
            continue;
        }
        if ((e.type == 'checkbox' || e.type == 'radio') && !e.checked) {
            continue;
        }
        if (e.tagName == 'SELECT') {
            for (var j = 0; j < e.options.length; j++) {
                if (e.options[j].selected) {
                    addHidden(f, e.name, e.options[j].value);
                }
            }
        } else if (e.type != 'button' && e.type != 'submit') {
            addHidden(f, e.name, e.value);
        }
    }
    g_bFormBlocked = true;
    f.submit();
}

function submitFormNoUpdate() {
    submitForm();
}

function addHidden(f, sName, sValue) {
    var h = document.createElement('input');
    h.type = 'hidden';
    h.name = sName;
    h.value = sValue;
    f.appendChild(h);
}

// Runs fn once the whole page is there.
function onPageLoaded(fn) {
    if (document.readyState == 'complete') {
        window.setTimeout(fn, 0);
    } else {
        window.addEventListener('load', fn);
    }
}

// Alt+key runs the shortcut: the method sFn of the element sId, or the script sFn when sId is null.
function registerShortcut(sKey, sId, sFn) {
    g_hmShortcuts[String(sKey).toUpperCase()] = { id: sId, fn: sFn };
}

document.addEventListener('keydown', function (ev) {
    if (!ev.altKey || ev.key == null) {
        return;
    }
    var s = g_hmShortcuts[ev.key.toUpperCase()];
    if (s == null) {
        return;
    }
    ev.preventDefault();
    if (s.id == null) {
        eval(s.fn);
    } else {
        var e = getElement(s.id);
        if (e != null && typeof e[s.fn] == 'function') {
            e[s.fn]();
        }
    }
});

function registerTab(sLabel, fn) {
    g_alTabs.push({ label: sLabel, fn: fn });
}

function popupFeatures(h, w, t, l, sFeatures) {
    return 'height=' + h + ',width=' + w + ',top=' + t + ',left=' + l + ',resizable=yes,scrollbars=yes'
        + ((sFeatures != null && sFeatures != '') ? ',' + sFeatures : '');
}

function openTrigoPopupWin(sUrl, h, w, t, l, sFeatures, a1, a2, sTitle) {
    return window.open(sUrl, '_blank', popupFeatures(h, w, t, l, sFeatures));
}

function openTrigoWin(sUrl, h, w, t, l, sFeatures, sTitle) {
    return window.open(sUrl, '_blank', popupFeatures(h, w, t, l, sFeatures));
}

// The arguments are handed to the new window as window.dialogArguments.
function openTrigoPopupWinWithArgs(sUrl, h, w, t, l, args) {
    var win = window.open(sUrl, '_blank', popupFeatures(h, w, t, l, ''));
    if (win != null) {
        win.dialogArguments = args;
    }
    return win;
}

function cancelRestoreFocus() {
}

// A function that gives the focus to the element it is installed on.
function getSafeFunction(sName) {
    return function () {
        try {
            this.focus();
        } catch (e) {
        }
    };
}

function getFunctionByName(sName) {
    return window[sName];
}

function getEvent(ev) {
    return ev ? ev : window.event;
}

function keyboardClick(e) {
    if (e != null && typeof e.onclick == 'function') {
        e.onclick();
    }
}

function setObjectByName(sName, o) {
    g_hmObjects[sName] = o;
}

function getObjectByName(sName) {
    return g_hmObjects[sName];
}

function notifyObjectOnload(sName) {
    var o = g_hmObjects[sName];
    if (o != null && typeof o.onload == 'function') {
        o.onload();
    }
}

function setFocusOnElement(sNameOrId) {
    var e = getElement(sNameOrId);
    if (e != null) {
        try {
            e.focus();
        } catch (ex) {
        }
    }
}

function getSelectedValue(select) {
    return (select == null || select.selectedIndex < 0) ? '' : select.options[select.selectedIndex].value;
}

// s with every occurrence of sFrom replaced by sTo.
function replaceAll(s, sFrom, sTo) {
    return String(s).split(sFrom).join(sTo);
}

// The widgets write into a frame through the frame element's document (frm.document.write(...)).
if (typeof HTMLIFrameElement != 'undefined' && !('document' in HTMLIFrameElement.prototype)) {
    Object.defineProperty(HTMLIFrameElement.prototype, 'document', {
        get: function () { return this.contentDocument; }
    });
}
