/*
 * Stores four long counts, set only by the constructor and never changed afterwards; no method in
 * the class reads them back.
 */
package simul;

import java.util.Random;

public class NodesInCommit {
    // inputs of the simulation
    private long numNodes;
    private long replicationDegree;
    private long locality;
    private long numItems;

    /**
     * Each argument is stored as given, without range checks, so zero or negative counts are
     * accepted.
     */
    public NodesInCommit(long numNodes, long replicationDegree, long locality, long numItems) {
        this.numNodes = numNodes;
        this.replicationDegree = replicationDegree;
        this.locality = locality;
        this.numItems = numItems;
    }

    private void simulate(){
        Random r = new Random();

    }


    private long[] touched(Random r){
        return null;
    }

    private class accessHisto{

    }
}
