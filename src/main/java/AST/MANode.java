/*
 * Computes a simple moving average of a series over n bars. The period is read at the first valid
 * index. Output is NaN until the first full window.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class MANode extends ExprNode {
    ExprNode t1;
    ExprNode t2;

    public MANode(ExprNode t1,ExprNode t2){
        this.t1 = t1;
        this.t2 = t2;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry e1 = this.t1.visit(symbols);
        float[] f = (float[])e1.$();

        Entry e2 = this.t2.visit(symbols);

        int start = locateBadPointIndex(f);
        int n = (int) getValueByIndex(e2,start);

        float[] rs = new float[f.length];
        MA(f, n, rs);

        return new Entry(rs);
    }

    /**
     * For n=3 and f=[NaN,1,2,3,4]: rs[0..2] are NaN, then rs[3]=(1+2+3)/3=2 and rs[4]=(2+3+4)/3=3.
     */
    public static void MA(float[] f,int n,float[] rs){
        int stdStart = locateBadPointIndex(f);
        int idx = stdStart + n - 1;
        // The running sum is a double, which limits the rounding drift from repeated adding and
        // subtracting.
        double sum = 0;
        for(int i=0;i<f.length && i<idx;i++) {
            rs[i] = BAD_POINT;
            if(i>=idx-n+1){
                sum += f[i];
            }
        }
        while(idx<f.length && idx<rs.length){
            sum += f[idx];
            rs[idx] = (float) (sum/n);
            // Subtracting the oldest value keeps sum equal to the n values of the next window.
            sum -= f[idx-n+1];
            idx++;
        }
    }
}
