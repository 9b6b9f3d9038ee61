/*
 * Argument separator for the infix-to-postfix pass: emitting it moves stacked tokens to the
 * postfix text until a paren token or "(" is on top, which stays for the closing bracket; an empty
 * stack makes peek throw.
 */
package com.valvorio.mycalc.expression;

import java.util.Stack;

class CommaToken extends Token {

    CommaToken() {
        super(",");
    }

    @Override
    void emit(final Stack<Token> output, final StringBuilder postfix) {
        while (true) {
            Token top = output.peek();
            if (top instanceof ParenToken || top.getText().equals("(")) {
                break;
            } else {
                postfix.append(output.pop().getText()).append(" ");
            }
        }
    }

}
