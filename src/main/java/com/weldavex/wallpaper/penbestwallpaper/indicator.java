/*
 * Shows a full-screen message taken from the "dream" extra for "popped" milliseconds, then returns
 * RESULT_OK with an empty extra named by the "timeout" preference and finishes. On creation it
 * writes the "damon" preference into the shared "labelled" marker, the value the exit screen reads
 * as countdownLabel, so that screen stays open when this one closes. With no extras or a zero
 * duration no timer starts, and the screen stays until it is closed some other way.
 */
package com.weldavex.wallpaper.penbestwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class indicator extends Activity {
    long durationMillis;
    String message;
    String resultKey;
    SharedPreferences prefs;
    CountDownTimer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras ==null) {
            durationMillis=0;
            message="";
        } else {
            durationMillis= extras.getLong("popped");
            message= extras.getString("dream");
        }
        prefs = getSharedPreferences("foam", MODE_PRIVATE);
        resultKey = prefs.getString("timeout", "");
        // Writing the marker before any UI is built means it is already set when the calling
        // screen next resumes.
        prefs.edit().putString("labelled", prefs.getString("damon", "")).apply();
        // requestWindowFeature must run before setContentView below, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(this);
        layout.setLayoutParams(layoutParams);
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(textView, textParams);
        setContentView(layout);
        if(durationMillis>0) {
            // Interval and duration are equal, so onTick does nothing useful and only onFinish
            // acts.
            timer = new CountDownTimer(durationMillis,durationMillis) {

                public void onTick(long millisUntilFinished ) {
                }

                public void onFinish() {
                    Intent newIntent = new Intent();
                    newIntent.putExtra(resultKey, "");
                    setResult(RESULT_OK, newIntent);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null when the duration was zero; cancelling stops onFinish from running
        // after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
