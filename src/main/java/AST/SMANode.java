package AST;

import mellelia.Entry;

import java.util.Map;

public class SMANode extends ExprNode {
    ExprNode t1;
    ExprNode t2;
    ExprNode t3;

    public SMANode(ExprNode t1, ExprNode t2, ExprNode t3) {
        this.t1 = t1;
        this.t2 = t2;
        this.t3 = t3;
    }

    /**
     * SMA(X,N,M): weight M/N on the new value, (N-M)/N on the previous result; the first valid bar
     * seeds it and earlier bars are NaN. Example: N=3, M=1, previous 10 and value 16 give 12.
     */
    @Override
    public Entry visit(Map<String, Entry> symbols) {
        float[] f = (float[]) this.t1.visit(symbols).$();
        int start = locateBadPointIndex(f);
        float n = getValueByIndex(this.t2.visit(symbols), start);
        float m = getValueByIndex(this.t3.visit(symbols), start);
        float[] rs = new float[f.length];
        for (int i = 0; i < rs.length; i++) {
            if (i < start) {
                rs[i] = BAD_POINT;
            } else if (i == start) {
                rs[i] = f[i];
            } else {
                rs[i] = (m * f[i] + (n - m) * rs[i - 1]) / n;
            }
        }
        return new Entry(rs);
    }
}
