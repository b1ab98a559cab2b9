// Part of the host stand-in (see GameHost): Robolectric marks only the calling activity finished on finishAffinity();
// Android finishes every activity of the task's affinity, so the host is told to close them all.
package launcher;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class HostActivityShadow extends ShadowActivity {
    static boolean affinityFinished = false;

    @Implementation
    @Override
    protected void finishAffinity() {
        super.finishAffinity();
        affinityFinished = true;
    }
}
