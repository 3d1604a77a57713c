/*
 * Stand-in for the device's ViewAnimator (ViewSwitcher's base): Robolectric's own shadow keeps the
 * shown child in a field of its own and does not wrap an index past the last child, so a child
 * added at index 0 of an empty switcher is hidden. This shadow implements nothing, so the
 * framework's own ViewAnimator code runs, as on a device. Registered in
 * src/test/resources/robolectric.properties.
 */
package standin;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class ViewAnimatorCode extends ShadowViewGroup {
}
