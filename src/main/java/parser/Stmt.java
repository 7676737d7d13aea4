/*
 * Abstract base that stores a statement's Location, set once in the constructor and returned by
 * location().
 */
package parser;

public abstract class Stmt {
    protected Location location;

    public Stmt(Location location) {
        this.location = location;
    }

    /**
     * 代码中的开始和结束点
     */
    public Location location(){
        return location;
    }
}
