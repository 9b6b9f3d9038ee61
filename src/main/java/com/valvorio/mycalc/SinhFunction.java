/*
 * Hyperbolic sine of the first argument, delegated to Math.sinh; further arguments are ignored.
 */
package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.ExpressionException;
import com.valvorio.mycalc.expression.Function;

//hyperbolic sine function. To be used at MathFunctions.java
final class SinhFunction extends Function {
    SinhFunction(String name, int argumentsCount) throws ExpressionException {
        super(name, argumentsCount);
    }

    @Override
    public double evaluate(double... args) {
        // Odd in x: sinh(-x) = -sinh(x) and sinh(0) = 0.
        return Math.sinh(args[0]);
    }
}
