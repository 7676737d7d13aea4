// Stand-in for android-spinnerwheel (antistatic.spinnerwheel), not served: told of each change of the
// wheel's current item (see AbstractWheel.java).
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
