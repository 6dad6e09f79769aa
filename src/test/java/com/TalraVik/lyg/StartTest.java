/*
 * Drives the app's launch path under Robolectric. It resolves the launcher activity from the
 * package manager, starts it, and checks that it hands over to MainActivity and finishes. It then
 * checks that the hub's module grid and news list match the settings and news table held in the
 * server's store. A second test presses back on the splash, lets time pass, and checks that
 * nothing was started afterwards.
 */
package com.TalraVik.lyg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.ListView;

import com.TalraVik.lyg.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import com.TalraVik.lyg.activity.GuangGaoye;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

/** The app as the launcher starts it: splash, then the hub with its Home tab filled from the server. */
public class StartTest extends AppTest {

    @Test
    public void launcherSplashLeadsToHomeFilledFromServer() throws Exception {
        // Resolving the activity by the launcher intent, rather than naming the splash class,
        // makes the test follow whichever activity the manifest marks as the launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.TalraVik.lyg");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splashClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity splash = start(splashClass);
        String[] next = new String[1];
        // The one-element array lets the lambda keep what nextStarted returned, so the assertion
        // below can read it once await succeeds.
        await("the splash to open the hub", () -> (next[0] = nextStarted(splash)) != null);
        assertEquals(MainActivity.class.getName(), next[0]);
        assertTrue(splash.isFinishing());

        MainActivity hub = start(MainActivity.class);
        GridView modules = hub.findViewById(R.id.gv_home_module);
        ListView news = hub.findViewById(R.id.recyclerView);
        await("modules and news", () -> modules.getAdapter() != null && news.getAdapter() != null);
        // The grid holds one cell more than the server's count, the trailing 更多 cell. For example,
        // homeModuleCount 7 expects 8 adapter items.
        int shown = Integer.parseInt(server.store.settings.get("homeModuleCount").getAsString());
        assertEquals("the modules the server names, then 更多", shown + 1, modules.getAdapter().getCount());
        assertEquals(server.store.table("news").size(), news.getAdapter().getCount());
        assertTrue(shows(hub, server.store.table("news").get(0).get("newsTitle").getAsString()));
    }

    /** Back on the splash before its countdown ends leaves the app; the hub does not open afterwards. */
    @Test
    public void backOnSplashDoesNotOpenTheHubLater() {
        ActivityController<GuangGaoye> c = build(GuangGaoye.class, new Intent());
        GuangGaoye splash = c.get();
        splash.onBackPressed();
        c.pause().stop().destroy();
        // The 4500 ms of settled time is meant to outlast the splash countdown, so a timer still
        // running after destroy would have started the hub by now.
        settle(4500);
        assertNull(nextStarted(splash));
    }
}
