/*
 * Runs the home screen of a card game: it shows the player's name, avatar, coin balance and level,
 * and launches game tables, the shop, settings, social pages and the daily bonus. Persistent state
 * lives in the default SharedPreferences ("Language", "MyName", "Sound", "Vibration", "aukAat"
 * coins, "avTar", "win"), plus a separate "my_sp" file holding one flag per day for the bonus.
 * onCreate seeds missing preferences and builds the screen, and onResume reloads the coin balance.
 * onPause tears down music, animation and the progress handler, and onResume rebuilds them, so
 * delayed tasks must check progress before touching views. Most buttons reach onClick through
 * didTapButton or didTapButtonTop, which animate and disable the view first.
 */
package com.dravelin.p3;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Language codes indexed by the stored "Language" int; the settings popup only writes 0 or 1,
     * so index 2 is read only if something else stores it.
     */
    private static String[] MyLocale = {"en", "hi", "tr"};
    /**
     * Web page opened when the Facebook app is missing or too old; it is also wrapped inside the
     * newer app link.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/SampleStudio";
    /**
     * Used only by the page link built for mid-range Facebook app versions.
     */
    public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
    /**
     * Frame animation taken from the vault image; it is stopped in onPause and restarted in
     * onResume.
     */
    private AnimationDrawable frameAnimation;
    private ImageButton mShowVideoButton;
    /**
     * In-memory copy of the "aukAat" preference; it is loaded in onResume and written back before
     * each bonus increment.
     */
    private long coins;
    private MediaPlayer bkg_Music, buttonClick;
    private AudioManager audio;
    private TextView buyBut;
    private PopupWindow popupWindow;
    /**
     * Defaults apply only until onCreate reads the stored values; sound is also written back as
     * the seed when no "Sound" key exists.
     */
    private boolean vib = false, sound = true;
    private Intent intent;
    /**
     * Drawable id of the chosen avatar, passed to the game screen as the "Avatar" extra.
     */
    private int avatar = R.drawable.avatar;
    /**
     * Set to null in onPause. Every delayed task checks it, so this is what stops the bonus
     * countdown and the pending avatar update once the screen is left; onResume makes a new one.
     */
    Handler progress = new Handler();
    /**
     * Ten level images in order; level n from lev() shows lvldraw[n - 1].
     */
    private int[] lvldraw = {R.drawable.pb10, R.drawable.pb20, R.drawable.pb30, R.drawable.pb40, R.drawable.pb50, R.drawable.pb60, R.drawable.pb70, R.drawable.pb80, R.drawable.pb90, R.drawable.pb99};
    /**
     * Fallback name that onCreate stores on first launch; EnterName overwrites it as the user
     * types.
     */
    private String myname = "Player";

    @Override
    public void onClick(View view) {


        // The click sound plays for every routed tap, including taps that only show a toast.
        if (sound) {
            buttonClick.start();
        }

        // Built before the switch on each click, though only the three shop-related ids use it.
        Intent gotobuy = new Intent(getApplicationContext(), shop.class);
        switch (view.getId()) {

            // The byte passed to startGame selects the table type on the game screen: 0 for
            // play-now, 1 vip, 2 deluxe, 3 joker, and 4 to 6 from the variation popup.
            case R.id.playnowbutton:
                startGame((byte) 0);
                break;
            case R.id.buyb:
            case R.id.specialbutton:
            case R.id.tijori:
                startActivity(gotobuy);
                break;
            case R.id.vipbutton:
                startGame((byte) 1);
                break;
            case R.id.bonustime:
                CollectBonus();
                break;
            case R.id.jokerbutton:
                startGame((byte) 3);
                break;
            case R.id.deluxebutton:
                startGame((byte) 2);
                break;
            case R.id.adduser:
                Toast.makeText(MainActivity.this, "Coming Soon ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.team:
                Toast.makeText(MainActivity.this, "Coming Soon ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.standins:
                Toast.makeText(MainActivity.this, "Coming Soon ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.variationbutton:
                variationFunc();
                break;
            case R.id.fbbut:
                facebook();
                break;
            case R.id.twitbut:
                startTwitter();
                break;
            case R.id.avatarbutton:
                avaFun();
                break;
            case R.id.myNameHome:
                EnterName();
                break;
            case R.id.setti:
                setFun();
                break;
        }
        // didTapButton disables the view before calling here, so this puts it back once the action
        // has run. The avatar button stays disabled until its popup closes.
        if (view.getId() != R.id.avatarbutton)
            view.setClickable(true);
    }

    /**
     * Reads the language before inflating the layout so that strings are resolved in the chosen
     * locale, then seeds or reads the other preferences and starts music, animations and the bonus
     * label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to index 0 ("en") when no language has been stored.
        int langindex = 0;

        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("Language")) {
            langindex = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("Language", 0);
        }

        setLocale(MyLocale[langindex]);
        setContentView(R.layout.activity_main);

        // First launch stores the default name so later reads always find a "MyName" key.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("MyName"))
            myname = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("MyName", myname);
        else {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("MyName", myname).apply();
        }
        ((TextView) findViewById(R.id.myNameHome)).setText(myname);

        // Created here and recreated in onResume, because onPause releases it.
        bkg_Music = MediaPlayer.create(this, R.raw.tpcbkg);
        mShowVideoButton = findViewById(R.id.vidbut);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        buyBut = findViewById(R.id.buyb);

        // Example: 300 stored wins gives lev() = 3, so the image shown is lvldraw[2].
        ImageView progimg = findViewById(R.id.pb);
        int level = lev();
        // lev() returns 0 past the last threshold; show the top level image then
        progimg.setImageResource(lvldraw[level > 0 ? level - 1 : lvldraw.length - 1]);

        ImageView imageView = findViewById(R.id.eye);
        ImageView in = findViewById(R.id.tijori);
        // reward must be set before setBonusTime at the end of onCreate, which writes to it.
        reward = findViewById(R.id.bonustime);
        // The cast requires the vault image's drawable to be an AnimationDrawable; any other
        // drawable throws a ClassCastException here.
        frameAnimation = (AnimationDrawable) in.getDrawable();
        frameAnimation.start();

        if (progress != null) {
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.eye)
                    .into(imageView);
        }

        buttonClick = MediaPlayer.create(this, R.raw.relay);

        // First run stores the default "on"; later runs take the stored choice.
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("Sound")) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("Sound", sound).apply();
        } else {
            sound = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("Sound", sound);
        }
        // No seeding is needed: a missing "Vibration" key yields the field default, false.
        vib = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("Vibration", vib);
        // Starts looping background music only when sound is on.
        bkgsoud();
        // A new player starts with 100000 coins; onResume then loads this into coins.
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("aukAat")) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("aukAat", 100000).apply();
        }
        // Without a stored choice, avatar keeps its field default, the plain avatar image.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("avTar")) {
            avatar = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("avTar", R.drawable.avatar);
        }
        ((ImageView) findViewById(R.id.avatarbutton)).setImageResource(avatar);

        // Shows either the collect label or the countdown, depending on today's flag in "my_sp".
        setBonusTime();

    }

    /**
     * Starts the game screen with a fade and closes this one; type is the table code listed in
     * onClick, and "IN" is always 100.
     */
    public void startGame(byte type) {
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getBaseContext(),
                R.anim.fade_in_animation, R.anim.fade_out_animation);

        intent = new Intent(getApplicationContext(), mainplay.class);
        // Stored as a byte extra, so the receiver must read it with the byte getter.
        intent.putExtra("tabletype", type);
        intent.putExtra("Avatar", avatar);
        intent.putExtra("IN", 100);
        startActivity(intent, options.toBundle());
        finish();
    }

    /**
     * Picks a link scheme from the installed Facebook app's version code: the newest versions get
     * a facewebmodal link wrapping FACEBOOK_URL, older ones above the lower threshold get a
     * page-id link, and the rest get the plain web URL.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the app is absent, which lands in
            // the catch below.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            }
            if (versionCode >= 2000) {
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
            return FACEBOOK_URL;
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Opens whatever link getFacebookPageURL chose with a view intent; no check is made that an
     * app can handle it.
     */
    public void facebook() {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = getFacebookPageURL(this);
        facebookIntent.setData(Uri.parse(facebookUrl));
        startActivity(facebookIntent);
    }

    /**
     * Uses the Twitter app's own scheme when the package lookup succeeds, and the web profile when
     * it throws.
     */
    public void startTwitter() {
        Intent intent1;
        try {
            // Called only for its exception; the returned info is ignored.
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=samplestudio"));
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/samplestudio"));
        }
        startActivity(intent1);
    }

    /**
     * Builds the settings popup: language choice, sound and vibration toggles, support mail and
     * privacy policy, shown full height at the top end of the screen.
     */
    public void setFun() {
        View anchor = findViewById(R.id.mainac);
        PopupWindow p;
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.setting, null);
        // The popup is local; only its own back button or an outside touch closes it.
        p = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView en = layout.findViewById(R.id.lanen);
        TextView hi = layout.findViewById(R.id.lanhi);

        // Each language button stores the index matching MyLocale's order, so onCreate picks the
        // same code on the next start; text already shown stays in the old language until views
        // are set again.
        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocale("en");
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("Language", 0).apply();
            }
        });
        hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocale("hi");
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("Language", 1).apply();
            }
        });
        layout.findViewById(R.id.backButt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p.dismiss();
            }
        });
        final ImageView onOff = layout.findViewById(R.id.switch1);
        final ImageView onOff1 = layout.findViewById(R.id.switch2);
        TextView su = layout.findViewById(R.id.supp);
        TextView p1 = layout.findViewById(R.id.poli);

        // Switches are set to the "on" image only when the flag is true; the "off" look comes from
        // the layout.
        if (sound) {
            onOff.setImageResource(R.drawable.on);
        }
        if (vib) {
            onOff1.setImageResource(R.drawable.on);
        }
        su.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                composeEmail();
            }
        });
        p1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyfun();
            }
        });
        // The sound toggle also pauses or resumes the background player right away, then stores
        // the new state.
        onOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sound) {
                    sound = false;
                    onOff.setImageResource(R.drawable.off);
                    bkg_Music.setLooping(false);
                    bkg_Music.pause();
                } else {
                    onOff.setImageResource(R.drawable.on);
                    sound = true;
                    bkg_Music.setLooping(true);
                    bkg_Music.start();
                }
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("Sound", sound).apply();
            }
        });
        // Vibration is only stored here; nothing in this class reads vib after onCreate apart from
        // this popup.
        onOff1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vib) {
                    vib = false;
                    onOff1.setImageResource(R.drawable.off);
                } else {
                    onOff1.setImageResource(R.drawable.on);
                    vib = true;
                }
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("Vibration", vib).apply();
            }
        });

        // Focusable with a transparent background so that a touch outside dismisses it.
        p.setOutsideTouchable(true);
        p.setFocusable(true);
        p.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        p.setAnimationStyle(R.style.rtolstyle);
        p.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, 0);
    }

    /**
     * Replaces the locale in the shared resource configuration; later resource lookups in this
     * process use the new language.
     */
    public void setLocale(String code) {
        Locale myLocale = new Locale(code);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Opens a mail composer addressed to support, and does nothing when no app can handle a mailto
     * intent.
     */
    public void composeEmail() {

        intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "TeenPattiCrown Support");
        // resolveActivity returns null when no handler exists, which avoids the
        // ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    /**
     * The policy address comes from a string resource and is opened with a view intent.
     */
    public void policyfun() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.polic))));
    }

    /**
     * Maps the stored win count to a level from 1 to 10, seeding "win" with 0 if absent.
     */
    public int lev() {
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("win")) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("win", 0).apply();
        }
        int wins = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("win", 0);

        // Thresholds rise steeply: for example, 99 wins is level 1, 100 is level 2 and 6000 is
        // level 7.
        if (wins < 100) return 1;
        if (wins < 250) return 2;
        if (wins < 800) return 3;
        if (wins < 1500) return 4;
        if (wins < 3000) return 5;
        if (wins < 6000) return 6;
        if (wins < 10000) return 7;
        if (wins < 15000) return 8;
        if (wins < 20000) return 9;
        // At 25000 wins or more, 0 is returned, which the caller maps to the last image.
        if (wins < 25000) return 10;
        else
            return 0;
    }

    /**
     * Adds 8000 coins once per calendar day, keyed by today's date string in "my_sp"; CollectBonus
     * repeats the same steps behind a confirmation popup.
     */
    public void bonus() {

        // The key is day, short month name and year in the US locale, so each calendar day has its
        // own flag and old flags stay in the file.
        String sDate = new SimpleDateFormat("ddMMMyyyy", Locale.US).format(Calendar.getInstance().getTime());
        SharedPreferences sp = getSharedPreferences("my_sp", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        boolean bonusreceived = sp.getBoolean(sDate, false);
        if (bonusreceived) {
            Toast.makeText(this, "Your daily bonus is already added for today", Toast.LENGTH_LONG).show();
        } else {
            // The new balance is written from the old field value before the field is incremented,
            // so preference and field end up equal.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("aukAat", coins + 8000).apply();
            coins += 8000;
            edit.putBoolean(sDate, true);
            edit.apply();
            buyBut.setText(getString(R.string.rs, coins));
        }
    }


    /**
     * Bonus label that shows either the collect prompt or the hours and minutes left.
     */
    TextView reward;

    /**
     * Returns the milliseconds from now until the next local midnight, when a new date key makes
     * the bonus available again.
     */
    long timetobonus() {

        Calendar calendar = Calendar.getInstance();
        // Moves to tomorrow, then zeroes the time fields to land exactly on midnight.
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (calendar.getTimeInMillis() - System.currentTimeMillis());
    }

    /**
     * Shows the time left until the next bonus and schedules a refresh one minute later while
     * progress is still set.
     */
    public void updatebonus() {

        final Runnable r = new Runnable() {
            public void run() {

                // Example: 5430000 ms remaining gives 5430000 / 3600000 = 1 hour and (5430000 /
                // 60000) % 60 = 30 minutes.
                final long remaining = timetobonus();
                final long time = remaining / 3600000;
                final long min = (remaining / 60000) % 60;

                // After onPause, progress is null, so nothing is shown or scheduled.
                if (progress != null) {
                    reward.setText(getString(R.string.bonustext, time, min));
                    // The refresh writes the old hours and minutes, then setBonusTime computes
                    // fresh values; this repeats every minute until the day's flag is missing,
                    // which shows the collect label and stops the loop.
                    progress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                reward.setText(getString(R.string.bonustext, time, min));
                                setBonusTime();
                            }
                        }
                    }, 60000);
                }
            }
        };
        // run() is called directly rather than start(), so r executes on the calling thread, the
        // main thread here, which is what allows it to touch reward.
        new Thread(r).run();
    }

    /**
     * Chooses the label for the bonus button: a countdown if today's bonus is taken, otherwise the
     * collect prompt.
     */
    public void setBonusTime() {
        String sDate = new SimpleDateFormat("ddMMMyyyy", Locale.US).format(Calendar.getInstance().getTime());
        SharedPreferences sp = getSharedPreferences("my_sp", MODE_PRIVATE);
        boolean bonusreceived = sp.getBoolean(sDate, false);
        if (bonusreceived) {
            updatebonus();
        } else {
            reward.setText(R.string.collect_bonus);
        }
    }

    /**
     * Clearing progress cancels pending work in effect, since every delayed task checks it; the
     * released player must be recreated before use, which onResume does.
     */
    @Override
    public void onPause() {
        progress = null;
        if (bkg_Music != null)
            bkg_Music.release();
        // Paused GIF loads are not resumed in the shown code.
        Glide.with(this).pauseAllRequests();

        frameAnimation.stop();
        super.onPause();
    }


    /**
     * Shows the avatar picker below the avatar button; the picked avatar is handled by
     * didavaTapButton.
     */
    public void avaFun() {
        final View anchor = findViewById(R.id.avatarbutton);

        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.avatar, null);
        // Stored in a field so that didavaTapButton's delayed task can dismiss it.
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A touch outside closes the popup with no choice made; the button is given back then too.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setClickable(true);
            }
        });
        popupWindow.showAsDropDown(anchor, 0, 0);

    }

    /**
     * Finds a drawable with the same resource name as the tapped view's id, so each picker button
     * id must equal an avatar drawable's name; getIdentifier gives 0 when none exists.
     */
    public void didavaTapButton(final View button) {
        String resourcename = this.getResources().getResourceEntryName(button.getId());
        final int iresourceid = this.getResources().getIdentifier(resourcename, "drawable", this.getPackageName());
        Animation tempAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        Log.i("resource", resourcename);
        Log.i("resource value", String.valueOf(iresourceid));
        final MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 10);
        tempAnimation.setInterpolator(interpolator);
        button.startAnimation(tempAnimation);
        // Stored at once; onCreate reads it back on the next start.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("avTar", iresourceid).apply();
        // The popup closes and the home image changes one second later, after the bounce; if the
        // screen was paused, progress is null and this step is skipped.
        if (progress != null) {
            progress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                    ImageView avatarimage = findViewById(R.id.avatarbutton);
                    avatarimage.setImageResource(iresourceid);
                    avatarimage.setClickable(true);
                }
            }, 1000);
        }
    }


    /**
     * Disables the button, plays the bounce animation and then routes the tap to onClick, which
     * re-enables it for every id except the avatar button.
     */
    public void didTapButton(View button) {
        button.setClickable(false);
        Animation tempAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        final MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        tempAnimation.setInterpolator(interpolator);
        button.startAnimation(tempAnimation);

        onClick(button);
    }

    /**
     * The same as didTapButton but with the top-bounce animation.
     */
    public void didTapButtonTop(View button) {

        button.setClickable(false);
        Animation tempAnimation = AnimationUtils.loadAnimation(this, R.anim.topbounce);
        final MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        tempAnimation.setInterpolator(interpolator);
        button.startAnimation(tempAnimation);

        onClick(button);
    }


    /**
     * Shows the variation menu at the bottom; its three buttons start table types 4, 6 and 5 after
     * a 1.5 second delay.
     */
    public void variationFunc() {

        View anchor = findViewById(R.id.mainac);
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.variation_menu, null);
        final PopupWindow p = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.findViewById(R.id.dismiss1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();
            }
        });
        // This button keeps the popup open until the delayed task runs, while the other two
        // dismiss it at once.
        final ImageButton ak47 = layout.findViewById(R.id.ak47);
        ak47.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new Handler is used here rather than progress, so this start is not cancelled
                // by onPause.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        p.dismiss();

                        startGame((byte) 4);
                        finish();
                    }
                }, 1500);

                // Gives the bounce and click sound; onClick matches no case for this id and simply
                // re-enables the button.
                didTapButton(ak47);
            }
        });
        final ImageButton bj = layout.findViewById(R.id.bj);
        bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGame((byte) 6);
                        finish();
                    }
                }, 1500);

                didTapButton(bj);
            }
        });
        final ImageButton muf = layout.findViewById(R.id.muflis);
        muf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        startGame((byte) 5);
                        finish();
                    }
                }, 1500);

                didTapButton(muf);
            }
        });

        p.setOutsideTouchable(true);
        p.setFocusable(true);
        p.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        p.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Routes the volume keys to the music stream with the system volume UI, and turns the back key
     * into the exit confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:

                // Only the first event of a held back key opens the popup, so holding it does not
                // stack popups.
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Back never leaves directly; it always asks through areyousureFunc.
     */
    @Override
    public void onBackPressed() {
        areyousureFunc();
    }

    /**
     * finishAffinity finishes this activity and those below it in the task that share its
     * affinity.
     */
    public void close() {
        this.finishAffinity();
        this.onDestroy();

    }

    /**
     * Releases the click sound player; the background player is released in onPause.
     */
    @Override
    public void onDestroy() {
        if (buttonClick != null)
            buttonClick.release();
        super.onDestroy();
    }

    /**
     * Reloads the coin balance every time, so coins spent or won on other screens show up on
     * return.
     */
    @Override
    public void onResume() {
        coins = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("aukAat", coins);
        buyBut.setText(getString(R.string.rs, coins));
        // On the first resume after onCreate, progress still holds the field's Handler, so nothing
        // here runs twice.
        if (progress == null) {
            // Back from another screen: onPause stopped the delayed tasks and released the music.
            progress = new Handler();
            // A fresh player is needed because onPause released the old one.
            bkg_Music = MediaPlayer.create(this, R.raw.tpcbkg);
            bkgsoud();
            frameAnimation.start();
            setBonusTime();
        }
        super.onResume();
    }

    /**
     * Shows the exit confirmation; confirming releases the music and closes the task's activities
     * through close().
     */
    public void areyousureFunc() {

        View anchor = findViewById(R.id.mainac);
        PopupWindow p;
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.areyousure, null);
        p = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Cancel or an outside touch only dismisses; nothing is saved here.
        final ImageButton sure = layout.findViewById(R.id.sure);
        layout.findViewById(R.id.canc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();
                if (bkg_Music != null)
                    bkg_Music.release();
                close();
            }
        });

        p.setOutsideTouchable(true);
        p.setFocusable(true);
        p.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        p.setAnimationStyle(R.style.rtolstyle);
        p.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }


    /**
     * Shows the name entry popup; the typed name is stored and displayed only when the confirm
     * button is pressed.
     */
    public void EnterName() {

        View anchor = findViewById(R.id.mainac);
        PopupWindow p;
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.entername, null);
        p = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final ImageButton sure = layout.findViewById(R.id.surename);
        final ImageButton canc = layout.findViewById(R.id.cancname);

        EditText pname = layout.findViewById(R.id.p1name);
        pname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // myname follows every keystroke, so cancelling leaves the typed text in the field
                // but not in preferences or on screen.
                myname = charSequence.toString();

            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

        canc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();
                TextView nameView = findViewById(R.id.myNameHome);

                // An empty field stores and shows an empty name; no check is made.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("MyName", myname).apply();
                nameView.setText(myname);
            }
        });


        p.setOutsideTouchable(true);
        p.setFocusable(true);
        p.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        p.setAnimationStyle(R.style.rtolstyle);
        p.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }


    /**
     * Shows the bonus popup, whose text depends on whether today's flag is set, and on confirm
     * adds 8000 coins once per day.
     */
    public void CollectBonus() {

        // The same date key as bonus and setBonusTime, so all three agree on the day.
        String sDate = new SimpleDateFormat("ddMMMyyyy", Locale.US).format(Calendar.getInstance().getTime());
        SharedPreferences sp = getSharedPreferences("my_sp", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        View anchor = findViewById(R.id.mainac);
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.collectbon, null);
        final PopupWindow p = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView t = layout.findViewById(R.id.bonuscollecttext);
        // The text is chosen when the popup opens; the confirm handler checks the flag again.
        if (sp.getBoolean(sDate, false))
            t.setText(getString(R.string.bonustomo));
        else
            t.setText(getString(R.string.collbonus));

        final ImageButton sur = layout.findViewById(R.id.surebonus);
        final ImageButton can = layout.findViewById(R.id.cancbonus);
        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();
            }
        });
        sur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();


                // A second check so that a flag set since the popup opened gives the toast instead
                // of another 8000 coins.
                boolean bonusreceived = sp.getBoolean(sDate, false);

                if (bonusreceived) {
                    Toast.makeText(MainActivity.this, "Your daily bonus is already added for today", Toast.LENGTH_LONG).show();
                } else {
                    // Example: with 100000 coins, 108000 is written and coins becomes 108000.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("aukAat", coins + 8000).apply();
                    coins += 8000;
                    edit.putBoolean(sDate, true);
                    edit.apply();
                    buyBut.setText(getString(R.string.rs, coins));
                    // Switches the label from the collect prompt to the countdown now that today's
                    // flag is set.
                    setBonusTime();
                }
            }
        });

        p.setOutsideTouchable(true);
        p.setFocusable(true);
        p.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        p.setAnimationStyle(R.style.rtolstyle);
        p.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Plays looping background music only when sound is on; bkg_Music must be a live player, since
     * onPause releases it.
     */
    public void bkgsoud() {

        if (sound) {
            bkg_Music.start();
            bkg_Music.setLooping(true);
        }
    }

}
