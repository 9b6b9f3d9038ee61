/*
 * Hyperbolic cosine of the first argument, delegated to Math.cosh; further arguments are ignored.
 */
package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.ExpressionException;
import com.valvorio.mycalc.expression.Function;

//hyperbolic cosine function. To be used at MathFunctions.java
final class CoshFunction extends Function {
    CoshFunction(String name, int argumentsCount) throws ExpressionException {
        super(name, argumentsCount);
    }

    @Override
    public double evaluate(double... args) {
        // Even in x, with cosh(0) = 1.
        return Math.cosh(args[0]);
    }
}
