package com.valvorio.mycalc.expression;

/**
 * An operator found by its symbol; a higher precedence binds tighter, and one argument makes it
 * unary.
 */
public abstract class Operator {

    final String symbol;
    final boolean leftAssociative;
    final int precedence;
    final int argCount;

    /**
     * Higher precedence binds tighter, and an argCount of 1 makes the operator unary.
     */
    protected Operator(String symbol, boolean leftAssociative, int precedence, int argCount) {
        this.symbol = symbol;
        this.leftAssociative = leftAssociative;
        this.precedence = precedence;
        this.argCount = argCount;
    }

    /**
     * args holds argCount values in source order.
     */
    protected abstract double evaluate(double[] args);
}
