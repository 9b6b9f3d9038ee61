package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.Operator;

/**
 * Operator for permutationOp. To be used at MathFunctions.java.
 *
 * Operator(java.lang.String, boolean, int, int)
 */
final class PermutationOperator extends Operator
{
    PermutationOperator(String sign, boolean leftAssociative, int priority, int argumentsCount){
        super(sign, leftAssociative, priority, argumentsCount);
    }

    @Override
    protected double evaluate(double[] args) {
        // nPr = n!/(n-r)!, for example 5;2 = 120/6 = 20. When r exceeds n the divisor is 1, so the
        // result is n!.
        return MathFunctions.factorial(args[0])/MathFunctions.factorial(args[0]-args[1]);
    }
}
