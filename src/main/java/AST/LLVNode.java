/*
 * Computes, for each bar, the lowest value of a series over the last n bars, with the period read
 * at the series' first valid index.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class LLVNode extends ExprNode {
    ExprNode exprNode;
    ExprNode N;

    public LLVNode(ExprNode exprNode, ExprNode N) {
        this.exprNode = exprNode;
        this.N= N;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry rs;
        Entry visit = this.exprNode.visit(symbols);
        float[] f = (float[]) visit.$();
        rs = buildEntry(symbols);
      Entry visit1 = this.N.visit(symbols);
        start = locateBadPointIndex(f);
        int n = (int) getValueByIndex(visit1,start);
        float[] tmp = (float[]) rs.$();
        for (int i = 0; i < tmp.length; i++) {
            float min = Float.MAX_VALUE;
            // The window is truncated at index 0; for n=3 and i=1, only f[1] and f[0] are
            // compared.
            for (int j = 0; j < n; j++) {
                int x = i - j;
                if (x < 0) break;
                // Math.min returns NaN if either argument is NaN, so any window that reaches a
                // leading NaN gives NaN.
                min = Math.min(f[x], min);
            }
            // If n is 0 or less, the slot holds Float.MAX_VALUE.
            tmp[i] = min;
        }
        return rs;
    }
}
