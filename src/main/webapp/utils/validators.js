// The checks that the forms' check functions call (austin.web.webobjects.Form, its controls'
// validators): each gives "" for a valid value, else its message on a line.
function validator_message(msg) { return msg + "\n"; }

function required_validator_text_input_ctrl(field, msg) {
  return (field == null || field.value.replace(/\s+/g, "") != "") ? "" : validator_message(msg);
}

function string_validator_text_input_ctrl(field, msg, excluded) {
  if (field == null) return "";
  for (var i = 0; i < excluded.length; i++)
    if (field.value.indexOf(excluded.charAt(i)) >= 0) return validator_message(msg);
  return "";
}

function type_validator_number(field, msg) {
  return (field == null || field.value == "" || !isNaN(Number(field.value))) ? "" : validator_message(msg);
}

function type_validator_integer(field, msg) {
  return (field == null || field.value == "" || /^[-+]?\d+$/.test(field.value)) ? "" : validator_message(msg);
}
