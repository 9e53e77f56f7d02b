package cn.com.quaremex.suining.loan;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hp.mob.task.AsyncOperation;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.LoanBackend;
import butterknife.internal.DebouncingOnClickListener;
import cn.com.quaremex.suining.loan.impl.DownloadAppManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in backend the app is pointed at, waiting for services, reading the screen.
 */
public final class AppRun {

    private static LoanBackend backend;

    private AppRun() {
    }

    /**
     * Starts the stand-in backend once per JVM and points the app's services and picture hosts at it.
     * Also clears the process-wide state an earlier test's Application left: ButterKnife's click
     * debouncing (re-enabled by a post that a torn-down looper drops) and the DownloadAppManager singleton.
     */
    public static synchronized LoanBackend backend() {
        if (backend == null) {
            backend = LoanBackend.start(0);
            System.setProperty("loan.api.host", backend.baseUrl());
            System.setProperty("loan.image.host", backend.baseUrl());
        }
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            Field manager = DownloadAppManager.class.getDeclaredField("downloadAppManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return backend;
    }

    /** Runs the main looper until no service operation is left and nothing is queued. */
    public static void settle() {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (AsyncOperation.asyncOperations().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("services did not finish");
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts of the activity's window. */
    public static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** The texts of the latest dialog still showing, or null. */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return String.join(" | ", texts(dialog.getWindow().getDecorView()));
    }

    /** Draws the activity at 1080x1920, with the showing dialog dimmed over it, into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Pictures arrive on their own threads in real time. The first pass starts their fade-in; the
        // second, a second later, shows them.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(pass));
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.draw(canvas);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            top.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, 960, top.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.translate(60, (1920 - top.getMeasuredHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
