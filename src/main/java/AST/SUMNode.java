package AST;

import mellelia.Entry;

import java.util.Map;

public class SUMNode extends ExprNode {
    ExprNode t1;
    ExprNode t2;

    public SUMNode(ExprNode t1, ExprNode t2) {
        this.t1 = t1;
        this.t2 = t2;
    }

    /**
     * Sum of the last n values; bars before the first full window are NaN. Example: n=2 over
     * 1,2,3 gives NaN, 3, 5. n=0 sums all values from the first: 1, 3, 6.
     */
    @Override
    public Entry visit(Map<String, Entry> symbols) {
        float[] f = (float[]) this.t1.visit(symbols).$();
        int start = locateBadPointIndex(f);
        int n = (int) getValueByIndex(this.t2.visit(symbols), start);
        float[] rs = new float[f.length];
        double sum = 0;
        for (int i = 0; i < rs.length; i++) {
            if (i >= start) sum += f[i];
            if (n > 0 && i - n >= start) sum -= f[i - n];
            rs[i] = i >= start + Math.max(n, 1) - 1 ? (float) sum : BAD_POINT;
        }
        return new Entry(rs);
    }
}
