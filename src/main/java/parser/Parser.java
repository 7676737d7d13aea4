/*
 * Turns formula source text into a flat list of tokens for IndexCompiler. getTokens calls
 * getNextToken until it returns null, and each call resumes from the shared column and line
 * fields, so tokens come out in source order. Punctuation and two-character operators are matched
 * directly. Runs of letters and digits become keyword or VAR tokens, and runs of digits and dots
 * become NUMBER tokens.
 */
package parser;

import AST.StmtNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Parser {
    /**
     * Lookup is exact and case-sensitive on the scanned word, so CLOSE becomes TokenType.CLOSE
     * while close becomes a VAR token.
     */
    static Map<String, TokenType> keyWords = new HashMap<>() {{
        put("SMA", TokenType.SMA);
        put(":=", TokenType.NEW_ASSIGN);
        put("HIGH", TokenType.HIGH);
        put("LOW", TokenType.LOW);
        put("OPEN", TokenType.OPEN);
        put("CLOSE", TokenType.CLOSE);
        put("REF", TokenType.REF);
        put("ABS", TokenType.ABS);
        put("IF", TokenType.IF);
        put("MAX", TokenType.MAX);
        put("MIN", TokenType.MIN);
        put("AND", TokenType.AND);
        put("OR", TokenType.OR);
        put("SUM", TokenType.SUM);
        put("MA", TokenType.MA);
        put("EMA", TokenType.EMA);
        put("DMA", TokenType.DMA);
        put("VOL", TokenType.VOL);
        put("COLORSTICK", TokenType.COLORSTICK);
        put("CIRCLEDOT", TokenType.CIRCLEDOT);

        put("HHV", TokenType.HHV);
        put("LLV", TokenType.LLV);
        put("STD", TokenType.STD);
        put("SAR", TokenType.SAR);
        put("AVEDEV", TokenType.AVEDEV);
    }};

    /**
     * Absolute character offset into code, not a position within the current line: a newline
     * advances line but this keeps counting, so token start and end values are offsets from the
     * start of the text.
     */
    int column = 0;
    /**
     * Zero-based count of newlines passed so far; each token records it as both its start and end
     * line.
     */
    int line = 0;
    String code = null;

    public Parser(String code) {
        this.code = code;
    }

    /**
     * Returns the next token starting at column, or null once column reaches the end of code, and
     * moves column past what it consumed. Newlines and spaces are skipped inside the loop rather
     * than returned, while tabs come back as TAB tokens.
     */
    @SuppressWarnings("all")
    private Token getNextToken() {
        StringBuilder builder;
        while (column < code.length()) {
            char ch = code.charAt(column);
            if (ch == '\t') {
                // Tab
                column++;
                return new Token(TokenType.TAB, line, line, column - 1, column, ch + "", null, null);
            } else if (ch == '\n') {
                // newline
                column++;
                line++;
            } else if (ch == ' ') {
                // space
                column++;
            } else if (ch == ',') {
                // COM
                column++;
                return new Token(TokenType.COM, line, line, column - 1, column, ch + "", null, null);
            } else if (ch == '(') {
                // L Paren
                column++;
                return new Token(TokenType.LP, line, line, column - 1, column, ch + "", null, null);
            } else if (ch == ')') {
                // R Paren
                column++;
                return new Token(TokenType.RP, line, line, column - 1, column, ch + "", null, null);
            } else if (ch == ':') {
                // The bounds check keeps a trailing colon from reading past the end; := consumes
                // two characters, so its start is column minus two.
                if (column + 1 < code.length() && code.charAt(column + 1) == '=') {
                    column += 2;
                    // NEW assign
                    return new Token(TokenType.NEW_ASSIGN, line, line, column - 2, column, ":=", null, null);
                } else {
                    // assign
                    column++;
                    return new Token(TokenType.ASSIGN, line, line, column - 1, column, ch + "", null, null);
                }
            } else if (ch == ';') {
                column++;
                return new Token(TokenType.COLON, line, line, column - 1, column, ch + "", null, null);
            } else if (ch == '>') {
                if (column + 1 < code.length() && code.charAt(column + 1) == '=') {
                    column += 2;
                    return new Token(TokenType.GTE, line, line, column - 2, column, ">=", null, null);
                } else {
                    column++;
                    return new Token(TokenType.GT, line, line, column - 1, column, ch + "", null, null);
                }
            } else if (ch == '=') {
                // Both = and == yield EQ, differing only in text and end offset, so later stages
                // get one type for both spellings.
                if (column + 1 < code.length() && code.charAt(column + 1) == '=') {
                    column += 2;
                    return new Token(TokenType.EQ, line, line, column - 2, column, "==", null, null);
                } else {
                    column++;
                    return new Token(TokenType.EQ, line, line, column - 1, column, ch + "", null, null);
                }
            } else if (ch == '<') {
                if (column + 1 < code.length() && code.charAt(column + 1) == '=') {
                    column += 2;
                    return new Token(TokenType.LTE, line, line, column - 2, column, "<=", null, null);
                } else {
                    column++;
                    return new Token(TokenType.LT, line, line, column - 1, column, ch + "", null, null);
                }
            } else if (ch == '-' || ch == '+' || ch == '*' || ch == '/') {
                // op
                column++;
                return new Token(TokenType.OP, line, line, column - 1, column, ch + "", null, null);
            } else {
                // 识别字符串
                builder = new StringBuilder();
                // 可以是ma1这样 不能是1ma这样
                while (Character.isLetter(ch) || (builder.length() > 0 && Character.isLetterOrDigit(ch))) {
                    builder.append(ch);
                    // At the last character there is nothing more to read, so column moves to
                    // code.length() and the loop exits instead of calling charAt past the end.
                    if (column >= code.length() - 1) {
                        column++;
                        break;
                    }
                    ch = code.charAt(++column);
                }
                if (builder.length() != 0) {
                    if (keyWords.containsKey(builder.toString())) {
                        // Column now points just past the word, so the start is column minus its
                        // length: AB at offset 4 ends with column 6 and spans 4 to 6.
                        return new Token(keyWords.get(builder.toString()), line, line, column - builder.length(), column, builder.toString(), null, null);
                    } else {
                        return new Token(TokenType.VAR, line, line, column - builder.length(), column, builder.toString(), null, null);
                    }
                }
                // 识别小数
                while (Character.isDigit(ch) || ch == '.') {
                    builder.append(ch);
                    if (column < code.length() - 1) ch = code.charAt(++column);
                    else {
                        column++;
                        break;
                    }
                }
                if (builder.length() == 0) {
                    // A character that starts no token is skipped.
                    column++;
                    continue;
                }
                return new Token(TokenType.NUMBER, line, line, column - builder.length(), column, builder.toString(), null, null);
            }
        }
        return null;
    }

    /**
     * Scans from the current column to the end, so a second call without resetCode returns an
     * empty list.
     */
    public List<Token> getTokens() {
        List<Token> tokens = new ArrayList<>();
        Token nextToken = getNextToken();
        while (nextToken != null) {
            tokens.add(nextToken);
            nextToken = getNextToken();
        }
        return tokens;
    }

    /**
     * Runs the tokenize-then-build pipeline on an empty source and prints COMPLETE once buildAST
     * returns.
     */
    public static void main(String[] args) {
        List<Token> tokens = new Parser("").getTokens();
        IndexCompiler compiler = new IndexCompiler(tokens);
        List<StmtNode> stmtNodes = compiler.buildAST();
        for (StmtNode stmtNode : stmtNodes) {
        }
        System.out.print("COMPLETE");
    }

    /**
     * Rewinds both counters along with the text; without this, a reused Parser would resume at the
     * old offset.
     */
    public void resetCode(String code){
        column = 0;
        line = 0;
        this.code = code;
    }
}
