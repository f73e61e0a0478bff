/*
 * Holds what a CPU queue model of the PB variant needs: open queuing classes for the primary and
 * for the backup side, a core count and the raw CPU input times. The constructor fills every
 * field, and each has a setter so callers can swap it later; no values are checked or derived
 * here.
 */
package ispn_53.gmu.pb.physical.input.cpu;

import ispn_53.gmu.pb.input.cpu.ServiceTimes_Cpu_GMU_PB;
import ispn_53.physical.common.GmuCpuServiceTimes;

import queuing.open.OpenClazz;

public class ExtendedServiceTimes_Cpu_Queue_GMU_PB implements GmuCpuServiceTimes {

    /**
     * Arrays are stored and returned by reference, so a caller editing an array it passed in or
     * got back changes this object's state.
     */
    private OpenClazz [] primaryClazz;
    private OpenClazz [] backupClazz;

    /**
     * number of cores
     */
    private double numCores;


    /**
     * Raw input times kept alongside the queuing classes built for the model.
     */
    private ServiceTimes_Cpu_GMU_PB inputCpuServiceTimes;

    public ExtendedServiceTimes_Cpu_Queue_GMU_PB(OpenClazz[] primaryClazz, OpenClazz[] backupClazz, double numCores, ServiceTimes_Cpu_GMU_PB inputCpuServiceTimes) {
        this.primaryClazz = primaryClazz;
        this.backupClazz = backupClazz;
        this.numCores = numCores;
        this.inputCpuServiceTimes = inputCpuServiceTimes;
    }

    public double getNumCores() {
        return numCores;
    }

    public OpenClazz[] getPrimaryClazz() {
        return primaryClazz;
    }

    public void setPrimaryClazz(OpenClazz[] primaryClazz) {
        this.primaryClazz = primaryClazz;
    }

    public OpenClazz[] getBackupClazz() {
        return backupClazz;
    }

    public void setBackupClazz(OpenClazz[] backupClazz) {
        this.backupClazz = backupClazz;
    }

    public void setNumCores(double numCores) {
        this.numCores = numCores;
    }

    public ServiceTimes_Cpu_GMU_PB getInputCpuServiceTimes() {
        return inputCpuServiceTimes;
    }

    public void setInputCpuServiceTimes(ServiceTimes_Cpu_GMU_PB inputCpuServiceTimes) {
        this.inputCpuServiceTimes = inputCpuServiceTimes;
    }
}
