/*
 * Computes a dynamic moving average where each output blends the current value with the previous
 * output by weight n. The weight is read at the series' first valid index. Slots before that index
 * stay 0.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class DMANODE extends ExprNode {
    ExprNode t1;
    ExprNode t2;

    public DMANODE(ExprNode t1,ExprNode t2){
        this.t1 = t1;
        this.t2 = t2;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry e1 = this.t1.visit(symbols);
        float[] f = (float[])e1.$();

        Entry e2 = this.t2.visit(symbols);

        int start = locateBadPointIndex(f);
        float n = (float) getValueByIndex(e2,start);

        float[] rs = new float[f.length];
        DMA(f, n, rs, start);

        return new Entry(rs);
    }

    /**
     * For n=0.5 and f=[2,4] starting at 0: rs[0]=2 and rs[1]=4*0.5+0.5*2=3.
     */
    private void DMA(float[] f,float n,float[] rs, int start){
        for(int i=start;i<f.length;i++){
            if(i==start){
                rs[i] = f[i];
            }else{
                rs[i] = f[i]*n+(1-n)*rs[i-1];
            }
        }
    }
}
