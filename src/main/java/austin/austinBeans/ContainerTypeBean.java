/*
 * Holds a ContainerTypeEnum together with a name that is taken from that enum's db field whenever
 * the enum is set.
 */
package austin.austinBeans;

import austin.enum_.gen.ContainerTypeEnum;

import cyvalor.interfaces.INamed;

public class ContainerTypeBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/ContainerTypeBean.java#1 $";
    private static final String cvsTagName      = "$Name$";

   ContainerTypeEnum bean;
   String name = "";

   public ContainerTypeBean( ContainerTypeEnum t )
   {
      bean = t;
      // The name follows the enum's db value; setName can override it, but the next setBean or
      // init replaces it again.
      name = bean.db;
   }

   public ContainerTypeBean(){
       init();
   }

   public void init(){
       // CATALOG_ENUM is the default type for the no-argument constructor and for init.
       bean = ContainerTypeEnum.CATALOG_ENUM;
       name = bean.db;
   }

   public ContainerTypeEnum getBean()
   {
      return bean;
   }

   public void setBean( ContainerTypeEnum b )
   {
      bean = b;
      name = bean.db;
   }

   public String getType()
   {
      return( "Container Type" );
   }

   public String getName()
   {
      return( name );
   }

   public void setName( String a_name )
   {
      name = a_name;
   }
}
