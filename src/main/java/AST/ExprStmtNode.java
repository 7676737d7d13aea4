/*
 * Wraps one expression as a statement. It forwards decorations to assignments and supports a
 * whole-series evaluation as well as a single-bar evaluation used inside conditional blocks.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

import parser.Decoration;

public class ExprStmtNode extends StmtNode {
    ExprNode e;

    /**
     * Decorations are kept only when the wrapped expression is an AssignNode; otherwise the call
     * does nothing.
     */
    public void addDecorate(String s){
        if(this.e instanceof AssignNode){
            ((AssignNode)this.e).decorate.add(Decoration.getDecoration(s));
        }
    }

    public ExprStmtNode(ExprNode e){
        this.e = e;
    }

    @Override
    public <E> E evalE(Map<String, Entry> symbols) {
        return (E) e.visit(symbols);
    }

    @Override
    public <E> E evalE(Map<String, Entry> symbols,int idx) {
        if(e instanceof NewAssignNode){
            ((NewAssignNode) e).evalE(symbols,idx);
        }
        return null;
    }
}
