/*
 * Holds a numeric literal and returns it as a constant entry on every visit.
 */
package AST;

import mellelia.Entry;

import java.util.Map;

public class NumberNode extends ExprNode {
    float val;

    public NumberNode(String v) {
        try {
            val = Float.parseFloat(v);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        return buildConstantEntry(val);
    }
}
