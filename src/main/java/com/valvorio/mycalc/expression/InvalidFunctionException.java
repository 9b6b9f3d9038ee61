package com.valvorio.mycalc.expression;

/**
 * A name in the expression that is no known function or variable.
 */
public class InvalidFunctionException extends ExpressionException {

    /**
     * The message is the offending name alone.
     */
    public InvalidFunctionException(String name) {
        super(name);
    }
}
