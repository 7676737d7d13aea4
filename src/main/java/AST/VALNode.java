package AST;

import mellelia.Entry;

import java.util.Map;

import parser.TokenType;

/**
 * One of the bar series OPEN, CLOSE, HIGH, LOW or VOL.
 */
public class VALNode extends ExprNode {
    TokenType type;

    public VALNode(TokenType type) {
        this.type = type;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        return getValByType(type, symbols);
    }
}
