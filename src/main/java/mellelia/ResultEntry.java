/*
 * Named output series that pairs a name with its float array and decoration list; it is not an
 * Entry subclass, and $() and getObject return the same array.
 */
package mellelia;

import java.util.List;

import parser.Decoration;

public class ResultEntry {

    float[] object;
    String name;
    List<Decoration> decorations;

    public ResultEntry(String name, float[] object, List<Decoration> decorations){
        this.object = object;
        this.name = name;
        this.decorations = decorations;
    }

    public List<Decoration> getDecorations() {
        return decorations;
    }

    public String getName() {
        return name;
    }

    public float[] $() {
        return object;
    }

    public float[] getObject() {
        return object;
    }

}
