/*
 * Describes one text field in a form: its name, the form, the action URL, a display label and an
 * optional doit value, with elementValue filled in separately.
 */
package austin.austinBeans;

public class TextFieldBean
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/TextFieldBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

  public String elementName;
  public String elementValue;
  public String displayString;
  public String formName;
  public String url;
  public String doit;

  public TextFieldBean(String name /* field name */,
                       String fName /* the form containing this field */, 
                       String url_in /* the action of the destination */,
                       String ds /* the display string */,
                       String doitStr /* the value for doit if "doit" should be sent */)
  {
    // Clears every field to "" first, so elementValue starts empty rather than null and isValid
    // stays false until a value is set.
    invalidate();
    elementName = name;
    formName = fName;
    displayString = ds;
    url = url_in;
    doit = doitStr;
  }

  public String getDisplayString()
  {
    // Falls back to the literal "textfield" when the label is null, empty or only whitespace; for
    // example "  " gives "textfield".
    if (null != displayString && !displayString.trim().equals(""))
    {
      return displayString;
    }
    else
    {
      return "textfield";
    }
  }

  public String getElementValue()
  {
    return elementValue;
  }

  public String getElementName()
  {
    return elementName;
  }

  public String getFormName()
  {
    return formName;
  }
    public String getActionURL()
    {
        return url;
    }

  public String getDoitValue()
  {
    return doit;
  }

  public void invalidate()
  {
    elementName = "";
    elementValue = "";
    formName = "";
    displayString = "";
    url = "";
    doit = "";
  }

  public boolean isValid()
  {
    // Valid only when the value has at least one non-whitespace character.
    return null != elementValue && !elementValue.trim().equals("");
  }
}
