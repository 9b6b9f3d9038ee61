/*
 * Checked exception for expression errors that carries only a message.
 */
package com.valvorio.mycalc.expression;

public class ExpressionException extends Exception {


    public ExpressionException(String error) {
        super(error);

    }
}
