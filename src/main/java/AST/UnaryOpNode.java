package AST;

import mellelia.Entry;

import java.util.Map;

public class UnaryOpNode extends ExprNode {
    String op;
    ExprNode e;

    public UnaryOpNode(String op, ExprNode e) {
        this.op = op;
        this.e = e;
    }

    /**
     * "-" negates a constant or every bar of a series; "+" leaves the operand as it is.
     */
    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry v = e.visit(symbols);
        if (!"-".equals(op)) return v;
        if (v.isConstant()) return buildConstantEntry(-getValueByIndex(v, 0));
        float[] f = (float[]) v.$();
        Entry rs = buildEntry(symbols);
        float[] tmp = (float[]) rs.$();
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = -f[i];
        }
        return rs;
    }
}
