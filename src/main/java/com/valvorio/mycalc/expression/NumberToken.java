/*
 * Number literal token: parses its text once into a double, writes its text straight to the
 * postfix output, and pushes the parsed value when evaluated.
 */
package com.valvorio.mycalc.expression;

import java.util.Locale;
import java.util.Map;
import java.util.Stack;

class NumberToken extends EvaluableToken {

    private final double value;

    NumberToken(String text) {
        super(text);
        int e = text.indexOf('E');
        // Exponent form is split by hand: "1.5E3" gives mantissa 1.5 and exponent 3, so 1.5 * 10^3
        // = 1500; an e in first position is left to parseDouble.
        if (e > 0 || text.indexOf('e') > 0) {
            String valueStr = text.toLowerCase(Locale.US);
            int ePos = valueStr.indexOf('e');
            double mantissa = Double.parseDouble(valueStr.substring(0, ePos));
            double exp = Double.parseDouble(valueStr.substring(ePos + 1));
            value = mantissa * Math.pow(10, exp);
        } else {
            value = Double.parseDouble(text);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof NumberToken) {
            // Equality compares text, so "1" and "1.0" are different tokens.
            return ((NumberToken) obj).getText().equals(getText());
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
        output.push(value);
    }


    @Override
    void emit(Stack<Token> output, StringBuilder postfix) {
        postfix.append(getText()).append(' ');
    }


}
