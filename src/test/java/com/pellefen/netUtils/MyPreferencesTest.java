/*
 * Checks that MyPreferences stores values encoded, gives "" for unset keys, and keeps tutorial
 * flags when clearPreferences is called.
 */
package com.pellefen.netUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesTest {

    @Test
    public void valuesAreStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        MyPreferences preferences = new MyPreferences(context);
        preferences.setPreferences(MyPreferences.cuname, "Asha Traders");
        preferences.setTutoralPreferences(MyPreferences.dashboard_tutorial, "1");

        assertEquals("Asha Traders", new MyPreferences(context).getPreferences(MyPreferences.cuname));
        // The raw SharedPreferences string must differ from the plain value.
        assertNotEquals("Asha Traders", context.getSharedPreferences(MyPreferences.PreferenceName, Context.MODE_PRIVATE)
                .getString(MyPreferences.cuname, ""));
        assertEquals("1", preferences.getTutoralPreferences(MyPreferences.dashboard_tutorial));
        assertEquals("", preferences.getPreferences(MyPreferences.cuid));

        // Customer values are cleared, but the dashboard tutorial flag must still read "1".
        preferences.clearPreferences();
        assertEquals("", preferences.getPreferences(MyPreferences.cuname));
        assertEquals("1", preferences.getTutoralPreferences(MyPreferences.dashboard_tutorial));
    }
}
