package AST;

import mellelia.Entry;

import java.util.Map;

/**
 * Combines two flag series with logical AND, bar by bar. Both operands must be series; a constant
 * operand fails the cast.
 */
public class LogicAndNode extends ExprNode {
    ExprNode l;
    ExprNode r;

    public LogicAndNode(ExprNode l, ExprNode r) {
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
        // Slots before the later of the two first valid indices stay 0.
        this.start = Math.max(locateBadPointIndex(lv),locateBadPointIndex(rv));
        for (int i = start; i < tmp.length; i++) {
            // Only values of exactly 1 count as true, so a 2 or a NaN in either operand gives 0.
            tmp[i] = lv[i] == 1 && rv[i] == 1 ? 1 : 0;
        }
        return rs;
    }
}
