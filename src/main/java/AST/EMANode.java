/*
 * Computes an exponential moving average of a series, with period n read at its first valid index.
 * The first valid output equals the input there. Slots before that index stay 0.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class EMANode extends ExprNode {
    ExprNode t1;
    ExprNode t2;

    public EMANode(ExprNode t1,ExprNode t2){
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
        EMA(f, n, rs, start);

        return new Entry(rs);
    }

    private void EMA(float[] f,int n,float[] rs,int start){
        for(int i=start;i<f.length;i++){
            if(i==start){
                rs[i] = f[i];
            }else{
                // The current value has weight 2/(n+1); for n=3 and f=[4,8], rs[1]=(2*8+4*2)/4=6.
                rs[i] = (2*f[i]+rs[i-1]*(n-1))/(n+1);
            }
        }
    }
}
