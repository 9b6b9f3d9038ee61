/*
 * Turns an infix string into a CompiledExpression by the shunting-yard method. markSigns first
 * marks unary minus and drops unary plus, the tokenizer splits the result, and implicit
 * multiplication is rejected. Each token then emits itself against a shared operator stack and
 * postfix builder, the stack is flushed, and the postfix text is tokenized again to give the
 * evaluation order.
 */
package com.valvorio.mycalc.expression;

import java.util.List;
import java.util.Map;
import java.util.Stack;

abstract class ExpressionCompiler {

    private static String markSigns(final String str, Map<String, Operator> operators) {
        final StringBuilder result = new StringBuilder();
        // spaceCount counts the whitespace appended since the last other character, so prevChar
        // can skip back over it.
        int spaceCount = 0;
        for (int i = 0; i < str.length(); i++) {
            final char ch = str.charAt(i);
            if ((Character.isWhitespace(ch))) {
                spaceCount++;
                result.append(ch);
            } else {
                // True while only whitespace has been copied, so a sign after leading spaces still
                // counts as the first character.
                final boolean isFirst = result.length() == spaceCount;
                boolean prevIsOperator = false;
                boolean isPrevParen = false;
                if ((result.length() > spaceCount)) {
                    final char prevChar = result.charAt(result.length() - 1 - spaceCount);
                    prevIsOperator = containsSymbol(prevChar, operators);
                    isPrevParen = (prevChar == '(');
                }
                switch (ch) {
                    case '+':
                        // A plus is kept only as a binary operator; at the start, after an
                        // operator symbol or after "(" it is dropped, so "(+5)" becomes "(5)".
                        if (result.length() > 0 && !prevIsOperator && !isPrevParen && !isFirst) {
                            result.append(ch);
                        }
                        break;
                    case '-':
                        // A minus in those same positions becomes an apostrophe, so "-x" becomes
                        // "'x" and, with * among the operators, "2*-x" becomes "2*'x".
                        if (result.length() > 0 && !prevIsOperator && !isPrevParen && !isFirst) {
                            result.append(ch);
                        } else {
                            // unary
                            result.append('\'');
                        }
                        break;
                    default:
                        result.append(ch);
                        break;
                }
                spaceCount = 0;
            }
        }
        return result.toString();

    }

    static CompiledExpression compile(final String str,
                                      final Map<String, Double> variables, final Map<String, Function> functions, final Map<String, Operator> possibleOperators)
            throws InvalidFunctionException, SyntaxException {
        ExpressionTokenizer tokenizer = new ExpressionTokenizer(
                variables.keySet(), functions, possibleOperators);
        StringBuilder result = new StringBuilder(str.length());
        final Stack<Token> operatorStack = new Stack<>();
        String markSignsStr = markSigns(str, possibleOperators);
        List<Token> tokens = tokenizer.tokenize(markSignsStr);

        checkImplicitMultiplication(tokens, possibleOperators);

        for (Token t : tokens) {
            t.emit(operatorStack, result);
        }

        // Tokens still stacked after the last input are written out last, so in "1+2" the plus
        // follows both numbers.
        while (operatorStack.size() > 0) {
            result.append(operatorStack.pop().getText()).append(" ");
        }
        final String postfix = result.toString().trim();
        final List<Token> shuntingYardResult = tokenizer.tokenize(postfix);

        return new CompiledExpression(shuntingYardResult, postfix, variables);
    }

    private static void checkImplicitMultiplication(List<Token> tokens, Map<String, Operator> possibleOperators) throws SyntaxException {
        for (int i = 1; i < tokens.size(); ++i) {
            Token token = tokens.get(i);
            // A number directly followed by a variable, an opening bracket or a function name, as
            // in "2x" or "2(3)", is rejected.
            if (tokens.get(i - 1) instanceof NumberToken &&
                    (token instanceof VariableToken ||
                            (token instanceof ParenToken && ((ParenToken) token).isOpenBracket()) ||
                            token instanceof FunctionToken)) {
                throw new SyntaxException("Implicit multiplication is not supported. E.g. always use '2*x' instead of '2x'");
            }
        }
    }

    private static boolean containsSymbol(char ch, Map<String, Operator> possibleOperators) {
        for (String operator : possibleOperators.keySet()) {
            // Any character of any operator key counts, so a multi-character operator makes each
            // of its characters an operator symbol here.
            if (operator.indexOf(ch) != -1) {
                return true;
            }
        }

        return false;
    }

}
