package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.ExpressionException;
import com.valvorio.mycalc.expression.Function;

//logarithm base 10 function to be used in makeLog10 function at MathFunctions.java
final class Log10Function extends Function {
    Log10Function(String name, int argumentsCount) throws ExpressionException {
        super(name, argumentsCount);
    }

    @Override
    public double evaluate(double... args) {
        // Zero gives -Infinity and negative arguments give NaN.
        return Math.log10(args[0]);
    }
}
