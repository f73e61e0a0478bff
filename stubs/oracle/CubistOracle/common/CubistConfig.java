/*
 * Stand-in for the outside Cubist oracle's configuration bean: the CSV file of training data (a
 * header row, then one numeric row per sample, columns in query order) and the name of the column
 * to predict.
 */
package oracle.CubistOracle.common;

public class CubistConfig {
   private String dataFile;
   private String targetFeature;

   public String getDataFile() {
      return dataFile;
   }

   public void setDataFile(String dataFile) {
      this.dataFile = dataFile;
   }

   public String getTargetFeature() {
      return targetFeature;
   }

   public void setTargetFeature(String targetFeature) {
      this.targetFeature = targetFeature;
   }
}
