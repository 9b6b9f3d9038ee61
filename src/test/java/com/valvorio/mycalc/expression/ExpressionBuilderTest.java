/*
 * Runs strings through the expression engine's parse and evaluate and checks the numbers for
 * precedence, associativity, unary minus, exponent literals, named functions and an unknown
 * character.
 */
package com.valvorio.mycalc.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The engine as Calculator calls it: new ExpressionBuilder(text).parse().evaluate(). */
public class ExpressionBuilderTest {

    private static double eval(String text) throws ExpressionException {
        return new ExpressionBuilder(text).parse().evaluate();
    }

    @Test
    public void precedenceAndBrackets() throws ExpressionException {
        assertEquals(14, eval("2 + 3 * 4"), 0);
        assertEquals(20, eval("(2 + 3) * 4"), 0);
        assertEquals(3, eval("8 - 3 - 2"), 0);
        // % ranks with * and works left to right: 9 % 4 = 1, 1 * 2 = 2, 7 - 2 = 5.
        assertEquals(5, eval("7 - 9 % 4 * 2"), 0);
        assertEquals(18, eval("2 * 3 ^ 2"), 0);
        // ^ groups from the right: 2^(3^2) = 2^9 = 512, where left grouping would give 64.
        assertEquals(512, eval("2^3^2"), 0);
    }

    @Test
    public void unaryMinusAgainstPower() throws ExpressionException {
        // Unary minus binds looser than ^, so this is -(2^2).
        assertEquals(-4, eval("-2^2"), 0);
        assertEquals(4, eval("(-2)^2"), 0);
        assertEquals(0.5, eval("2^-1"), 0);
        assertEquals(-6, eval("2 * -3"), 0);
    }

    @Test
    public void numbersWithExponent() throws ExpressionException {
        assertEquals(0.003, eval("1.5E-3*2"), 1e-15);
        assertEquals(1501, eval("1.5e3+1"), 0);
    }

    @Test
    public void builtInFunctions() throws ExpressionException {
        assertEquals(8, eval("sqrt(16) + cbrt(27) + log(1) + abs(-1)"), 0);
        assertEquals(Math.PI / 2, eval("acos(0)"), 1e-15);
    }

    @Test(expected = SyntaxException.class)
    public void unknownCharacterIsSyntaxError() throws ExpressionException {
        // parse() alone throws, so evaluate is never reached.
        new ExpressionBuilder("2 # 3").parse();
    }
}
