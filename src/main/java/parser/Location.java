package parser;

/**
 * A statement's start and end points in source, as line and column pairs.
 */
public class Location {
    public final int beginLine;
    public final int beginColumn;
    public final int endLine;
    public final int endColumn;

    public Location(int beginLine, int beginColumn, int endLine, int endColumn) {
        this.beginLine = beginLine;
        this.beginColumn = beginColumn;
        this.endLine = endLine;
        this.endColumn = endColumn;
    }
}
