package base.stock.chart.data;

/**
 * Enum of stock rights that display on chart.
 */
public enum Right {
    /**
     * DEFAULT and BEFORE_RIGHT share the alias "br", so toString() cannot tell them apart.
     */
    DEFAULT("br"),
    AFTER_RIGHT("ar"),
    BEFORE_RIGHT("br"),
    NO_RIGHT("nr");

    private final String alias;

    Right(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return alias;
    }
}
