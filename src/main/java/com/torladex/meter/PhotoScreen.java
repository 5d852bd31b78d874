/*
 * Loads the saved photo, shows it rotated, and plays a gauge animation whose needle and score
 * swing until a random scan time runs out, then shows a dialog with the score and a message. A
 * CountDownTimer and two handler posts drive the timing: the scanner animations start after 100 ms
 * and stop at the scan time, when the timer also sets isPause. The Panel view invalidates itself
 * every frame until isPause is set, then on one frame picks a message with calculateResult and
 * posts the dialog through ShowMessage. The dialog's button deletes the photo and returns to
 * CameraDemo.
 */
package com.torladex.meter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Random;

public class PhotoScreen extends Activity {
	
	private FrameLayout fl; 
	private Panel panel; 
	private Paint p;
	private ImageView myImageView;
	private int bmpWidth=0;
	private Paint paint;
	private int bmpHeight=0;
	/**
	 * Same external-storage path that CameraDemo's save task writes; decoded in onCreate and
	 * deleted by the dialog button.
	 */
	private String myImagePath=new File(Environment.getExternalStorageDirectory(), "photo.jpg").getPath();
	private Bitmap bitmap=null;
	private int height=0;
	private int width=0;


	/**
	 * Set when the countdown finishes; onDraw reads it to end the redraw chain.
	 */
	private Boolean isPause=false;
	/**
	 * Guards the result so the dialog is built on only one frame and the needle stops moving.
	 */
	private boolean isShown=false;
	/**
	 * Needle angle, moved 4 degrees per frame between 150 and 210; an odd count means rising and
	 * an even one falling, and count's initial 0 becomes 1 on the first frame because degree
	 * starts at 150.
	 */
	private int degree=150;
	/**
	 * Gauge pivot in screen pixels, set by Panel's constructor to the horizontal centre and bottom
	 * edge.
	 */
	public static int x;
	public static int y;
	int count=0;
	
	 private ImageView imgScanner;
	 private Handler handler;
	 /**
	  * Starts at 0 and moves in steps of 0.65, so it stays on multiples of 0.65: it rises only
	  * while below 9.3 and falls only while above 0.7, so after the first frame it ranges from
	  * 0.65 to 9.75.
	  */
	 private Double score=0.0;
	 private Random random=null;
	
	/**
	 * Score as last formatted by onDraw, passed on to the dialog.
	 */
	private String myScore="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 try{
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  
	    setContentView(R.layout.photo_scan);
	    fl=(FrameLayout) findViewById(R.id.FrameLayout01); 
	    handler =new Handler();
	    
	    // Its constructor also sets x, y and the shared paint.
	    panel=new Panel(this); 
	    random = new Random();
	    fl.addView(panel);
	    myImageView=(ImageView) findViewById(R.id.ImageView01);
	    // bmpWidth and bmpHeight must be read before drawMatrix, which uses them as the source
	    // size.
	    bitmap =BitmapFactory.decodeFile(myImagePath);
	    bmpWidth=bitmap.getWidth();
	    bmpHeight=bitmap.getHeight();
	    Log.e("errrrrrrr", bmpWidth+"width - height"+bmpHeight);
	    drawMatrix();
	    imgScanner =(ImageView)findViewById(R.id.ImageView02);
	    // StartScanner casts this background to AnimationDrawable, so it must be an animation
	    // resource such as this one.
	    imgScanner.setBackgroundResource(R.anim.simple_animation);
	    StartScanner startScanner = new StartScanner();
	    StopScanner stopScanner = new StopScanner();

       // The same duration ends the countdown and stops the scanner animations, so both finish
       // together.
       long scanTime  = getScanTime();
	     
	    // The needle swings until this random scan time runs out
	    new CountDownTimer(scanTime,100) {
	      public void onFinish() {
	    	  isPause=true;
	      }
	      public void onTick(long millisUntilFinished) {
	        
	      }
	   }.start();
    // Started from a delayed post rather than here, since a frame animation started during
    // onCreate may not run before the view is attached.
    handler.postDelayed(startScanner, 100);
    handler.postDelayed(stopScanner, scanTime);
		 }catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	}
	
	

	/**
	 * A score of at most 3.5 draws from the first set with nextInt(7), anything higher from the
	 * second with nextInt(25); for example, score 9.1 and a draw of 3 gives the fourth message of
	 * the second set.
	 */
	private String calculateResult()
	{
		String s="";
		if(score<=3.5)
		{
			int iii = random.nextInt(7);
			
		 s=(iii==0)?"I am blinded by your beauty":
			 (iii==1)?"If beauty were time, you'd be an eternity":
			     (iii==2)?"If looks could kill you would be a weapon of mass destruction":
			         (iii==3)?"How does it feel to be the sexiest person in the room?":
			             (iii==4)?"Is it hot in here or is it just you?":
			                 (iii==5)?"If you were a burger, you'd be named McGorgeous":
			                     (iii==6)?"You're hot enough to melt ice":
			                    	 "You're so hot that you make the sun jealous";
		}
		else
		{
			int iii = random.nextInt(25);
			s = (iii == 0) ? "You're so ugly, when you walk into the bank they turn off the cameras" :
			   (iii == 1) ? "If ugliness were bricks, you'd be the Great Wall Of China" :
		       (iii == 2) ? "If ugly was a crime, you'd get the electric chair" :
		       (iii == 3) ? "You're so ugly, you could model for death threats" :
		       (iii == 4) ? "You're so ugly, if you sat in the sand, cats would try to bury you" :
		       (iii == 5) ? "You're so ugly, Your face would make an onion cry" :
		       (iii == 6) ? "You're so ugly, Your face would make a baby cry" :
		       (iii == 7) ? "You're so ugly, If you threw a boomerang, it wouldn't come back" :
		       (iii == 8) ? "You're so ugly, You couldn't get a date off a calendar" :
		       (iii == 9) ? "Your face could turn milk into yogurt, just by looking at it" :
		       (iii == 10) ? "You could win a professional ugly contest" :
		       (iii == 11) ? "Wow you're ugly, is your doctor a vet?" :
		       (iii == 12) ? "Were you beaten with an Ugly Stick?" :
		       (iii == 13) ? "You're so ugly, A farmer could use your picture as a scarecrow" :
		       (iii == 14) ? "You're so ugly, People could dress like you for Halloween" :
		       (iii == 15) ? "You're so ugly, A hotel manager could use our picture to scare away the rats" :
		       (iii == 16) ? "When you look at water, it freezes, so it doesn't have to reflect your face" :
		       (iii == 17) ? "You're so ugly, People at the circus would pay to NOT have to look at you" :
		       (iii == 18) ? "You could walk through a haunted house and come out with a paycheck" :
		       (iii == 19) ? "You're so ugly, when you walk by the bathroom, the toilet flushes" :
		       (iii == 20) ? "You look like you got stuck in a dryer full of rocks" :
		       (iii == 21) ? "You look like you got hit in the face with a shovel" :
		       (iii == 22) ? "For a fat person, you don't sweat much" :
		       (iii == 23) ? "If beauty were an hour, you would be a second" :
		       (iii == 24) ? "You're so ugly, you could make a glass eye cry" :
		     "You look like you ran a 100-yard dash in a 90-yard gym";
		       
		}
			
		
		return s;
	}

    /**
     * Rotates the whole photo 90 degrees clockwise with filtering, so width and height swap: a
     * 640x480 photo displays as 480x640.
     */
    private void drawMatrix() {
		
		Matrix matrix = new Matrix();
    	matrix.postRotate(90);
    	Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,bmpWidth,bmpHeight, matrix, true);
		Drawable bd= new BitmapDrawable(resizedBitmap);
		myImageView.setImageDrawable(bd);
		}
   /**
    * Called from onDraw; the post moves dialog building out of the current draw call.
    */
   public void ShowMessage(final String score ,final String message)
    {
   	 handler.post(new Runnable() {
   		 public void run()
   		 {
   	final Dialog dialog = new Dialog(PhotoScreen.this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog);
    // Cancelling only dismisses the dialog, leaving the stopped gauge on screen and the photo on
    // disk.
    dialog.setCancelable(true);
    TextView text = (TextView)dialog.findViewById(R.id.txtScore);
    text.setText(score);
    TextView text1 = (TextView)dialog.findViewById(R.id.txtMessage);
    text1.setText(message);
    ImageButton imgButton =(ImageButton) dialog.findViewById(R.id.ImageButton01);
    imgButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			  // Deletes the photo before returning to CameraDemo, which writes a new one on the
			  // next capture.
			  File file= new File(myImagePath);
			  file.delete();
			  Intent i = new Intent(PhotoScreen.this,CameraDemo.class);
			  startActivity(i);
			  dialog.dismiss(); 
			  PhotoScreen.this.finish();
		}
	});
    
    dialog.show();  
   		 }
   	 });
    	
    }
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Back ends the whole process instead of returning to the previous activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	     System.exit(0);
		return super.onKeyUp(keyCode, event);
	}


	private long getScanTime() {
		// nextInt(5) covers all five entries; for example, a draw of 2 gives 5000 ms.
		long[] time={4000,6000,5000,7000,8000};
		
	return time[random.nextInt(5)];
	}


	/**
	 * Draws the needle, score text and gauge foreground around the pivot (x, y), advancing the
	 * needle one step on each draw.
	 */
	class Panel extends View { 
		/**
		 * Both bitmaps are decoded once, when the Panel is built, and reused on every frame.
		 */
		private Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow); 
		private Bitmap uper_gauge = BitmapFactory.decodeResource(getResources(), R.drawable.gauge_foreground);
		public Panel(Context context) { 
			
			
			            
			    super(context); 
			    paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setTextSize(20);
				// The pivot comes from the display's pixel size, e.g. (240, 800) on a 480x800
				// screen.
				DisplayMetrics dm = new DisplayMetrics();
			    getWindowManager().getDefaultDisplay().getMetrics(dm);
				height=dm.heightPixels;
				width=dm.widthPixels;
				x=width/2;
				y=height;
   	} 
		public void onDraw(Canvas canvas) {
			try{
			Paint p = new Paint();
			
			p.setAntiAlias(true);
			p.setColor(Color.BLACK);
			p.setTextSize(20);
			canvas.drawColor(Color.TRANSPARENT); 
			Matrix matrix = new Matrix(); 
			// Translating to (x, y) places the arrow bitmap's top-left corner at the pivot before
			// rotation.
			matrix.setTranslate(x, y);
			// The needle sweeps back and forth between 150 and 210 degrees
			if(degree==150)
			{
				// Trace: degree 150 sets count to 1, and the frames add 4 until degree reaches 210
				// after 15 frames; then count becomes 2 and the frames subtract 4 back down to
				// 150.
				count=1;
			}
			if(degree==210)
			{
				count=2;
			}
			if(isShown)
			{
				// Redraws after the result keep the needle where it stopped
			}
			else if(count%2==0)
			{
				degree=degree-4;
				if(score>0.7)
				{
				   score-=0.65; 
				}
			}
			else
			{
				degree=degree+4;
				if(score<9.3)
				{
				   score+=0.65; 
				}
				
			}
			 // "#.#" prints at most one decimal digit and drops a trailing zero.
			 DecimalFormat oneDecimalForm = new DecimalFormat("#.#");
			   myScore = oneDecimalForm.format(score);
			canvas.drawText(myScore, x-20, y-110, p);
			// Rotates about a point just right of and above the pivot, by the angle set above.
			matrix.postRotate(degree,x+5, y-10); 
			canvas.drawBitmap(arrow, matrix, paint);
			canvas.drawBitmap(uper_gauge, x-75, y-140, paint);
			// Once the countdown sets isPause, the redraw chain stops, and the result is picked
			// and shown from this frame, once.
			if(!isPause)
			{
				  // Invalidating from inside onDraw schedules the next frame, so the needle moves
				  // once per frame.
				  panel.invalidate();
				
			}
			else if(!isShown)
			{
				isShown=true;
				String myResult=calculateResult();
				ShowMessage(myScore, myResult);
			}
			}catch(Exception e)
			{
			 // A throw before the invalidate call also ends the redraw chain.
			 Log.e("error : ", e.toString());
			}
			
		} 	
	} 
	/**
	 * Runs on the main thread, through the handler, and starts the frame animations of both scanner
	 * images.
	 */
	class StartScanner implements Runnable {
	      @Override
	      public void run() {

	         ImageView img = (ImageView)findViewById(R.id.ImageView02);
	         ImageView img2 = (ImageView)findViewById(R.id.ImageView0133);
	         AnimationDrawable frameAnimation = 
	            (AnimationDrawable) img.getBackground();
	         AnimationDrawable frameAnimation1 = 
	 	            (AnimationDrawable) img2.getBackground();
	 	         
	            frameAnimation.start();
	            frameAnimation1.start();
	         
	      }
	}

	/**
	 * Posted for the scan time; stops the frame animations on the same two views that StartScanner
	 * started.
	 */
	class StopScanner implements Runnable {
	      @Override
	      public void run() {

	         ImageView img = (ImageView)findViewById(R.id.ImageView02);
	         ImageView img2 = (ImageView)findViewById(R.id.ImageView0133);
	         AnimationDrawable frameAnimation = 
	            (AnimationDrawable) img.getBackground();
	         AnimationDrawable frameAnimation2 =(AnimationDrawable) img2.getBackground();
	         	         
	         frameAnimation.stop();
	         frameAnimation2.stop();
	        

	      }
	}
}
