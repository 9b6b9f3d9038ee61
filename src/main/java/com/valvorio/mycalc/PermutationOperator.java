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
        // nPr = n!/(n-r)!, for example 5;2 = 120/6 = 20. No arrangement of more than n items exists.
        if (args[1] > args[0]) {
            return 0;
        }
        return MathFunctions.factorial(args[0])/MathFunctions.factorial(args[0]-args[1]);
    }
}
