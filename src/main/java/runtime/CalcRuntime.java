/*
 * Runs a formula end to end. It substitutes $n placeholders from constant entries, tokenizes with
 * Parser, builds statements with IndexCompiler, evaluates each statement against the entry map,
 * and returns the entries flagged as results. The parser and compiler are static and reset on each
 * run, so all calls share one instance of each.
 */
package runtime;

import AST.StmtNode;

import mellelia.Entry;
import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import parser.IndexCompiler;
import parser.Parser;
import parser.Token;

public class CalcRuntime {

    private static Parser parser = new Parser("");

    private static IndexCompiler compiler = new IndexCompiler();

    /**
     * @return 指标执行结果 并以结果列表形式返回
     */
    public static List<ResultEntry> run(String code, Map<String, Entry> entryMap){
        /* 预处理器 */
        code = preprocessor(code, entryMap);

        /* 解析代码 */
        parser.resetCode(code);
        List<Token> tokens = parser.getTokens();

        /* 编译 */
        compiler.resetTokens(tokens);
        List<StmtNode> stmtNodes = compiler.buildAST();

        /* 执行 */
        for (StmtNode stmtNode : stmtNodes) {
            stmtNode.evalE(entryMap);
        }

        List<ResultEntry> resultEntries = new ArrayList<>();
        /* 输出指标结果 */
        for (Map.Entry<String, Entry> entry : entryMap.entrySet()) {
            if(entry.getValue().isResult(entry.getKey())){
                resultEntries.add(new ResultEntry(entry.getKey(), (float[]) entry.getValue().$(), entry.getValue().getDecorations()));
            }
        }
        return resultEntries;
    }

    private static String preprocessor(String code, Map<String, Entry> entryMap) {
        List<Entry> constants = new ArrayList<>();
        for (Map.Entry<String, Entry> stringEntryEntry : entryMap.entrySet()) {
            if(stringEntryEntry.getValue().isConstant())
                constants.add(stringEntryEntry.getValue());
        }

        int from = 0;
        while (code.indexOf("$", from) != -1){
            int index = code.indexOf("$", from);
            from = index + 1;

            if(index != -1 && index != code.length()-1) {
                if(Character.isDigit(code.charAt(index+1))){
                    // Only the single digit after $ is read: subtracting 48 gives its value, and
                    // $1 picks the first constant collected above, in the map's iteration order.
                    // If the first constant holds 14.0, every $1 in the code becomes 14.
                    int i = code.charAt(index+1) - 48;
                    Float temp = (Float) constants.get(i-1).$();
                    code = code.replace("$"+i, ""+temp.intValue());
                }
            }
        }

        return code;
    }
}
