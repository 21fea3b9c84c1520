/*
 * Builds the second app's MainActivity through create, start and resume under Robolectric and
 * checks that its inflated layout contains the bottom bar view.
 */
package com.dj.alivideo;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The second app's main screen only shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsItsLayout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.bottom_bar));
    }
}
