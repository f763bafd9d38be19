package com.hp.ServiceBench.wizards.classtoservice;

/**
 * Input of ClassToServiceTest: a small compiled class whose public methods the wizard offers.
 */
public class Calculator {
    public int add(int a, int b) {
        return a + b;
    }

    public String describe(String name, double value) {
        return name + value;
    }

    public void reset() {
    }

    /** Object has no built-in schema type, so the wizard lists this method but cannot tick it. */
    public Object echo(Object o) {
        return o;
    }

    private int hidden() {
        return 0;
    }
}
