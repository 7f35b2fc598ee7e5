/*
 * Wraps an IUnique while keeping its own copies of type, name and id, which the getters return
 * instead of asking the wrapped object.
 */
package austin.austinBeans;

import austin.enum_.gen.ScriptContextEnum;

import cyvalor.interfaces.IUnique;

/**
 * A generic bean
 *
 */

public class UniqueBean implements IUnique
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/UniqueBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    IUnique bean;
    String type;
    String name;
    int id;



    /**
     * Reads type, name and id once, so aBean must be non-null and later changes to it are not
     * reflected here.
     */
    public UniqueBean(IUnique aBean) 
	{	
		bean = aBean;
		type = bean.getType();
		name = bean.getName();
		id = bean.getId();
	}

	public UniqueBean(IUnique bean, String type, String name, int id)
	{
		this.bean = bean;
		this.type = type;
		this.name = name;
		this.id = id;
	}

	public String getType() {return type;}
    public String getName() {return name;}
    public int getId() {return id;}
    
    public void setName(String s) {name =s;}
    public void setId(int i) {id = i;}
    public IUnique getBean() {return bean;}
    /**
     * Replacing the wrapped bean does not refresh the copied type, name or id.
     */
    public void setBean(IUnique aBean) {bean = aBean;}

    // null implementation of this method
    public ScriptContextEnum getScriptContextType()
    { 
      return ScriptContextEnum.UNKNOWN_ENUM;
    }

}
