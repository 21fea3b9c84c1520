package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dj.dianji.AppGl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stored values come back with the type of the default; nothing stored gives the default.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void valuesComeBackTypedAndNullRemovesThem() {
        Context context = AppGl.getAppContext();
        assertEquals("", PreferenceUtils.get(context, "access_token", ""));
        assertEquals(0, (int) PreferenceUtils.get(context, "app_version", 0));
        assertEquals(true, PreferenceUtils.get(context, "first_open", true));

        PreferenceUtils.put(context, "access_token", "t1");
        PreferenceUtils.put(context, "app_version", 3);
        PreferenceUtils.put(context, "first_open", false);
        assertEquals("t1", PreferenceUtils.get(context, "access_token", ""));
        assertEquals(3, (int) PreferenceUtils.get(context, "app_version", 0));
        assertEquals(false, PreferenceUtils.get(context, "first_open", true));

        PreferenceUtils.put(context, "access_token", null);
        PreferenceUtils.remove(context, "app_version");
        assertEquals("", PreferenceUtils.get(context, "access_token", ""));
        assertEquals(0, (int) PreferenceUtils.get(context, "app_version", 0));
    }
}
