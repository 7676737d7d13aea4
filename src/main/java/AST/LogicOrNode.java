/*
 * Combines two flag series with logical OR, bar by bar. Both operands must be series, not
 * constants.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class LogicOrNode  extends ExprNode {
    ExprNode l;
    ExprNode r;

    public LogicOrNode(ExprNode l, ExprNode r) {
        this.l = l;
        this.r = r;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry rs;
        float[] lv = (float []) l.visit(symbols).$();
        float[] rv = (float []) r.visit(symbols).$();
        rs = buildEntry(symbols);
        float[] tmp = (float[]) rs.$();
        // Every bar is evaluated from index 0; NaN is not equal to 1, so a bar that is NaN on both
        // sides gives 0.
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = lv[i] == 1 || rv[i] == 1 ? 1 : 0;
        }
        return rs;
    }
}
