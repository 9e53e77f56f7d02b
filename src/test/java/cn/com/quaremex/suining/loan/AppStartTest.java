/*
 * Drives the app's launch under Robolectric with the backend from AppRun. The splash activity is
 * built and the main looper moved on two seconds. Home is then built from the intent the splash
 * recorded, and the test waits for its service calls. The window texts and the top dialog texts
 * are printed, drawn to a PNG and checked.
 */
package cn.com.quaremex.suining.loan;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import cn.com.quaremex.suining.loan.activity.home.HomeActivity;
import cn.com.quaremex.suining.loan.activity.home.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as its users see it: the launcher splash hands off to home, whose first tab loads
 * from the stand-in backend; the signing-certificate warning shows over it. Prints the screen and
 * writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashHandsOffToHomeWithContentFromBackend() throws Exception {
        // Called first so the backend hosts are in the system properties before any activity reads
        // them, and so the process-wide click debouncing is reset.
        AppRun.backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time run what the splash posted with a delay; only after that is
        // its start of home recorded and the splash finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the very intent the splash sent, so it gets the same extras; settle
        // then waits until the backend calls made by its first tab are done.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        AppRun.settle();
        String screen = AppRun.screen(home);
        String dialog = AppRun.dialog();
        System.out.println("SCREEN: " + screen);
        System.out.println("DIALOG: " + dialog);
        // The latest toast text is read only when a toast was shown, so the printed line never
        // asks for the text of a toast that does not exist.
        System.out.println("TOASTS: " + ShadowToast.shownToastCount() + (ShadowToast.shownToastCount() > 0 ? " " + ShadowToast.getTextOfLatestToast() : ""));
        AppRun.screenshot(home, new File("target/app-start.png"));

        assertTrue(screen, screen.contains("惠民贷"));
        // String.valueOf gives the failure message the text "null" when no dialog is showing,
        // instead of a null message.
        assertTrue(String.valueOf(dialog), dialog != null && dialog.contains("侦测到未经授权的修改"));
    }
}
