package com.valvorio.mycalc.expression;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an expression from its text: the built-in operators and functions first, then the
 * custom ones given by withOperator and withFunction, which replace built-ins of the same name.
 */
public class ExpressionBuilder {

    private final String expression;
    private final Map<String, Function> functions = new HashMap<>();
    /**
     * Keyed by symbol, so a later put with the same symbol replaces the earlier operator.
     */
    private final Map<String, Operator> operators = new HashMap<>();

    public ExpressionBuilder(String expression) {
        // Built-ins are added here, before any withOperator or withFunction call can replace them.
        this.expression = expression;
        addBuiltinOperators();
        addBuiltinFunctions();
    }

    /**
     * + and - bind loosest, then * / %, then ^ and the unary minus (written ' by the compiler's
     * sign marking). ^ and ' share a precedence and are right-associative, so -2^2 is -(2^2) and
     * 2^-1 is 2^(-1). Custom operators use precedence 6, above all of these.
     */
    private void addBuiltinOperators() {
        // Arguments: symbol, left-associative, precedence, operand count.
        operators.put("+", new Operator("+", true, 1, 2) {
            @Override
            protected double evaluate(double[] args) {
                return args[0] + args[1];
            }
        });
        operators.put("-", new Operator("-", true, 1, 2) {
            @Override
            protected double evaluate(double[] args) {
                return args[0] - args[1];
            }
        });
        operators.put("*", new Operator("*", true, 3, 2) {
            @Override
            protected double evaluate(double[] args) {
                return args[0] * args[1];
            }
        });
        operators.put("/", new Operator("/", true, 3, 2) {
            @Override
            protected double evaluate(double[] args) {
                // Thrown, so that callers show their error text rather than Infinity.
                if (args[1] == 0d) {
                    throw new ArithmeticException("Division by zero");
                }
                return args[0] / args[1];
            }
        });
        operators.put("%", new Operator("%", true, 3, 2) {
            @Override
            protected double evaluate(double[] args) {
                // Java remainder keeps the dividend's sign: -7 % 3 is -1. x % 0 gives NaN rather
                // than throwing.
                return args[0] % args[1];
            }
        });
        // ^ and ' are built with this builder.
        operators.put("^", new PowerOperator(this, "^", false, 5, 2));
        operators.put("'", new NegateOperator(this, "'", false, 5, 1));
    }

    private void addBuiltinFunctions() {
        try {
            functions.put("abs", new AbsFunction(this, "abs"));
            functions.put("acos", new AcosFunction(this, "acos"));
            // Each built-in reads only args[0]; extra arguments are ignored here.
            functions.put("sin", new Function("sin") {
                @Override
                public double evaluate(double... args) {
                    // Radians, so sin(3.141592653589793) gives about 1.22e-16, not 0.
                    return Math.sin(args[0]);
                }
            });
            functions.put("cos", new Function("cos") {
                @Override
                public double evaluate(double... args) {
                    return Math.cos(args[0]);
                }
            });
            functions.put("tan", new Function("tan") {
                @Override
                public double evaluate(double... args) {
                    // tan(1.5707963267948966) gives about 1.633e16, a finite value rather than
                    // Infinity.
                    return Math.tan(args[0]);
                }
            });
            // Natural logarithm; log10 is a custom function.
            functions.put("log", new Function("log") {
                @Override
                public double evaluate(double... args) {
                    // log(0) is -Infinity and log of a negative is NaN; neither throws, unlike
                    // sqrt.
                    return Math.log(args[0]);
                }
            });
            functions.put("sqrt", new Function("sqrt") {
                @Override
                public double evaluate(double... args) {
                    // -0.0 < 0 is false, so sqrt(-0.0) returns -0.0 without throwing.
                    if (args[0] < 0d) {
                        throw new ArithmeticException("Square root of a negative number");
                    }
                    return Math.sqrt(args[0]);
                }
            });
            functions.put("cbrt", new Function("cbrt") {
                @Override
                public double evaluate(double... args) {
                    // Takes negatives without error: cbrt(-8) is -2.
                    return Math.cbrt(args[0]);
                }
            });
        } catch (ExpressionException e) {
            // Function's constructors declare ExpressionException; these never throw it.
            throw new RuntimeException(e);
        }
    }

    public ExpressionBuilder withOperator(Operator operator) {
        // A custom operator with a built-in symbol, even ^ or ', replaces it.
        operators.put(operator.symbol, operator);
        return this;
    }

    public ExpressionBuilder withFunction(Function function) {
        // A custom function named like a built-in, such as log, replaces it.
        functions.put(function.name, function);
        return this;
    }

    /**
     * Compiles the text. Unknown characters and implicit multiplication throw SyntaxException,
     * unknown names InvalidFunctionException; unbalanced brackets or missing operands surface as
     * runtime exceptions from the stacks, here or in evaluate().
     */
    public Expression parse() throws InvalidFunctionException, SyntaxException {
        // Each call compiles anew with an empty variable map, so no names are bound.
        return ExpressionCompiler.compile(expression, new LinkedHashMap<String, Double>(), functions, operators);
    }
}
