/*
 * Factorial for the "!" operator made in MathFunctions: multiplies 2 up to the operand, so 5 gives
 * 120; 0 or less gives 1.
 */
package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.Operator;

/**
 * Operator for factorialOp. To be used at MathFunctions.java.
 *
 * Operator(java.lang.String, boolean, int, int)
 */
final class FactorialOperator extends Operator
{
    FactorialOperator(String sign, boolean leftAssociative, int priority, int argumentsCount){
        super(sign, leftAssociative, priority, argumentsCount);
    }

    @Override
    protected double evaluate(double[] args) {
        double factorialNumber = 1;
        // Caps work at 500 iterations by writing into args; past 170 the product is already
        // Infinity.
        if (args[0] > 500) {
            args[0]=500;
        }
        for (double i = 1; i < args[0]; i++) {
            factorialNumber = factorialNumber * (i + 1);
        }
        return factorialNumber;
    }
}
