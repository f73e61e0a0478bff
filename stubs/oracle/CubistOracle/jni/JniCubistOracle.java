/*
 * Stand-in for the outside Cubist oracle reached through JNI. It hands on to Weka's M5Rules, a
 * rule-based linear regression, trained on the CSV file that the configuration names.
 */
package oracle.CubistOracle.jni;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oracle.CubistOracle.common.CubistConfig;
import oracle.CubistOracle.common.Oracle;
import oracle.CubistOracle.common.OracleException;

import weka.classifiers.rules.M5Rules;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.CSVLoader;

public class JniCubistOracle implements Oracle {
   private final Instances data;
   /**
    * One model per target column, trained on first use.
    */
   private final Map<Integer, M5Rules> models = new HashMap<>();

   /**
    * Reads the training data now; createNewModel is accepted for the caller's sake, a model is
    * always trained from the data file.
    */
   public JniCubistOracle(CubistConfig config, boolean createNewModel) throws OracleException {
      try {
         CSVLoader loader = new CSVLoader();
         loader.setSource(new File(config.getDataFile()));
         data = loader.getDataSet();
      } catch (Exception e) {
         throw new OracleException("Cannot read training data " + config.getDataFile() + ": " + e.getMessage());
      }
   }

   /**
    * Predicts the column marked "?" in the comma-separated query from its other values.
    */
   public double query(String query) throws OracleException {
      String[] values = query.split(",");
      return predict(values, Arrays.asList(values).indexOf("?"));
   }

   /**
    * Predicts the column named targetFeature from the other values of the query.
    */
   @Override
   public double query(String query, String targetFeature) throws OracleException {
      Attribute target = data.attribute(targetFeature);
      return predict(query.split(","), target == null ? -1 : target.index());
   }

   private double predict(String[] values, int target) throws OracleException {
      if (target < 0 || values.length != data.numAttributes())
         throw new OracleException("Query does not match the training data: " + String.join(",", values));
      try {
         Instances header = new Instances(data, 0);
         header.setClassIndex(target);
         Instance instance = new DenseInstance(data.numAttributes());
         instance.setDataset(header);
         for (int i = 0; i < values.length; i++)
            if (i != target)
               instance.setValue(i, Double.parseDouble(values[i]));
         return model(target).classifyInstance(instance);
      } catch (Exception e) {
         throw new OracleException("Cannot answer " + String.join(",", values) + ": " + e.getMessage());
      }
   }

   private M5Rules model(int target) throws Exception {
      M5Rules model = models.get(target);
      if (model == null) {
         Instances train = new Instances(data);
         train.setClassIndex(target);
         model = new M5Rules();
         model.buildClassifier(train);
         models.put(target, model);
      }
      return model;
   }
}
