package com.renrodex.games.notificationpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PunjabPhotoTest {
    @Test
    public void loadsItsPageAndUpGoesBack() {
        PunjabPhoto punjabPhoto = Robolectric.buildActivity(PunjabPhoto.class).setup().get();
        TestSupport.assertPageLoads(punjabPhoto, R.id.punjab_photo_web_view, R.id.punjab_photo_progress,
                "http://results.example/notificationpro-api-987/punjab-photo_data");
        shadowOf(punjabPhoto).clickMenuItem(android.R.id.home);
        assertTrue(punjabPhoto.isFinishing());
    }
}
