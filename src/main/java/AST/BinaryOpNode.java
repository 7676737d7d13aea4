/*
 * Evaluates both operands and combines them bar by bar with an arithmetic or comparison operator.
 * Each operand may be a constant or a series. Comparisons yield 1 or 0.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class BinaryOpNode extends ExprNode {
    private ExprNode l, r;
    private String op;

    public BinaryOpNode(ExprNode l, String op, ExprNode r) {
        this.l = l;
        this.r = r;
        this.op = op;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry rs;
        Entry lv = l.visit(symbols);
        Entry rv = r.visit(symbols);
        // A constant is given an empty array, so it adds 0 to the start computation below and
        // never delays the result.
        float[] tmplv = lv.isConstant() ? new float[0] : (float[]) lv.$();
        float[] tmprv = rv.isConstant() ? new float[0] : (float[]) rv.$();

        rs = buildEntry(symbols);
        float[] tmp = (float[]) rs.$();
        // The result becomes valid only where both operands are; for example, NaN up to index 1 on
        // the left and up to index 4 on the right gives start=5.
        int start = Math.max(locateBadPointIndex(tmplv), locateBadPointIndex(tmprv));
        for (int i = 0; i < tmp.length; i++) {
            if (i < start) {
                tmp[i] = BAD_POINT;
                continue;
            }
            float lvidx = getValueByIndex(lv, i);
            float rvidx = getValueByIndex(rv, i);
            switch (op) {
                case "+":
                    tmp[i] = lvidx + rvidx;
                    break;
                case "-":
                    tmp[i] = lvidx - rvidx;
                    break;
                case "*":
                    tmp[i] = lvidx * rvidx;
                    break;
                case "/":
                    // A zero divisor yields 0 instead of an infinity or NaN.
                    tmp[i] = rvidx != 0 ? lvidx / rvidx : 0;
                    break;
                case ">":
                    tmp[i] = lvidx > rvidx ? 1 : 0;
                    break;
                case "<":
                    tmp[i] = lvidx < rvidx ? 1 : 0;
                    break;
                case ">=":
                    tmp[i] = lvidx >= rvidx ? 1 : 0;
                    break;
                case "<=":
                    tmp[i] = lvidx <= rvidx ? 1 : 0;
                    break;
                case "!=":
                    // Flags are written as 1 for true and 0 for false; IFNode and the logic nodes
                    // test for exactly 1.
                    tmp[i] = lvidx == rvidx ? 0 : 1;
                    break;
                case "==":
                    tmp[i] = lvidx != rvidx ? 0 : 1;
                    break;
                // An unrecognised operator leaves the slot at its zero initial value.
                default:
                    break;
            }
        }
        return rs;
    }
}
