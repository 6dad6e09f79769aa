package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the host stand-in: lets TabHost and its TabSpec run their real code under Robolectric
 * (its own shadow keeps tabs out of the TabWidget, where the app's tab bar looks for them).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
