/*
 * Inverse hyperbolic cosine of the first argument, computed as ln(x + sqrt(x*x - 1)).
 */
package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.ExpressionException;
import com.valvorio.mycalc.expression.Function;

//arc hyperbolic cosine function. To be used at MathFunctions.java
final class AcoshFunction extends Function {
    AcoshFunction(String name, int argumentsCount) throws ExpressionException {
        super(name, argumentsCount);
    }

    @Override
    public double evaluate(double... args) {
        // At x = 1 this is ln(1) = 0; below 1 the root gives NaN.
        return Math.log(args[0] + (Math.sqrt(args[0] * args[0] - 1)));
    }
}
