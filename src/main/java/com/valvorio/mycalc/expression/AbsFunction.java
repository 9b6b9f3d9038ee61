/*
 * Expression function returning the absolute value of its first argument, e.g. -2.5 gives 2.5.
 */
package com.valvorio.mycalc.expression;

class AbsFunction extends Function {

    final ExpressionBuilder builder;

    AbsFunction(ExpressionBuilder builder, String name) throws ExpressionException {
        super(name);
        this.builder = builder;
    }

    @Override
    public double evaluate(double... args) {
        return Math.abs(args[0]);
    }
}
