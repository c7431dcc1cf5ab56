/*
 * Evaluates boolean condition strings with the javaluator parser and produces the text "T" or "F".
 * Each literal operand passes through normalizeOperand, which expands it against a ModulePreset
 * when one is given. applyOperator then combines pairs of operands: && and || on T/F literals, =,
 * != and ~ as case-insensitive text, and the remaining comparisons (or any with a parenthesized
 * operand) as numbers through a shared MathEvaluator. Only square brackets group sub-expressions,
 * so parenthesized text stays inside one operand and reaches MathEvaluator whole.
 */
package org.qualevik.zwlib.evaluator;

import java.util.Iterator;

import com.fathzer.soft.javaluator.AbstractEvaluator;
import com.fathzer.soft.javaluator.BracketPair;
import com.fathzer.soft.javaluator.Operator;
import com.fathzer.soft.javaluator.Parameters;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.util.Logger;

/**
 * Boolean logic evaluator.
 * </p>
 * Compares operands as text, by case-insensitive regular expression, or as mathematical expressions
 * evaluated by MathEvaluator.
 * </p>
 * Operator precedence is as follows:
 * <ol> 
 * <li>||, &amp;&amp;</li> 
 * <li>&lt;=, &lt;, &gt;=, &gt;, =, !=, ~</li>
 * </ol>
 */
public class BooleanEvaluator extends AbstractEvaluator {

    private static final MathEvaluator NUMBERS = new MathEvaluator();
    
    /**
     * && and || share precedence 1 and associate left, so "T || F && F" is read as (T || F) && F
     * and gives F. Comparisons sit at precedence 2 and bind tighter, so "a = b && c = d" compares
     * first.
     */
    static final Operator AND = new Operator("&&", 2, Operator.Associativity.LEFT, 1);
    static final Operator OR = new Operator("||", 2, Operator.Associativity.LEFT, 1);
    static final Operator LESS_THAN = new Operator("<", 2, Operator.Associativity.LEFT, 2);
    static final Operator LESS_OR_EQUAL = new Operator("<=", 2, Operator.Associativity.LEFT, 2);
    static final Operator GREATER_THAN = new Operator(">", 2, Operator.Associativity.LEFT, 2);
    static final Operator GREATER_OR_EQUAL = new Operator(">=", 2, Operator.Associativity.LEFT, 2);
    static final Operator EQUAL = new Operator("=", 2, Operator.Associativity.LEFT, 2);
    static final Operator NOT_EQUAL = new Operator("!=", 2, Operator.Associativity.LEFT, 2);
    static final Operator MATCHES = new Operator("~", 2, Operator.Associativity.LEFT, 2);
    
    private static final Parameters OPERATORS = new Parameters();
    
    static {
        OPERATORS.add(AND);
        OPERATORS.add(OR);
        OPERATORS.add(LESS_THAN);
        OPERATORS.add(LESS_OR_EQUAL);
        OPERATORS.add(GREATER_THAN);
        OPERATORS.add(GREATER_OR_EQUAL);
        OPERATORS.add(EQUAL);
        OPERATORS.add(NOT_EQUAL);
        OPERATORS.add(MATCHES);
        
        // Square brackets are the only grouping pair. "[a = b || c = d] && e = f" groups as
        // written, while "(1+2)" is left as operand text for the numeric path.
        OPERATORS.addExpressionBracket(BracketPair.BRACKETS);
    }
    
    @Override
    protected Object toValue(String text, Object expandos) {
        final Object op = normalizeOperand(text, expandos);
        return op;
    }

    @Override
    protected Object evaluate(Operator operator, Iterator operands, Object expandos) {
        final Object result = applyOperator(operator, operands, expandos);
        return result;
    }

    public BooleanEvaluator ()
    {
        super(OPERATORS);
    }
    
    /**
     * Trims the expression, pads a dangling comparison, and casts the base result. That result is
     * the "T" or "F" string from applyOperator, unless the whole expression is one operand; then
     * its normalized text comes back.
     */
    public String evaluate(String expression, Object expandos)
    {
        expression = expression.trim();
        
        // A trailing comparison operator compares against "null"
        final String expr;
        // endsWith("=") also matches "!=", "<=" and ">=", so "abc=" becomes "abc=null".
        // applyOperator later turns "null" into empty text, so "abc=" is T only when the left side
        // normalizes to empty.
        if (expression.endsWith(EQUAL.getSymbol()) || expression.endsWith(NOT_EQUAL.getSymbol())) {
            expr = expression + "null";
        }
        else {
            expr = expression;
        }
        
        final String result = (String) super.evaluate(expr, expandos);
        
        return result;
    }
    
    /**
     * Trims the operand and, with a ModulePreset, expands it through TextParser.expandText. T, F,
     * the text null and empty operands skip expansion, so literals reach applyOperator unchanged.
     * An empty or null result becomes "null", which applyOperator maps back to empty text.
     */
    protected String normalizeOperand(String operand, Object expandos) 
    {
        operand = operand.trim();
        if ( (expandos != null) 
                && (expandos instanceof ModulePreset) 
                && (! operand.equalsIgnoreCase("T"))
                && (! operand.equalsIgnoreCase("F"))
                && (! operand.equals("null")) 
                && (operand.length() > 0)
            ) 
        {
            operand = TextParser.expandText(((ModulePreset) expandos), operand);
        }
        
        if (operand == null || operand.length() == 0) {
            operand = "null";
        }
        return operand;
    }
    
    /**
     * Accepts only T or F in either case. Any other text used with && or || throws
     * IllegalArgumentException, and applyOperator does not catch it.
     */
    private static boolean parseLiteral(String operand)
    {
        if ("T".equalsIgnoreCase(operand)) {
            return true;
        }
        else if ("F".equalsIgnoreCase(operand)) {
            return false;
        }
        else {
            throw new IllegalArgumentException("Unknown literal : " + operand);
        }
    }
    
    private static boolean isParenthesized(String operand)
    {
        return operand.startsWith("(") && operand.endsWith(")");
    }
    
    /**
     * Both operands are parsed by MathEvaluator, so parse failures throw out of here and are
     * caught by applyOperator. Any operator other than the six comparisons is logged and gives
     * false.
     */
    protected boolean compareNumbers(Operator operator, String operand1, String operand2, Object expandos)
    {        
        boolean result = true;
        final double float1 = NUMBERS.evaluate(operand1, expandos);
        final double float2 = NUMBERS.evaluate(operand2, expandos);
        
        if (operator == EQUAL) {
            result = (float1 == float2);
        }
        else if (operator == NOT_EQUAL) {
            result = !(float1 == float2);
        }
        else if (operator == LESS_THAN) {
            result = (float1 < float2);
        }
        else if (operator == LESS_OR_EQUAL) {
            result = (float1 <= float2);
        }
        else if (operator == GREATER_THAN) {
            result = (float1 > float2);
        }
        else if (operator == GREATER_OR_EQUAL) {
            result = (float1 >= float2);
        }
        else {
            if (Logger.enabled)  Logger.debug("BooleanEvaluator", "Unsupported operator: " + operator.getSymbol());
            result = false;
        }
        
        return result;
    }
    
    protected String applyOperator(Operator operator, Iterator<String> operands, Object expandos)
    {
        boolean result = true;
        String operand1 = operands.next();
        String operand2 = operands.next();
        
        // Maps the "null" placeholder from normalizeOperand and evaluate back to empty text before
        // any comparison.
        if (operand1 == null || operand1.equals("null")) {
            operand1 = "";
        }
        if (operand2 == null || operand2.equals("null")) {
            operand2 = "";
        }
        
        // Java's || short-circuits, so "T || junk" gives T without parsing the right side, while
        // "F || junk" throws from parseLiteral. && likewise skips its right side when the left is
        // F.
        if (operator == OR) {
            result = (parseLiteral(operand1) || parseLiteral(operand2));
        }
        else if (operator == AND) {
            result = (parseLiteral(operand1) && parseLiteral(operand2));
        }
        else if ( (operator == MATCHES || operator == EQUAL || operator == NOT_EQUAL)
                    && (! (isParenthesized(operand1) || isParenthesized(operand2))) ) 
        {
            if (operator == EQUAL) {
                result = operand1.equalsIgnoreCase(operand2);
            }
            else if (operator == NOT_EQUAL) {
                result = !operand1.equalsIgnoreCase(operand2);
            }
            else if (operator == MATCHES) {
                try {
                    // String.matches needs the whole left operand to match, so "Sunny" ~ "sun.*"
                    // is T but "Sunny" ~ "sun" is F. An invalid pattern is caught below and gives
                    // F.
                    result = operand1.matches("(?i)"+operand2); // Permit case-insensitive matches by default
                }
                catch (Exception e) {
                    if (Logger.enabled) Logger.verbose("BooleanEvaluator", "Regexp error '" + operand2 + "': " + e.getMessage());
                    result = false;
                }
            }
            else {
                if (Logger.enabled) Logger.verbose("BooleanEvaluator", "Unsupported operator: " + operator.getSymbol());
                return (String) super.evaluate(operator, operands, expandos);
            }
        }
        else {
            // Failing to read either side as a number, as in "abc < 1", is logged and yields F
            // instead of propagating.
            try {
                result = compareNumbers(operator, operand1, operand2, expandos);
            }
            catch (Exception e) {
                if (Logger.enabled) Logger.debug("BooleanEvaluator", "Invalid Math expression: " + operand1 + operator.getSymbol() + operand2);
                result = false;
            }
        }
        
        if (Logger.enabled) Logger.verbose("BooleanEvaluator", "Eval: '" + operand1 + operator.getSymbol() + operand2 + "' => " + result);
        
        return result ? "T" : "F";
    }

}
