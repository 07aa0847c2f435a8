/*
 * Robolectric tests that play the card-table activity mainplay end to end, using only fake time
 * and clicks. Each test opens a table through table(), which builds the activity from an intent
 * carrying a table type and then advances the main looper through the deal. The test then clicks
 * views and checks views, preferences, the pot and private fields read by reflection. Fake time
 * moves only inside idle, idleUntil and settle, which also give worker threads short real sleeps
 * so they can post their results. showdown skips the random deal: it writes fixed cards and runs
 * the scoring steps and checkWin directly.
 */
package com.dravelin.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Robolectric runner supplies the Android framework, the paused main looper and the shadows
 * that every helper below relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
    /**
     * Default shared preferences of the test application; the balance under "aukAat" lives here,
     * so a value written before table() is the one the deal reads.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // open is static and outlives each test instance, so it is cleared here; otherwise table()
        // would pause a controller left over from an earlier test.
        open = null;
        Host.sounds();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Each test starts from a balance of 100000, which the money checks subtract from (99800
        // after a 200 chaal). commit writes it synchronously, before any activity reads it.
        prefs.edit().putLong("aukAat", 100000).commit();
    }

    /**
     * Controller of the most recently opened table, shared by all calls to table().
     */
    private static ActivityController<mainplay> open;

    /**
     * Opens the table as the home screen does and plays the deal through to the first turn. The
     * table opened before it is paused first, which stops its game.
     */
    static mainplay table(int type) {
        if (open != null) {
            open.pause();
        }
        // The extras mirror what the home screen sends; tabletype is put as a byte, so reading it
        // back needs the byte getter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mainplay.class);
        intent.putExtra("tabletype", (byte) type);
        intent.putExtra("Avatar", 0);
        intent.putExtra("IN", 100);
        // setup() runs the activity through create, start, resume and becoming visible before any
        // fake time passes.
        open = Robolectric.buildActivity(mainplay.class, intent).setup();
        // 7000 ms of fake time covers the deal; shopButtonWorksOnceTheDealHasFinished shows the
        // shop button turning clickable only after this much.
        idle(7000);
        return open.get();
    }

    /** Lets the worker threads post their results, then runs what is due on the main thread. */
    static void settle() {
        // Eight rounds of a 15 ms real sleep followed by an idle, about 120 ms of wall time in
        // all. idle() runs only what is already posted, so the sleeps give worker threads the time
        // to post.
        for (int k = 0; k < 8; k++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // Turning the interrupt into a failure stops the test from asserting on results
                // that were only partly posted.
                throw new AssertionError(e);
            }
            // Runs everything due now without moving the fake clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idle(long ms) {
        // Moves the clock in slices of at most 500 ms and settles before each slice, so thread
        // results land near the time they were due. Example: idle(1200) advances 500, 500 and then
        // 200 ms, then settles once more.
        for (long done = 0; done < ms; done += 500) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, ms - done)));
        }
        // The final settle runs whatever the last slice posted before the caller asserts.
        settle();
    }

    /** Plays on until the condition holds, at most for the given time. */
    static void idleUntil(java.util.function.BooleanSupplier condition, long ms) {
        // The condition is checked before each 500 ms slice, so it can overshoot by up to 500 ms.
        // On timeout the loop returns quietly, which is why callers assert the condition again
        // afterwards.
        for (long done = 0; done < ms && !condition.getAsBoolean(); done += 500) {
            idle(500);
        }
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at the popup the test expected, instead of later on views from a window that was
        // already closed.
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /**
     * Used after a dismiss click to check that the latest popup has closed.
     */
    private static boolean popupShowing() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(View view) {
        // The shadow records the drawable resource id the image was made from, so the tests can
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * With two seats left, the showdown shows the winner's circle at seat 0 or 1, or, when the
     * dealt hands score the same, the draw.
     */
    private static boolean showdownShown(mainplay table) {
        // A draw is checked first because no winner circle shows on a draw; the draw is recognised
        // by the tipOut text.
        if (table.draw) {
            return text(table, R.id.tipOut).equals(table.getString(R.string.drawg));
        }
        // Only seats 0 and 1 are looked at, so callers must first pack seats 2 to 4 (status 2) and
        // leave those two seats in the hand.
        return table.findViewById(table.winner == 0 ? R.id.wc0 : R.id.wc1).getVisibility() == View.VISIBLE;
    }

    private static long pot(mainplay table) {
        // pot is private, so it is read by reflection; the generic result unboxes to long.
        return ReflectionHelpers.getField(table, "pot");
    }

    @Test
    public void dealSeatsPlayersAndStartsTheUsersTurn() {
        // The avatar is stored before the table opens, so seat 0's background is built from it.
        prefs.edit().putInt("avTar", R.drawable.sam).commit();
        // Expected room background for each table type, indexed 0 to 6; types 0 and 2 share
        // scene1.
        int[] backgrounds = {R.drawable.scene1, R.drawable.vipbkg, R.drawable.scene1, R.drawable.rockwall,
                R.drawable.tryy3, R.drawable.tryy2, R.drawable.tryy};
        for (int type = 0; type < 7; type++) {
            mainplay table = table(type);
            assertEquals(backgrounds[type], shadowOf(table.findViewById(R.id.roomlayout).getBackground()).getCreatedFromResId());
            assertEquals(0, prefs.getInt("VirtualPlayerCount", -1));
            assertEquals("Lucky", text(table, R.id.p1name));
            assertEquals("Mohhamad", text(table, R.id.p4name));
            assertEquals(R.drawable.lucky, shadowOf(table.findViewById(R.id.player1).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.sam, shadowOf(table.findViewById(R.id.player0).getBackground()).getCreatedFromResId());
            assertEquals("100000", text(table, R.id.amou));
            // 500 is five seats each paying the 100 boot, the base that later tests add stakes to
            // (700 after a 200 chaal).
            assertEquals("500", text(table, R.id.potlimitt));
            assertEquals(View.VISIBLE, table.findViewById(R.id.see).getVisibility());
            assertEquals(View.VISIBLE, table.findViewById(R.id.sowbobar).getVisibility());
            assertEquals(View.VISIBLE, table.findViewById(R.id.pb0).getVisibility());
        }
    }

    @Test
    public void seeShowsTheDealtCardsAndTheSeenStake() {
        for (int type : new int[]{0, 3}) {
            mainplay table = table(type);
            // The dealt card bytes are read before See so each revealed face can be matched
            // through carddeck.
            byte[] dealt = ReflectionHelpers.getField(table, "p1car");
            table.findViewById(R.id.see).performClick();
            assertEquals(View.INVISIBLE, table.findViewById(R.id.see).getVisibility());
            // After See the stake label moves from the blind 100 to a seen 200.
            assertEquals(table.getString(R.string.callbut, 200), text(table, R.id.call));
            assertEquals(mainplay.carddeck[dealt[0]], image(table.cardsP[0]));
            assertEquals(mainplay.carddeck[dealt[1]], image(table.cardsP[1]));
            // On table type 3 the third card shows the joker face instead of the dealt card.
            assertEquals(type == 3 ? R.drawable.jokerc : mainplay.carddeck[dealt[2]], image(table.cardsP[2]));
        }
    }

    @Test
    public void chaalPaysTheStakeIntoThePotAndPassesTheTurn() {
        mainplay table = table(0);
        // One raise step turns the 100 blind into 200, as the label then shows.
        table.findViewById(R.id.incbetBut).performClick();
        assertEquals(table.getString(R.string.blindbut, 200), text(table, R.id.call));
        table.findViewById(R.id.call).performClick();
        settle();
        // 100000 − 200 = 99800 on the balance, and 500 + 200 = 700 in the pot.
        assertEquals(99800, prefs.getLong("aukAat", 0));
        assertEquals(700, pot(table));
        assertEquals("200", text(table, R.id.money0));
        assertEquals(table.getString(R.string.rblind, table.getString(R.string.you), 200L), text(table, R.id.tipOut));
        // The turn passes to seat 1, whose timer bar pb1 now shows.
        assertEquals(1, table.current);
        assertEquals(View.VISIBLE, table.findViewById(R.id.pb1).getVisibility());
    }

    @Test
    public void chaalBeyondTheBalancePacksTheUser() {
        // With a balance of 100, even the 100 blind is refused, so the check also rejects a stake
        // equal to the balance.
        prefs.edit().putLong("aukAat", 100).commit();
        mainplay table = table(0);
        table.findViewById(R.id.call).performClick();
        settle();
        assertEquals("You don't have sufficient Money!", ShadowToast.getTextOfLatestToast());
        // Status 2 is the packed state, the same value a Pack tap sets.
        assertEquals(2, table.status[0]);
        assertEquals(100, prefs.getLong("aukAat", 0));
    }

    @Test
    public void raiseGoesOneStepPerChaalUpToSeven() {
        mainplay table = table(0);
        table.findViewById(R.id.incbetBut).performClick();
        // The second click in the same turn leaves the multiplier at 1, so a turn raises only one
        // step.
        table.findViewById(R.id.incbetBut).performClick();
        assertEquals(1, table.currentBetMultiplier);
        table.findViewById(R.id.decbetBut).performClick();
        // Two decrements stop at 0, and the label returns to the 100 blind.
        table.findViewById(R.id.decbetBut).performClick();
        assertEquals(0, table.currentBetMultiplier);
        assertEquals(table.getString(R.string.blindbut, 100), text(table, R.id.call));

        // Set straight to the top of the range; incBet must leave it at 7.
        table.currentBetMultiplier = 7;
        table.incBet();
        assertEquals(7, table.currentBetMultiplier);
    }

    @Test
    public void packDimsTheSeatAndWithTwoLeftGoesToShowdown() {
        mainplay table = table(0);
        table.findViewById(R.id.packB).performClick();
        settle();
        // A packed seat is dimmed to half opacity, and the active count drops from 5 to 4.
        assertEquals(0.5f, table.findViewById(R.id.player0).getAlpha(), 0f);
        assertEquals(2, table.status[0]);
        assertEquals(4, table.NumberofPlayersActive);
        assertEquals(1, table.current);

        mainplay two = table(0);
        // The count and the status array are kept separately, so both are set to leave only the
        // user and seat 1.
        two.NumberofPlayersActive = 2;
        two.status[2] = two.status[3] = two.status[4] = 2;
        two.findViewById(R.id.packB).performClick();
        // 8000 ms covers the showdown reveal that follows the last pack.
        idle(8000);
        assertTrue(showdownShown(two));
    }

    @Test
    public void sideShowIsRefusedByTheSeatBeforeTheUser() {
        mainplay table = table(0);
        // The side show is asked of seat 4; its seen icon shows the pending image until the answer
        // comes 4500 ms later.
        table.findViewById(R.id.sideSB).performClick();
        assertEquals(R.drawable.tink, image(table.findViewById(R.id.p4seen)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(table.getString(R.string.sidereject), text(table, R.id.tipOut));
        assertEquals(R.drawable.seen, image(table.findViewById(R.id.p4seen)));
        settle();
        // 600 is the 500 base plus the 100 blind stake charged for asking.
        assertEquals(600, pot(table));
    }

    @Test
    public void lateSideShowCostsOneChaalAndIsOfferedAgainOnTheNextTurnWherePackHidesTheBars() {
        mainplay table = table(0);
        // tapped with at most 3 s of the turn left
        idleUntil(() -> ((ProgressBar) table.findViewById(R.id.pb0)).getProgress() >= 270, 30000);
        table.findViewById(R.id.sideSB).performClick();
        idle(5000);
        // The late request costs one blind chaal: the pot goes to 600 and the balance to 99900.
        assertEquals(600, pot(table));
        assertEquals(99900, prefs.getLong("aukAat", 0));

        // The bound allows the four computer seats up to 21 s each before the turn comes back to
        // seat 0.
        idleUntil(() -> table.current == 0, 4 * 21000);
        assertEquals(View.VISIBLE, table.findViewById(R.id.bar1).getVisibility());
        assertTrue(table.findViewById(R.id.sideSB).isClickable());
        // Packing while the side-show offer is up hides both of its bars.
        table.findViewById(R.id.packB).performClick();
        settle();
        assertEquals(View.INVISIBLE, table.findViewById(R.id.bar1).getVisibility());
        assertEquals(View.INVISIBLE, table.findViewById(R.id.bar2).getVisibility());
    }

    @Test
    public void computerWithAWeakHandAndTwoSeatsLeftShowsWithoutAChaal() {
        mainplay table = table(0);
        table.NumberofPlayersActive = 2;
        table.status[2] = table.status[3] = table.status[4] = 2;
        ((byte[]) ReflectionHelpers.getField(table, "handtype"))[1] = 5;
        table.findViewById(R.id.see).performClick();
        table.findViewById(R.id.call).performClick();
        idleUntil(() -> showdownShown(table), 30000);
        assertTrue(showdownShown(table));
        // 700 is the base 500 plus the user's seen 200; seat 1 adds nothing because it shows
        // without a chaal.
        assertEquals(700, pot(table));
    }

    @Test
    public void nothingPlaysWithSoundOff() {
        // Sound is turned off before the table creates its players.
        prefs.edit().putBoolean("Sound", false).commit();
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created; the non-empty check stops the loop below from passing
        // with nothing to check.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        mainplay table = table(0);
        table.findViewById(R.id.call).performClick();
        idle(1000);
        assertFalse(players.isEmpty());
        for (MediaPlayer player : players) {
            assertFalse(player.isPlaying());
        }
    }

    @Test
    public void handGoesOnToShowdownAndTheNextDealAfterTheChatPausedTheTable() {
        mainplay table = table(0);
        table.NumberofPlayersActive = 2;
        table.status[2] = table.status[3] = table.status[4] = 2;
        table.findViewById(R.id.ms).performClick();
        Intent opened = shadowOf(table).getNextStartedActivityForResult().intent;
        // Pausing the table while the chat is in front matches a real activity switch; 31000 ms
        // then pass with the table paused.
        open.pause();
        idle(31000);
        msblay chat = Robolectric.buildActivity(msblay.class, opened).setup().get();
        chat.findViewById(R.id.ms3).performClick();
        // The result is delivered before resume, in the order Android uses when returning to an
        // activity.
        shadowOf(table).receiveResult(opened, Activity.RESULT_OK, shadowOf(chat).getResultIntent());
        open.resume();
        idleUntil(() -> showdownShown(table), 70000);
        assertTrue(showdownShown(table));
        // The table ending itself after the showdown is what this test takes as the next deal
        // starting.
        idleUntil(() -> table.isFinishing() || table.isDestroyed(), 12000);
        assertTrue(table.isFinishing() || table.isDestroyed());
    }

    @Test
    public void timeoutChaalsForTheUserAndTheComputerSeatsPlayInTurn() {
        mainplay table = table(0);
        // With no tap, the user's 30 s turn times out into a blind chaal: the balance goes to
        // 99900 and the pot to 600.
        idle(30000);
        assertEquals(99900, prefs.getLong("aukAat", 0));
        assertEquals(600, pot(table));
        assertEquals(1, table.current);
        idleUntil(() -> table.current == 0, 4 * 21000);
        // 600 + 4 × 100, one blind chaal from each computer seat.
        assertEquals(1000, pot(table));
        assertEquals(View.VISIBLE, table.findViewById(R.id.bar1).getVisibility());
    }

    @Test
    public void computerSeatsSeeOnceTheUserHasSeen() {
        mainplay table = table(0);
        table.findViewById(R.id.see).performClick();
        idle(30000);
        // Having seen, the user's timeout chaal costs 200: 500 + 200 = 700.
        assertEquals(700, pot(table));
        idleUntil(() -> table.current != 1, 21000);
        assertEquals(1, table.status[1]);
        assertEquals(R.drawable.seen, image(table.findViewById(R.id.p1seen)));
        // Seat 1 now plays seen too, so it pays 200: 700 + 200 = 900.
        assertEquals(900, pot(table));
    }

    /**
     * Deals these five hands (three cards a seat, 1 to 52) and scores them as the table does: the
     * deal's Result work, then checkWin, whose reveal shows 5 s after the scoring.
     */
    private static void showdown(mainplay table, int... dealt) throws Exception {
        // The table's own card array is written in place: seat k holds dealt[3k] to dealt[3k+2].
        // Fewer than 15 values throws here.
        byte[] cards = ReflectionHelpers.getField(table, "cards");
        for (int k = 0; k < 15; k++) {
            cards[k] = (byte) dealt[k];
        }
        // Result is an inner class, so its constructor takes the enclosing table as the outer
        // instance.
        Object result = ReflectionHelpers.callConstructor(Class.forName("com.dravelin.p3.mainplay$Result"),
                ClassParameter.from(mainplay.class, table));
        ReflectionHelpers.callInstanceMethod(result, "onPreExecute");
        // Both steps run on the test thread, one after the other, so scoring is finished before
        // checkWin reads it; the String varargs are passed as an empty array.
        ReflectionHelpers.callInstanceMethod(result, "doInBackground", ClassParameter.from(String[].class, new String[0]));
        table.checkWin();
        // 8000 ms lets the reveal, which comes 5 s after scoring, show.
        idle(8000);
    }

    @Test
    public void teenPattiShowdownRanksTrailsSequencesAndPairs() throws Exception {
        // seat 0 three aces, 1 three kings, 2 a 2-3-4 run in clubs, 3 a pair of fives, 4 a jack high
        int[] hands = {1, 14, 27, 13, 26, 39, 41, 42, 43, 5, 18, 35, 2, 20, 37};
        mainplay table = table(0);
        // The pot is read before the showdown because a win moves all of it onto the balance.
        long pot = pot(table);
        showdown(table, hands);
        assertEquals(0, table.winner);
        assertFalse(table.draw);
        assertEquals(View.VISIBLE, table.findViewById(R.id.wc0).getVisibility());
        assertEquals(table.getString(R.string.ywing), text(table, R.id.tipOut));
        assertEquals(100000 + pot, prefs.getLong("aukAat", 0));
        assertEquals(1, prefs.getInt("win", 0));
        // cardsP[3] is seat 1's first card, shown from the dealt value 13 at the showdown.
        assertEquals(mainplay.carddeck[13], image(table.cardsP[3]));

        mainplay packed = table(0);
        // With seats 0 and 2 packed, seat 1's hand wins. Preferences carry over between tables in
        // one test, so the win count stays at 1.
        packed.status[0] = 2;
        packed.status[2] = 2;
        showdown(packed, hands);
        assertEquals(1, packed.winner);
        assertEquals(packed.getString(R.string.wing, "Lucky"), text(packed, R.id.tipOut));
        // cardsP[6] is seat 2's first card; a packed seat's cards are not turned up.
        assertEquals(0, image(packed.cardsP[6]));
        assertEquals(1, prefs.getInt("win", 0));

        // a pair of nines with a king in two seats, the rest lower
        mainplay tie = table(0);
        showdown(tie, 2, 20, 37, 9, 22, 13, 35, 48, 26, 5, 18, 34, 42, 32, 23);
        assertTrue(tie.draw);
        assertEquals(tie.getString(R.string.drawg), text(tie, R.id.tipOut));
        // After a draw the table ends itself 7500 ms later.
        idle(7500);
        assertTrue(tie.isFinishing() || tie.isDestroyed());
    }

    @Test
    public void jokerTableTakesTheThirdCardFromJoker() throws Exception {
        mainplay table = table(3);
        // the first two cards a seat: 5-5, 3-2, 6-4, K-K, 8-7; the third is dealt over
        int[] hands = {5, 18, 9, 2, 16, 9, 30, 45, 9, 39, 52, 9, 7, 21, 9};
        showdown(table, hands);
        byte[] handtype = ReflectionHelpers.getField(table, "handtype");
        assertEquals(0, handtype[0]);
        assertEquals(2, handtype[1]);
        assertEquals(2, handtype[2]);
        assertEquals(0, handtype[3]);
        assertEquals(2, handtype[4]);
        // Seat 3 wins, one of the two seats scored 0 here.
        assertEquals(3, table.winner);
    }

    @Test
    public void ak47TableMakesWildCardsCompleteTheHand() throws Exception {
        mainplay table = table(4);
        // seat 3 6-K-4 (wild in slots 2 and 3: three sixes); two wilds with a club in each place:
        // seat 0 A-6-K, seat 1 A-K-5, seat 4 Q-A-K (three queens)
        showdown(table, 1, 45, 26, 1, 26, 44, 46, 47, 48, 32, 26, 30, 51, 14, 13);
        byte[] handtype = ReflectionHelpers.getField(table, "handtype");
        assertEquals(0, handtype[0]);
        assertEquals(0, handtype[1]);
        assertEquals(4, table.winner);
    }

    @Test
    public void muflisTableLetsTheLowestHandWin() throws Exception {
        int[] hands = {2, 16, 31, 13, 26, 39, 41, 42, 43, 5, 18, 35, 3, 20, 37};
        mainplay table = table(5);
        showdown(table, hands);
        // On this table seat 0 wins with all five seats in play; once seat 0 is packed, seat 4
        // wins.
        assertEquals(0, table.winner);

        mainplay packed = table(5);
        packed.status[0] = 2;
        showdown(packed, hands);
        assertEquals(4, packed.winner);
    }

    @Test
    public void twentyOneTableBustsOverTwentyOne() throws Exception {
        mainplay table = table(6);
        // seat 0 K-Q-5 is 25, a bust; seat 1 A-K-Q is 21; seat 2 9-9-2 is 20
        showdown(table, 13, 25, 5, 1, 26, 38, 9, 22, 2, 3, 4, 5, 6, 19, 29);
        assertEquals(1, table.winner);
        // A busted seat scores 0 in value, so it can never beat a seat that stays at 21 or under.
        assertEquals(0, ((int[]) ReflectionHelpers.getField(table, "value"))[0]);
    }

    @Test
    public void giftsComeBackToTheChosenSeat() {
        mainplay table = table(0);
        // Tapping a seat's gift slot opens Gifts for a result.
        table.findViewById(R.id.g2).performClick();
        Intent opened = shadowOf(table).getNextStartedActivityForResult().intent;
        assertEquals(Gifts.class.getName(), opened.getComponent().getClassName());

        Gifts gifts = Robolectric.buildActivity(Gifts.class, opened).setup().get();
        // The fun tab shows only its own group, gview2.
        gifts.findViewById(R.id.funview).performClick();
        int[] groups = {R.id.gview1, R.id.gview2, R.id.gview3, R.id.gview4, R.id.gview5, R.id.gview6};
        for (int group : groups) {
            assertEquals(group == R.id.gview2 ? View.VISIBLE : View.INVISIBLE, gifts.findViewById(group).getVisibility());
        }
        // Choosing a gift finishes Gifts with the drawable and sound ids as extras.
        gifts.findViewById(R.id.jokerc).performClick();
        assertTrue(gifts.isFinishing());
        Intent chosen = shadowOf(gifts).getResultIntent();
        assertEquals(R.drawable.jokerc, chosen.getIntExtra("giftvalue", 0));
        assertEquals(R.raw.winner, chosen.getIntExtra("soundvalue", 0));

        shadowOf(table).receiveResult(opened, Activity.RESULT_OK, chosen);
        ImageView seat = table.findViewById(R.id.g2);
        assertEquals(R.drawable.jokerc, image(seat));
        // The gift lands on the tapped seat, scaled up to 2.5.
        assertEquals(2.5f, seat.getScaleX(), 0f);

        // The same intent is reused to build fresh Gifts screens for the other paths.
        Gifts quiet = Robolectric.buildActivity(Gifts.class, opened).setup().get();
        quiet.findViewById(R.id.smokesview).performClick();
        quiet.findViewById(R.id.tink).performClick();
        // A gift from the smokes group comes back with sound −1.
        assertEquals(-1, shadowOf(quiet).getResultIntent().getIntExtra("soundvalue", 0));

        Gifts back = Robolectric.buildActivity(Gifts.class, opened).setup().get();
        back.findViewById(R.id.bbut).performClick();
        assertTrue(back.isFinishing());
        // Back finishes Gifts with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void chatPhraseShowsOnTheTableForFiveSeconds() {
        mainplay table = table(0);
        table.findViewById(R.id.ms).performClick();
        Intent opened = shadowOf(table).getNextStartedActivityForResult().intent;
        assertEquals(msblay.class.getName(), opened.getComponent().getClassName());

        msblay chat = Robolectric.buildActivity(msblay.class, opened).setup().get();
        TextView third = chat.findViewById(R.id.ms3);
        assertEquals("Hi All!", third.getText().toString());
        assertEquals("Well Played", ((TextView) chat.findViewById(R.id.ms12)).getText().toString());
        // The phrases are given a typeface, and the check confirms one was set.
        assertNotEquals(null, third.getTypeface());
        third.performClick();
        Intent said = shadowOf(chat).getResultIntent();
        assertEquals("Hi All!", said.getStringExtra("keyName"));

        shadowOf(table).receiveResult(opened, Activity.RESULT_OK, said);
        // The phrase goes into mssm on the table and is hidden again after 5000 ms.
        assertEquals("Hi All!", text(table, R.id.mssm));
        assertEquals(View.VISIBLE, table.findViewById(R.id.mssm).getVisibility());
        idle(5000);
        assertEquals(View.INVISIBLE, table.findViewById(R.id.mssm).getVisibility());

        msblay closed = Robolectric.buildActivity(msblay.class, opened).setup().get();
        closed.findViewById(R.id.msbbut).performClick();
        assertTrue(closed.isFinishing());
        // Closing the chat sets no result intent.
        assertNull(shadowOf(closed).getResultIntent());
    }

    @Test
    public void dealerChoiceShowsOnTheTable() {
        mainplay table = table(0);
        table.findViewById(R.id.girl).performClick();
        // Picking a dealer closes the popup and shows that dealer on the table.
        popup().findViewById(R.id.kavita).performClick();
        assertFalse(popupShowing());
        assertEquals(R.drawable.kavita, image(table.findViewById(R.id.girl)));
        table.findViewById(R.id.girl).performClick();
        popup().findViewById(R.id.dismi).performClick();
        assertFalse(popupShowing());
    }

    @Test
    public void tableInfoShowsTheLimits() {
        mainplay table = table(0);
        table.findViewById(R.id.inf).performClick();
        View info = popup();
        // Limits shown for table type 0 with the 100 boot from the intent.
        assertEquals(table.getString(R.string.bootAmt, 100), ((TextView) info.findViewById(R.id.bootAmt)).getText().toString());
        assertEquals(table.getString(R.string.maxblind, 4), ((TextView) info.findViewById(R.id.maxblindcount)).getText().toString());
        assertEquals(table.getString(R.string.chaallimit, 12800), ((TextView) info.findViewById(R.id.chaallimit)).getText().toString());
        assertEquals(table.getString(R.string.potlimit, 102400), ((TextView) info.findViewById(R.id.potlimit)).getText().toString());
        info.findViewById(R.id.dismiss).performClick();
        assertFalse(popupShowing());

        mainplay vip = table(1);
        vip.findViewById(R.id.inf).performClick();
        // Table type 1 shows the no-blind-limit text in place of a count.
        assertEquals(vip.getString(R.string.noblindlim), ((TextView) popup().findViewById(R.id.maxblindcount)).getText().toString());
    }

    @Test
    public void backMenuLeadsToLobbyNewHandHelpSwitchAndStore() {
        mainplay table = table(0);
        table.findViewById(R.id.backButt).performClick();
        // The store entry starts shop, and the menu stays showing afterwards, so popup() still
        // finds it.
        popup().findViewById(R.id.store).performClick();
        assertEquals(shop.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
        popup().findViewById(R.id.howtoplay).performClick();
        popup().findViewById(R.id.dismiss).performClick();
        assertFalse(popupShowing());
        table.findViewById(R.id.backButt).performClick();
        popup().findViewById(R.id.clsmen).performClick();
        assertFalse(popupShowing());
        table.findViewById(R.id.backButt).performClick();
        popup().findViewById(R.id.smbackButt).performClick();
        assertFalse(popupShowing());

        // A count of 40 is stored first, so the switch entry must be what resets it to 0.
        prefs.edit().putInt("VirtualPlayerCount", 40).commit();
        mainplay switching = table(0);
        switching.findViewById(R.id.backButt).performClick();
        popup().findViewById(R.id.switt).performClick();
        assertEquals(0, prefs.getInt("VirtualPlayerCount", -1));
        settle();
        assertTrue(switching.isFinishing() || switching.isDestroyed());

        mainplay standing = table(0);
        standing.findViewById(R.id.backButt).performClick();
        popup().findViewById(R.id.standup).performClick();
        settle();
        assertTrue(standing.isFinishing() || standing.isDestroyed());

        mainplay leaving = table(0);
        leaving.findViewById(R.id.backButt).performClick();
        popup().findViewById(R.id.lobby).performClick();
        // The lobby entry moves to MainActivity only after a short idle.
        idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(leaving).getNextStartedActivity().getComponent().getClassName());
        assertTrue(leaving.isFinishing());
    }

    @Test
    public void tableSettingsRestartHomeInTheChosenLanguage() {
        mainplay table = table(0);
        table.findViewById(R.id.settiplay).performClick();
        View settings = popup();
        // Each switch flips its preference: Sound from on to off, Vibration from off to on.
        settings.findViewById(R.id.switch1).performClick();
        assertFalse(prefs.getBoolean("Sound", true));
        settings.findViewById(R.id.switch2).performClick();
        assertTrue(prefs.getBoolean("Vibration", false));
        settings.findViewById(R.id.poli).performClick();
        // The policy entry opens a view whose data is the polic string.
        assertEquals(table.getString(R.string.polic), shadowOf(table).getNextStartedActivity().getDataString());
        // Choosing Hindi stores Language 1 and restarts home; the rebuilt MainActivity is checked
        // for the Hindi bonus label.
        settings.findViewById(R.id.lanhi).performClick();
        assertEquals(1, prefs.getInt("Language", 0));
        Intent home = shadowOf(table).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(table.isFinishing());
        MainActivity hindi = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("बोनस लें", text(hindi, R.id.bonustime));
    }

    @Test
    public void backKeyAsksThenMovesThePlayersOnAndGoesHome() {
        mainplay table = table(0);
        // Back is consumed, returning true, and asks for confirmation in a popup.
        assertTrue(table.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        popup().findViewById(R.id.canc).performClick();
        assertFalse(popupShowing());
        table.onBackPressed();
        popup().findViewById(R.id.sure).performClick();
        // Confirming writes 4 to VirtualPlayerCount and starts MainActivity.
        assertEquals(4, prefs.getInt("VirtualPlayerCount", -1));
        assertEquals(MainActivity.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopButtonWorksOnceTheDealHasFinished() {
        // Built without table(), so the shop button can be checked before any fake time passes; no
        // Avatar extra is sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mainplay.class).putExtra("tabletype", (byte) 0).putExtra("IN", 100);
        mainplay table = Robolectric.buildActivity(mainplay.class, intent).setup().get();
        assertFalse(table.findViewById(R.id.ab).isClickable());
        idle(7000);
        // The shop button becomes clickable only once the 7000 ms deal has run.
        assertTrue(table.findViewById(R.id.ab).isClickable());
        table.findViewById(R.id.ab).performClick();
        assertEquals(shop.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
    }
}
