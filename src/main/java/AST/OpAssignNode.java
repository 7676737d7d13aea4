package AST;

import mellelia.Entry;

import java.util.Map;

/**
 * Combines two series element by element with an arithmetic operator. Unlike BinaryOpNode, it
 * accepts only series and applies no NaN prefix handling.
 */
public class OpAssignNode extends ExprNode {
    ExprNode l, r;
    String op;

    public OpAssignNode(ExprNode l, String op, ExprNode r) {
        this.l = l;
        this.r = r;
        this.op = op;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry rs;
        Entry lv = l.visit(symbols);
        // Both sides must evaluate to float arrays at least as long as the "high" series; a
        // constant fails the cast.
        float[] tmplv = (float[]) lv.$();
        Entry rv = r.visit(symbols);
        float[] tmprv = (float[]) rv.$();
        rs = buildEntry(symbols);
        float[] tmp = (float[]) rs.$();
        for (int i = 0; i < tmp.length; i++) {
            switch (op) {
                case "+":
                    tmp[i] = tmplv[i] + tmprv[i];
                    break;
                case "-":
                    tmp[i] = tmplv[i] - tmprv[i];
                    break;
                case "*":
                    tmp[i] = tmplv[i] * tmprv[i];
                    break;
                case "/":
                    // There is no zero check, so standard float rules apply: 1/0 gives Infinity
                    // and 0/0 gives NaN.
                    tmp[i] = tmplv[i] / tmprv[i];
                    break;
                // An unrecognised operator leaves every slot at 0.
                default:
                    break;
            }
        }
        return rs;
    }
}
