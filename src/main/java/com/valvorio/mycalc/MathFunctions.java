package com.valvorio.mycalc;

import com.valvorio.mycalc.expression.ExpressionException;
import com.valvorio.mycalc.expression.Function;
import com.valvorio.mycalc.expression.Operator;

/**
 * This class declares some math functions used in the app and has some other supporting functions referenced by other classes.
 */
public class MathFunctions {
    //factorial operator object
    protected static Operator factorialOp = new FactorialOperator("!", true, 6, 1);

    //permutation operator object
    protected static Operator permutationOp = new PermutationOperator(";", true, 6, 2);

    //combination operator object
    protected static Operator combinationOp = new CombinationOperator(":", true, 6, 2);

    //create the log10 function object. The base 10 logarithm of the given argument.
    protected static Function makeLog10() {
        // Every make method returns null when the Function constructor throws ExpressionException,
        // so callers must check for null before registering or calling it.
        Function log10 = null;
        try {
            log10 = new Log10Function("log10", 1);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return log10;
    }

    //create the hyperbolic sine function object. The hyperbolic sine of the given argument.
    protected static Function makeSinh() {
        Function sinh = null;
        try {
            sinh = new SinhFunction("sinh", 1);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return sinh;
    }

    //create the hyperbolic cosine function object. The hyperbolic cosine of the given argument.
    protected static Function makeCosh() {
        Function cosh = null;
        try {
            cosh = new CoshFunction("cosh", 1);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return cosh;
    }

    //create the hyperbolic tangent function object. The hyperbolic tangent of the given argument.
    protected static Function makeTanh() {
        Function tanh = null;
        try {
            tanh = new TanhFunction("tanh", 1);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return tanh;
    }

    //create the inverse sine function object. The arc sine of the given argument in the declared angle unit.
    protected static Function makeAsin(int angleUnit) {
        Function asin = null;
        try {
            asin = new AsinFunction("asin", 1, angleUnit);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return asin;
    }

    //create the inverse cosine function object. The arc cosine of the given argument in the declared angle unit.
    protected static Function makeAcos(int angleUnit) {
        Function acos = null;
        try {
            acos = new AcosFunction("acos", 1, angleUnit);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return acos;
    }

    //create the inverse tangent function object. The arc tangent of the given argument in the declared angle unit.
    protected static Function makeAtan(int angleUnit) {
        Function atan = null;
        try {
            atan = new AtanFunction("atan", 1, angleUnit);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return atan;
    }

    //create the inverse hyperbolic sine function object. The arc hyperbolic sine of the given argument.
    protected static Function makeAsinh() {
        Function asinh = null;
        try {
            asinh = new AsinhFunction("asinh", 1);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return asinh;
    }

    //create the inverse hyperbolic cosine function object. The arc hyperbolic cosine of the given argument.
    protected static Function makeAcosh() {
        Function acosh = null;
        try {
            acosh = new AcoshFunction("acosh", 1);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return acosh;
    }

    //create the inverse hyperbolic tangent function object. The arc hyperbolic tangent of the given argument.
    protected static Function makeAtanh() {
        Function atanh = null;
        try {
            atanh = new AtanhFunction("atanh", 1);
        } catch (ExpressionException e) {
            //ignored, null is returned
        }

        return atanh;
    }

    //Calculates and returns the factorial of a number. To be used in permutation and combination functions.
    protected static double factorial(double number){
        // For zero, one or any negative input the loop never runs and the result is 1.
        double factorialNumber = 1;
        // Inputs above 500 are clamped, so 600 yields the same value as 500; the result is already
        // Infinity as a double beyond 170.
        if (number > 500) {
            number=500;
        }
        // Fractional inputs run up to the next whole number above them: 3.5 multiplies 2*3*4 and
        // gives 24.
        for (double i = 1; i < number; i++) {
            factorialNumber = factorialNumber * (i + 1);
        }
        return factorialNumber;
    }
}
