/*
 * Bracket token for the postfix pass: any of (, [ and { is stacked, and a closing bracket writes
 * out stacked tokens until it reaches an opening one, which it discards without writing. Any
 * opening kind ends the loop, whichever closing bracket arrived.
 */
package com.valvorio.mycalc.expression;

import java.util.Stack;

class ParenToken extends Token {
    ParenToken(String str) {
        super(str);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof ParenToken) {
            return ((ParenToken) obj).getText().equals(getText());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getText().hashCode();
    }

    boolean isOpenBracket() {
        return getText().equals("(") || getText().equals("[")
                || getText().equals("{");
    }

    @Override
    void emit(final Stack<Token> output, final StringBuilder postfix) {
        if (isOpenBracket()) {
            output.push(this);
        } else {
            while (true) {
                // With no opening bracket left, peek on the empty stack throws
                // EmptyStackException.
                Token topToken = output.peek();
                // && binds tighter than ||, so operators and functions are always written out, and
                // a paren token only when it is not an opening bracket.
                if ((topToken instanceof OperatorToken)
                        || (topToken instanceof FunctionToken)
                        || topToken instanceof ParenToken
                        && !(topToken.getText().equals("(")
                        || topToken.getText().equals("[") || topToken
                        .getText().equals("{"))) {
                    postfix.append(output.pop().getText()).append(" ");
                } else {
                    break;
                }
            }
            output.pop();
        }
    }


}
