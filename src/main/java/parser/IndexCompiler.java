/*
 * Recursive-descent parser that turns a token list into statement nodes. buildAST calls stmt until
 * the shared cursor passes the end, and stmt reads one expression, any decoration tags and a
 * closing COLON token. Expressions climb a precedence ladder: gExpr handles assignment, then OR,
 * AND, comparisons, plus and minus, then multiply, divide and modulo, and term reads operands and
 * calls. gExpr rewinds through a stack of saved cursors, and the tokens must be set through a
 * constructor or resetTokens before buildAST.
 */
package parser;

import AST.ABSNode;
import AST.AVEDEVNode;
import AST.AssignNode;
import AST.BinaryOpNode;
import AST.BrokenLineNode;
import AST.DMANODE;
import AST.EMANode;
import AST.ExprNode;
import AST.ExprStmtNode;
import AST.HHVNode;
import AST.IFNode;
import AST.IFSTMTNode;
import AST.LLVNode;
import AST.LogicAndNode;
import AST.LogicOrNode;
import AST.MANode;
import AST.MAXNode;
import AST.MINNode;
import AST.NewAssignNode;
import AST.NumberNode;
import AST.REFNode;
import AST.SARNode;
import AST.SMANode;
import AST.STDNode;
import AST.SUMNode;
import AST.StmtNode;
import AST.UnaryOpNode;
import AST.VALNode;
import AST.VARNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class IndexCompiler {
    private List<Token> tokens;

    /**
     * Position of the next unread token; every parse method moves it.
     */
    private int tokenIndex = 0;
    /**
     * Statements collected by buildAST; resetTokens starts a new list.
     */
    private List<StmtNode> stmts = new ArrayList<>();
    /**
     * Saved cursor positions; each LOOKAHEAD_START must be matched by a LOOKAHEAD_END.
     */
    private Stack<Integer> lookaheadIndex = new Stack<>();

    IndexCompiler(List<Token> tokens) {
        this.tokens = tokens;
    }

    /**
     * Leaves tokens unset, so resetTokens must be called before buildAST.
     */
    public IndexCompiler() {
    }

    /**
     * Consumes one token when the next non-SPACE kind matches; otherwise the exception is printed,
     * the cursor stays put and parsing carries on.
     */
    private void checkToken(TokenType type) {
        if (LOOKAHEAD_KIND(0) == type) {
            tokenIndex++;
        } else {
            try {
                throw new Exception("Symbol error: Expect type " + type + " given type " + LOOKAHEAD_KIND(0)
                        + "location: " + peekNextToken().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 仅TYPE（0）有用
     */
    private TokenType LOOKAHEAD_KIND(int index) {
        // Past the end this gives null. From the offset, SPACE tokens are skipped without moving
        // the cursor: with SPACE then NUMBER ahead, NUMBER is returned.
        if (tokenIndex + index >= tokens.size()) return null;
        TokenType type = tokens.get(tokenIndex + index).kind;
        while (type == TokenType.SPACE) {
            index++;
            if (tokenIndex + index >= tokens.size()) return null;
            type = tokens.get(tokenIndex + index).kind;
        }
        return type;
    }

    private String LOOKAHEAD_IMAGE(int index) {
        // Reads the raw image with no SPACE skipping; past the end it gives an empty string, so
        // the operator loops just stop.
        if (tokenIndex + index >= tokens.size()) return "";
        return tokens.get(tokenIndex + index).image;
    }

    public List<StmtNode> buildAST() {

        // Each pass parses one full statement; the loop ends once the cursor reaches the list
        // size.
        while (tokenIndex < tokens.size()) {
            StmtNode stmtNode = stmt();
            stmts.add(stmtNode);
        }
        return stmts;
    }

    /**
     * COM type COLON image: 可允许多个装饰符
     */

    private StmtNode stmt() {
        // Parses one expression, wraps it as a statement and attaches decorations before the
        // closing COLON.
        ExprNode exprNode = gExpr();
        ExprStmtNode stmtNode = new ExprStmtNode(exprNode);
        // Each COM is dropped and the token after it becomes a tag, so expr, COM, COLORSTICK, COM,
        // CIRCLEDOT, COLON yields two decorations.
        while (LOOKAHEAD_KIND(0) == TokenType.COM) {
            popNextToken();
            Token token = popNextToken();
            stmtNode.addDecorate(token.image);
        }
        checkToken(TokenType.COLON);
        return stmtNode;
    }

    /**
     * Saves the cursor so a trial parse can be undone.
     */
    private void LOOKAHEAD_START() {
        lookaheadIndex.push(tokenIndex);
    }

    private void LOOKAHEAD_END() {
        tokenIndex = lookaheadIndex.pop();
    }

    /**
     * Neither this nor peekNextToken skips SPACE; reading past the end throws
     * IndexOutOfBoundsException.
     */
    private Token popNextToken() {
        return tokens.get(tokenIndex++);
    }

    private Token peekNextToken() {
        return tokens.get(tokenIndex);
    }

    /**
     * Trial-parses one term to see whether an assignment operator follows, then rewinds either
     * way.
     */
    private ExprNode gExpr() {
        LOOKAHEAD_START();
        term();
        String op = LOOKAHEAD_IMAGE(0);
        if (":=".equals(op) || ":".equals(op)) {
            LOOKAHEAD_END();
            // For an assignment, the left term is parsed again for real and the operator consumed;
            // the right side recurses, so A:=B:=C groups as A:=(B:=C).
            ExprNode left = term();
            String image = popNextToken().image;
            ExprNode right = gExpr(); //右结合即右递归
            // The := operator always gives NewAssignNode, whatever the sides are.
            if (":=".equals(op)) {
                return new NewAssignNode(left, right);
            }
            // For a colon with a variable on the left and a number or variable on the right, a
            // name with any uppercase letter gives AssignNode and a name with none gives
            // BrokenLineNode: x1:2 gives BrokenLineNode, X1:2 gives AssignNode.
            if (left instanceof VARNode && (right instanceof NumberNode || right instanceof VARNode)) {
                String v = ((VARNode) left).name;
                for (int i = 0; i < v.length(); i++) {
                    if (Character.isUpperCase(v.charAt(i))) {
                        return new AssignNode(left, right);
                    }
                }
                return new BrokenLineNode(left, right);
            }
            return new AssignNode(left, right);
        } else {
            // With no assignment, the trial parse is discarded and the expression is read again
            // from the OR level down.
            LOOKAHEAD_END();
            return gExpr9();
        }

    }

    /**
     * OR chains fold left, so A OR B OR C becomes (A OR B) OR C; AND binds tighter.
     */
    private ExprNode gExpr9() {
        ExprNode head = gExpr8();
        while ("OR".equals(LOOKAHEAD_IMAGE(0))) {
            popNextToken();
            ExprNode left = head;
            ExprNode right = gExpr8();
            head = new LogicOrNode(left, right);
        }
        return head;
    }

    /**
     * AND sits between OR and the comparisons in precedence and folds left the same way.
     */
    private ExprNode gExpr8() {
        ExprNode head = gExpr7();
        while ("AND".equals(LOOKAHEAD_IMAGE(0))) {
            popNextToken();
            ExprNode left = head;
            ExprNode right = gExpr7();
            head = new LogicAndNode(left, right);
        }
        return head;
    }

    /**
     * Comparisons fold left too, so A<B<C parses as (A<B)<C.
     */
    private ExprNode gExpr7() {
        ExprNode headExpr = gExpr6();
        String op = LOOKAHEAD_IMAGE(0);
        while (">".equals(op) || "<".equals(op) || ">=".equals(op) || "<=".equals(op) || "==".equals(op) || "!=".equals(op)) {
            popNextToken();
            ExprNode right = gExpr6();
            ExprNode left = headExpr;
            headExpr = new BinaryOpNode(left, op, right);
            op = LOOKAHEAD_IMAGE(0);
        }
        return headExpr;
    }


    /**
     * Plus and minus fold left: 1-2-3 is (1-2)-3, which is -4.
     */
    private ExprNode gExpr6() {
        ExprNode headExpr = gExpr5();
        String op = LOOKAHEAD_IMAGE(0);
        while ("+".equals(op) || "-".equals(op)) {
            popNextToken();
            ExprNode right = gExpr5();
            ExprNode left = headExpr;
            headExpr = new BinaryOpNode(left, op, right);
            op = LOOKAHEAD_IMAGE(0);
        }
        return headExpr;
    }


    /**
     * Multiply, divide and modulo bind tighter than plus: 1+2*3 parses as 1+(2*3).
     */
    private ExprNode gExpr5() {
        ExprNode headExpr = term();
        String op = LOOKAHEAD_IMAGE(0);
        while ("*".equals(op) || "/".equals(op) || "%".equals(op)) {
            popNextToken();
            ExprNode right = term();
            ExprNode left = headExpr;
            headExpr = new BinaryOpNode(left, op, right);
            op = LOOKAHEAD_IMAGE(0);
        }
        return headExpr;
    }

    /**
     * Reads one operand: a function call, a price field, a number, a variable, a parenthesised
     * expression or a unary operator. Call arguments are full gExpr expressions, separated by COM
     * and closed by RP.
     */
    private ExprNode term() {
        Token token = tokens.get(tokenIndex++);
        // Stray RP, COM and COLON tokens in front of the operand are skipped; SPACE tokens are
        // not.
        while (token.kind == TokenType.RP || token.kind == TokenType.COM || token.kind == TokenType.COLON) {
            token = tokens.get(tokenIndex++);
        }
        ExprNode node = null;
        ExprNode left, mid, right;

        // A token kind with no case here leaves node null, and null is returned.
        switch (token.kind) {
            // ABS takes one argument, SMA and SAR take three, IF is handled on its own, and every
            // other call here takes two.
            case ABS:
                checkToken(TokenType.LP);
                left = gExpr();
                ABSNode absNode = new ABSNode(left);
                checkToken(TokenType.RP);
                return absNode;
            case MAX:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                MAXNode maxNode = new MAXNode(left, right);
                checkToken(TokenType.RP);
                return maxNode;
            case MIN:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                MINNode minNode = new MINNode(left, right);
                checkToken(TokenType.RP);
                return minNode;
            case EMA:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                EMANode EMA = new EMANode(left, right);
                checkToken(TokenType.RP);
                return EMA;
            case DMA:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                DMANODE dma = new DMANODE(left, right);
                checkToken(TokenType.RP);
                return dma;
            case STD:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                STDNode stdNode = new STDNode(left, right);
                checkToken(TokenType.RP);
                return stdNode;
            case MA:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                MANode ma = new MANode(left, right);
                checkToken(TokenType.RP);
                return ma;
            case SMA:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                mid = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                SMANode sma = new SMANode(left, mid, right);
                checkToken(TokenType.RP);
                return sma;
            case SUM:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                SUMNode sumNode = new SUMNode(left, right);
                checkToken(TokenType.RP);
                return sumNode;
            case HHV:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                HHVNode hhv = new HHVNode(left, right);
                checkToken(TokenType.RP);
                return hhv;
            case LLV:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                LLVNode llv = new LLVNode(left, right);
                checkToken(TokenType.RP);
                return llv;
            case AVEDEV:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                AVEDEVNode avedev = new AVEDEVNode(left, right);
                checkToken(TokenType.RP);
                return avedev;
            // IF has two forms, chosen by the token after the condition.
            case IF:
                checkToken(TokenType.LP);
                left = gExpr();
                // In the block form IF(cond), each following statement that starts with a TAB
                // token joins the body; the first statement without a TAB, or the end of input,
                // ends it.
                if (peekNextToken().kind == TokenType.RP) {
                    //判断IF
                    popNextToken();
                    ArrayList<StmtNode> stmts = new ArrayList<>();
                    while (tokenIndex < tokens.size() && peekNextToken().kind == TokenType.TAB) {
                        popNextToken();
                        stmts.add(stmt());
                    }
                    return new IFSTMTNode(left, stmts);
                } else if (peekNextToken().kind == TokenType.COM) {
                    popNextToken();
                    mid = gExpr();
                    checkToken(TokenType.COM);
                    right = gExpr();
                    IFNode ifNode = new IFNode(left, mid, right);
                    checkToken(TokenType.RP);
                    return ifNode;
                }
                // Neither RP nor COM after the condition leaves node null.
                break;
            case SAR:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                mid = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                SARNode sarNode = new SARNode(left, mid, right);
                checkToken(TokenType.RP);
                return sarNode;
            case REF:
                checkToken(TokenType.LP);
                left = gExpr();
                checkToken(TokenType.COM);
                right = gExpr();
                REFNode refNode = new REFNode(left, right);
                checkToken(TokenType.RP);
                return refNode;
            case VOL:
            case OPEN:
            case CLOSE:
            case LOW:
            case HIGH:
                node = new VALNode(token.kind);
                break;
            case NUMBER:
                // Numbers keep the token's text as it is.
                node = new NumberNode(token.image);
                break;
            case VAR:
                node = new VARNode(token.image);
                break;
            case LP:
                // Parentheses add no node; the inner expression is returned directly.
                right = gExpr();
                checkToken(TokenType.RP);
                node = right;
                break;
            case OP:
                // The operand is a single term, so "-A+B" parses as (-A)+B.
                node = new UnaryOpNode(token.image, term());
                break;


        }

        return node;
    }

    /**
     * Rewinds the cursor and starts a fresh statement list so one instance can parse another token
     * list.
     */
    public void resetTokens(List<Token> tokens) {
        tokenIndex = 0;
        stmts = new ArrayList<>();
        this.tokens = tokens;
    }
}
