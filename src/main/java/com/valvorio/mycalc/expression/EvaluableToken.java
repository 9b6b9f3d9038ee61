package com.valvorio.mycalc.expression;

import java.util.Map;
import java.util.Stack;

/**
 * A token that remains in the postfix list and, when evaluated, works on the value stack.
 */
abstract class EvaluableToken extends Token {

    EvaluableToken(String str) {
        super(str);
    }

    /**
     * Works on output in place; variables maps names to values for tokens that read them.
     */
    abstract void evaluate(final Stack<Double> output, final Map<String, Double> variables);
}
