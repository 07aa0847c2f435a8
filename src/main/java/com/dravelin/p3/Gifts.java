/*
 * Shows a gift picker in which six gift groups share one screen, and tapping a category shows only
 * that category's group. Picking a gift button closes the screen with a result that carries the
 * gift's drawable id and its sound id, both found through the button's resource name and tag. The
 * back button closes it without setting a result.
 */
package com.dravelin.p3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Gifts extends Activity implements View.OnClickListener
{
    /**
     * INVISIBLE keeps each group's layout space, so showing one group does not shift the others.
     */
    public void hideallgroups()
    {
        findViewById(R.id.gview1).setVisibility(View.INVISIBLE);
        findViewById(R.id.gview2).setVisibility(View.INVISIBLE);
        findViewById(R.id.gview3).setVisibility(View.INVISIBLE);
        findViewById(R.id.gview4).setVisibility(View.INVISIBLE);
        findViewById(R.id.gview5).setVisibility(View.INVISIBLE);
        findViewById(R.id.gview6).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        // Each case hides all six groups first, so only one stays visible. The category views do
        // not map to the groups in order: luxuryview shows gview3, funview gview2, smokesview
        // gview4 and snacksview gview5.
        switch(v.getId())
        {
            case R.id.attackview:
                hideallgroups();
                findViewById(R.id.gview1).setVisibility(View.VISIBLE);
                break;
            case R.id.luxuryview:
                hideallgroups();
                findViewById(R.id.gview3).setVisibility(View.VISIBLE);
                break;
            case R.id.funview:
                hideallgroups();
                findViewById(R.id.gview2).setVisibility(View.VISIBLE);
                break;
            case R.id.snacksview:
                hideallgroups();
                findViewById(R.id.gview5).setVisibility(View.VISIBLE);
                break;
            case R.id.smokesview:
                hideallgroups();
                findViewById(R.id.gview4).setVisibility(View.VISIBLE);
                break;
            case R.id.specialview:
                hideallgroups();
                findViewById(R.id.gview6).setVisibility(View.VISIBLE);
                break;
            case R.id.bbut:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift);
    }

    public void didFindButton(View button)
    {
        // The button's id entry name is reused as a drawable name, so a button with id X shows
        // drawable X. getIdentifier gives 0 when no such drawable exists.
        String resourceName = getResources().getResourceEntryName(button.getId());
        int imageResID = getResources().getIdentifier(resourceName, "drawable", getPackageName());
        String audioName = (String) button.getTag();

        int soundResID;

        // The tag is cast to String; noaudio becomes -1 without a lookup, and any other tag is
        // looked up as a raw resource name.
        if(audioName.equals("noaudio"))
        {
            soundResID = -1;
        }
        else
            soundResID = getResources().getIdentifier(audioName, "raw", getPackageName());

        // The caller reads soundvalue and giftvalue from this Intent, so the result must be set
        // before finish closes the screen.
        Intent output = new Intent();
        output.putExtra("soundvalue", soundResID);
        output.putExtra("giftvalue", imageResID);
        setResult(RESULT_OK, output);
        finish();
    }

}
