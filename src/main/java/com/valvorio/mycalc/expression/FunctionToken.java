/*
 * Token for a named function: during the postfix pass it waits on the operator stack until a later
 * operator, closing bracket or the final flush writes it out. At evaluation it calls its Function
 * with arguments taken from the value stack. Tokens are equal when their functions' names match.
 */
package com.valvorio.mycalc.expression;

import java.util.Map;
import java.util.Stack;

class FunctionToken extends EvaluableToken {

    final String functionName;
    final Function function;

    FunctionToken(String name, Function function) throws InvalidFunctionException {
        super(name);
        if (name == null) {
            throw new InvalidFunctionException(name);
        }
        try {
            this.functionName = function.name;
            this.function = function;
        } catch (IllegalArgumentException e) {
            throw new InvalidFunctionException(name);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof FunctionToken) {
            return functionName.equals(((FunctionToken) obj).functionName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return functionName.hashCode();
    }

    @Override
    void evaluate(final Stack<Double> output,
                  final Map<String, Double> variables) {
        double[] args = new double[function.argCount];
        for (int i = 0; i < function.argCount; i++) {
            args[i] = output.pop();
        }

        // Values pop in reverse, so for f(1, 2) the stack ends in 1, 2, the pops give [2, 1] and
        // reverse restores [1, 2].
        output.push(function.evaluate(ArrayUtil.reverse(args)));
    }


    @Override
    void emit(final Stack<Token> output, final StringBuilder postfix) {
        output.push(this);
    }

}
