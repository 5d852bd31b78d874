/*
 * Drives the app screen by screen under Robolectric. Phone launches the app, lets real time pass
 * in 16 ms frames and reports the top activity, while PhoneCamera hands takePicture a fixed 40 by
 * 30 blue JPEG. The helpers build on one another: cameraScreen launches and points the camera,
 * takePhoto captures and waits for RetakeScreen, and scanScreen presses Use to reach PhotoScreen.
 * The app's private members camera, score, myScore and calculateResult are reached by reflection,
 * so renaming them breaks these tests.
 */
package com.torladex.meter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import stubs.Phone;
import stubs.PhoneCamera;

/** The app on the stand-in phone: what each screen does for its user, then the rules under that. */
@RunWith(RobolectricTestRunner.class)
public class MeterTest {
  private static final List<String> COMPLIMENTS =
      Arrays.asList(
          "I am blinded by your beauty",
          "If beauty were time, you'd be an eternity",
          "If looks could kill you would be a weapon of mass destruction",
          "How does it feel to be the sexiest person in the room?",
          "Is it hot in here or is it just you?",
          "If you were a burger, you'd be named McGorgeous",
          "You're hot enough to melt ice",
          "You're so hot that you make the sun jealous");

  /**
   * This is the same path RetakeScreen decodes from, so tests can check and delete what the
   * capture wrote.
   */
  private final File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
  /**
   * Being wider than tall lets the scan test detect a quarter turn by comparing width and height.
   */
  private final byte[] picture = jpeg(40, 30);

  @Test
  public void startOpensTheCameraAndPreviewsInJpeg() throws Exception {
    Activity screen = Phone.launch();
    assertTrue(screen instanceof CameraDemo);
    Phone.run(300);
    Camera camera = camera(screen);
    assertTrue(shadowOf(camera).isPreviewing());
    assertEquals(ImageFormat.JPEG, camera.getParameters().getPictureFormat());
  }

  @Test
  public void takePhotoSavesItsBytesAndOpensRetakeScreen() throws Exception {
    Activity screen = cameraScreen();
    Camera camera = camera(screen);
    screen.findViewById(R.id.buttonClick).performClick();
    // A capture runs on this timeline: at 1.5 s the loading dialog shows its first frame, at 2.5 s
    // the second, and by 5.5 s RetakeScreen is on top with the dialog gone.
    Phone.run(1500);
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    ImageView frame = loading.findViewById(R.id.ImageView01);
    // ConstantState is compared because each getDrawable call builds a new Drawable while the
    // resource's state is shared.
    assertSame(drawable(R.drawable.button_loading_camera_1), frame.getBackground().getConstantState());
    Phone.run(1000);
    assertSame(drawable(R.drawable.button_loading_camera_2), frame.getBackground().getConstantState());
    Phone.run(3000);
    assertTrue(Phone.top() instanceof RetakeScreen);
    assertFalse(loading.isShowing());
    // The file holds exactly the bytes PhoneCamera passed to the JPEG callback, not a re-encoded
    // copy.
    assertArrayEquals(picture, Files.readAllBytes(photo.toPath()));
    assertTrue(shadowOf(camera).isReleased());
    assertTrue(screen.isDestroyed());
  }

  @Test
  public void cancelReleasesTheCameraAndExits() throws Exception {
    Activity screen = cameraScreen();
    Camera camera = camera(screen);
    // Status 0 means the cancel button exits normally; exitStatus fails the test if no exit
    // happens at all.
    assertEquals(0, exitStatus(() -> screen.findViewById(R.id.btnCancel).performClick()));
    assertTrue(shadowOf(camera).isReleased());
  }

  @Test
  public void retakeScreenShowsThePhotoThenRetakesOrUsesIt() throws Exception {
    Activity retake = takePhoto();
    ImageView shown = retake.findViewById(R.id.imgPicture);
    assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    retake.findViewById(R.id.btnRetake).performClick();
    Phone.run(300);
    assertTrue(retake.isDestroyed());
    Activity screen = Phone.top();
    assertTrue(shadowOf(camera(screen)).isPreviewing());
    screen.findViewById(R.id.buttonClick).performClick();
    Phone.run(5500);
    Activity again = Phone.top();
    again.findViewById(R.id.btnUse).performClick();
    Phone.run(300);
    assertTrue(again.isDestroyed());
    assertTrue(Phone.top() instanceof PhotoScreen);
  }

  @Test
  public void scanTurnsThePhotoSwingsTheNeedleAndShowsTheScore() throws Exception {
    Activity scan = scanScreen();
    Bitmap shown = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.ImageView01)).getDrawable()).getBitmap();
    // The photo is 30 wide and 40 tall here, so PhotoScreen shows the 40 by 30 photo turned a
    // quarter turn.
    assertEquals(30, shown.getWidth());
    assertEquals(40, shown.getHeight());
    AnimationDrawable scanner = (AnimationDrawable) scan.findViewById(R.id.ImageView02).getBackground();
    Thread.sleep(300);
    // The scanner animations start on the main thread, which has been idle
    assertFalse(scanner.isRunning());
    Phone.run(500);
    assertTrue(scanner.isRunning());
    assertTrue(((AnimationDrawable) scan.findViewById(R.id.ImageView0133).getBackground()).isRunning());
    assertNotEquals(0.0, (Double) ReflectionHelpers.getField(scan, "score"), 0.0);
    // About 8.8 s after PhotoScreen opened (16 + 300 + 500 + 8000 ms), the scanner has stopped and
    // the result dialog is up.
    Phone.run(8000);
    assertFalse(scanner.isRunning());
    Dialog result = ShadowDialog.getLatestDialog();
    assertTrue(result.isShowing());
    String score = ((TextView) result.findViewById(R.id.txtScore)).getText().toString();
    String message = ((TextView) result.findViewById(R.id.txtMessage)).getText().toString();
    assertEquals(ReflectionHelpers.getField(scan, "myScore"), score);
    // Scores up to 3.5 get one of the compliments; higher scores get some other, non-empty
    // message.
    assertEquals(Double.parseDouble(score) <= 3.5, COMPLIMENTS.contains(message));
    assertFalse(message.isEmpty());
  }

  @Test
  public void scanWithoutAPhotoShowsNoScore() throws Exception {
    Activity retake = takePhoto();
    // Deleting the photo after RetakeScreen has already decoded it leaves PhotoScreen nothing to
    // load.
    assertTrue(photo.delete());
    retake.findViewById(R.id.btnUse).performClick();
    Phone.run(9000);
    assertTrue(Phone.top() instanceof PhotoScreen);
    // The latest dialog may be null, or an earlier one already closed, such as the capture's
    // loading dialog.
    assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void scoreUpToThreeAndAHalfIsComplimentedAndAboveItInsulted() {
    // The activity is only created and score is set by reflection, so calculateResult is checked
    // on its own at the boundary: 3.5 is complimented, 3.55 is not.
    PhotoScreen scan = Robolectric.buildActivity(PhotoScreen.class).create().get();
    ReflectionHelpers.setField(scan, "score", 3.5);
    assertTrue(COMPLIMENTS.contains(ReflectionHelpers.callInstanceMethod(scan, "calculateResult")));
    ReflectionHelpers.setField(scan, "score", 3.55);
    String insult = ReflectionHelpers.callInstanceMethod(scan, "calculateResult");
    assertFalse(insult.isEmpty() || COMPLIMENTS.contains(insult));
  }

  @Test
  public void scanAgainDeletesThePhotoAndOpensTheCamera() throws Exception {
    Activity scan = scanScreen();
    Phone.run(8500);
    // ImageButton01 in the result dialog is the scan-again button; 8.5 s after the scan opens, the
    // dialog is up.
    ShadowDialog.getLatestDialog().findViewById(R.id.ImageButton01).performClick();
    Phone.run(300);
    assertFalse(photo.exists());
    assertTrue(scan.isDestroyed());
    assertTrue(Phone.top() instanceof CameraDemo);
  }

  @Test
  public void backOnTheScanScreenExits() throws Exception {
    Activity scan = scanScreen();
    assertEquals(0, exitStatus(() -> {
      // Both down and up are sent because the exit may come from either event; the first exit ends
      // the action.
      scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }));
  }

  /** Launches the app with the camera pointed at the test's picture. */
  private Activity cameraScreen() throws InterruptedException {
    Activity screen = Phone.launch();
    // This must follow launch, since Phone.launch points the camera at nothing.
    PhoneCamera.pointAt(picture);
    Phone.run(300);
    return screen;
  }

  /** Takes a photo of the picture and returns RetakeScreen. */
  private Activity takePhoto() throws InterruptedException {
    cameraScreen().findViewById(R.id.buttonClick).performClick();
    // Waiting 5.5 s covers the whole capture timeline until RetakeScreen is on top.
    Phone.run(5500);
    return Phone.top();
  }

  /** Takes a photo, uses it and returns PhotoScreen. */
  private Activity scanScreen() throws InterruptedException {
    takePhoto().findViewById(R.id.btnUse).performClick();
    // One frame suffices because Phone.run's hand-over in that frame finishes RetakeScreen and
    // starts PhotoScreen; the scan test counts on almost no time having passed.
    Phone.run(16);
    return Phone.top();
  }

  private static Camera camera(Activity screen) {
    // Reads the screen's private camera field so shadowOf can check its preview and release state.
    return ReflectionHelpers.getField(screen, "camera");
  }

  private static Object drawable(int id) {
    return RuntimeEnvironment.getApplication().getDrawable(id).getConstantState();
  }

  private static byte[] jpeg(int width, int height) {
    // A solid blue bitmap compressed at quality 90 gives a small valid JPEG that decodes back to
    // the same size.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    return out.toByteArray();
  }

  /** Runs the action and returns the status it exits the process with. */
  private static int exitStatus(Runnable action) {
    // checkExit records the status and throws, so System.exit unwinds back here instead of ending
    // the test JVM.
    SecurityManager before = System.getSecurityManager();
    // An array lets the anonymous class write the status; -1 stays only if no exit was attempted,
    // and fail reports that first.
    int[] status = {-1};
    System.setSecurityManager(
        new SecurityManager() {
          @Override
          public void checkPermission(Permission permission) {}

          @Override
          public void checkExit(int code) {
            status[0] = code;
            throw new SecurityException("exit " + code);
          }
        });
    try {
      action.run();
      fail("no exit");
    } catch (SecurityException exited) {
      // the process would end here
    } finally {
      System.setSecurityManager(before);
    }
    return status[0];
  }
}
