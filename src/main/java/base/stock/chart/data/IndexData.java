/*
 * Stores a list of double arrays, one per index series, together with a start index and a length
 * that callers set themselves; nothing in this class reads those two values.
 */
package base.stock.chart.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * house the indexes' entry datas.
 */
public class IndexData {
    private List<double[]> data = new ArrayList<>();
    private int startIndex;
    private int len;

    public IndexData(double[]... d){
        // The varargs arrays are appended in argument order, so getData(0) returns the first array
        // passed.
        Collections.addAll(data, d);
    }

    public int getDataNum(){
        return data.size();
    }

    public double[] getData(int index){
        return data.get(index);
    }

    public void addData(double[] d){
        data.add(d);
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void clear(){
        data.clear();
    }
}
