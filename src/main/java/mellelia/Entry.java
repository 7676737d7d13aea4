/*
 * Base operand holder: a float array payload, an optional decoration list and a set of names it is
 * a result for. Subclasses swap the payload by overriding $() and flip isConstant or isVarName.
 */
package mellelia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parser.Decoration;

public class Entry {
    List<Decoration> decorations;

    /**
     * Used as a set: only keys are checked, and setResult always stores true.
     */
    Map<String, Boolean> isResult = new HashMap<>();
    float[] object;

    public Entry(float[] object) {
        this.object = object;
    }
    public  <E> E $() {
        return (E) object;
    }

    public boolean isResult(String name) {
        if (isResult.containsKey(name)) return true;
        return false;
    }


    public List<Decoration> getDecorations() {
        return decorations;
    }

    public void setDecorations(List<Decoration> decorations) {
        this.decorations = decorations;
    }

    public void setResult(String name) {
        isResult.put(name, true);
    }

    public boolean isConstant() {
        return false;
    }

    public boolean isVarName() {
        return false;
    }
}
