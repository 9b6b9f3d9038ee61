/*
 * Variable tokens go straight into the postfix text during compilation. At evaluation they push
 * the value found under their name in the variables map.
 */
package com.valvorio.mycalc.expression;

import java.util.Map;
import java.util.Stack;

class VariableToken extends EvaluableToken {

    VariableToken(String name) {
        super(name);
    }

    @Override
    void evaluate(final Stack<Double> output, final Map<String, Double> variables) {
        output.push(variables.get(getText()));
    }

    @Override
    void emit(final Stack<Token> output, final StringBuilder postfix) {
        // Like a number, a variable goes straight to postfix.
        postfix.append(getText()).append(' ');
    }
}
