/*
 * Each test runs a formula string through CalcRuntime.run on the same five bars. It then looks up
 * the outputs by name and compares them element by element within 0.001, so values such as 16/3
 * match 5.3333. The cases cover moving averages, window functions, SAR, IF with logic and
 * comparisons, unary minus, assignments versus outputs, decorations, parameter-named outputs, and
 * parsing that carries on past bad input.
 */
package runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mellelia.Entry;
import mellelia.ParamEntry;
import mellelia.ResultEntry;
import org.junit.Test;
import parser.Decoration;

/** Formulas run through CalcRuntime.run on five bars; the expected numbers are worked out by hand. */
public class CalcRuntimeTest {
    /**
     * Expected value for bars without enough history. JUnit's float array comparison counts NaN as
     * equal to NaN.
     */
    private static final float N = Float.NaN;

    /**
     * A fresh map for each call, so a test can add entries without affecting others.
     */
    private static Map<String, Entry> bars() {
        Map<String, Entry> m = new LinkedHashMap<>();
        m.put("open", new Entry(new float[]{2, 3, 5, 7, 4}));
        m.put("close", new Entry(new float[]{2, 4, 6, 8, 2}));
        m.put("high", new Entry(new float[]{3, 5, 7, 9, 4}));
        m.put("low", new Entry(new float[]{1, 3, 5, 7, 1}));
        m.put("vol", new Entry(new float[]{10, 20, 30, 60, 40}));
        return m;
    }

    /**
     * Keyed by output name in the order the runtime returns them; assignmentsOutputsAndDecorations
     * relies on that order.
     */
    private static Map<String, ResultEntry> run(String code, Map<String, Entry> input) {
        Map<String, ResultEntry> out = new LinkedHashMap<>();
        for (ResultEntry r : CalcRuntime.run(code, input)) out.put(r.getName(), r);
        return out;
    }

    private static Map<String, ResultEntry> run(String code) {
        return run(code, bars());
    }

    private static void assertSeries(float[] expected, ResultEntry actual) {
        // The message prints the actual series, so a failure shows every value at once.
        assertArrayEquals(Arrays.toString(actual.$()), expected, actual.$(), 0.001f);
    }

    @Test
    public void movingAverages() {
        // MA(3) at bar 2 is (2+4+6)/3 = 4. EMA(3) weights the new bar 2/(3+1) = 0.5, giving 0.5·4
        // + 0.5·2 = 3. SMA(3,1) weights it 1/3, giving (4 + 2·2)/3 = 2.6667. DMA with weight 1
        // returns CLOSE itself.
        Map<String, ResultEntry> r = run("A:MA(CLOSE,3);B:EMA(CLOSE,3);C:SMA(CLOSE,3,1);D:DMA(CLOSE,1);E:DMA(CLOSE,0.5);");
        assertSeries(new float[]{N, N, 4, 6, 5.3333f}, r.get("A"));
        assertSeries(new float[]{2, 3, 4.5f, 6.25f, 4.125f}, r.get("B"));
        assertSeries(new float[]{2, 2.6667f, 3.7778f, 5.1852f, 4.1235f}, r.get("C"));
        assertSeries(new float[]{2, 4, 6, 8, 2}, r.get("D"));
        // a fractional weight follows its own last result: 4/2+2/2=3, 6/2+3/2=4.5, ...
        assertSeries(new float[]{2, 3, 4.5f, 6.25f, 4.125f}, r.get("E"));
    }

    @Test
    public void refSumAndStd() {
        // SUM(VOL,2) at bar 1 is 10+20 = 30. STD divides by n−1: bars 0–2 (10, 20, 30) have mean
        // 20 and squared deviations of 200, so √(200/2) = 10.
        Map<String, ResultEntry> r = run("R:REF(CLOSE,1);S:SUM(VOL,2);D:STD(VOL,3);");
        assertSeries(new float[]{N, 2, 4, 6, 8}, r.get("R"));
        assertSeries(new float[]{N, 30, 50, 90, 100}, r.get("S"));
        assertSeries(new float[]{N, N, 10, 20.8167f, 15.2753f}, r.get("D"));
    }

    @Test
    public void highestAndLowest() {
        // Unlike MA, HHV and LLV give a value from bar 0 using the bars available: HHV is 3 there,
        // and bar 4's max(9, 4) = 9.
        Map<String, ResultEntry> r = run("H:HHV(HIGH,2);L:LLV(LOW,2);");
        assertSeries(new float[]{3, 5, 7, 9, 9}, r.get("H"));
        assertSeries(new float[]{1, 1, 3, 5, 1}, r.get("L"));
    }

    @Test
    public void sarRisesThenTurnsOnTheDrop() {
        // From bar 1: lowest low 1, extreme 5; 1+0.02*4=1.08; 1.08+0.04*(7-1.08)=1.3168;
        // 1.3168+0.06*(9-1.3168)=1.7778 is above bar 4's low 1, so the SAR turns to the extreme 9.
        Map<String, ResultEntry> r = run("S:SAR(2,2,20);");
        assertSeries(new float[]{N, 1, 1.08f, 1.3168f, 9}, r.get("S"));
    }

    @Test
    public void ifWithLogicAndComparisons() {
        // CLOSE>OPEN 0,1,1,1,0 AND VOL>20 0,0,1,1,1 gives 0,0,1,1,0; OR LOW==1 (1,0,0,0,1) gives 1,0,1,1,1.
        Map<String, ResultEntry> r = run("U:IF(CLOSE>OPEN AND VOL>20 OR LOW==1,HIGH,0);V:IF(CLOSE>OPEN,5,CLOSE);");
        assertSeries(new float[]{3, 0, 7, 9, 4}, r.get("U"));
        assertSeries(new float[]{2, 5, 5, 5, 2}, r.get("V"));
    }

    @Test
    public void unaryMinusOnSeriesAndConstant() {
        // B shows that a minus straight after * applies to the constant: 2·−2 = −4. C at bar 4 is
        // −4 + 2 = −2, not −(4 + 2).
        Map<String, ResultEntry> r = run("A:-CLOSE;B:CLOSE*-2;C:-OPEN+CLOSE;");
        assertSeries(new float[]{-2, -4, -6, -8, -2}, r.get("A"));
        assertSeries(new float[]{-4, -8, -12, -16, -4}, r.get("B"));
        // the minus takes OPEN alone: (-OPEN)+CLOSE
        assertSeries(new float[]{0, 1, 1, 1, -2}, r.get("C"));
    }

    @Test
    public void assignmentsOutputsAndDecorations() {
        // D is assigned with := and never becomes an output. X is 2·(CLOSE−OPEN), for example
        // 2·(2−4) = −4 at bar 4. The constant lv fills all five bars.
        Map<String, ResultEntry> r = run("D:=CLOSE-OPEN;\nX:D*2,COLORSTICK;\nlv:10;");
        assertEquals(Arrays.asList("X", "lv"), Arrays.asList(r.keySet().toArray()));
        assertSeries(new float[]{0, 2, 2, 2, -4}, r.get("X"));
        assertEquals(Arrays.asList(Decoration.COLORSTICK), r.get("X").getDecorations());
        assertSeries(new float[]{10, 10, 10, 10, 10}, r.get("lv"));
        // lv gets BROKENLINE although the formula names no decoration.
        assertEquals(Arrays.asList(Decoration.BROKENLINE), r.get("lv").getDecorations());
    }

    @Test
    public void dollarConstantNamesTheOutput() {
        Map<String, Entry> in = bars();
        in.put("N1", new ParamEntry(3));
        // The output written MA$1 comes back as MA3, the value of N1, and its series equals
        // MA(CLOSE,3).
        Map<String, ResultEntry> r = run("MA$1:MA(CLOSE,N1);", in);
        assertSeries(new float[]{N, N, 4, 6, 5.3333f}, r.get("MA3"));
    }

    /**
     * The timeout turns a hang on the \r\n or the lone $ into a failure.
     */
    @Test(timeout = 10_000)
    public void windowsLineEndsAndAStrayDollarAreSkipped() {
        Map<String, ResultEntry> r = run("A:CLOSE;\r\nB$:OPEN;");
        assertSeries(new float[]{2, 4, 6, 8, 2}, r.get("A"));
        // With no digit after the $, the output is still named B.
        assertSeries(new float[]{2, 3, 5, 7, 4}, r.get("B"));
    }

    @Test
    public void missingParenthesisIsReportedAndSkipped() {
        // A's missing ) still yields MA(CLOSE,3), and B after it is parsed normally.
        Map<String, ResultEntry> r = run("A:MA(CLOSE,3;B:REF(CLOSE,1);");
        assertSeries(new float[]{N, N, 4, 6, 5.3333f}, r.get("A"));
        assertSeries(new float[]{N, 2, 4, 6, 8}, r.get("B"));
    }
}
