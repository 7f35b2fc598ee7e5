/*
 * Every property is filled by the one constructor and can be replaced through a matching setter.
 * No getter derives or checks anything, so null or empty values pass through exactly as given.
 */
package austin.austinBeans;

import austin.locale.MessageBundle;
import austin.selectBeans.BackLink;

/**
 * This bean holds parameters necessary to populate an HTML form with an input field,
 * a button and two strings before and after the input field.
 */
public class InputBean
{
  private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/InputBean.java#1 $";
  private final static String cvsTagName = "$Name$";

  private String inputField;
  private String beforeString;
  private String afterString;
  /**
   * This value is exposed through getJavaScriptBody and setJavaScriptBody.
   */
  private String js_body;
  /**
   * The button label is kept as a MessageBundle.Map rather than a plain string.
   */
  private MessageBundle.Map buttonText;
  private BackLink current_back_links;
  private String formName;
  /**
   * This value is exposed through getActionURL and setActionURL.
   */
  private String url; //URL that the form invokes on submit
  /**
   * This value is exposed through getDoitValue and setDoitValue.
   */
  private String doit;

  /**
   * The argument order differs from the field order: the button text comes second, the URL sixth
   * and the JavaScript body seventh. Positional callers must follow this signature, not the field
   * list.
   */
  public InputBean(String inputField, MessageBundle.Map buttonText,
                   String beforeString, String afterString,
		               String formName, String url, String js_body, String doit,
		               BackLink current_back_links) {
    this.inputField = inputField;
    this.buttonText = buttonText;
    this.beforeString = beforeString;
    this.afterString = afterString;
    this.formName = formName;
    this.js_body = js_body;
    this.current_back_links = current_back_links;
    this.url = url;
    this.doit = doit;
  }

  public String getInputField() {
    return this.inputField;
  }

  public void setInputField(String inputField) {
    this.inputField = inputField;
  }

  public String getBeforeString() {
    return this.beforeString;
  }

  public void setBeforeString(String beforeString) {
    this.beforeString = beforeString;
  }

  public String getAfterString() {
    return this.afterString;
  }

  public void setAfterString(String afterString) {
    this.afterString = afterString;
  }

  public String getFormName() {
    return this.formName;
  }

  public void setFormName(String formName) {
    this.formName = formName;
  }

  /**
   * The bean property name here, JavaScriptBody, differs from the field name js_body.
   */
  public String getJavaScriptBody() {
    return this.js_body;
  }

  public void setJavaScriptBody(String js_body) {
    this.js_body = js_body;
  }

  /**
   * Returns the same BackLink object that was passed in; no copy is made.
   */
  public BackLink getCurrentBackLinks() {
    return this.current_back_links;
  }

  public void setCurrentBackLinks(BackLink current_back_links) {
    this.current_back_links = current_back_links;
  }

  public MessageBundle.Map getButtonText() {
    return this.buttonText;
  }

  public void setButtonText(MessageBundle.Map buttonText) {
    this.buttonText = buttonText;
  }

  /**
   * The bean property name here, ActionURL, differs from the field name url.
   */
  public String getActionURL() {
    return this.url;
  }

  public void setActionURL(String url) {
    this.url = url;
  }

  public String getDoitValue() {
    return this.doit;
  }

  public void setDoitValue(String doit) {
    this.doit = doit;
  }
}
