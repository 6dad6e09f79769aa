package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * Stand-in for the Android host: starts the stand-in server, then starts the app under Robolectric the
 * way a launcher does (the manifest's launcher activity, or the activity named by -Dhost.activity with
 * extras from -Dhost.extras=key=value,...), lets it run for -Dhost.seconds, prints the visible texts of
 * the top screen and writes a screenshot to -Dhost.png (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.PORT);
        try {
            // the user allows what the app asks for
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            // Every requested permission is granted at once, unlike a device, which asks the user
            // at run time for dangerous permissions.
            if (asked != null) org.robolectric.Shadows.shadowOf(app).grantPermissions(asked);
            String name = System.getProperty("host.activity", "");
            Intent intent = new Intent();
            if (name.isEmpty()) {
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
                name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(intent, 0).activityInfo.name;
            }
            for (String kv : System.getProperty("host.extras", "").split(",")) {
                if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent.setClassName(
                    org.robolectric.RuntimeEnvironment.getApplication(), name)).setup();
            Activity top = controller.get();
            long seconds = Long.getLong("host.seconds", 5);
            for (long t = 0; t < seconds * 10; t++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
                Intent next = org.robolectric.Shadows.shadowOf(top).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> nc = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    System.out.println("[host] " + top.getClass().getSimpleName() + " started " + nc.getSimpleName());
                    // The started activity is built and set up here while the previous one is left
                    // resumed, unlike Android, which pauses and stops it.
                    top = Robolectric.buildActivity(nc, next).setup().get();
                }
            }
            System.out.println("[host] screen: " + top.getClass().getName());
            View root = top.getWindow().getDecorView();
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("host.png", "target/screen.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[host] screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("[host]   " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppHost.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
