package com.telnoza.background.changer.eraser.blurphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command, not a test: plays the host's part under Robolectric. It resolves the
 * manifest's MAIN/LAUNCHER activity, launches it, writes a screenshot of its window to
 * target/screenshots/start.png and prints that path. Run it with
 * mvn -o test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match only; an empty list throws here, so the manifest must declare a
        // MAIN/LAUNCHER activity in this package.
        String name = found.get(0).activityInfo.name;
        // Makes the Intent explicit, naming the activity it starts.
        main.setClassName(context, name);
        // setup() creates, starts, resumes and shows the activity, so the decor view below has
        // been laid out with a size.
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), main).setup().get();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, as from a window that was never laid out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File(System.getProperty("user.dir"), "target/screenshots/start.png");
        // mkdirs before opening the stream, since FileOutputStream does not create missing
        // folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; screenshot: " + file.getAbsolutePath());
    }
}
