package stubs;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on the stand-in phone: mvn test -Dtest=Start. It launches the app, lets it run a
 * second, writes target/screen.png and prints the screen on top.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() throws Exception {
    Phone.launch();
    Phone.run(1000);
    File png = new File("target/screen.png");
    Phone.screenshot(png);
    System.out.println("On top: " + Phone.top().getClass().getName() + ", screen: " + png);
  }
}
