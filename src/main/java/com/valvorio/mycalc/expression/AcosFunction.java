/*
 * Expression function returning the arc cosine, in radians, of its first argument; values outside
 * -1 to 1 give NaN.
 */
package com.valvorio.mycalc.expression;

class AcosFunction extends Function {

    final ExpressionBuilder builder;

    AcosFunction(ExpressionBuilder builder, String name) throws ExpressionException {
        super(name);
        this.builder = builder;
    }

    @Override
    public double evaluate(double... args) {
        return Math.acos(args[0]);
    }

}
