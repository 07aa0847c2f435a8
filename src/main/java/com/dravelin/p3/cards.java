/*
 * Runs a splash screen that plays a frame animation, then switches to a second layout and animates
 * two views before opening MainActivity. Two handlers run on timers from onCreate: a frame loop
 * every 50 ms and a delayed switch to the second layout, whose end action calls jump.
 */
package com.dravelin.p3;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class cards extends Activity
{
    /**
     * The delay in ms before the switch to the second layout; it is timed to follow the frame
     * loop.
     */
    private static final long SPLASH_TIME = 3150;

    Handler mHandler;

    Runnable mJumpRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ak);
        // There are 62 frames in display order. Their resource IDs are listed one by one because
        // each is a separate drawable.
        final int[] splashFrames = {R.drawable.mainani00, R.drawable.mainani01, R.drawable.mainani02, R.drawable.mainani03,
                R.drawable.mainani04, R.drawable.mainani05, R.drawable.mainani06, R.drawable.mainani07,
                R.drawable.mainani08, R.drawable.mainani09, R.drawable.mainani10, R.drawable.mainani11,
                R.drawable.mainani12, R.drawable.mainani13, R.drawable.mainani14, R.drawable.mainani15,
                R.drawable.mainani16, R.drawable.mainani17, R.drawable.mainani18, R.drawable.mainani19,
                R.drawable.mainani20, R.drawable.mainani21, R.drawable.mainani22, R.drawable.mainani23,
                R.drawable.mainani24, R.drawable.mainani25, R.drawable.mainani26, R.drawable.mainani27,
                R.drawable.mainani28, R.drawable.mainani29, R.drawable.mainani30, R.drawable.mainani31,
                R.drawable.mainani32, R.drawable.mainani33, R.drawable.mainani34, R.drawable.mainani35,
                R.drawable.mainani36, R.drawable.mainani37, R.drawable.mainani38, R.drawable.mainani39,
                R.drawable.mainani40, R.drawable.mainani41, R.drawable.mainani42, R.drawable.mainani43,
                R.drawable.mainani44, R.drawable.mainani45, R.drawable.mainani46, R.drawable.mainani47,
                R.drawable.mainani48, R.drawable.mainani49, R.drawable.mainani50, R.drawable.mainani51,
                R.drawable.mainani52, R.drawable.mainani53, R.drawable.mainani54, R.drawable.mainani55,
                R.drawable.mainani56, R.drawable.mainani57, R.drawable.mainani58, R.drawable.mainani60,
                R.drawable.mainani61, R.drawable.mainani62};
        final ImageView splashView;

        splashView = findViewById(R.id.splasanim);

        mJumpRunnable = new Runnable() {

            public void run() {
                // Replacing the content view discards the splash layout. opMovieView and
                // nameTextView must be looked up in the new layout.
                setContentView(R.layout.splash_game);

                ImageView opMovieView;

                opMovieView = findViewById(R.id.opmov);
                final ImageView nameTextView;
                nameTextView = findViewById(R.id.nametp);


                nameTextView.animate().translationYBy(-50).setDuration(150);

                // Slides the view 710 px left while fading it to full opacity over 2500 ms. The
                // end action runs only after the animation finishes, so MainActivity opens about
                // 2.5 s after the switch.
                opMovieView.animate().translationXBy(-710).alpha(1.0f).setDuration(2500).withEndAction(new Runnable() {
                    public void run() {

                        jump();
                    }
                });

            }



        };
        mHandler = new Handler();
        mHandler.postDelayed(mJumpRunnable, SPLASH_TIME);
        final Handler handler = new Handler();

        // plays the splash animation frame by frame
        handler.postDelayed (new Runnable() {
            int frameIndex = 0;
            public void run() {
                // Each run shows one frame, then posts itself again 50 ms later while frameIndex <
                // length - 1. With 62 entries, indices 0 to 60 are shown, the last at 61 × 50 =
                // 3050 ms, which is 100 ms before SPLASH_TIME.
                splashView.setImageResource(splashFrames[frameIndex]);
                frameIndex++;
                if (frameIndex < splashFrames.length-1) {
                    handler.postDelayed(this, 50);
                }
            }
        }, 50);}

    private void jump() {
        Intent intent = new Intent(this, MainActivity.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in_animation, R.anim.fade_out_animation);
        // If the activity is already finishing when the animation ends, it returns without opening
        // MainActivity.
        if (isFinishing()) {
            return;
        }
        startActivity(intent, options.toBundle());
        // finish removes the splash activity, so going back from MainActivity does not return to
        // it.
        finish();
    }


}
