/*
 * Opens one activity of the app under Robolectric and reports what it shows. StandIn resets app
 * state and serves web requests, and ContactsProvider backs the device contacts. The launcher
 * activity is found through the package manager unless the app.activity system property names a
 * class. After a wait, the visible texts are printed and the window is drawn into a PNG.
 */
package com.mimelix.voip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.ContactsProvider;

/**
 * The start run (not a test): mvn test -Dtest=AppRun [-Dapp.activity=CLASS]. Starts the app in
 * Robolectric with the stand-ins, opens the launcher activity or the one named, prints the text
 * the screen shows and saves its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void run() throws Exception {
        // Registers ContactsProvider under the contacts authority, so screens that query device
        // contacts get answers.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        String name = System.getProperty("app.activity");
        if (name == null || name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            name = info.activityInfo.name;
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // The condition depends only on time, so this runs the main looper for about 3 s and lets
        // replies and posted work land; 3 s stays under await's 10 s limit.
        long end = System.currentTimeMillis() + 3000;
        StandIn.await(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + name + ":");
        print(root);
        // The view is measured and laid out at exactly 480 by 800 pixels, so it fills the bitmap
        // created below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children, so only text a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, so a hint Search with no text prints
            // [Search]; a view with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
