/*
 * Returns the arc sine of the first argument in the angle unit fixed at construction; outside -1
 * to 1 Math.asin gives NaN.
 */
package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.ExpressionException;
import com.valvorio.mycalc.expression.Function;

//arc sine function. To be used at MathFunctions.java
final class AsinFunction extends Function {
    final int angleUnit;

    AsinFunction(String name, int argumentsCount, int angleUnit) throws ExpressionException {
        super(name, argumentsCount);
        this.angleUnit=angleUnit;
    }

    @Override
    public double evaluate(double... args) {
        double result = 0.0;
        // Codes: 1 degrees, 2 radians, 3 grads; any other code leaves 0.0.
        switch (angleUnit) {
            case 1:
                //degrees
                result = Math.toDegrees(Math.asin(args[0]));
                break;
            case 2:
                //radians
                result = Math.asin(args[0]);
                break;
            case 3:
                //grads
                result = Math.toDegrees(Math.asin(args[0])) / 0.9;
                // A grad is 0.9 degrees, so asin(1) is 90 degrees and 100 grads.
                break;
        }
        return result;
    }
}
