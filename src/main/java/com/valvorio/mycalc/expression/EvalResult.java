package com.valvorio.mycalc.expression;

/**
 * A compiled expression, ready to be evaluated.
 */
public interface EvalResult {

    double evaluate();
}
