/*
 * Shows a small chooser window of twelve fixed chat phrases and hands the tapped phrase back to
 * the activity that started it for a result. onCreate places the window at the top-left with no
 * dimming, loads one asset font for all the phrase views, and wires each TextView to put its own
 * phrase under the extra key "keyName", set RESULT_OK and finish. The image button and a touch
 * outside the window both close it without setting a result, so the caller then sees
 * RESULT_CANCELED. didTapButton plays the bounce animation on the pressed button.
 */
package com.dravelin.p3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;


public class msblay extends Activity
{
    @Override

    public void onCreate(Bundle savedInstanceState)
    {super.onCreate(savedInstanceState);

        // A touch outside the window finishes the activity, and no result is set on that path.
        setFinishOnTouchOutside(true);
        // The window's own attribute object is edited here, before setContentView, and the same
        // object is then passed as the content view's layout params.
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Anchors the window at the top-left corner; a dimAmount of 0 leaves whatever lies behind
        // it undimmed.
        params.gravity = Gravity.TOP|Gravity.LEFT;
        params.dimAmount = 0;



        // The layout is inflated with no parent, so its root gets its layout params from params
        // rather than from a container.
        setContentView(getLayoutInflater().inflate(R.layout.message, null), params);
        // Loaded once and shared by all twelve phrase views instead of being reloaded for each
        // view.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(),"fonts/aks.ttf");

       // Declared final because the anonymous listener below reads it.
       final ImageButton backButton = findViewById(R.id.msbbut);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // The bounce starts and finish() follows in the same click with no setResult call,
                // so the caller gets RESULT_CANCELED and no data.
                didTapButton(backButton);
                finish();
            }

        });

        // Each phrase view repeats one pattern: the text shown and the string returned are two
        // separate literals, so a changed phrase needs both edits or the caller receives text that
        // differs from what was tapped.
        TextView t1 = findViewById(R.id.ms1);
        t1.setTypeface(typeface);
        t1.setText("Good LucK");
        t1.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "Good LucK";
                // The Intent names no target; it only carries the phrase to the caller's
                // onActivityResult, which reads it back under "keyName".
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                // setResult has to run before finish() for the phrase to reach the caller.
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        // Same shape as t1; every listener uses the same extra key, so the caller tells the
        // phrases apart by the string alone.
        TextView t2 = findViewById(R.id.ms2);
        t2.setTypeface(typeface);
        t2.setText("Blind Khelo");
        t2.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "Blind Khelo";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        TextView t3 = findViewById(R.id.ms3);
        t3.setTypeface(typeface);
        t3.setText("Hi All!");

        t3.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "Hi All!";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        TextView t4 = findViewById(R.id.ms4);
        t4.setTypeface(typeface);
        t4.setText("It is your Day");

        t4.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "It is your Day";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        TextView t5 = findViewById(R.id.ms5);
        t5.setTypeface(typeface);
        t5.setText("I Won!");

        t5.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "I Won!";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        TextView t6 = findViewById(R.id.ms6);
        t6.setTypeface(typeface);
        t6.setText("Jaldi Khelo");

        t6.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "Jaldi Khelo";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        TextView t7 = findViewById(R.id.ms7);
        t7.setTypeface(typeface);
        t7.setText("Nice Game");

        t7.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "Nice Game";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        TextView t8 = findViewById(R.id.ms8);
        t8.setTypeface(typeface);
        t8.setText("Play Fast");

        t8.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "Play Fast";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        TextView t9 = findViewById(R.id.ms9);
        t9.setTypeface(typeface);
        t9.setText("Please Play Blind");

        t9.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "Please Play Blind";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        TextView t10 = findViewById(R.id.ms10);
        t10.setTypeface(typeface);
        t10.setText("ThanKs");

        t10.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "ThanKs";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        TextView t11 = findViewById(R.id.ms11);
        t11.setTypeface(typeface);
        t11.setText("Try Next Time");

        t11.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "Try Next Time";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });

        // Last of the twelve views; a new phrase needs a matching id in R.layout.message, or
        // findViewById returns null and setTypeface throws.
        TextView t12 = findViewById(R.id.ms12);
        t12.setTypeface(typeface);
        t12.setText("Well Played");

        t12.setOnClickListener(new View.OnClickListener( ) {

            @Override
            public void onClick(View v) {
                String message = "Well Played";
                Intent intent = new Intent();
                intent.putExtra("keyName", message);
                setResult(RESULT_OK,intent);

                finish();

            }
        });



    }


    /**
     * Expects an ImageButton; the cast throws ClassCastException for any other view type.
     */
    public void didTapButton(View view) {
        ImageButton myButton = (ImageButton) view;

        // The bounce resource is loaded again on each tap, so each tap gets its own Animation
        // object.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);


        // The interpolator built from 0.2 and 20 replaces the one the animation resource declares.
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);

        myButton.startAnimation(myAnim);
    }


}
