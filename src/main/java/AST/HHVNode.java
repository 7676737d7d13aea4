/*
 * Computes, for each bar, the highest value of a series over the last n bars, with the period read
 * at the series' first valid index.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class HHVNode extends ExprNode {
    ExprNode exprNode;
    ExprNode N;

    public HHVNode(ExprNode exprNode, ExprNode N) {
        this.exprNode = exprNode;
        this.N = N;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry rs;
        Entry visit = this.exprNode.visit(symbols);
        float[] f = (float[]) visit.$();
        start =  locateBadPointIndex(f);
        rs = buildEntry(symbols);
        Entry visit1 = this.N.visit(symbols);
        int n = (int) getValueByIndex(visit1,start);
        float[] tmp = (float[]) rs.$();
        // The window is truncated at index 0; for n=3 and i=1, only f[1] and f[0] are compared.
        for (int i = 0; i < tmp.length; i++) {
            float max = -Float.MAX_VALUE;
            for (int j = 0; j < n; j++) {
                int x = i - j;
                if (x < 0) break;
                // Math.max returns NaN if either argument is NaN, so any window that reaches a
                // leading NaN gives NaN.
                max = Math.max(f[x], max);
            }
            // If n is 0 or less, the inner loop never runs and the slot holds -Float.MAX_VALUE.
            tmp[i] = max;
        }
        return rs;
    }
}
