/*
 * Evaluates the right side and stores the result under the left variable's name, with any
 * decorations attached to it.
 */
package AST;

import mellelia.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import parser.Decoration;

public class AssignNode extends ExprNode {
    VARNode lhs;
    ExprNode rhs;
    List<Decoration> decorate = new ArrayList<>();

    public AssignNode(ExprNode lhs, ExprNode rhs) {
        this.lhs = (VARNode) lhs;
        this.rhs = rhs;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry e = rhs.visit(symbols);
        // The decorations are added to the list by ExprStmtNode.addDecorate before the visit; an
        // earlier entry under the same name is replaced.
        e.setDecorations(decorate);
        String s = (String) lhs.getVarEntry().$();
        e.setResult(s);
        symbols.put(s, e);
        return e;
    }
}
