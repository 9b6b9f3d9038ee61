package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.Operator;

/**
 * Operator for combinationOp. To be used at MathFunctions.java.
 *
 * Operator(java.lang.String, boolean, int, int)
 */
final class CombinationOperator extends Operator
{
    CombinationOperator(String sign, boolean leftAssociative, int priority, int argumentsCount){
        super(sign, leftAssociative, priority, argumentsCount);
    }

    @Override
    protected double evaluate(double[] args) {
        // nCr = n!/(r!(n-r)!), for example 5:2 = 120/(2*6) = 10. Once both sides clamp to Infinity
        // the result is NaN.
        return MathFunctions.factorial(args[0])/(MathFunctions.factorial(args[1]) * MathFunctions.factorial((args[0]-args[1])));
    }
}
