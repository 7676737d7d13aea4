/*
 * Computes a rolling mean absolute deviation of a series over a window of n bars. The period
 * expression is read at the series' first non-NaN index. Slots before the first full window become
 * NaN.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class AVEDEVNode extends ExprNode {
    ExprNode t1;
    ExprNode t2;

    public AVEDEVNode(ExprNode t1,ExprNode t2){
        this.t1 = t1;
        this.t2 = t2;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry e1 = this.t1.visit(symbols);
        float[] f = (float[])e1.$();

        Entry e2 = this.t2.visit(symbols);

        int start = locateBadPointIndex(f);
        // A constant period gives the same n at any index; a series period is sampled at its first
        // valid bar only.
        int n = (int) getValueByIndex(e2,start);

        float[] rs = new float[f.length];
        MAD(f,n,rs);

        return new Entry(rs);
    }

    /**
     * For n=3 and f=[NaN,1,2,3]: stdStart=1 and idx=3, so rs[0..2] are NaN and sum starts at
     * 1+2=3. At idx 3, sum becomes 6 and the mean x is 2, so rs[3]=(|3-2|+|2-2|+|1-2|)/3=0.667.
     */
    private static void MAD(float[] f,int n,float[] rs){
        int stdStart = locateBadPointIndex(f);
        int idx = stdStart + n - 1;
        float sum = 0;
        for(int i=0;i<f.length && i<idx;i++) {
            rs[i] = BAD_POINT;
            // Pre-sums only the n-1 valid values just before the first full window, which starts
            // at stdStart.
            if(i>=idx-n+1){
                sum += f[i];
            }
        }
        while(idx<f.length && idx<rs.length){
            sum += f[idx];
            float x = sum/n;
            rs[idx] = 0f;
            for(int i=0;i<n;i++){
                rs[idx] += Math.abs(f[idx-i]-x);
            }
            rs[idx] = rs[idx] / n;
            // Drops the oldest value so that sum always covers exactly the window ending at the
            // next idx.
            sum -= f[idx-n+1];
            idx++;
        }
    }
}
