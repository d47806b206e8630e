/*
 * Sets up Fabric with Twitter and Crashlytics plus the app's Mixpanel setup, then shows the splash
 * layout without an action bar. A Timer posts a message to a main-thread Handler after 500 ms for
 * a logged-in user or 2000 ms otherwise. The Handler finishes the splash and opens MainActivity or
 * LoginActivity, checking login state again at that moment. onDestroy cancels the timer and any
 * queued message.
 */
package com.ralvimex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;

import com.crashlytics.android.Crashlytics;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.LoginManager;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends ActionBarActivity {
    
    
    protected int _splashTime = 2000; 
    protected int _splashTimeShort = 500;
    
    Intent intent;
    
    private Timer updates;
    
    /**
     * Created on the main thread during construction, so handleMessage runs on the UI thread even
     * though the timer fires on its own thread.
     */
    final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
		@Override
        public void handleMessage(Message msg) {
            // Finishing first keeps the splash off the back stack, so back from the next screen
            // does not return here.
            finish();
        
           
            
            if (LoginManager.getInstance(SplashScreenActivity.this).isUserLoggedIn()){
            	intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            }else {
            	intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
            }
            
            startActivity(intent);
               
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		    // Consumer key and secret come from the string resources
        TwitterAuthConfig authConfig =  new TwitterAuthConfig(getResources().getString(R.string.twitter_key), 
        		getResources().getString(R.string.twitter_secret_key));
        
        Fabric.with(this,
        		new Twitter(authConfig) , new Crashlytics());

        // Adding Mix panel to applications
        CommonApplication.initMixPanel(this);
        
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		
		
	  setContentView(R.layout.splashscreenactivity);
	  
      

      updates = new Timer();
      
      if (LoginManager.getInstance(this).isUserLoggedIn()) {
    	  // Logged-in users wait 500 ms instead of 2000 ms.
    	  updates.schedule(new UpdateTimer(), _splashTimeShort);
      }  else {
    	  updates.schedule(new UpdateTimer(), _splashTime);
      }
     
	
     
    }

    // TimerTask that sends a message to the GUI Handler
    private class UpdateTimer extends TimerTask {
      public void run() {
        // Runs on the Timer's background thread, so it only posts message 0 for the Handler.
        handler.sendEmptyMessage(0);
      }
    }

   
   
    

    @Override
    protected void onDestroy() {
        if (updates != null) {
            updates.cancel();
        }
        // Drops a message 0 that was already posted but not yet handled.
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so no menu items appear.
        return true;
    }
   

}
