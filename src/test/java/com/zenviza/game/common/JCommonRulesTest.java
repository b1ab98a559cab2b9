/*
 * Robolectric tests for small common helpers: the sex lookup on an 18-character ID number,
 * map-to-JSON conversion, class lookup by package and simple name, and clearing of play-time
 * preferences. The last test needs `JSPUtils` initialised with the application before it writes
 * anything, and it checks that the two preference stores are kept apart.
 */
package com.zenviza.game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.zenviza.game.apkstore.vivo.JApkStoreVivoAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JCommonRulesTest {

    @Test
    public void querySexReadsThe17thDigit() {
        // Here the 17th character is 3, which is odd, so the result is "m". In the next ID it is
        // 2, which is even, so the result is "f".
        assertEquals("m", JUtils.querySex("110101199001011237"));
        assertEquals("f", JUtils.querySex("110101201501011221"));
        // A 17-character string and an empty string both give "x", so a wrong length never yields
        // a sex.
        assertEquals("x", JUtils.querySex("11010119900101123"));
        assertEquals("x", JUtils.querySex(""));
    }

    @Test
    public void mapToJsonObjectToleratesNull() throws Exception {
        // A null map gives an empty `JSONObject` (length 0) instead of an exception.
        assertEquals(0, com.zenviza.game.common.utils.JUtils.mapToJsonObject(null).length());
        Map<String, Object> map = new HashMap<>();
        map.put("level", 3);
        map.put("name", "a");
        JSONObject json = com.zenviza.game.common.utils.JUtils.mapToJsonObject(map);
        assertEquals(3, json.getInt("level"));
        assertEquals("a", json.getString("name"));
    }

    @Test
    public void checkClsExistFindsTheStoreAdapterOrGivesNull() {
        // The package and the simple name are joined into one class name. A class that is present
        // comes back as its `Class` object; a missing one gives null, not an exception.
        assertSame(JApkStoreVivoAdapter.class,
                com.zenviza.game.common.utils.JUtils.checkClsExist("com.zenviza.game.apkstore.vivo", "JApkStoreVivoAdapter"));
        assertNull(com.zenviza.game.common.utils.JUtils.checkClsExist("com.zenviza.game.apkstore.huawei", "JApkStoreHUAWEIAdapter"));
    }

    @Test
    public void playTimeClearKeepsTheConsentAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // `init` has to run before any `putString`, because it binds the singleton to the
        // application's preferences.
        JSPUtils.getInstance().init(app);
        JSPUtils.getInstance().putString("privacy", "y");
        JShareprefUtils.saveLong(app, JShareprefUtils.CUMULATIVE_TIME, 300);
        // `clear` wipes only the `JShareprefUtils` store. The play time falls back to its default
        // of 0, while the consent value kept in the `JSPUtils` store survives.
        JShareprefUtils.clear(app);
        assertEquals(0, JShareprefUtils.getLong(app, JShareprefUtils.CUMULATIVE_TIME, 0));
        assertEquals("y", JSPUtils.getInstance().getString("privacy", ""));
    }
}
