package com.valvorio.mycalc.expression;

/**
 * A named function of argCount arguments, called as name(a, b, ...) in an expression.
 */
public abstract class Function {

    final String name;
    final int argCount;

    /**
     * The one-argument form gives argCount 1.
     */
    protected Function(String name) throws ExpressionException {
        this(name, 1);
    }

    protected Function(String name, int argCount) throws ExpressionException {
        this.name = name;
        this.argCount = argCount;
    }

    /**
     * Implementations read the argument values from args.
     */
    public abstract double evaluate(double... args);
}
