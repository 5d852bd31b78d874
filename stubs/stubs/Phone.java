package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone around the app; Robolectric is its operating system. It does what
 * Robolectric leaves out: it starts each screen asked for and stops each that finished, hands the
 * SurfaceViews of a shown screen their surface, and draws the windows frame by frame in real time.
 */
public final class Phone {
  private static final long FRAME = 16;
  private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
  private static final Set<SurfaceView> surfaces = new HashSet<>();

  private Phone() {}

  /**
   * Starts the app from scratch through its launcher and returns that screen. The camera then
   * points at nothing until PhoneCamera.pointAt.
   */
  public static Activity launch() {
    screens.clear();
    surfaces.clear();
    PhoneCamera.pointAt(null);
    Context app = RuntimeEnvironment.getApplication();
    start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    return top();
  }

  /** The screen on top. */
  public static Activity top() {
    return screens.get(screens.size() - 1).get();
  }

  /** Lets that much real time pass, a frame each 16 ms. */
  public static void run(long millis) throws InterruptedException {
    for (long time = 0; time < millis; time += FRAME) {
      Thread.sleep(FRAME);
      shadowOf(Looper.getMainLooper()).idleFor(FRAME, TimeUnit.MILLISECONDS);
      handOver();
      for (ActivityController<? extends Activity> screen : screens) {
        giveSurfaces(screen.get());
      }
      for (Window window : windows()) {
        View decor = window.getDecorView();
        if (decor.isDirty()) {
          ReflectionHelpers.callInstanceMethod(decor, "updateDisplayListIfDirty");
        }
      }
    }
  }

  /** Stops each screen that finished, taking its surfaces, then starts each screen asked for. */
  private static void handOver() {
    for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
      if (!screen.get().isFinishing()) {
        continue;
      }
      screen.pause().stop();
      for (SurfaceView view : surfaceViews(screen.get())) {
        if (surfaces.remove(view)) {
          for (SurfaceHolder.Callback callback : callbacks(view)) {
            callback.surfaceDestroyed(view.getHolder());
          }
        }
      }
      screen.destroy();
      screens.remove(screen);
    }
    Intent next;
    while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
        != null) {
      start(next);
    }
  }

  /** Hands each laid-out SurfaceView of the screen that has none yet its surface. */
  private static void giveSurfaces(Activity screen) {
    for (SurfaceView view : surfaceViews(screen)) {
      if (view.getWidth() > 0 && surfaces.add(view)) {
        for (SurfaceHolder.Callback callback : callbacks(view)) {
          callback.surfaceCreated(view.getHolder());
          callback.surfaceChanged(
              view.getHolder(), PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
        }
      }
    }
  }

  /** Writes the top screen, and a dialog showing over it, as a PNG. */
  public static void screenshot(File png) throws IOException {
    List<Window> windows = windows();
    View top = windows.get(0).getDecorView();
    Bitmap screen = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(screen);
    for (Window window : windows) {
      View decor = window.getDecorView();
      Bitmap copy =
          Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      PixelCopy.request(window, copy, result -> {}, new Handler(Looper.getMainLooper()));
      shadowOf(Looper.getMainLooper()).idle();
      canvas.drawBitmap(
          copy,
          (screen.getWidth() - copy.getWidth()) / 2f,
          (screen.getHeight() - copy.getHeight()) / 2f,
          null);
    }
    try (FileOutputStream out = new FileOutputStream(png)) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static void start(Intent intent) {
    try {
      Class<? extends Activity> screen =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      screens.add(Robolectric.buildActivity(screen, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The top screen's window, then the dialog showing over it. */
  private static List<Window> windows() {
    List<Window> windows = new ArrayList<>();
    windows.add(top().getWindow());
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      windows.add(dialog.getWindow());
    }
    return windows;
  }

  private static List<SurfaceHolder.Callback> callbacks(SurfaceView view) {
    ShadowSurfaceView shadow = shadowOf(view);
    return new ArrayList<>(shadow.getFakeSurfaceHolder().getCallbacks());
  }

  private static List<SurfaceView> surfaceViews(Activity screen) {
    return surfaceViews(screen.getWindow().getDecorView());
  }

  private static List<SurfaceView> surfaceViews(View view) {
    List<SurfaceView> found = new ArrayList<>();
    if (view instanceof SurfaceView) {
      found.add((SurfaceView) view);
    } else if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        found.addAll(surfaceViews(group.getChildAt(i)));
      }
    }
    return found;
  }
}
