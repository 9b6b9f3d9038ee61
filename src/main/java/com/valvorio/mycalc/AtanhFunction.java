/*
 * Inverse hyperbolic tangent of the first argument via 0.5 ln((1 + x)/(1 - x)).
 */
package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.ExpressionException;
import com.valvorio.mycalc.expression.Function;

//arc hyperbolic tangent function. To be used at MathFunctions.java
final class AtanhFunction extends Function {
    AtanhFunction(String name, int argumentsCount) throws ExpressionException {
        super(name, argumentsCount);
    }

    @Override
    public double evaluate(double... args) {
        // 0 gives 0, 1 gives Infinity, -1 gives -Infinity; for |x| > 1 the ratio is negative,
        // giving NaN.
        return 0.5*(Math.log((1 + args[0])/(1 - args[0])));
    }
}
