/*
 * Answers spoken arithmetic by rewriting the recognized text into an expression and evaluating it.
 * process first replaces Chinese numerals with digits. It then turns each 再加, 再减, 再乘 or 再除 into a
 * closing bracket plus operator, with a matching opening bracket at the front. Finally it requires
 * the text to start with a digit expression and hands that to evaluateExpression, a
 * recursive-descent parser. The outcome goes into the resultCode and ttsText fields, which the
 * single resultHolder instance reads back.
 */
package net.fennora.sytaren.speech.slaver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.L;

public class SlaverArithmetic extends VoiceSlaver {
    /**
     * Requires at least one operator, each followed directly by a digit, and allows brackets only
     * before the first number or after a number. The trailing .* ignores words after the
     * expression, so 3+5 followed by more text yields group 3+5.
     */
    public Pattern numberExprPattern = Pattern.compile("(\\(*\\d+(?:.\\d+)?\\)*(?:[\\+\\-\\*\\/×÷]\\d+(?:.\\d+)?\\)*)+\\)*).*", Pattern.CASE_INSENSITIVE);
    /**
     * The optional 以 is consumed with the operator word so it does not survive into the
     * expression.
     */
    public Pattern repeatOpPattern = Pattern.compile("再([加减乘除])以?");
    /**
     * Digits are replaced on their own; a "十" with its optional tens and ones digits becomes one
     * number. "十" becomes "10" and "二十三" becomes "23".
     */
    public Pattern chineseDigitPattern = Pattern.compile("([一二三四五六七八九]?十[一二三四五六七八九]?|[一二三四五六七八九])");
    /**
     * Set by process and read live through resultHolder, so a result object from an earlier call
     * reflects the latest call.
     */
    public ProcessResultCode resultCode;
    public String ttsText;

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "算数";
    }

    @Override
    @Nullable
    public ProcessResult process(@NonNull SRData data, boolean checkWakeUp) {
        StringBuffer sb = new StringBuffer();
        String rawText = data.getRealRawText();
        // Rewrites into sb; replacements are plain digit strings, so appendReplacement meets no $
        // or backslash in them.
        Matcher m6 = chineseDigitPattern.matcher(rawText);
        while (m6.find()) {
            String group = m6.group(1);
            if (group == null) {
                continue;
            }
            String r = "";
            switch (group) {
                case "一":
                    r = "1";
                    break;
                case "二":
                    r = "2";
                    break;
                case "三":
                    r = "3";
                    break;
                case "四":
                    r = "4";
                    break;
                case "五":
                    r = "5";
                    break;
                case "六":
                    r = "6";
                    break;
                case "七":
                    r = "7";
                    break;
                case "八":
                    r = "8";
                    break;
                case "九":
                    r = "9";
                    break;
                case "十":
                    r = "10";
                    break;
                default:
                    r = Integer.toString(SRData.HanziToNumber.toNumber(group));
                    break;
            }
            m6.appendReplacement(sb, r);
        }
        m6.appendTail(sb);
        // sb is cleared after its text is handed to the matcher, so it can collect the second
        // rewrite.
        Matcher m5 = repeatOpPattern.matcher(sb.toString());
        sb.setLength(0);
        while (m5.find()) {
            String group = m5.group(1);
            if (group == null) {
                continue;
            }
            // Each operator word wraps everything before it in brackets, so it applies to the
            // whole result so far. For 1+2再乘3再减4 the first match gives (1+2)*. The second inserts
            // another ( at the front and appends 3)-, and the tail yields ((1+2)*3)-4, which
            // evaluates to 5.
            sb.insert(0, '(');
            StringBuilder tgt = new StringBuilder(")");
            switch (group) {
                case "加":
                    tgt.append('+');
                    break;
                case "减":
                    tgt.append('-');
                    break;
                case "乘":
                    tgt.append('*');
                    break;
                case "除":
                    tgt.append('/');
                    break;
                default:
                    tgt.append(' ');
                    break;
            }
            m5.appendReplacement(sb, tgt.toString());
        }
        m5.appendTail(sb);
        rawText = sb.toString();
        Matcher matcher = numberExprPattern.matcher(rawText);
        sb.setLength(0);
        // matches() needs the whole text, so the expression must begin at the first character.
        if (matcher.matches()) {
            String group = matcher.group(1);
            if (null != group) {
                try {
                    double result = evaluateExpression(group);
                    // Whole results are spoken without a decimal part: 6/2 gives 3 while 7/2 gives
                    // 3.5. Division by zero yields Infinity, which differs from its long cast and
                    // is spoken as Infinity.
                    long resL = (long) result;
                    if (result == resL) {
                        ttsText = Long.toString(resL);
                    } else {
                        ttsText = Double.toString(result);
                    }
                    resultCode = ProcessResultCode.TTS;
                    L.d("SlaverArithmetic", rawText + "= " + result);
                } catch (Exception e) {
                    L.e("SlaverArithmetic", e);
                    resultCode = ProcessResultCode.None;
                }
            }
        }else{
            resultCode = ProcessResultCode.None;
        }

        // The same holder is returned on every call; after a failed match or a thrown evaluation
        // it reads None.
        return resultHolder;
    }


    public ProcessResult resultHolder = new ProcessResult() {
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Nullable
        @Override
        public String getTTS() {
            return ttsText;
        }

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }
    };

    /**
     * Evaluates a numeric expression by recursive descent over str, with pos and ch as the cursor;
     * ch is -1 past the end. Operators of equal precedence associate left, so 8-3-2 is 3, while ^
     * associates right, so 2^3^2 is 512.
     */
    public static double evaluateExpression(final String str) {
        return new Object() {
            int pos = -1, ch;

            void advance() {
                ch = ++pos < str.length() ? str.charAt(pos) : -1;
            }

            boolean eat(int charToEat) {
                while (ch == ' ') advance();
                if (ch == charToEat) {
                    advance();
                    return true;
                }
                return false;
            }

            double parse() {
                advance();
                double x = parseSum();
                // Leftover input such as the extra bracket in 3+5) is rejected rather than
                // ignored.
                if (pos < str.length()) throw new RuntimeException("Unexpected: " + (char) ch);
                return x;
            }

            // Grammar:
            // sum = product | sum '+' product | sum '-' product
            // product = unary | product '*' unary | product '/' unary
            // unary = '+' unary | '-' unary | prefix | prefix '^' unary
            // prefix = number | functionName unary | '(' sum ')'
            // number = [0-9.]+

            double parseSum() {
                double x = parseProduct();
                for (; ; ) {
                    if (eat('+')) { // addition
                        x += parseProduct();
                    } else if (eat('-')) { // subtraction
                        x -= parseProduct();
                    } else {
                        return x;
                    }
                }
            }

            double parseProduct() {
                double x = parseUnary();
                for (; ; ) {
                    if (eat('*') || eat('\u00D7')) { // multiplication
                        x *= parseUnary();
                    } else if (eat('/') || eat('\u00F7')) { // division
                        double den = parseUnary();
                        if (den != 0) {
                            x /= den;
                        } else {
                            // A zero divisor ends the product at once with positive infinity; sum
                            // terms after it still apply, so 5/0+1 is infinity.
                            return Double.POSITIVE_INFINITY;
                        }
                    } else {
                        return x;
                    }
                }
            }

            double parseUnary() {
                if (eat('+')) {
                    return parseUnary(); // unary plus
                } else if (eat('-')) {
                    // Sign binds looser than ^, so -2^2 is -4.
                    return -parseUnary(); // unary minus
                }
                double x;
                int startPos = this.pos;
                if (eat('(')) { // parentheses
                    x = parseSum();
                    // A missing closing bracket is tolerated, so (1+2 evaluates to 3.
                    eat(')');
                } else if ((ch >= '0' && ch <= '9') || ch == '.') { // numbers
                    while ((ch >= '0' && ch <= '9') || ch == '.') advance();
                    // The run may hold several dots, in which case parseDouble throws
                    // NumberFormatException.
                    x = Double.parseDouble(str.substring(startPos, this.pos));
                } else if (ch >= 'a' && ch <= 'z') { // functions
                    while (ch >= 'a' && ch <= 'z') advance();
                    String func = str.substring(startPos, this.pos);
                    // The argument is the following unary, so sqrt16 is 4; the trigonometric
                    // functions take degrees, so sin90 is 1.0.
                    x = parseUnary();
                    if (func.equals("sqrt")) {
                        x = Math.sqrt(x);
                    } else if (func.equals("sin")) {
                        x = Math.sin(Math.toRadians(x));
                    } else if (func.equals("cos")) {
                        x = Math.cos(Math.toRadians(x));
                    } else if (func.equals("tan")) {
                        x = Math.tan(Math.toRadians(x));
                    } else {
                        throw new RuntimeException("Unknown function: " + func);
                    }
                } else {
                    throw new RuntimeException("Unexpected: " + (char) ch);
                }
                if (eat('^')) x = Math.pow(x, parseUnary()); // exponentiation

                return x;
            }
        }.parse();
    }
}
