/*
 * Exercises MainActivity by clicking its views, then reading back the default SharedPreferences,
 * the popups it shows and the activity it asks to start next. Each test builds fresh activities
 * with home(), so a later home() re-reads what an earlier one stored. Values that carry over live
 * only in preferences, including the separate my_sp file that records a collected daily bonus.
 * Popups are reached through the latest popup window the application shadow recorded, and delayed
 * actions run only when the main looper is idled.
 */
package com.dravelin.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Default preferences of the test application; tests write to it with commit(), so a change is
     * applied before the next activity reads it.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Registered before any activity is built, so the background player created during setup
        // has a duration and can start.
        Host.sounds();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so views,
     * preferences and music are in place when it returns.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fails unless the latest popup is still showing, so a click that should have opened a popup
     * is checked as well as read.
     */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the drawable was created from, so images compare against R.drawable
     * constants instead of pixels.
     */
    private static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Advances main-looper time by ms milliseconds, running each posted or delayed task that falls
     * due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Writes the flag that makes the home screen treat today's bonus as taken: true in my_sp,
     * under today's date formatted as ddMMMyyyy in Locale.US.
     */
    private void setTodaysBonusTaken() {
        String today = new SimpleDateFormat("ddMMMyyyy", Locale.US).format(Calendar.getInstance().getTime());
        RuntimeEnvironment.getApplication().getSharedPreferences("my_sp", 0).edit().putBoolean(today, true).commit();
    }

    /**
     * A first start with empty preferences stores the default name and a balance of 100000, shows
     * both, shows the pb10 progress image and offers the bonus.
     */
    @Test
    public void firstStartStoresAndShowsThePlayer() {
        MainActivity home = home();
        assertEquals("Player", prefs.getString("MyName", null));
        assertEquals("Player", text(home.getWindow().getDecorView(), R.id.myNameHome));
        assertEquals(100000, prefs.getLong("aukAat", 0));
        assertEquals(home.getString(R.string.rs, 100000L), text(home.getWindow().getDecorView(), R.id.buyb));
        assertEquals(R.drawable.pb10, image(home.getWindow().getDecorView(), R.id.pb));
        assertEquals(home.getString(R.string.collect_bonus), text(home.getWindow().getDecorView(), R.id.bonustime));

        // Values written here show only in a newly built activity, so a second home() is needed.
        // It must show pb30 for 300 wins, the stored avatar, and a countdown instead of the
        // collect text.
        prefs.edit().putInt("win", 300).putInt("avTar", R.drawable.sam).commit();
        setTodaysBonusTaken();
        MainActivity again = home();
        assertEquals(R.drawable.pb30, image(again.getWindow().getDecorView(), R.id.pb));
        assertEquals(R.drawable.sam, image(again.getWindow().getDecorView(), R.id.avatarbutton));
        assertTrue(text(again.getWindow().getDecorView(), R.id.bonustime).matches("Bonus in \\d+h \\d+m"));
    }

    @Test
    public void backgroundMusicLoopsWhenSoundIsOn() {
        // bkg_Music is private, so reflection fetches the player the activity made; it plays and
        // loops while Sound is unset, which counts as on.
        MediaPlayer music = ReflectionHelpers.getField(home(), "bkg_Music");
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());

        // With Sound stored as false, the new activity still creates the player but does not start
        // it.
        prefs.edit().putBoolean("Sound", false).commit();
        MediaPlayer silent = ReflectionHelpers.getField(home(), "bkg_Music");
        assertFalse(silent.isPlaying());
    }

    @Test
    public void dailyBonusPaysOncePerDay() {
        MainActivity home = home();
        home.findViewById(R.id.bonustime).performClick();
        View bonus = popup();
        assertEquals(home.getString(R.string.collbonus), text(bonus, R.id.bonuscollecttext));
        // Confirming adds 8000, taking the balance from 100000 to 108000, and the buy button's
        // label is redrawn from it at once.
        bonus.findViewById(R.id.surebonus).performClick();
        assertEquals(108000, prefs.getLong("aukAat", 0));
        assertEquals(home.getString(R.string.rs, 108000L), text(home.getWindow().getDecorView(), R.id.buyb));

        // A second confirm on the same day shows the already-collected text and a toast, and pays
        // nothing.
        home.findViewById(R.id.bonustime).performClick();
        View again = popup();
        assertEquals(home.getString(R.string.bonustomo), text(again, R.id.bonuscollecttext));
        again.findViewById(R.id.surebonus).performClick();
        assertEquals("Your daily bonus is already added for today", ShadowToast.getTextOfLatestToast());
        assertEquals(108000, prefs.getLong("aukAat", 0));

        home.findViewById(R.id.bonustime).performClick();
        popup().findViewById(R.id.cancbonus).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * The collecting activity and the next one both run under the switched default locale, and the
     * next one must still show the countdown; finally restores the locale for later tests.
     */
    @Test
    public void bonusTakenUnderAnotherDefaultLocaleShowsTheCountdown() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("hi"));
        try {
            MainActivity home = home();
            home.findViewById(R.id.bonustime).performClick();
            popup().findViewById(R.id.surebonus).performClick();
            assertTrue(text(home().getWindow().getDecorView(), R.id.bonustime).matches("Bonus in \\d+h \\d+m"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void enteredNameIsStoredAndShown() {
        MainActivity home = home();
        home.findViewById(R.id.myNameHome).performClick();
        View name = popup();
        ((EditText) name.findViewById(R.id.p1name)).setText("Ravi");
        // Confirm stores the field's text under MyName and updates the label without rebuilding
        // the activity.
        name.findViewById(R.id.surename).performClick();
        assertEquals("Ravi", prefs.getString("MyName", null));
        assertEquals("Ravi", text(home.getWindow().getDecorView(), R.id.myNameHome));

        home.findViewById(R.id.myNameHome).performClick();
        View cancelled = popup();
        ((EditText) cancelled.findViewById(R.id.p1name)).setText("Other");
        // Cancel discards the edit, so the label keeps the last stored name.
        cancelled.findViewById(R.id.cancname).performClick();
        assertEquals("Ravi", text(home.getWindow().getDecorView(), R.id.myNameHome));

        home.findViewById(R.id.myNameHome).performClick();
        View emptied = popup();
        ((EditText) emptied.findViewById(R.id.p1name)).setText("");
        // An empty entry is not refused: it is stored as the empty string.
        emptied.findViewById(R.id.surename).performClick();
        assertEquals("", prefs.getString("MyName", null));
    }

    @Test
    public void chosenAvatarIsStoredAndShownASecondLater() {
        MainActivity home = home();
        View button = home.findViewById(R.id.avatarbutton);
        // a popup closed by a touch outside, with no choice, gives the button back
        button.performClick();
        assertFalse(button.isClickable());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertTrue(button.isClickable());

        button.performClick();
        assertFalse(button.isClickable());
        // The choice is stored at once, but the popup closes, the image changes and the button
        // comes back only after one second of looper time.
        popup().findViewById(R.id.aryan).performClick();
        assertEquals(R.drawable.aryan, prefs.getInt("avTar", 0));

        idle(1000);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(R.drawable.aryan, image(home.getWindow().getDecorView(), R.id.avatarbutton));
        assertTrue(button.isClickable());
    }

    @Test
    public void settingsStoreLanguageSoundAndVibration() {
        MainActivity home = home();
        MediaPlayer music = ReflectionHelpers.getField(home, "bkg_Music");
        home.findViewById(R.id.setti).performClick();
        View settings = popup();
        // switch1 is sound and switch2 is vibration; with empty preferences sound shows on and
        // vibration off.
        assertEquals(R.drawable.on, image(settings, R.id.switch1));
        assertEquals(R.drawable.off, image(settings, R.id.switch2));

        // Toggling sound writes the flag and pauses or restarts the very player held in bkg_Music,
        // with no new activity; the switch image follows.
        settings.findViewById(R.id.switch1).performClick();
        assertFalse(prefs.getBoolean("Sound", true));
        assertFalse(music.isPlaying());
        assertEquals(R.drawable.off, image(settings, R.id.switch1));
        settings.findViewById(R.id.switch1).performClick();
        assertTrue(prefs.getBoolean("Sound", false));
        assertTrue(music.isPlaying());

        settings.findViewById(R.id.switch2).performClick();
        assertTrue(prefs.getBoolean("Vibration", false));
        assertEquals(R.drawable.on, image(settings, R.id.switch2));

        // No mail activity is registered in this test, so support starts nothing; the policy
        // button opens an intent whose data is the polic string.
        settings.findViewById(R.id.supp).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.poli).performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(home.getString(R.string.polic), policy.getDataString());

        // lanhi stores Language 1 and the back button closes settings. Only the next activity
        // built shows Hindi text, and lanen then stores 0 and brings English back.
        settings.findViewById(R.id.lanhi).performClick();
        assertEquals(1, prefs.getInt("Language", 0));
        settings.findViewById(R.id.backButt).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        MainActivity hindi = home();
        assertEquals("बोनस लें", text(hindi.getWindow().getDecorView(), R.id.bonustime));

        hindi.findViewById(R.id.setti).performClick();
        popup().findViewById(R.id.lanen).performClick();
        assertEquals(0, prefs.getInt("Language", 1));
        assertEquals("Collect Bonus", text(home().getWindow().getDecorView(), R.id.bonustime));
    }

    @Test
    public void supportMailGoesOutWhenAMailAppResolvesIt() {
        MainActivity home = home();
        Intent mail = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
        // Robolectric's package manager resolves nothing unless told, so a compose activity is
        // registered for a mailto SENDTO intent; composeEmail then starts one whose first
        // recipient is the support address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "mail.app";
            activityInfo.name = "Compose";
        }});
        home.composeEmail();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("support@studio.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void tableButtonsStartTheTableTypes() {
        // Button index i must start mainplay with tabletype i (0 to 3), an IN of 100 and an Avatar
        // extra, and finish the home screen, so each pass builds a new one.
        int[] buttons = {R.id.playnowbutton, R.id.vipbutton, R.id.deluxebutton, R.id.jokerbutton};
        for (int type = 0; type < buttons.length; type++) {
            MainActivity home = home();
            home.findViewById(buttons[type]).performClick();
            Intent table = shadowOf(home).getNextStartedActivity();
            assertEquals(mainplay.class.getName(), table.getComponent().getClassName());
            assertEquals(type, table.getByteExtra("tabletype", (byte) -1));
            assertEquals(100, table.getIntExtra("IN", 0));
            assertTrue(table.hasExtra("Avatar"));
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void variationMenuStartsItsTablesAfterTheBounce() {
        int[] choices = {R.id.ak47, R.id.muflis, R.id.bj};
        for (int k = 0; k < choices.length; k++) {
            MainActivity home = home();
            home.findViewById(R.id.variationbutton).performClick();
            popup().findViewById(choices[k]).performClick();
            // A choice starts nothing at once; after 1500 ms of looper time the table starts with
            // tabletype 4 + k, so ak47 gives 4, muflis 5 and bj 6.
            assertNull(shadowOf(home).getNextStartedActivity());
            idle(1500);
            Intent table = shadowOf(home).getNextStartedActivity();
            assertEquals(4 + k, table.getByteExtra("tabletype", (byte) -1));
        }
        MainActivity home = home();
        home.findViewById(R.id.variationbutton).performClick();
        // dismiss1 closes the menu without starting a table.
        popup().findViewById(R.id.dismiss1).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void shopOpensAndItsBalanceShowsOnReturn() {
        // The controller is kept so the activity can be paused, stopped, restarted and resumed
        // like a return from another screen.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        for (int id : new int[]{R.id.buyb, R.id.specialbutton, R.id.tijori}) {
            home.findViewById(id).performClick();
            assertEquals(shop.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        controller.pause().stop();
        // The balance is changed while the activity is stopped; restart and resume must redraw the
        // buy button from it.
        prefs.edit().putLong("aukAat", 250000).commit();
        controller.restart().resume();
        assertEquals(home.getString(R.string.rs, 250000L), text(home.getWindow().getDecorView(), R.id.buyb));
        // After the restart the music still plays, an off-then-on sound toggle leaves it playing,
        // and a chosen avatar still shows after one second.
        MediaPlayer music = ReflectionHelpers.getField(home, "bkg_Music");
        assertTrue(music.isPlaying());
        home.findViewById(R.id.setti).performClick();
        popup().findViewById(R.id.switch1).performClick();
        popup().findViewById(R.id.switch1).performClick();
        assertTrue(music.isPlaying());
        home.findViewById(R.id.avatarbutton).performClick();
        popup().findViewById(R.id.pooja).performClick();
        idle(1000);
        assertEquals(R.drawable.pooja, image(home.getWindow().getDecorView(), R.id.avatarbutton));
    }

    @Test
    public void socialButtonsOpenTheAppOrTheWebPage() {
        MainActivity home = home();
        // With neither social app installed, each button opens its web page URL.
        home.findViewById(R.id.fbbut).performClick();
        assertEquals(MainActivity.FACEBOOK_URL, shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.twitbut).performClick();
        assertEquals("https://twitter.com/samplestudio", shadowOf(home).getNextStartedActivity().getDataString());

        // Once packages with the two app names are installed, the buttons open URIs in the apps'
        // own schemes, the first one wrapping the web URL.
        for (String app : new String[]{"com.facebook.katana", "com.twitter.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.versionCode = 3002850;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        home.findViewById(R.id.fbbut).performClick();
        assertEquals("fb://facewebmodal/f?href=" + MainActivity.FACEBOOK_URL, shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.twitbut).performClick();
        assertEquals("twitter://user?screen_name=samplestudio", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void unfinishedButtonsSayComingSoon() {
        MainActivity home = home();
        for (int id : new int[]{R.id.adduser, R.id.team, R.id.standins}) {
            // Resetting the toast shadow before each click keeps a toast from the previous button
            // from satisfying the check.
            ShadowToast.reset();
            home.findViewById(id).performClick();
            assertEquals("Coming Soon ", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backKeyAsksBeforeClosing() {
        MainActivity home = home();
        // The back key is consumed and opens an exit popup; cancel leaves the activity running.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        popup().findViewById(R.id.canc).performClick();
        assertFalse(home.isFinishing());

        // onBackPressed opens the same popup, and confirming finishes the activity and releases
        // the player, which the shadow reports as END.
        home.onBackPressed();
        MediaPlayer music = ReflectionHelpers.getField(home, "bkg_Music");
        popup().findViewById(R.id.sure).performClick();
        assertTrue(home.isFinishing());
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void volumeKeysMoveTheMusicStream() {
        MainActivity home = home();
        AudioManager audio = (AudioManager) home.getSystemService(android.content.Context.AUDIO_SERVICE);
        // onKeyDown handles the volume keys itself, one step on STREAM_MUSIC each: from 5 up to 6
        // and back down to 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
