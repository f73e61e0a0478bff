package common.solver.wrapper.RttGenerator;

import common.solver.physical.net.ServiceTimes_Network;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds generators so that pop returns them in reverse push order, because push inserts at the
 * head of the list.
 */
public abstract class NetGeneratorStack<N extends ServiceTimes_Network> {

    /**
     * Number of generators pushed so far.
     */
    protected int MAX = 0;
    /**
     * Read cursor for pop: it advances through the list and nothing is ever removed.
     */
    protected int init = 0;
    protected List<NetGenerator<N>> stack;


    public NetGeneratorStack() {
        this.stack = new LinkedList<NetGenerator<N>>();
    }


    /**
     * Returns null once the cursor reaches MAX; otherwise returns the generator at the cursor
     * and moves the cursor forward.
     */
    public NetGenerator<N> pop() {

        // verifica se chegamos ao fim da pilha
        if(init == MAX)
            return null;

        // da pop no geradorRtt e incrementa o contador
        return stack.get(init++);

    }

    /**
     * Head insertion puts the newest generator first, so pop hands it out first.
     */
    protected void push(NetGenerator<N> netG) {
        // coloca numa posicao mais a esquerda
        stack.add(0, netG);

        // incrementa o numero de elementos na pilha
        MAX++;
    }

    @Override
    public String toString() {
        return "NetGeneratorStack{" +
                "stack=" + stack +
                '}';
    }

}
