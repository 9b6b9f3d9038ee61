/*
 * Token wrapping an Operator: in the postfix pass it writes out stacked tokens that must run first
 * and then stacks itself, and at evaluation it applies the operator to values taken from the
 * stack. Tokens are equal when their text matches.
 */
package com.valvorio.mycalc.expression;

import java.util.Map;
import java.util.Stack;

class OperatorToken extends EvaluableToken {


    Operator operator;

    OperatorToken(String name, Operator operator) {
        super(name);
        this.operator = operator;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof OperatorToken) {
            return ((OperatorToken) obj).getText().equals(getText());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getText().hashCode();
    }


    @Override
    void evaluate(final Stack<Double> output,
                  final Map<String, Double> variables) {
        double[] args = new double[this.operator.argCount];
        for (int i = 0; i < this.operator.argCount; i++) {
            // Filling from the end keeps operands in written order: for "2 3" the pop of 3 goes to
            // args[1] and 2 to args[0].
            args[operator.argCount - i - 1] = output.pop();
        }

        output.push(this.operator.evaluate(args));
    }


    @Override
    void emit(final Stack<Token> output, final StringBuilder postfix) {
        while (!output.isEmpty()) {
            final Token top = output.peek();
            if (top == null
                    || (!((top instanceof OperatorToken) || (top instanceof FunctionToken)))) {
                break;
            }
            // A stacked function always goes out before the arriving operator, so in "sin(x)+1"
            // sin is written before the plus is stacked.
            if (top instanceof FunctionToken) {
                // pop
                output.pop();
                postfix.append(top.getText()).append(" ");
                continue;
            }
            final OperatorToken previous = (OperatorToken) top;
            // A left-associative operator also pops one of equal precedence, so with '-'
            // left-associative "a-b-c" gives "a b - c -"; a right-associative one pops only
            // strictly higher precedence.
            if (((this.isLeftAssociative()) && (this.precedence() <= previous
                    .precedence()))) {
                postfix.append(output.pop().getText()).append(" ");
            } else if (((!this.isLeftAssociative()) && (this.precedence() < previous
                    .precedence()))) {
                postfix.append(output.pop().getText()).append(" ");
            } else {
                break;
            }
        }
        output.push(this);
    }

    private boolean isLeftAssociative() {
        return this.operator.leftAssociative;
    }

    private int precedence() {
        return this.operator.precedence;
    }
}
