/*
 * Entry holding a variable name; $() returns that String and isVarName reports true.
 */
package mellelia;

public class VarEntry extends Entry  {
    private String name;

    public VarEntry( String name) {
        super(null);
        this.name = name;
    }


    @Override
    public  <E> E $() {
        return (E) name;
    }

    @Override
    public boolean isVarName() {
        return true;
    }
}
