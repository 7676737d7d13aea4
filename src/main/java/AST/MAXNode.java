package AST;

import mellelia.Entry;

import java.util.Map;

/**
 * Takes the larger of two operands at each bar; either operand may be a constant or a series.
 */
public class MAXNode extends ExprNode {
    ExprNode t1;
    ExprNode t2;
    public MAXNode(ExprNode t1,ExprNode t2){
        this.t1 = t1;
        this.t2 = t2;
    }

    @Override
    public Entry visit(Map<String, Entry> symbols) {
        Entry rs;
        Entry v2 = t2.visit(symbols);
        Entry v1 = t1.visit(symbols);
        rs = buildEntry(symbols);
        float[] tmp = (float[]) rs.$();
        for(int i=0;i<tmp.length;i++){
            // Constants apply at every index; a NaN in either operand makes that slot NaN.
            tmp[i] = Math.max(getValueByIndex(v1,i),getValueByIndex(v2,i));
        }
        return rs;
    }
}
