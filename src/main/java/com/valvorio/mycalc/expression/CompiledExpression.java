/*
 * Evaluates a postfix token list on a stack of doubles: each token pushes or pops values, and the
 * value left on top is the result. The variables map is shared with the compiler and is
 * overwritten with the arguments of each call.
 */
package com.valvorio.mycalc.expression;

import java.util.List;
import java.util.Map;
import java.util.Stack;

class CompiledExpression implements Expression {

    final List<Token> tokens;
    final String source;
    final Map<String, Double> variables;

    public CompiledExpression(List<Token> tokens, String source, Map<String, Double> variables) {
        this.tokens = tokens;
        this.source = source;
        this.variables = variables;
    }

    public double evaluate(double... args) {
        if (this.variables.size() == 0 && args != null) {
            throw new IllegalArgumentException("there are no variables to set values");
        } else if (args != null && args.length != this.variables.size()) {
            throw new IllegalArgumentException("The are an unequal number of variables and arguments");
        } else {

            if (this.variables.size() > 0 && args != null) {
                int index = 0;
                // Arguments bind in the map's iteration order; with x then y, evaluate(2, 3) sets
                // x to 2 and y to 3.
                for (Map.Entry<String, Double> item : this.variables.entrySet()) {
                    item.setValue(args[index]);
                    index++;
                }
            }

            Stack<Double> output = new Stack<>();
            for (Token token : this.tokens) {
                ((EvaluableToken) token).evaluate(output, this.variables);
            }

            // An empty token list leaves nothing to pop, which throws EmptyStackException.
            return output.pop();
        }
    }

    @Override
    public double evaluate() {
        // Passing null skips both checks and the binding, so the variables keep their current
        // values.
        return evaluate((double[]) null);
    }
}
