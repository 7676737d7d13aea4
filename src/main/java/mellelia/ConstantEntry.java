/*
 * Entry holding one Float, not an array; $() returns it and isConstant reports true.
 */
package mellelia;

public class ConstantEntry extends Entry {

    private Float value;

    public ConstantEntry( Float value) {
        super(null);
        this.value = value;
    }

    @Override
    public  <E> E $() {
        return (E)value;
    }

    @Override
    public boolean isConstant() {
        return true;
    }
}
