/*
 * Base class for expression tree nodes. Each visit evaluates a node against a symbol table of
 * named entries. Entries are either per-bar float series or constants. Leading NaN values mark
 * bars without data, and subclasses build their outputs to the length of the "high" series.
 */
package AST;

import mellelia.ConstantEntry;
import mellelia.Entry;

import java.util.Map;

import parser.TokenType;

public abstract class ExprNode {
    /**
     * NaN marks a bar that has no value yet, such as the warm-up of a moving window.
     */
    protected static float BAD_POINT = Float.NaN;
    /**
     * Subclasses store the first valid index here during visit.
     */
    protected int start;

    /**
     * Maps a price-field token to its series in the symbol table; any other token yields null.
     */
    protected Entry getValByType(TokenType v, Map<String, Entry> symbols) {
        switch (v) {
            case OPEN:
                return symbols.get("open");
            case CLOSE:
                return symbols.get("close");
            case HIGH:
                return symbols.get("high");
            case LOW:
                return symbols.get("low");
            case VOL:
                return symbols.get("vol");
            default:
                return null;
        }
    }

    /**
     * Requires a "high" series in symbols; returns a zero-filled series of that length.
     */
    protected Entry buildEntry(Map<String, Entry> symbols) {
        Entry e = symbols.get("high");
        float[] tmp = (float[]) e.$();
        return new Entry(new float[tmp.length]);
    }

    protected Entry buildConstantEntry(float v){
        return new ConstantEntry(v);
    }

    public abstract Entry visit(Map<String, Entry> symbols);

    /**
     * A constant returns its value for any index, so constants and series can be mixed bar by bar.
     */
    public static float getValueByIndex(Entry e, int i) {
        boolean isConstant = e.isConstant();
        Object o = e.$();
        return isConstant ? ((Number) o).floatValue() : ((float[]) o)[i];
    }

    protected static int locateBadPointIndex(Entry e) {
        return e.isConstant() ? 0 : locateBadPointIndex((float[]) e.$());
    }

    /**
     * Returns the index of the first non-NaN value, or the length when the array is empty or all
     * NaN.
     */
    protected static int locateBadPointIndex(float[] f) {
        for (int i = 0; i < f.length; i++) {
            if (!Float.isNaN(f[i])) return i;
        }
        return f.length;
    }
}
