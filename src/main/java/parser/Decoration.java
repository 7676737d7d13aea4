/*
 * Tags that a statement may carry, each storing its own name as text; getDecoration maps the text
 * COLORSTICK or CIRCLEDOT to its constant and returns null for any other text.
 */
package parser;

public enum Decoration {
    COLORSTICK("COLORSTICK"), CIRCLEDOT("CIRCLEDOT"), BROKENLINE("BROKENLINE");

    private String name;
    Decoration(String name) {
        this.name = name;
    }

    public static Decoration getDecoration(String name) {
        switch (name) {
            case "COLORSTICK":
                return COLORSTICK;
            case "CIRCLEDOT":
                return CIRCLEDOT;
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
