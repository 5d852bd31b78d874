/*
 * Loads photo.jpg from the root of external storage into the full-screen image view and offers two
 * ways on: back to CameraDemo to take another photo, or on to PhotoScreen to score it. Either
 * button starts the next screen and then finishes this one, so it leaves the back stack.
 */
package com.torladex.meter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the photo just taken. Retake goes back to the camera screen, Use goes on to PhotoScreen.
 */
public class RetakeScreen extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.retake);
    File photo=new File(Environment.getExternalStorageDirectory(), "photo.jpg");
    ImageView imgPicture=(ImageView)findViewById(R.id.imgPicture);
    // decodeFile returns null when the file is missing or not an image, which leaves the view
    // empty instead of failing.
    imgPicture.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));

    Button btnRetake=(Button)findViewById(R.id.btnRetake);
    btnRetake.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        startActivity(new Intent(RetakeScreen.this,CameraDemo.class));
        finish();
      }
    });

    Button btnUse=(Button)findViewById(R.id.btnUse);
    btnUse.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        startActivity(new Intent(RetakeScreen.this,PhotoScreen.class));
        finish();
      }
    });
  }
}
