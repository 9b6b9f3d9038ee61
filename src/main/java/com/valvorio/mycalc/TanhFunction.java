/*
 * Hyperbolic tangent of the first argument, delegated to Math.tanh; further arguments are ignored.
 */
package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.ExpressionException;
import com.valvorio.mycalc.expression.Function;

//hyperbolic tangent function. To be used at MathFunctions.java
final class TanhFunction extends Function {
    TanhFunction(String name, int argumentsCount) throws ExpressionException {
        super(name, argumentsCount);
    }

    @Override
    public double evaluate(double... args) {
        // Stays between -1 and 1, nearing them for large inputs; tanh(0) = 0.
        return Math.tanh(args[0]);
    }
}
