/*
 * Holds what the queued CPU model needs when it is built. Model_Cpu_Queue_GMU_TO passes the
 * transaction classes and core count to its queue solver in init, and later reads the raw input
 * CPU service times once per operation. All three values are stored as given, and setters let any
 * of them be replaced after construction.
 */
package ispn_53.gmu.to.physical.input.cpu;

import ispn_53.gmu.to.input.cpu.ServiceTimes_Cpu_GMU_TO;
import ispn_53.physical.common.GmuCpuServiceTimes;

import queuing.open.OpenClazz;

public class ExtendedServiceTimes_Cpu_Queue_GMU_TO implements
        GmuCpuServiceTimes {

    /** Transaction classes on CPU queuing model. */
    private OpenClazz[] clazzes;

    /** Number of CPU cores. */
    private double numCores;

    /** Reference to input CPU service times. */
    private ServiceTimes_Cpu_GMU_TO inputCpuServiceTimes;

    /**
     * Stores the array reference itself, so later changes to the caller's array are also visible
     * here.
     */
    public ExtendedServiceTimes_Cpu_Queue_GMU_TO(OpenClazz[] clazzes, double numCores,
            ServiceTimes_Cpu_GMU_TO inputCpuServiceTimes) {
        this.clazzes = clazzes;
        this.numCores = numCores;
        this.inputCpuServiceTimes = inputCpuServiceTimes;
    }

    public OpenClazz[] getClazzes() {
        return clazzes;
    }

    public void setClazzes(OpenClazz[] clazzes) {
        this.clazzes = clazzes;
    }

    public double getNumCores() {
        return numCores;
    }

    public void setNumCores(double numCores) {
        this.numCores = numCores;
    }

    public ServiceTimes_Cpu_GMU_TO getInputCpuServiceTimes() {
        return inputCpuServiceTimes;
    }

    public void setInputCpuServiceTimes(ServiceTimes_Cpu_GMU_TO inputCpuServiceTimes) {
        this.inputCpuServiceTimes = inputCpuServiceTimes;
    }
}
