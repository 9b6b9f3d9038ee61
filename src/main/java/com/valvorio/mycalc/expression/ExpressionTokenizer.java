/*
 * Turns expression text into a flat token list in one left-to-right pass. Each turn of the loop
 * reads the token that starts at i, sets end just past it, and then moves i to end. Names are
 * looked up first as variables and then as functions. Any other character is tried as the start of
 * an operator, and the longest matching symbol wins. The three lookup tables are passed in and are
 * only read.
 */
package com.valvorio.mycalc.expression;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Splits expression text into tokens: numbers (with an optional e/E exponent), variable and
 * function names, operators by their longest matching symbol, brackets and commas.
 */
class ExpressionTokenizer {

    /**
     * Checked before functions, so a variable hides a function of the same name.
     */
    private final Set<String> variableNames;
    private final Map<String, Function> functions;
    private final Map<String, Operator> operators;

    ExpressionTokenizer(Set<String> variableNames, Map<String, Function> functions,
                        Map<String, Operator> operators) {
        this.variableNames = variableNames;
        this.functions = functions;
        this.operators = operators;
    }

    List<Token> tokenize(final String expression) throws InvalidFunctionException, SyntaxException {
        final List<Token> tokens = new ArrayList<>();
        final int length = expression.length();
        int i = 0;
        while (i < length) {
            final char c = expression.charAt(i);
            // The default width of one character is used for whitespace, brackets and commas; the
            // number, name and operator branches move end further.
            int end = i + 1;
            if (Character.isWhitespace(c)) {
                i = end;
                continue;
            }
            // A leading dot also starts a number, so ".5" is read as one token.
            if (Character.isDigit(c) || c == '.') {
                while (end < length && (Character.isDigit(expression.charAt(end)) || expression.charAt(end) == '.')) {
                    end++;
                }
                // Scientific notation: "1.5e3", "2E-7"; the sign right after the e is the
                // exponent's.
                if (end < length && (expression.charAt(end) == 'e' || expression.charAt(end) == 'E')) {
                    end++;
                    if (end < length && (expression.charAt(end) == '+' || expression.charAt(end) == '-')) {
                        end++;
                    }
                    while (end < length && Character.isDigit(expression.charAt(end))) {
                        end++;
                    }
                }
                tokens.add(new NumberToken(expression.substring(i, end)));
            } else if (Character.isLetter(c) || c == '_') {
                while (end < length && (Character.isLetterOrDigit(expression.charAt(end)) || expression.charAt(end) == '_')) {
                    end++;
                }
                final String name = expression.substring(i, end);
                // Variables win over functions here, as the field order says.
                if (variableNames.contains(name)) {
                    tokens.add(new VariableToken(name));
                } else if (functions.containsKey(name)) {
                    tokens.add(new FunctionToken(name, functions.get(name)));
                } else {
                    // A name that is neither a variable nor a function throws at once, so no
                    // partial token list is returned.
                    throw new InvalidFunctionException(name);
                }
            } else if ("()[]{}".indexOf(c) != -1) {
                // All three bracket kinds become ParenToken; whether they pair up is left to the
                // later stages.
                tokens.add(new ParenToken(String.valueOf(c)));
            } else if (c == ',') {
                tokens.add(new CommaToken());
            } else {
                // The longest operator symbol that starts here.
                String symbol = null;
                // Every symbol is tried at position i. With both "*" and "**" defined, "**" wins
                // for "2**3" because it is longer. Two different symbols of the same length cannot
                // both match at i.
                for (String candidate : operators.keySet()) {
                    if (expression.startsWith(candidate, i)
                            && (symbol == null || candidate.length() > symbol.length())) {
                        symbol = candidate;
                    }
                }
                if (symbol == null) {
                    // The position is reported 1-based, so a '#' as the first character gives
                    // position 1.
                    throw new SyntaxException("Unexpected '" + c + "' at position " + (i + 1) + " in " + expression);
                }
                // Setting end here steps over the whole symbol, not just its first character.
                end = i + symbol.length();
                tokens.add(new OperatorToken(symbol, operators.get(symbol)));
            }
            i = end;
        }
        return tokens;
    }
}
