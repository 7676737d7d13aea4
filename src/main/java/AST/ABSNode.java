/*
 * Builds a new series holding the absolute value of each element of the evaluated child series.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class ABSNode extends ExprNode {
    ExprNode exprNode;
    public ABSNode(ExprNode exprNode) {
        this.exprNode = exprNode;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        float[] f = (float[])this.exprNode.visit(symbols).$();
        // The output array is sized from the "high" series, and each slot is filled from the same
        // index of the child.
        Entry e = buildEntry(symbols);
        float[] rs = (float[]) e.$();
        for(int i=0;i<rs.length;i++){
            rs[i] = Math.abs(f[i]);
        }
        return e;
    }
}
