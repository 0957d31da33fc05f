/*
 * Checks that a vector of zones follows a fixed nesting order, printing each zone it inspects. The
 * expected pattern is one or more blocks, each a 0x0A zone followed by one or more 0x1E zones.
 * Each 0x1E must be followed by zones whose decimal id starts with 4, and each of those by one or
 * more 0x32 or 0x3C zones. Any other id, or a vector ending right after a zone that needs a
 * follower, returns false; an empty vector returns true.
 */
package ocr.gui;

import java.util.Vector;

public class ConsistentenceChecker
{
    public static boolean check(Vector zones)
    {
        int size=zones.size();
        for(int i=0; i<size;)
        {
           System.out.println("--------START--------");    
           
           System.out.println((Zone)zones.get(i));
           if(((Zone)zones.get(i)).getZoneId()!=0x000A)
           {
               return false;
           }
           
           // A zone that should be followed by another, but ends the vector, is rejected.
           if(++i==size) return false;
           System.out.println((Zone)zones.get(i));
           if(((Zone)zones.get(i)).getZoneId()!=0x001E)
           {
               return false;
           }
           
           while(i<size && ((Zone)zones.get(i)).getZoneId()==0x01E)
           {   
               
              if(++i==size) return false;
              System.out.println((Zone)zones.get(i));
              // The test is on the decimal text of the id: 420 and 4 both pass, while 0x32, which
              // is 50, does not.
              if(!(new Integer(((Zone)zones.get(i)).getZoneId()).toString()).startsWith("4"))
              {
                  return false;
              }
              
              while(i<size && (new Integer(((Zone)zones.get(i)).getZoneId()).toString()).startsWith("4"))
              {
                  
                  if(++i==size) return false;
                  System.out.println((Zone)zones.get(i));
                  if(((Zone)zones.get(i)).getZoneId()!=0x0032 &&
                     ((Zone)zones.get(i)).getZoneId()!=0x003C)
                  {
                      return false;
                  }
                  
                  // This run ends at the vector's end or at the first other id, which the
                  // enclosing loops then test in turn.
                  while(i<size && ( ((Zone)zones.get(i)).getZoneId()==0x0032 || ((Zone)zones.get(i)).getZoneId()==0x003C))
                  {
                      System.out.println((Zone)zones.get(i++));
                  }
                  
              }
              
           }
           
           System.out.println("---------END----------");
        }
      
        return true;
    }
}
