package AST;

import mellelia.Entry;
import mellelia.VarEntry;

import java.util.Map;

public class VARNode extends ExprNode {
    public String name;

    public VARNode(String name) {
        this.name = name;
    }

    /**
     * The entry that names this variable, as the target of an assignment.
     */
    public Entry getVarEntry() {
        return new VarEntry(name);
    }

    /**
     * A known symbol yields its value; an unknown one yields its name, so that ":=" can define it.
     */
    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry e = symbols.get(name);
        return e != null ? e : getVarEntry();
    }
}
