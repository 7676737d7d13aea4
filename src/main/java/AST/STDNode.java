package AST;

import mellelia.Entry;

import java.util.Map;

public class STDNode extends ExprNode {
    ExprNode t1;
    ExprNode t2;

    public STDNode(ExprNode t1, ExprNode t2) {
        this.t1 = t1;
        this.t2 = t2;
    }

    /**
     * Sample standard deviation (divided by n-1) over a trailing window of n, with NaN before the
     * first full window. Example: n=3 over 2,4,6 gives 2.
     */
    @Override
    public Entry visit(Map<String, Entry> symbols) {
        float[] f = (float[]) this.t1.visit(symbols).$();
        int start = locateBadPointIndex(f);
        int n = (int) getValueByIndex(this.t2.visit(symbols), start);
        float[] rs = new float[f.length];
        for (int i = 0; i < rs.length; i++) {
            if (n < 2 || i < start + n - 1) {
                rs[i] = BAD_POINT;
                continue;
            }
            double mean = 0;
            for (int j = 0; j < n; j++) mean += f[i - j];
            mean /= n;
            double sq = 0;
            for (int j = 0; j < n; j++) sq += (f[i - j] - mean) * (f[i - j] - mean);
            rs[i] = (float) Math.sqrt(sq / (n - 1));
        }
        return new Entry(rs);
    }
}
