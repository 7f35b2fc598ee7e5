/*
 * Named bean wrapping a GenSecObgObjectGroup record, with the record's name cached in a field
 * whenever a record is attached.
 */
package austin.austinBeans;

import austin.gendb.GenSecObgObjectGroup;

import cyvalor.interfaces.INamed;

public class ObjectGroupBean implements INamed {
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/ObjectGroupBean.java#1 $";
private final static String cvsTagName = "$Name:  $";
	GenSecObgObjectGroup bean;
	String name = "";

	public String getType() { return "Access Control Group"; }
	public String getName() { return name; }

    public ObjectGroupBean(GenSecObgObjectGroup bean)
    {
        super();
        this.bean = bean;
        // The name is read once at this point, so getName reports this snapshot until setBean,
        // init or setName replaces it.
        name = bean.getName();
    }

    public ObjectGroupBean()
    {
        super();
        init();
    }

    public void init()
    {
        // init drops any wrapped record and starts again from a new GenSecObgObjectGroup.
        bean = new GenSecObgObjectGroup();
        name = bean.getName();
    }
    public GenSecObgObjectGroup getBean()
	{
        return(bean);
    }

    public void setBean(GenSecObgObjectGroup bean)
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
