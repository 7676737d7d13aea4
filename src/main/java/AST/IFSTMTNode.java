/*
 * Runs a block of statements once for each bar where the condition series equals 1, passing that
 * bar's index so that the statements can update single elements of existing series.
 */
package AST;

import mellelia.Entry;

import java.util.ArrayList;
import java.util.Map;

public class IFSTMTNode extends ExprNode {
    ExprNode expr;
    ArrayList<StmtNode> stmt;

    public IFSTMTNode(ExprNode expr, ArrayList<StmtNode> stmt) {
        this.expr = expr;
        this.stmt = stmt;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry rs;
        Entry e = expr.visit(symbols);
        float[] f = (float[]) e.$();
        rs = buildEntry(symbols);
        // Bars before the condition's first valid index are never checked.
        start = locateBadPointIndex(f);
        float[] tmp = (float[]) rs.$();
        for (int i = start; i < tmp.length; i++) {
            if (f[i] == 1) {
                for (StmtNode stmt : this.stmt) {
                    // Statements run in list order within a bar, so a later statement sees the
                    // writes of an earlier one.
                    stmt.evalE(symbols, i);
                }
            }
        }
        // The result array is never written, so the returned entry holds only zeros; the work is
        // done by writes into symbols.
        return rs;
    }
}
