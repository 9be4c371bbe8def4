package com.pelreria.king2020;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does, under Robolectric with the stand-in backend up: prints what the
 * launcher screen shows and writes a picture of it to target/&lt;screen&gt;.png.
 * Run: mvn -q test -Dtest=StartApp (add -Dscreen=&lt;class name&gt; for another screen, with the seeded user logged in).
 */
@RunWith(StubServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String screenName = System.getProperty("screen", launch.getComponent().getClassName());
        if (System.getProperty("screen") != null) {
            Screens.login();
            launch = new Intent().setClassName(app, screenName);
        }
        Activity screen = Robolectric.buildActivity(Class.forName(screenName).asSubclass(Activity.class), launch)
                .setup().get();
        Screens.awaitTasks();
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screenName + " shows:");
        System.out.print(Screens.text(root));
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        String file = System.getProperty("project.build.directory") + "/" + screen.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file);
    }
}
