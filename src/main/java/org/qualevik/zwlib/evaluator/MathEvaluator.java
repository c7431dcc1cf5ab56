/*
 * Evaluates arithmetic expressions to Double with the javaluator parser. Literal tokens go through
 * parseNumber, which expands them against a ModulePreset when given. It then reads them as
 * US-format numbers after normalizeNumber rewrites commas. Constants resolve in resolveConstant,
 * where xo and yo read pixel offsets from the preset. Operators and functions are computed in
 * applyOperator and applyFunction, and any function result that is NaN is rejected. Every instance
 * uses the operator table cached by getOperatorSet.
 */
package org.qualevik.zwlib.evaluator;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import com.fathzer.soft.javaluator.AbstractEvaluator;
import com.fathzer.soft.javaluator.BracketPair;
import com.fathzer.soft.javaluator.Constant;
import com.fathzer.soft.javaluator.Function;
import com.fathzer.soft.javaluator.Operator;
import com.fathzer.soft.javaluator.Parameters;
import org.qualevik.zwlib.preset.ModulePreset;

/**
 * Supports standard mathematical (arithmetic) operations like addition, subtraction, multiplication, division,
 * modulus, powers, against values that can be parsed as floating-point numbers. Note that any invalid text, 
 * such as <code>null</code> will produce an error.
 * </p>
 * The following operator functions are supported: <code>+</code>, <code>-</code>, <code>*</code>, <code>/</code>,
 * <code>^</code>, <code>%</code>
 * </p>
 * The following mathematical functions are supported: <code>sin</code>, <code>cos</code>, <code>tan</code>,
 * <code>asin</code>, <code>acos</code>, <code>atan</code>, <code>sinh</code>, <code>cosh</code>, <code>tanh</code>,
 * <code>min</code>, <code>max</code>, <code>sum</code>, <code>avg</code>, <code>log</code>, <code>ln</code>,
 * <code>int</code>, <code>round</code>, <code>ceil</code>, <code>floor</code>, <code>abs</code>, <code>random</code>
 * </p>
 * The following mathematical constants are supported: <code>pi</code>, <code>e</code>, <code>xo</code>, <code>yo</code>
 * <code>xo</code> and <code>yo</code> are the module offsets and can be used only with a ModulePreset instance
 */
public class MathEvaluator extends AbstractEvaluator<Double>
{
    /**
     * Filled by getOperatorSet on the first construction and reused by every later instance.
     */
    private static Parameters operatorSetCache;

    private static final Constant PI = new Constant("pi");
    private static final Constant EULER = new Constant("e");
    private static final Constant X_OFFSET = new Constant("xo");
    private static final Constant Y_OFFSET = new Constant("yo");

    private static final Function CEIL = new Function("ceil", 1);
    private static final Function FLOOR = new Function("floor", 1);
    private static final Function ROUND = new Function("round", 1);
    private static final Function ABS = new Function("abs", 1);
    private static final Function INT = new Function("int", 1);
    private static final Function SIN = new Function("sin", 1);
    private static final Function COS = new Function("cos", 1);
    private static final Function TAN = new Function("tan", 1);
    private static final Function ACOS = new Function("acos", 1);
    private static final Function ASIN = new Function("asin", 1);
    private static final Function ATAN = new Function("atan", 1);
    private static final Function SINH = new Function("sinh", 1);
    private static final Function COSH = new Function("cosh", 1);
    private static final Function TANH = new Function("tanh", 1);
    /**
     * min, max, sum and avg take one or more arguments, separated by ';' as set in
     * createOperatorSet; "max(2;7;4)" gives 7.
     */
    private static final Function MIN = new Function("min", 1, Integer.MAX_VALUE);
    private static final Function MAX = new Function("max", 1, Integer.MAX_VALUE);
    private static final Function SUM = new Function("sum", 1, Integer.MAX_VALUE);
    private static final Function AVG = new Function("avg", 1, Integer.MAX_VALUE);
    private static final Function LN = new Function("ln", 1);
    private static final Function LOG = new Function("log", 1);
    private static final Function RANDOM = new Function("random", 0);

    /**
     * NEGATE_LOW, listed in BINARY_OPERATORS, has precedence 3, between * / % (2) and ^ (4). So
     * "-2^2" is -(2^2) = -4, while "-2*3" gives -6.
     */
    private static final Operator NEGATE_LOW = new Operator("-", 1, Operator.Associativity.RIGHT, 3);
    private static final Operator NEGATE_HIGH = new Operator("-", 1, Operator.Associativity.RIGHT, 5);
    private static final Operator SUBTRACT = new Operator("-", 2, Operator.Associativity.LEFT, 1);
    private static final Operator ADD = new Operator("+", 2, Operator.Associativity.LEFT, 1);
    private static final Operator MULTIPLY = new Operator("*", 2, Operator.Associativity.LEFT, 2);
    private static final Operator DIVIDE = new Operator("/", 2, Operator.Associativity.LEFT, 2);
    /**
     * ^ associates left, so "2^3^2" is (2^3)^2 = 64, not 2^9 = 512.
     */
    private static final Operator POWER = new Operator("^", 2, Operator.Associativity.LEFT, 4);
    private static final Operator MODULO = new Operator("%", 2, Operator.Associativity.LEFT, 2);

    /**
     * Holds the unary NEGATE_LOW alongside the binary operators; createOperatorSet registers every
     * entry.
     */
    private static final Operator[] BINARY_OPERATORS = new Operator[] { NEGATE_LOW, SUBTRACT, ADD, MULTIPLY, DIVIDE, POWER, MODULO };
    private static final Function[] FUNCTIONS = new Function[] { SIN, COS, TAN, ASIN, ACOS, ATAN, SINH, COSH, TANH, 
                                                   MIN, MAX, SUM, AVG, LN, LOG, INT, ROUND, CEIL, FLOOR, ABS, RANDOM };
    private static final Constant[] CONSTANTS = new Constant[] { PI, EULER, X_OFFSET, Y_OFFSET };
    
    @SuppressWarnings("unchecked")
    @Override
    protected Double toValue(String operand, Object expandos) {
        final Double op = parseNumber(operand, expandos);
        return op;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Double evaluate(Constant constant, Object expandos) {
        return resolveConstant(constant, expandos);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected Double evaluate(Function function, Iterator<Double> operands, Object expandos) {
        return applyFunction(function, operands, expandos);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected Double evaluate(Operator operator, Iterator<Double> operands, Object expandos) {
        final Double result = applyOperator(operator, operands, expandos);
        return result;
    }
    
    /**
     * Builds a new operator table on each call. Parentheses serve both function calls and
     * grouping, and square brackets and braces also group, so "[1+2]*{3}" is 9. The argument
     * separator is ';', which leaves ',' free inside numbers, where normalizeNumber reads it as a
     * decimal point: "max(1,5;2)" gives 2.
     */
    public static Parameters createOperatorSet()
    {
        Parameters operators = new Parameters();
        operators.addOperators(Arrays.asList(BINARY_OPERATORS));
        operators.addFunctions(Arrays.asList(FUNCTIONS));
        operators.addConstants(Arrays.asList(CONSTANTS));
        
        operators.addFunctionBracket(BracketPair.PARENTHESES);
        operators.addExpressionBracket(BracketPair.PARENTHESES);
        operators.addExpressionBracket(BracketPair.BRACKETS);
        operators.addExpressionBracket(BracketPair.BRACES);
        
        operators.setFunctionArgumentSeparator(';');
        
        return operators;
    }
    
    /**
     * Creates the table on the first call and returns the same Parameters object afterwards.
     */
    private static Parameters getOperatorSet()
    {
        if (operatorSetCache == null) {
            operatorSetCache = createOperatorSet();
        }
        return operatorSetCache;
    }
    
    public MathEvaluator ()
    {
        super(getOperatorSet());
    }
    
    /**
     * US locale, so '.' is the decimal point. normalizeNumber has already turned every comma into
     * a dot, so no grouping separator reaches this parser.
     */
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    /**
     * Expands the operand with the preset, keeps only digits and points via normalizeNumber, then
     * parses the longest numeric prefix. "12px" is read as 12 and "3,5" as 3.5. An empty operand
     * or "abc" normalizes to empty text, leaves the position at 0 and throws
     * IllegalArgumentException.
     */
    protected Double parseNumber(String operand, Object expandos)
    {
        final Double val;
        if (expandos != null && expandos instanceof ModulePreset) {
            operand = TextParser.expandText(((ModulePreset) expandos), operand);
        }
        
        final String num = normalizeNumber(operand);
        final ParsePosition pos = new ParsePosition(0);
        final Number number = NUMBER_FORMAT.parse(num, pos);
        
        // NumberFormat.parse with a ParsePosition reports failure through the position rather than
        // an exception; index 0 means nothing was consumed.
        if (pos.getIndex() == 0) {
            throw new IllegalArgumentException(num + " is not a number");
        }
        
        // NumberFormat may return a Long or a Double, and doubleValue covers both.
        val = Double.valueOf(number.doubleValue());
        return val;
    }
    
    /**
     * pi and e are fixed values. xo and yo read the preset's pixel values for the
     * pref_module_xoffset and pref_module_yoffset keys. Without a ModulePreset, xo and yo fall
     * through to the base evaluator's evaluate(Constant).
     */
    protected Double resolveConstant(Constant constant, Object expandos)
    {
        final Double result;
        if (constant == PI) {
            result = Math.PI;
        }
        else if (constant == EULER) {
            result = Math.E;
        }
        else if (constant == X_OFFSET && expandos != null && expandos instanceof ModulePreset) {
            final double xoffset = ((ModulePreset) expandos).getPixels("pref_module_xoffset");
            result = Double.valueOf(xoffset);
        }
        else if (constant == Y_OFFSET && expandos != null && expandos instanceof ModulePreset) {
            final double yoffset = ((ModulePreset) expandos).getPixels("pref_module_yoffset");
            result = Double.valueOf(yoffset);
        }
        else {
            result = super.evaluate(constant, expandos);
        }
        return result;
    }

    /**
     * Each binary case takes the left operand first and the right second, so "7-2" is 7 - 2 = 5. /
     * and % follow Java double rules: "1/0" yields Infinity rather than an error, and "7%3" is 1.
     */
    protected Double applyOperator(Operator operator, Iterator<Double> operands, Object expandos)
    {
        final Double result;
        if (operator == NEGATE_LOW || operator == NEGATE_HIGH) {
            result = Double.valueOf(- (operands.next().doubleValue()));
        }
        else if (operator == SUBTRACT) {
            result = Double.valueOf(operands.next().doubleValue() - operands.next().doubleValue());
        }
        else if (operator == ADD) {
            result = Double.valueOf(operands.next().doubleValue() + operands.next().doubleValue());
        }
        else if (operator == MULTIPLY) {
            result = Double.valueOf(operands.next().doubleValue() * operands.next().doubleValue());
        }
        else if (operator == DIVIDE) {
            result = Double.valueOf(operands.next().doubleValue() / operands.next().doubleValue());
        }
        else if (operator == POWER) {
            result = Double.valueOf(Math.pow(operands.next().doubleValue(), operands.next().doubleValue()));
        }
        else if (operator == MODULO) {
            result = Double.valueOf(operands.next().doubleValue() % operands.next().doubleValue());
        }
        else {
            result = super.evaluate(operator, operands, expandos);
        }
        return result;
    }
    
    /**
     * Each branch consumes its arguments from the iterator, and any function not listed goes to
     * the base evaluator. The result then passes through checkResult, so an out-of-domain call
     * such as "acos(2)" or "ln(-1)" throws instead of returning NaN.
     */
    protected Double applyFunction(Function function, Iterator<Double> operands, Object expandos)
    {
        final Double result;
        if (function == ABS) {
            result = Double.valueOf(Math.abs(operands.next().doubleValue()));
        }
        else if (function == CEIL) {
            result = Double.valueOf(Math.ceil(operands.next().doubleValue()));
        }
        else if (function == FLOOR) {
            result = Double.valueOf(Math.floor(operands.next().doubleValue()));
        }
        else if (function == ROUND || function == INT) {
            final Double operand = operands.next();
            if (operand == Double.NEGATIVE_INFINITY || operand == Double.POSITIVE_INFINITY) {
                result = operand;
            }
            else {
                result = Double.valueOf(Math.round(operand.doubleValue()));
            }
        }
        else if (function == SINH) {
            result = Double.valueOf(Math.sinh(operands.next().doubleValue()));
        }
        else if (function == COSH) {
            result = Double.valueOf(Math.cosh(operands.next().doubleValue()));
        }
        else if (function == TANH) {
            result = Double.valueOf(Math.tanh(operands.next().doubleValue()));
        }
        else if (function == SIN) {
            result = Double.valueOf(Math.sin(operands.next().doubleValue()));
        }
        else if (function == COS) {
            result = Double.valueOf(Math.cos(operands.next().doubleValue()));
        }
        else if (function == TAN) {
            result = Double.valueOf(Math.tan(operands.next().doubleValue()));
        }
        else if (function == ACOS) {
            result = Double.valueOf(Math.acos(operands.next().doubleValue()));
        }
        else if (function == ASIN) {
            result = Double.valueOf(Math.asin(operands.next().doubleValue()));
        }
        else if (function == ATAN) {
            result = Double.valueOf(Math.atan(operands.next().doubleValue()));
        }
        else if (function == MIN) {
            // Starts from the first argument, so a one-argument call returns it unchanged;
            // "min(4;1;3)" gives 1.
            Double z = operands.next();
            while(operands.hasNext()) {
               z = Math.min(z, operands.next().doubleValue());
            }
            result = z;
        }
        else if (function == MAX) {
            Double z = operands.next();
            while(operands.hasNext()) {
               z = Math.max(z, operands.next().doubleValue());
            }
            result = z;
        }
        else if (function == SUM) {
            double z = 0;
            while(operands.hasNext()) {
               z = z + operands.next().doubleValue();
            }
            result = Double.valueOf(z);
        }
        else if (function == AVG) {
            // Divides the running total by the argument count, so "avg(2;4;9)" is 15 / 3 = 5.
            double z = 0;
            int n = 0;
            while(operands.hasNext()) {
               z = z + operands.next().doubleValue();
               n++;
            }
            result = Double.valueOf(z / n);
        }
        else if (function == LN) {
            result = Double.valueOf(Math.log(operands.next().doubleValue()));
        }
        else if (function == LOG) {
            result = Double.valueOf(Math.log10(operands.next().doubleValue()));
        }
        else if (function == RANDOM) {
            // Math.random gives a new value in [0, 1) on each evaluation, so expressions using it
            // differ between calls.
            result = Double.valueOf(Math.random());
        }
        else {
            result = super.evaluate(function, operands, expandos);
        }
        
        checkResult(result, function);
        return result;
    }
    
    /**
     * Double.equals treats NaN as equal to NaN, unlike ==, so this test does catch NaN results;
     * infinities pass.
     */
    private void checkResult(Double result, Function function)
    {
        if (result.equals(Double.NaN)) {
            throw new IllegalArgumentException("Invalid argument passed to " + function.getName());
        }
    }
    
    /**
     * Builds the text fed to NumberFormat. ',' becomes '.', digits and '.' are kept, and
     * everything else, including signs, letters and spaces, is dropped. A leading '-' in the
     * source expression is tokenized as negation before the literal reaches this method.
     */
    private static String normalizeNumber(String num) {
        final StringBuilder buf = new StringBuilder();
        for (char ch : num.toCharArray()) {
            if (ch == ',') {
                // Treat ',' as the decimal separator
                buf.append('.');
            }
            else if (Character.isDigit(ch) || ch == '.') {
                buf.append(ch);
            }
        }
        return buf.toString();
    }
}
