/*
 * Shows a full-screen camera preview, takes one JPEG picture on button press, writes it to
 * external storage and then moves to the retake screen. The surface callback controls the camera's
 * lifetime: it opens the camera when the surface is created, sets JPEG format and starts the
 * preview when the surface changes, and stops and releases the camera when the surface goes away.
 * On capture, photoCallback hands the JPEG bytes to SavePhotoTask. Meanwhile a timer thread
 * animates a loading dialog and then signals the main-thread handler, which starts RetakeScreen
 * and finishes this activity.
 */
package com.torladex.meter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraDemo extends Activity {
  private static final String TAG="CameraDemo";
  /**
   * Null until surfaceCreated opens it and again after surfaceDestroyed releases it; both buttons
   * call into it without a check, so they need the surface to exist.
   */
  private Camera camera=null;
  ImageButton buttonCancel;
  private Button buttonClick;  
  private SurfaceView preview=null;
  private SurfaceHolder previewHolder=null;
	/**
	 * Assigned in the capture click handler on the main thread, so handleMessage runs there; the
	 * timer thread reaches it only after its sleeps.
	 */
	private Handler handler;

  
  

  
 

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    try{
  	      setContentView(R.layout.main);
  	      preview=(SurfaceView)findViewById(R.id.preview);
      previewHolder=preview.getHolder();
      previewHolder.addCallback(surfaceCallback);
      previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      
      buttonClick=(Button)findViewById(R.id.buttonClick);
      buttonClick.setOnClickListener(new View.OnClickListener() 
      {
        public void onClick(View v) 
        {
          // Shutter and raw callbacks are null, so only the JPEG callback runs, receiving the
          // compressed image that SavePhotoTask writes out.
          camera.takePicture(null, null, photoCallback);  
          try{
          	// Translucent full-screen dialog over the preview, holding the image that the timer
          	// thread swaps.
          	progDailog=new Dialog(CameraDemo.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
          	progDailog.setTitle("");
            progDailog.setContentView(R.layout.progdialog);   
            progDailog.show();
          // Cycle the loading frames once a second, then move on to the retake screen
          Thread  timer = new Thread() {
        	    public void run() {
        	      try {
        	      final ImageView  img = (ImageView) progDailog.findViewById(R.id.ImageView01);   
        	    	  // Each one-second wait is followed by a frame change posted to the UI
        	    	  // thread, since views may only be touched there.
        	    	  sleep(1000);
        	      runOnUiThread( new Runnable(){
        	    	    public void run(){
        	    	    	 img.setBackgroundResource(R.drawable.button_loading_camera_1);
        	     		}
        	    	});
        	      sleep(1000);
        	      runOnUiThread( new Runnable(){
     	    	    public void run(){
     	    	    	 img.setBackgroundResource(R.drawable.button_loading_camera_2);
     	     		}
     	    	});
        	      sleep(1000);
       	      runOnUiThread( new Runnable(){
    	    	    public void run(){
    	    	    	 img.setBackgroundResource(R.drawable.button_loading_camera_3);
    	     		}
    	    	});
       	       sleep(1000);
         	      runOnUiThread( new Runnable(){
      	    	    public void run(){
      	    	    	 img.setBackgroundResource(R.drawable.button_loading_camera_4);
      	     		}
      	    	});
         	       sleep(1000);
           	      runOnUiThread( new Runnable(){
        	    	    public void run(){
        	    	    	 img.setBackgroundResource(R.drawable.button_loading_camera_1);
        	     		}
        	    	});
        	      } catch (Exception e) {}
        	      // Reached about five seconds after the click, or sooner if a step throws,
        	      // because the catch above is empty.
        	      handler.sendEmptyMessage(0);          
        	      progDailog.dismiss();
        	    }
        	}; timer.start();
        	
          // Created after the thread starts, but the thread uses it only after its sleeps.
          handler = new Handler() {
               @Override
               public void handleMessage(Message msg) { 
             	  Intent intent = new Intent(CameraDemo.this,RetakeScreen.class);
                   startActivity(intent);
                   // Finishing drops this activity from the back stack, so the preview is not
                   // returned to.
                   finish();
                   
               }
          };
			}catch(Exception e)
			{
			  e.printStackTrace();
			}
	    
  
        }
      });
      
      buttonCancel = (ImageButton)findViewById(R.id.btnCancel);
      buttonCancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Releases the camera directly, then ends the whole process rather than only this
			// activity.
			camera.release();
			System.exit(0);
			
		}
	});
	    
    }
	        catch(Exception e)
	        {
	          e.printStackTrace();
	        }
    
	  }
  


  SurfaceHolder.Callback surfaceCallback=new SurfaceHolder.Callback() {
    public void surfaceCreated(SurfaceHolder holder) 
    {
      // Camera.open() without an argument opens the first back-facing camera.
      camera=Camera.open();
      try 
      {
        camera.setPreviewDisplay(previewHolder);
      }
      catch (Throwable t) 
      {
       // A failed preview binding is logged and shown as a toast; the opened camera stays held.
       Log.e("PictureDemo-surfaceCallback","Exception in setPreviewDisplay()",t);
       Toast.makeText(CameraDemo.this, t.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
    {
      // Parameters are a copy: edits take effect only when passed back through setParameters.
      Camera.Parameters parameters=camera.getParameters();
      Log.e("width + height", width+"     "+height);
      // Build.VERSION.SDK holds the API level as a string, so it is parsed before the comparison.
      Integer ver=Integer.parseInt(Build.VERSION.SDK);
      // Only very old platforms get the picture size set to the surface size
      if(ver<5)
      {
    	  parameters.setPictureSize(width,height);
      }
      // JPEG output matches what SavePhotoTask writes straight into a .jpg file.
      parameters.setPictureFormat(ImageFormat.JPEG);
      camera.setParameters(parameters);
      camera.startPreview();
    }
  
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
      // Stops, releases and nulls the camera so a new surface reopens it in surfaceCreated.
      camera.stopPreview();
      camera.release();
      camera=null;
    }
  };
  
  Camera.ShutterCallback shutterCallback=new Camera.ShutterCallback() 
  {
      public void onShutter() 
      {
        Log.d(TAG, "onShutter'd");
      }
  };
  
  Camera.PictureCallback photoCallback=new Camera.PictureCallback() 
  {
    public void onPictureTaken(byte[] data, Camera camera) 
    {
      // File writing runs on a background thread, off the main thread that delivers this callback.
      new SavePhotoTask().execute(data);
      
     
    }
  };
  
 
  
  /**
   * Takes the JPEG bytes as its single parameter, publishes no progress and returns null.
   */
  class SavePhotoTask extends AsyncTask<byte[], String, String> 
  {
    @Override
    protected String doInBackground(byte[]... jpeg) {
      // Each shot replaces the one file that PhotoScreen later decodes from external storage.
      File photo=new File(Environment.getExternalStorageDirectory(), "photo.jpg");
      
      if (photo.exists()) {
        photo.delete();
      }
  
      // Try-with-resources closes the stream even when the write fails; an IOException is only
      // logged.
      try (FileOutputStream fos=new FileOutputStream(photo.getPath())) {
        fos.write(jpeg[0]);
      }
      catch (IOException e) {
        Log.e("PictureDemo", "Exception in photoCallback", e);
      }
  
      return(null);
    }
  }

 
  /**
   * Shared by the click handler, which creates and shows it, and the timer thread, which swaps its
   * image and dismisses it.
   */
  private Dialog progDailog;
}
