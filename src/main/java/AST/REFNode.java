package AST;

import mellelia.Entry;

import java.util.Map;

public class REFNode extends ExprNode {
    ExprNode t1;
    ExprNode t2;

    public REFNode(ExprNode t1, ExprNode t2) {
        this.t1 = t1;
        this.t2 = t2;
    }

    /**
     * The value n bars back. Bars with no value n bars back are NaN. Example: n=1 over 2,4,6 gives
     * NaN, 2, 4.
     */
    @Override
    public Entry visit(Map<String, Entry> symbols) {
        float[] f = (float[]) this.t1.visit(symbols).$();
        int start = locateBadPointIndex(f);
        int n = (int) getValueByIndex(this.t2.visit(symbols), start);
        float[] rs = new float[f.length];
        for (int i = 0; i < rs.length; i++) {
            rs[i] = i - n >= start && i - n < f.length ? f[i - n] : BAD_POINT;
        }
        return new Entry(rs);
    }
}
