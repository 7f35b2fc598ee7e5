/*
 * Wraps a spec held through the INamed field so it can be named and typed like other beans,
 * casting it back to ISpec on reads. setType works only when the wrapped object is also an
 * IMutableSpec and otherwise throws IllegalArgumentException.
 */
package austin.austinBeans;

import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INamed;
import cyvalor.interfaces.ISpec;

/**
 * Create a generic bean
 *
 */

public class SpecBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/SpecBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    INamed bean;

    public SpecBean(ISpec aBean)
    {
		bean = aBean;
	}

    public String getType() {return bean.getType();}
    public void setType(String s) 
	{
        if (bean instanceof IMutableSpec)
        {
            ((IMutableSpec)getBean()).setType(s);
        }
        else
        {
            throw new IllegalArgumentException(
                "SpecBean.setType called on an ISpec, rather than an IMutableSpec");
        }
	}
    public String getName() {return bean.getName();}
	public ISpec getBean() {return (ISpec)bean;}
  	public void setBean(ISpec aBean) {bean = aBean;}
    /**
     * The cast holds because this class only ever assigns ISpec values to the field.
     */
    public int getSpecId() {return ((ISpec)bean).getId();}

}
