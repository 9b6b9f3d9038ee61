package com.valvorio.mycalc.expression;

/**
 * A compiled expression, ready to be evaluated.
 */
public interface Expression {

    /**
     * Can throw ArithmeticException, as built-in division by zero and sqrt of a negative do.
     */
    double evaluate();
}
