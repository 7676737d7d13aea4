/*
 * Pairs a profit-and-loss ratio with a long date and reads a JSON array of them into a list
 * through GsonHelper.
 */
package base.stock.chart.data;

import base.stock.chart.tools.GsonHelper;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PnlRatio {
    /**
     * The anonymous TypeToken subclass keeps the generic ArrayList<PnlRatio> type, which erasure
     * would otherwise lose, so Gson builds PnlRatio elements; it is created once and shared by
     * both parsers.
     */
    private static final Type TYPE_LIST = new TypeToken<ArrayList<PnlRatio>>() {}.getType();
    double pnlRatio;
    long date;

    public PnlRatio(double pnlRatio, long date) {
        this.pnlRatio = pnlRatio;
        this.date = date;
    }

    public PnlRatio() { }

    @SuppressWarnings("unchecked")
    public static List<PnlRatio> listFromJson(JsonElement json) {
        return (List<PnlRatio>) GsonHelper.fromJson(json, TYPE_LIST);
    }

    @SuppressWarnings("unchecked")
    public static List<PnlRatio> listFromJson(String json) {
        return (List<PnlRatio>) GsonHelper.fromJson(json, TYPE_LIST);
    }

}
