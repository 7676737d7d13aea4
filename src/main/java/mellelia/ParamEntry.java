/*
 * Entry holding one float, boxed to Float; $() returns it and isConstant reports true.
 */
package mellelia;

public class ParamEntry extends Entry {

    private Float value;

    public ParamEntry( float value) {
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
