/*
 * Joins a chain of maps into one map. Each key of the first map is followed through the later maps
 * in order, and each value found is used as the key for the next map. A key appears in the result
 * only if every step finds a non-null value.
 */
package austin.util;

import java.util.HashMap;

public class CompositeMap {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/util/CompositeMap.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    public CompositeMap() {
    }

    /**
     * hms must hold at least one map, because hms[0] is read without a check. Later maps only
     * translate values, and the result holds no keys beyond those of the first map.
     */
    public static HashMap build(HashMap[] hms) {
        HashMap hm = new HashMap();
        Object keys[] = hms[0].keySet().toArray();
        for ( int i = 0; i < keys.length; i++) {
            Object o = hms[0].get(keys[i]);
            for ( int k = 1; k < hms.length; k++ ) {
                // A missing key and a key mapped to null both end the chain early, and that
                // first-map key is then dropped.
                if ( null == o ) break;
                o = hms[k].get(o);
            }
            if ( null != o ) {
                hm.put(keys[i], o);
            }
        }
        return hm;
    }
    
    public static void main(String[] args) {
        HashMap hm1 = new HashMap();
        hm1.put("1", "a");
        hm1.put("2", "b");
        hm1.put("3", "c");
        
        HashMap hm2 = new HashMap();
        hm2.put("a", "A");
        hm2.put("b", "B");
        
        HashMap hm3 = new HashMap();
        hm3.put("A", "x");
        hm3.put("B", "y");
        
        // Tracing the data: "1"→"a"→"A"→"x" and "2"→"b"→"B"→"y" survive, but "3"→"c" has no entry
        // in hm2, so the result is {1=x, 2=y}.
        HashMap hm = CompositeMap.build(new HashMap[]{hm1,hm2,hm3});
        System.out.println("hm1 is [" + hm1 + "]");
        System.out.println("hm2 is [" + hm2 + "]");
        System.out.println("hm3 is [" + hm3 + "]");
        System.out.println("hm  is [" + hm + "]");
    }

}
