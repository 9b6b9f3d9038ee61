/*
 * Binary operator returning args[0] raised to args[1] with Math.pow, e.g. 2 and 3 give 8;
 * OperatorToken puts the left operand in args[0].
 */
package com.valvorio.mycalc.expression;

class PowerOperator extends Operator {

    final ExpressionBuilder builder;

    PowerOperator(ExpressionBuilder builder, String symbol, boolean leftAssoc, int precedence,
                  int numberOfArgs) {
        super(symbol, leftAssoc, precedence, numberOfArgs);
        this.builder = builder;
    }

    @Override
    protected double evaluate(double[] args) {
        return Math.pow(args[0], args[1]);
    }
}
