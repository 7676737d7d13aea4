/*
 * Assigns either a whole value to a name or a single bar of an existing series, depending on which
 * entry point is called.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class NewAssignNode extends ExprNode {
    ExprNode lhs;
    ExprNode rhs;

    public NewAssignNode(ExprNode lhs, ExprNode rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry r = rhs.visit(symbols);
        // In this form the left side must evaluate to an entry whose value is the target name as a
        // String.
        Entry l = lhs.visit(symbols);
        String name = (String) l.$();
        symbols.put(name, r);
        return r;
    }

    /**
     * The left side must evaluate to an existing float series; only element idx is overwritten in
     * place, so every holder of that array sees the change.
     */
    public Entry evalE(Map<String, Entry> symbols,int idx) {
        Entry l = lhs.visit(symbols);
        float[] f = (float[]) l.$();
        Entry r = rhs.visit(symbols);
        f[idx] = getValueByIndex(r,idx);
        return r;
    }
}
