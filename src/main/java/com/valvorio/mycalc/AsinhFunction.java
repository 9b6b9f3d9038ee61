package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.ExpressionException;
import com.valvorio.mycalc.expression.Function;

//arc hyperbolic sine function. To be used at MathFunctions.java
final class AsinhFunction extends Function {
    AsinhFunction(String name, int argumentsCount) throws ExpressionException {
        super(name, argumentsCount);
    }

    @Override
    public double evaluate(double... args) {
        // Odd and defined for every real argument; for large magnitudes the square of the argument
        // overflows to Infinity.
        // Taken on the magnitude, so a negative argument does not cancel in the sum.
        return Math.signum(args[0]) * Math.log(Math.abs(args[0]) + (Math.sqrt(args[0] * args[0] + 1)));
    }
}
