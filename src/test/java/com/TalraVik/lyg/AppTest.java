package com.TalraVik.lyg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.TalraVik.lyg.activity.PlusImageActivity;
import com.TalraVik.lyg.view.CTitleBar;

import com.TalraVik.lyg.bean.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Base of the app's tests: a fresh stand-in server for each test, and helpers that run the main
 * looper while the app's requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(StandInServer.PORT);
    }

    @After
    public void stopServer() {
        // destroyed screens leave the window, so timers the app left running can't lay them out later
        for (ActivityController<?> c : STARTED) {
            try {
                c.pause().stop().destroy();
            } catch (Throwable ignored) {
                // a screen that finished or failed already
            }
        }
        STARTED.clear();
        server.stop();
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending requests and posted work finish for a while. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return build(cls, intent).get();
    }

    /** Builds an activity through onCreate/onStart/onResume; it is destroyed after the test. */
    protected static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
        STARTED.add(c);
        return c;
    }

    /** The activity the given one started last, or null. */
    protected static String nextStarted(Activity a) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** The next screen the activity started, skipping intents without a component (permission requests). */
    protected static String nextScreen(Activity a) {
        Intent i;
        while ((i = Shadows.shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) {
        }
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The seeded user, logged in the way the login screen stores it. */
    protected JsonObject loginSeedUser() {
        JsonObject u = server.store.find("users", "id", "1");
        UserInfo.setUserId(u.get("id").getAsString());
        UserInfo.setRzbz(u.get("rzbz").getAsString());
        UserInfo.setValidationQrCode(u.get("validationQrCode").getAsString());
        UserInfo.setUserMoney(u.get("usermoney").getAsString());
        UserInfo.setTgm(u.get("proCode").getAsString());
        return u;
    }

    /**
     * Waits until the SMS stand-in has sent a code to the phone and the screen has taken the answer
     * (its code button counts down; the screens clear the code field then, so type the code after).
     */
    protected String awaitSmsCode(Activity a, String phone) {
        await("an SMS code to " + phone, () -> server.store.smsCodes.containsKey(phone) && !a.findViewById(R.id.tv_code).isEnabled());
        return server.store.smsCodes.get(phone);
    }

    /** True when a visible TextView under the view shows the text. */
    protected static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** Taps the picture at the position of a form's grid; the viewer it opens hands its list back, less the picture when removed there. */
    protected static void viewPicture(Activity form, AdapterView<?> grid, int position, boolean remove) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowActivity.IntentForResult open = Shadows.shadowOf(form).getNextStartedActivityForResult();
        assertNotNull("the viewer was not opened", open);
        PlusImageActivity viewer = start(PlusImageActivity.class, open.intent);
        if (remove) {
            ((CTitleBar) viewer.findViewById(R.id.title_bar)).getRightText().performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos).performClick();
        }
        Shadows.shadowOf(form).receiveResult(open.intent, Shadows.shadowOf(viewer).getResultCode(), Shadows.shadowOf(viewer).getResultIntent());
    }
}
