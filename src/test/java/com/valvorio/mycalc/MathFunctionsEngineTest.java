package com.valvorio.mycalc;

import static org.junit.Assert.assertEquals;

import com.valvorio.mycalc.expression.ExpressionBuilder;
import com.valvorio.mycalc.expression.ExpressionException;

import org.junit.Test;

/** MathFunctions' custom operators and functions handed to the engine, as Calculator does. */
public class MathFunctionsEngineTest {

    @Test
    public void factorialBindsTighterThanBuiltIns() throws ExpressionException {
        // 5! = 5 × 4 × 3 × 2 × 1 = 120.
        assertEquals(120, new ExpressionBuilder("5!").withOperator(MathFunctions.factorialOp).parse().evaluate(), 0);
        // This gives 12 only if ! applies to 3 before the multiplication. (2 * 3)! would give 720.
        assertEquals(12, new ExpressionBuilder("2 * 3!").withOperator(MathFunctions.factorialOp).parse().evaluate(), 0);
    }

    @Test
    public void customFunctionReplacesBuiltIn() throws ExpressionException {
        // acos in degrees (unit 1) instead of the built-in's radians.
        assertEquals(90, new ExpressionBuilder("acos(0)").withFunction(MathFunctions.makeAcos(1)).parse().evaluate(), 1e-12);
    }
}
