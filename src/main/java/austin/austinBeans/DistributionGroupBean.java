package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * The distributions and distribution groups chosen for a group: their names for display and
 * their ids, each id followed by "|".
 */
public class DistributionGroupBean implements INamed
{
   private String names = "";
   private String distsString = "";
   private String distGrpsString = "";

   public String getType()
   {
      return "distribution group";
   }

   public String getName()
   {
      return names;
   }

   public String getNames()
   {
      return names;
   }

   public void setNames(String names)
   {
      this.names = names;
   }

   /** The ids of the distributions, e.g. "12|30|". */
   public String getDistsString()
   {
      return distsString;
   }

   /** The ids of the distribution groups, e.g. "7|". */
   public String getDistGrpsString()
   {
      return distGrpsString;
   }

   public void updateData(String dists, String distGrps)
   {
      distsString = dists == null ? "" : dists;
      distGrpsString = distGrps == null ? "" : distGrps;
   }
}
