/*
 * Stand-in for the outside XML configuration parser. It hands on to the JDK's
 * java.beans.XMLDecoder: a configuration file is an XMLDecoder document.
 */
package xml;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class DXmlParser {

   /**
    * Reads the XMLDecoder document at file and returns the object it describes. A file that
    * cannot be read or decoded throws an IllegalArgumentException naming the file.
    */
   @SuppressWarnings("unchecked")
   public <T> T parse(String file) {
      Exception[] error = new Exception[1];
      try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)), null,
            e -> { if (error[0] == null) error[0] = e; })) {
         Object ret = decoder.readObject();
         if (error[0] != null)
            throw error[0];
         return (T) ret;
      } catch (Exception e) {
         throw new IllegalArgumentException("Cannot parse " + file + ": " + e, e);
      }
   }
}
