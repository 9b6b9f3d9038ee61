/*
 * Base token holding fixed text; each subclass defines how it emits itself during the
 * infix-to-postfix pass.
 */
package com.valvorio.mycalc.expression;

import java.util.Stack;

abstract class Token {
    final private String text;

    Token(String str) {
        text = str;
    }

    String getText() {
        return this.text;
    }


    abstract void emit(final Stack<Token> output, final StringBuilder postfix);
}
