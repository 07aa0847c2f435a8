/*
 * Maps animation time to a value that starts at 0 and swings around 1, with the swing shrinking as
 * e^(-t/amplitude).
 */
package com.dravelin.p3;

import android.view.animation.Interpolator;

class MyBounceInterpolator implements Interpolator
{
       private double mAmplitude;
       private double mFrequency;
    
            MyBounceInterpolator(double amplitude, double frequency)
            {
                mAmplitude = amplitude;
                mFrequency = frequency;
            }
    
            public float getInterpolation(float time)
            {
                // At time 0 this gives 1 - 1 * cos 0 = 0. A larger amplitude slows the decay, so
                // the bounce lasts longer.
                return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                        Math.cos(mFrequency * time) + 1); 
            }
}
