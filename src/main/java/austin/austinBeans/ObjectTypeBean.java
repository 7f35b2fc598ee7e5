/*
 * Named bean wrapping a GenSecObtObjectType record, with the record's name cached in a field
 * whenever a record is attached.
 */
package austin.austinBeans;

import austin.gendb.GenSecObtObjectType;

import cyvalor.interfaces.INamed;

public class ObjectTypeBean implements INamed {
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/ObjectTypeBean.java#1 $";
private final static String cvsTagName = "$Name:  $";
	GenSecObtObjectType bean;
	String name = "";

	public String getType() { return "Object Type"; }
	public String getName() { return name; }

    public ObjectTypeBean(GenSecObtObjectType bean)
    {
        super();
        this.bean = bean;
        // The name is read once at this point, so getName reports this snapshot until setBean,
        // init or setName replaces it.
        name = bean.getName();
    }

    public ObjectTypeBean()
    {
        super();
        init();
    }

    public void init()
    {
        // init drops any wrapped record and starts again from a new GenSecObtObjectType.
        bean = new GenSecObtObjectType();
        name = bean.getName();
    }
    public GenSecObtObjectType getBean()
	{
        return(bean);
    }

    public void setBean(GenSecObtObjectType bean)
	{
        this.bean = bean;
        name = this.bean.getName();
	}

	/**
	 * Changes only the cached name; the wrapped record is left as it is.
	 */
	public void setName( String name )
	{
		this.name = name;
	}
}
