package stubs;

import android.hardware.Camera;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in for the phone's camera device. Robolectric's camera hands takePicture an empty JPEG;
 * this one hands the JPEG callback the picture the camera is pointed at. With none, it behaves as
 * Robolectric's does.
 */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
  private static byte[] picture;

  @RealObject private Camera camera;

  /** Points every camera at this JPEG picture; null points them at none. */
  public static void pointAt(byte[] jpeg) {
    picture = jpeg;
  }

  @Implementation
  @Override
  protected void takePicture(
      Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
    if (picture == null || jpeg == null) {
      super.takePicture(shutter, raw, jpeg);
      return;
    }
    super.takePicture(shutter, raw, null);
    jpeg.onPictureTaken(picture.clone(), camera);
  }
}
