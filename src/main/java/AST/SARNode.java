package AST;

import mellelia.Entry;

import java.util.Map;

import parser.TokenType;

public class SARNode extends ExprNode {
    ExprNode t1;
    ExprNode t2;
    ExprNode t3;

    public SARNode(ExprNode t1, ExprNode t2, ExprNode t3) {
        this.t1 = t1;
        this.t2 = t2;
        this.t3 = t3;
    }

    /**
     * Parabolic SAR(N,S,M) over the high and low series, with step S% and limit M%. It starts
     * rising at bar N-1 from the lowest low of the first N bars, the highest high there being the
     * extreme point; earlier bars are NaN. Each bar moves the SAR toward the extreme point by the
     * acceleration, which grows by the step with each new extreme up to the limit. A bar crossing
     * the SAR turns the trend: the SAR jumps to the extreme point and the acceleration restarts.
     */
    @Override
    public Entry visit(Map<String, Entry> symbols) {
        float[] high = (float[]) getValByType(TokenType.HIGH, symbols).$();
        float[] low = (float[]) getValByType(TokenType.LOW, symbols).$();
        int n = (int) getValueByIndex(t1.visit(symbols), 0);
        float step = getValueByIndex(t2.visit(symbols), 0) / 100;
        float limit = getValueByIndex(t3.visit(symbols), 0) / 100;
        Entry rs = buildEntry(symbols);
        float[] tmp = (float[]) rs.$();
        int s = Math.max(n, 1) - 1;
        for (int i = 0; i < tmp.length && i < s; i++) {
            tmp[i] = BAD_POINT;
        }
        if (s >= tmp.length) return rs;
        float sar = Float.MAX_VALUE;
        float ep = -Float.MAX_VALUE;
        for (int i = 0; i <= s; i++) {
            sar = Math.min(sar, low[i]);
            ep = Math.max(ep, high[i]);
        }
        boolean rising = true;
        float af = step;
        tmp[s] = sar;
        for (int i = s + 1; i < tmp.length; i++) {
            sar += af * (ep - sar);
            if (rising ? low[i] < sar : high[i] > sar) {
                rising = !rising;
                sar = ep;
                ep = rising ? high[i] : low[i];
                af = step;
            } else if (rising ? high[i] > ep : low[i] < ep) {
                ep = rising ? high[i] : low[i];
                af = Math.min(af + step, limit);
            }
            tmp[i] = sar;
        }
        return rs;
    }
}
