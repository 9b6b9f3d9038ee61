/*
 * Unary operator returning the negation of its single argument, e.g. 4 gives -4; symbol,
 * associativity, precedence and arity come from the constructor.
 */
package com.valvorio.mycalc.expression;

// Unary operator
class NegateOperator extends Operator {

    final ExpressionBuilder builder;

    NegateOperator(ExpressionBuilder builder, String symbol, boolean leftAssoc, int precedence, int numberOfArgs) {
        super(symbol, leftAssoc, precedence, numberOfArgs);
        this.builder = builder;
    }


    @Override
    protected double evaluate(double[] args) {
        return -args[0];
    }
}
