package AST;

import mellelia.Entry;
import mellelia.ParamEntry;

import java.util.ArrayList;
import java.util.Map;

import parser.Decoration;

public class BrokenLineNode extends ExprNode {
    VARNode lhs;
    ExprNode rhs;

    public BrokenLineNode(ExprNode lhs, ExprNode rhs) {
        this.lhs = (VARNode) lhs;
        this.rhs = rhs;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry e = rhs.visit(symbols);
        String s = (String) lhs.getVarEntry().$();
        // Only a bare parameter variable or a number on the right side is spread over all bars; any other
        // expression keeps its evaluated series.
        String vs = rhs instanceof VARNode ? ((VARNode) rhs).name : "";
        if (symbols.get(vs) instanceof ParamEntry || rhs instanceof NumberNode) {
            // A named symbol here is a ParamEntry and must hold a Float, or the cast fails.
            ParamEntry val = (ParamEntry) symbols.get(vs);
            // A number node is evaluated again to get its scalar.
            float v = rhs instanceof NumberNode ? (Float) rhs.visit(symbols).$() : (Float) val.$();
            e = buildEntry(symbols);
            float[] tmp = (float[]) e.$();
            for (int i = 0; i < tmp.length; i++) {
                tmp[i] = v;
            }
        }
        e.setResult(s);
        ArrayList<Decoration> d = new ArrayList<>();
        d.add(Decoration.BROKENLINE);
        e.setDecorations(d);
        symbols.put(s, e);
        return e;
    }
}
