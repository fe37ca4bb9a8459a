/*
 * Finds every activity the app lists under the launcher category and starts each one with that
 * launcher intent. It then checks that exactly three launch (Mandi, Monthly and PunjabPhoto) and
 * that each shows its expected title.
 */
package com.renrodex.games.notificationpro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void hostStartsEachLauncherActivityWithItsLayoutAndTitle() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> activities = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Map<String, String> titles = new HashMap<>();
        for (ResolveInfo info : activities) {
            // The test fails here if a listed class isn't on the classpath or isn't an Activity,
            // because asSubclass throws.
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
            // Titles are keyed by simple class name, so two launchers with the same simple name
            // would count once in the size check below.
            titles.put(screen.getSimpleName(), activity.getTitle().toString());
        }
        assertEquals(3, titles.size());
        assertEquals("SATTA KING RESULT", titles.get("Mandi"));
        assertEquals("Monthly Chart", titles.get("Monthly"));
        assertEquals("Punjab Photo", titles.get("PunjabPhoto"));
    }
}
