package base.stock.chart.data;

import base.stock.chart.tools.GsonHelper;
import base.stock.chart.tools.TimeUtil;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The user's asset history of a specified account.
 */
@Data
public class AssetHistory {
    /**
     * Gson needs the element type at runtime, which a plain List class would lose to erasure.
     */
    private static final Type TYPE_LIST = new TypeToken<ArrayList<AssetHistory>>() {
    }.getType();

    /**
     * The user's profit/loss of a specified account.
     */
    @SerializedName(alternate = {"pnl"}, value = "change")
    double change;

    /**
     * The profit/loss in percent.
     */
    @SerializedName("pnlPercentage")
    double changeRatio;

    /**
     * The net liquidation of the specified account.
     */
    @SerializedName(alternate = {"asset"}, value = "netLiq")
    double netLiq;

    /**
     * Either a timestamp or a date in "yy-MM-dd" format.
     */
    String date;

    /**
     * No-argument constructor for Gson to use when deserializing.
     */
    public AssetHistory() {

    }

    public AssetHistory(double change, double changeRatio, double netLiq, String date) {
        this.change = change;
        this.changeRatio = changeRatio;
        this.netLiq = netLiq;
        this.date = date;
    }

    /**
     * A purely numeric date is returned as a timestamp; anything Long.parseLong rejects is parsed
     * as "yy-MM-dd".
     */
    public long getDate() {
        try {
            return Long.parseLong(date);
        } catch (Exception e) {
            return TimeUtil.fromString(date, "yy-MM-dd");
        }
    }

    public static List<AssetHistory> listFromJson(JsonElement json) {
        return GsonHelper.fromJson(json, TYPE_LIST);
    }

    public static List<AssetHistory> listFromJson(String json) {
        return GsonHelper.fromJson(json, TYPE_LIST);
    }
}
