package kankan.wheel.widget.adapters;

/**
 * Stand-in for the android-wheel adapter type: the items a wheel shows, as text.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
