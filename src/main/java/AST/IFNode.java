/*
 * Chooses between two values bar by bar according to a condition series. Each branch may be a
 * series or a constant, and the output starts at the first bar where both branches are valid.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class IFNode extends ExprNode {
    ExprNode expr;
    ExprNode v1;
    ExprNode v2;

    public IFNode(ExprNode expr, ExprNode v1, ExprNode v2) {
        this.expr = expr;
        this.v1 = v1;
        this.v2 = v2;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry rs;
        Entry e = expr.visit(symbols);
        float[] f = (float[]) e.$();
        rs = buildEntry(symbols);
        float[] tmp = (float[]) rs.$();
        // v1 and v2 may each be a series or a constant.
        Entry v1_ = v1.visit(symbols);
        Entry v2_ = v2.visit(symbols);
        // The condition does not affect start; slots before start keep their zero initial value.
        start = Math.max(locateBadPointIndex(v1_),locateBadPointIndex(v2_));
        for (int i = start; i < tmp.length; i++) {
            // Only a condition value of exactly 1 selects v1; 0, NaN or any other value selects
            // v2.
            if (f[i] == 1) {
                tmp[i] = getValueByIndex(v1_,i);
            } else {
                tmp[i] = getValueByIndex(v2_,i);
            }
        }
        return rs;
    }
}
