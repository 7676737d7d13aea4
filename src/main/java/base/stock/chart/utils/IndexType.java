/*
 * Lists the chart indicator types, each carrying the display name that getName returns and a flag
 * for whether its parameters are shown.
 */
package base.stock.chart.utils;

public enum  IndexType {
    MA("MA"),
    EMA("EMA"),
    SAR("SAR"),
    VOLUME("Volume"),
    MACD("MACD"),
    BOLL("BOLL"),
    KDJ("KDJ"),
    RSI("RSI"),
    OBV("OBV"),
    DMI("DMI"),
    WR("WR"),
    EMV("EMV"),
    DMA("DMA"),
    ARBR("ARBR"),
    NONE("None"),
    CODE("CODE"),
    MACDKDJ("MACD&KDJ"),
    VR("VR"),
    TPXH("TPXH"),//盯盘雄鹰
    CCI("CCI"),
    MFI("MFI"),
    TRIX("TRIX"),
    ATR("ATR"),
    BBI("BBI"),
    BBIBOLL("BBIBOLL"),
    BIAS("BIAS"),
    DKX("DKX"),
    ENE("ENE"),
    HMA("HMA"),
    LMA("LMA"),
    MIKE("MIKE"),
    PBX("PBX"),
    PCNT("PCNT"),
    SKDJ("SKDJ"),
    UDL("UDL"),
    VMA("VMA"),
    VRSI("VRSI"),
    XS("XS"),
    ALLIGAT("ALLIGAT")
    ;

    private String name;

    IndexType(String name) {
        this.name = name;
    }

    /**
     * VOLUME returns its fixed display name instead of the stored field; every other constant
     * returns the name given at construction.
     */
    public String getName() {
        if(this == VOLUME){
            return "Volume";
        }else{
            return name;
        }
    }

    /**
     * Returns false only for MA, EMA and RSI; every other type, NONE included, returns true.
     */
    public boolean showParam() {
        switch (this) {
            case MA:
            case EMA:
            case RSI:
                return false;
            default:
                return true;
        }
    }
}
