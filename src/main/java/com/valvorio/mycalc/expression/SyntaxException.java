package com.valvorio.mycalc.expression;

/**
 * Text that cannot be read as an expression.
 */
public class SyntaxException extends ExpressionException {

    /**
     * The message is kept as given; the tokenizer puts the character, its 1-based position and the
     * full text into it.
     */
    public SyntaxException(String error) {
        super(error);
    }
}
