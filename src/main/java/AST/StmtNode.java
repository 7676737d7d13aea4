package AST;

import mellelia.Entry;

import java.util.Map;

/**
 * A statement of a formula. evalE runs it over all bars; the two-argument form runs it at one bar,
 * as the body of an IF block does.
 */
public abstract class StmtNode {
    public abstract <E> E evalE(Map<String, Entry> symbols);

    public abstract <E> E evalE(Map<String, Entry> symbols, int idx);
}
