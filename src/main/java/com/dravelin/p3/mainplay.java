/*
 * Runs one hand of a three-card betting game between the user at seat 0 and four computer seats,
 * then recreates itself for the next hand. onCreate starts a card worker thread that sets up the
 * seats. Two seconds later distributeCards animates the deal, while assignCards deals on the
 * worker and the Result task ranks every hand in the background. Each turn runs a showPB
 * countdown. A computer seat's timer finishes early into AIv2, and seat 0's timer waits for the
 * buttons routed through onClick. chaal and pack change balances, pot and status, then hand over
 * to nextTurn or to checkWin, which picks the winner and pays out. The per-seat arrays and the
 * card slots are shared by the UI thread, the worker and short-lived threads, and posts guarded by
 * insideProg stop once it is null.
 */
package com.dravelin.p3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

/**
 * Per-hand state is reset only by building a new instance. checkWin and the stand-up and switch
 * menu items call recreate, so every hand starts with zeroed arrays, winner 0, draw false, round 0
 * and a bet multiplier of 0.
 */
public class mainplay extends Activity  implements View.OnClickListener {
    /**
     * Used only by onKeyDown, to move the media stream volume when a volume key is pressed.
     */
    private AudioManager audio;
    /**
     * Table variant from the "tabletype" extra. It picks the background, and it picks the rules. 3
     * replaces each hand's third card through joker.main, and 4 treats A, K, 7 and 4 as wild
     * cards. 5 makes the lowest score win, and 6 scores card totals up to 21. 0 to 2 use the plain
     * ranking, and 1 also shows no blind limit in the table summary.
     */
    private byte gametype;
    public byte topplayer;
    /**
     * Display names for the computer seats, paired by index with the pictures in pDPs. A table
     * takes four in a row starting at lastvpcount, so seat s (1 to 4) reads index lastvpcount + s
     * - 1.
     */
    private static String[] virtualP = {"Lucky", "Sundar", "Vijay", "Mohhamad", "Aryan", "Shahrukh", "Alia", "Pooja", "Geeta", "Arjun", "Natasha", "Sonia", "Suraj", "Anil Kr.", "Ruby Sharma", "Simran Kaur", "Devender", "Pratap", "Neha", "Kavita", "Michael", "Sam", "Joey", "Stephney", "Tom", "Albert", "Anthony", "Dave", "Rick Hoffman", "Steve", "Natalie", "Kelley", "Bailey", "Melinda", "Eddie", "Claudia", "Eliza", "Bob M.", "Marie", "Christopher", "Abdul", "Sheikh W.", "Md. Khan", "Shahnawaz"};
    private static int[] pDPs = {R.drawable.lucky, R.drawable.sundar, R.drawable.vijay, R.drawable.mohhamad, R.drawable.aryan, R.drawable.shahrukh, R.drawable.aliya, R.drawable.pooja, R.drawable.geeta, R.drawable.arjun, R.drawable.natasha, R.drawable.sonia, R.drawable.suraj, R.drawable.anil, R.drawable.ruby, R.drawable.simran, R.drawable.devender, R.drawable.pratap, R.drawable.neha, R.drawable.kavita, R.drawable.michael, R.drawable.sam, R.drawable.joey, R.drawable.stephnie, R.drawable.tom, R.drawable.albert, R.drawable.anthony, R.drawable.dave, R.drawable.rick, R.drawable.steve, R.drawable.natalie, R.drawable.kelley, R.drawable.bailey, R.drawable.melinda, R.drawable.eddie, R.drawable.claudia, R.drawable.eliza, R.drawable.bobm, R.drawable.marie, R.drawable.christopher, R.drawable.abdul, R.drawable.sheikh, R.drawable.khan, R.drawable.shahnawaz};
    /**
     * Card faces indexed by card code. Index 0 is the face seeCards shows for the replaced third
     * card in gametype 3. Codes 1 to 52 form four blocks of thirteen, read elsewhere as rank code
     * % 13 (0 meaning 13) and suit (code - 1) / 13. Example: code 27 has rank 1 and suit 2.
     */
    public static int[] carddeck = {R.drawable.jokerc, R.drawable.aspade, R.drawable.spade2, R.drawable.spade3, R.drawable.spade4, R.drawable.spade5, R.drawable.spade6, R.drawable.spade7, R.drawable.spade8, R.drawable.spade9, R.drawable.spade10, R.drawable.jspade, R.drawable.qspade, R.drawable.kspade, R.drawable.aheart, R.drawable.heart2, R.drawable.heart3, R.drawable.heart4, R.drawable.heart5, R.drawable.heart6, R.drawable.heart7, R.drawable.heart8, R.drawable.heart9, R.drawable.heart10, R.drawable.jheart, R.drawable.qheart, R.drawable.kheart, R.drawable.adiamond, R.drawable.diamond2, R.drawable.diamond3, R.drawable.diamond4, R.drawable.diamond5, R.drawable.diamond6, R.drawable.diamond7, R.drawable.diamond8, R.drawable.diamond9, R.drawable.diamond10, R.drawable.jdiamond, R.drawable.qdiamond, R.drawable.kdiamond, R.drawable.aclub, R.drawable.club2, R.drawable.club3, R.drawable.club4, R.drawable.club5, R.drawable.club6, R.drawable.club7, R.drawable.club8, R.drawable.club9, R.drawable.club10, R.drawable.jclub, R.drawable.qclub, R.drawable.kclub};
    /**
     * Posts to akThread, the card worker, where setGame, assignCards and the winner calculation
     * run away from the UI thread.
     */
    Handler akHandler;
    Looper akLooper;
    /**
     * True once a raise was made in this turn. incBet allows only one step until decBet or the end
     * of chaal clears it, and chaal reads it to word its message as a raise.
     */
    public boolean incrbet;
    /**
     * mediatoplay is shared by the deal, chip, pack, winner and gift sounds, and each new sound
     * overwrites it. clicker plays the tap sound. Completion listeners release the players.
     */
    public MediaPlayer mediatoplay, clicker;
    /**
     * Points at the bar of the seat whose timer was built last. The MyCountDownTimer constructor
     * and hidePB reassign it, and onTick draws on whatever it points at.
     */
    public ProgressBar progressBar;
    /**
     * Seat 0's balance text. The chip labels mvz, mvo, mvtw, mvt and mvf belong to seats 0 to 4
     * and fly into the pot; potli shows the pot.
     */
    TextView amoun;
    TextView mvo;
    TextView mvtw;
    TextView mvt;
    TextView mvf;
    TextView mvz;
    TextView potli;
    /**
     * Set by the winner loops when the best score is shared. checkWin then shows a draw and pays
     * no one.
     */
    public boolean draw = false;
    /**
     * Fifteen card codes, three per seat: seat s holds slots 3s, 3s + 1 and 3s + 2. Result may
     * reorder and replace them, so after ranking they no longer keep the dealt order.
     */
    private byte[] cards = new byte[15];
    /**
     * Seat 0's three codes as dealt. They are copied before Result runs, so seeCards shows the
     * hand before any sorting or joker replacement.
     */
    private final byte[] p1car = new byte[3];
    /**
     * Rank per card slot, 1 for an ace through 13 for a king. determine_AK47 briefly writes 14 for
     * aces, and determine_blackjack clamps face cards to 10 in place.
     */
    private byte[] values = new byte[15];
    /**
     * Suit per slot, 0 to 3, taken from (code - 1) / 13 by sorting_val after the sort.
     */
    private byte[] type = new byte[15];
    /**
     * Tie-break rank per seat, with an ace raised to 14; determineRank adds it to the class score.
     */
    private byte[] highcard = new byte[5];
    /**
     * Hand class per seat from determine_highCard: 0 three of a kind, 1 same-suit sequence, 2
     * sequence, 3 same suit, 4 pair, 5 high card. AI_seen also reads it to size a computer seat's
     * betting budget.
     */
    private byte[] handtype = new byte[5];
    /**
     * Second key per seat: the pair's rank for a pair, or the top card (14 for an ace) for a
     * same-suit hand. determineRank weighs it by 100.
     */
    private byte[] dcard = new byte[5];
    /**
     * Score per seat compared by the winner loops. determineRank builds it, or determine_blackjack
     * in gametype 6.
     */
    private int[] value = new int[5];
    /**
     * The single live turn timer. showPB cancels and replaces it. checkWin cancels it and sets it
     * to null, which also makes the early finish posted by showPB do nothing.
     */
    MyCountDownTimer myCountDownTimer;
    /**
     * Card worker thread, started in onCreate and quit in onDestroy or close.
     */
    HandlerThread akThread = new HandlerThread("cardworker");
    private PopupWindow popupWindow;
    /**
     * Number of seats not packed, starting at 5. pack lowers it. The side show button, the
     * computer budgets and the end of the hand all compare it with 2.
     */
    public byte NumberofPlayersActive = 5;
    /**
     * Counts how often nextTurn wraps from seat 4 back to seat 0.
     */
    public byte round = 0;
    /**
     * Offset past lastvpcount for the next name that pick1Player gives out; each use moves it on
     * by one.
     */
    public byte extradrawn = 5;

    public boolean sound = true;
    public boolean vib = false;
    /**
     * Name labels of seats 1 to 4 at indexes 0 to 3; vDPs uses the same indexing.
     */
    private TextView vnames[] = new TextView[4];
    /**
     * Card views laid out like cards: seat s uses views 3s to 3s + 2.
     */
    public ImageView[] cardsP = new ImageView[15];
    /**
     * Request code for Gifts, passed by each gift button in onClick.
     */
    static final int GIFT = 1;
    /**
     * Request code for the message screen that messFunc opens.
     */
    static final int msresult = 2;
    /**
     * Seat whose turn it is, 0 for the user. nextTurn, chaal and the reset thread in
     * distributeCards write it, and showPB and pack read it.
     */
    public byte current = 0;
    /**
     * Balance per seat. Seat 0 comes from the "aukAat" preference and is saved after every bet and
     * every win. generateAukat draws seats 1 to 4 for each hand.
     */
    public long[] aukat = new long[5];
    /**
     * Boot amount from the "IN" extra. Every bet is this amount times a power of two.
     */
    public int basicbet = 100;
    public byte winner = 0;
    //pot limit is a multiple of basic bet
    public long potlimit = 0;
    /**
     * Exponent of the bet: a blind seat pays basicbet × 2^m and a seen seat twice that. incBet
     * caps it at 7, and decBet cannot take it below where a turn began. A raise therefore carries
     * into every later bet of the hand, by any seat.
     */
    public byte currentBetMultiplier = 0;
    /**
     * State per seat: 0 blind, 1 seen, 2 packed.
     */
    public byte[] status = new byte[5];
    /**
     * Seat whose gift button was tapped, kept across the Gifts screen so onActivityResult knows
     * which image to change.
     */
    public byte giftReciever = 0;
    /**
     * Betting budget per computer seat. -1 means no blind budget has been set, a positive value
     * counts the chaals left, and 0 means the budget is spent. -2 means the seat has seen and has
     * no budget yet, and -3 means it keeps calling every turn.
     */
    private byte[] counter = new byte[5];
    /**
     * Start of this table's window of four in virtualP and pDPs, taken from the
     * "VirtualPlayerCount" preference.
     */
    private int lastvpcount = 0;
    /**
     * Picture frames of seats 1 to 4.
     */
    private FrameLayout[] vDPs = new FrameLayout[4];
    /**
     * Created on the main thread, so posts here run on the UI thread. A null value between onPause
     * and onResume, or on leaving, is the signal that stops further game steps from being posted.
     */
    Handler insideProg = new Handler();
    /**
     * Chips in the middle. The end of the deal sets it to five boots, and ChaalMain adds every
     * accepted bet. A win by seat 0 moves it into that seat's balance.
     */
    private long pot = 0L;

    /**
     * Handles every table button. didTapButton and didTapButtonTop disable the view before calling
     * here, and the end of this method turns it back on for every button except the side show.
     */
    @Override
    public void onClick(View view) {
        // Each tap makes a new player, which releases itself when the click sound ends.
        if (sound) {
            clicker = MediaPlayer.create(getBaseContext(), R.raw.relay);
            clicker.start();
            clicker.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
        }
        // Any gift button opens Gifts with code GIFT. onActivityResult then applies the chosen
        // gift to the seat saved in giftReciever.
        Intent intent = new Intent(getApplicationContext(), Gifts.class);
        switch (view.getId()) {
            case R.id.ab:
                startActivity(new Intent(this, shop.class));
                break;
            case R.id.backButt:
                backButFunc();
                break;
            case R.id.call:
                // The timers and seat 0's buttons go away before the bet is placed, so the same
                // turn cannot be played twice.
                hidePB();
                HideBotttomBar(true);
                chaal((byte) 0);
                break;
            case R.id.decbetBut:
                decBet();
                break;
            case R.id.incbetBut:
                incBet();
                break;
            case R.id.inf:
                informationFunc();
                break;
            case R.id.g0:
                giftReciever = 0;
                startActivityForResult(intent, GIFT);
                break;
            case R.id.g1:
                giftReciever = 1;
                startActivityForResult(intent, GIFT);
                break;
            case R.id.g2:
                giftReciever = 2;
                startActivityForResult(intent, GIFT);
                break;
            case R.id.g3:
                giftReciever = 3;
                startActivityForResult(intent, GIFT);
                break;
            case R.id.g4:
                giftReciever = 4;
                startActivityForResult(intent, GIFT);
                break;
            case R.id.ms:
                messFunc();
                break;
            case R.id.girl:
                // The picture stays disabled until girlTapButton turns it back on after a choice
                // is made.
                view.setClickable(false);
                girlFun();
                break;
            case R.id.packB:
                pack(current);
                break;
            case R.id.see:
                seeCards();
                break;
            case R.id.settiplay:
                setFun();
                break;
            case R.id.sideSB:
                // Stays disabled for the rest of this turn, since showdown or the side show ends
                // it for seat 0; ShowBottomBar enables it again on seat 0's next turn.
                hidePB();
                view.setClickable(false);
                HideBotttomBar(true);
                // With more than two seats left, this asks the nearest seat for a side show. With
                // two left it is a plain show, which goes straight to showdown.
                if (NumberofPlayersActive > 2) {
                    sidesow();
                } else {
                    checkWin();
                }
                break;
        }
        if (view.getId() != R.id.sideSB)
            view.setClickable(true);
    }

    /**
     * Moves seat 0's chip label toward the pot by (101, -70) dp in 300 ms, with the chip sound at
     * the start unless sound is off. The end action hides the label and moves it back by the same
     * offset, so every call starts from the seat.
     */
    public void anim_Zero() {
        mvz.animate()
                .translationXBy(retSize(101))
                .translationYBy(retSize(-70))
                .setDuration(300)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!sound) return;
                        mediatoplay = MediaPlayer.create(getBaseContext(), R.raw.chipsjiggle);
                        mediatoplay.start();
                        mediatoplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                            }
                        });
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The label is hidden first so that the move back, run as a new animation,
                        // is not seen.
                        mvz.setVisibility(View.INVISIBLE);
                        mvz.animate()
                                .translationXBy(retSize(-101))
                                .translationYBy(retSize(70));
                    }
                });
    }

    /**
     * Same steps as anim_Zero for seat 1's label, with an offset of (191, -80) dp.
     */
    public void anim_One() {
        mvo.animate()
                .translationXBy(retSize(191))
                .translationYBy(retSize(-80))
                .setDuration(300)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!sound) return;
                        mediatoplay = MediaPlayer.create(getBaseContext(), R.raw.chipsjiggle);
                        mediatoplay.start();
                        mediatoplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                            }
                        });
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mvo.setVisibility(View.INVISIBLE);
                        mvo.animate()
                                .translationXBy(retSize(-191))
                                .translationYBy(retSize(80));
                    }
                });
    }

    /**
     * Same steps as anim_Zero for seat 2's label, with an offset of (171, 40) dp.
     */
    public void anim_Two() {
        mvtw.animate()
                .translationXBy(retSize(171))
                .translationYBy(retSize(40))
                .setDuration(300)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!sound) return;
                        mediatoplay = MediaPlayer.create(getBaseContext(), R.raw.chipsjiggle);
                        mediatoplay.start();
                        mediatoplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                            }
                        });
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mvtw.setVisibility(View.INVISIBLE);
                        mvtw.animate()
                                .translationXBy(retSize(-171))
                                .translationYBy(retSize(-40));
                    }
                });
    }

    /**
     * Same steps as anim_Zero for seat 3's label, with an offset of (-171, 40) dp.
     */
    public void anim_Three() {
        mvt.animate()
                .translationXBy(retSize(-171))
                .translationYBy(retSize(40))
                .setDuration(300)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!sound) return;
                        mediatoplay = MediaPlayer.create(getBaseContext(), R.raw.chipsjiggle);
                        mediatoplay.start();
                        mediatoplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                            }
                        });
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mvt.setVisibility(View.INVISIBLE);
                        mvt.animate()
                                .translationXBy(retSize(171))
                                .translationYBy(retSize(-40));
                    }
                });
    }

    /**
     * Same steps as anim_Zero for seat 4's label, with an offset of (-191, -80) dp.
     */
    public void anim_Four() {
        mvf.animate()
                .translationXBy(retSize(-191))
                .translationYBy(retSize(-80))
                .setDuration(300)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!sound) return;
                        mediatoplay = MediaPlayer.create(getBaseContext(), R.raw.chipsjiggle);
                        mediatoplay.start();
                        mediatoplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                            }
                        });
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mvf.setVisibility(View.INVISIBLE);
                        mvf.animate()
                                .translationXBy(retSize(191))
                                .translationYBy(retSize(80));
                    }
                });
    }

    /**
     * Builds the table in a fixed order: worker thread, views and preferences, extras, then the
     * two starters. setGame is posted only after the extras are read, because generateAukat sizes
     * the computer balances from basicbet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainplay);
        // Started before the views are looked up. getLooper below waits until the thread has its
        // looper, so the worker handler can only be built after this call.
        akThread.start();
        // The store button stays off until ShowBottomBar(false) offers the first turn.
        findViewById(R.id.ab).setClickable(false);
        mvt = findViewById(R.id.money3);
        mvf = findViewById(R.id.money4);
        mvtw = findViewById(R.id.money2);
        mvo = findViewById(R.id.money1);
        mvz = findViewById(R.id.money0);
        potli = findViewById(R.id.potlimitt);
        amoun = findViewById(R.id.amou);

        akLooper = akThread.getLooper();
        akHandler = new Handler(akLooper);
        // Stored preferences override the field defaults only when present, so a first run keeps
        // sound on and vibration off.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("Sound")) {
            sound = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("Sound", sound);
        }
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("Vibration")) {
            vib = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("Vibration", false);
        }
        // Without extras, gametype stays 0, basicbet stays 100 and potlimit stays 0.
        Bundle i = getIntent().getExtras();
        if (i != null) {
            gametype = i.getByte("tabletype");
            basicbet = i.getInt("IN");
            // Example: a boot of 50 gives a pot limit of 51200.
            potlimit = basicbet * 1024;
            View view = findViewById(R.id.roomlayout);
            // Variants 0 and 2 share a background. This chain only changes the picture; the rules
            // live in Result and the winner code.
            if (gametype == 0) {
                view.setBackgroundResource(R.drawable.scene1);
            } else if (gametype == 1) {
                view.setBackgroundResource(R.drawable.vipbkg);
            } else if (gametype == 2) {
                view.setBackgroundResource(R.drawable.scene1);
            } else if (gametype == 3) {
                view.setBackgroundResource(R.drawable.rockwall);
            } else if (gametype == 4) {
                view.setBackgroundResource(R.drawable.tryy3);
            } else if (gametype == 5) {
                view.setBackgroundResource(R.drawable.tryy2);
            } else if (gametype == 6) {
                view.setBackgroundResource(R.drawable.tryy);
            }
        }

        // Every chip label starts with the boot, which distributeCards flies into the pot as each
        // seat's entry.
        mvz.setText(String.valueOf(basicbet));
        mvo.setText(String.valueOf(basicbet));
        mvtw.setText(String.valueOf(basicbet));
        mvt.setText(String.valueOf(basicbet));
        mvf.setText(String.valueOf(basicbet));
        // The screen stays on while the table is open, since turns run on timers without touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("avTar")) {
            int avatar1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("avTar", R.drawable.avatar);
            findViewById(R.id.player0).setBackgroundResource(avatar1);
        }
        // Seat 0's balance is read here and written back under the same key by ChaalMain and
        // checkWin.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("aukAat")) {
            aukat[0] = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("aukAat", 100000);
        }
        vDPs[0] = findViewById(R.id.player1);
        vDPs[1] = findViewById(R.id.player2);
        vDPs[2] = findViewById(R.id.player3);
        vDPs[3] = findViewById(R.id.player4);
        vnames[0] = findViewById(R.id.p1name);
        vnames[1] = findViewById(R.id.p2name);
        vnames[2] = findViewById(R.id.p3name);
        vnames[3] = findViewById(R.id.p4name);
        cardsP[0] = findViewById(R.id.p0card1);
        cardsP[1] = findViewById(R.id.p0card2);
        cardsP[2] = findViewById(R.id.p0card3);
        cardsP[3] = findViewById(R.id.p1card1);
        cardsP[4] = findViewById(R.id.p1card2);
        cardsP[5] = findViewById(R.id.p1card3);
        cardsP[6] = findViewById(R.id.p2card1);
        cardsP[7] = findViewById(R.id.p2card2);
        cardsP[8] = findViewById(R.id.p2card3);
        cardsP[9] = findViewById(R.id.p3card1);
        cardsP[10] = findViewById(R.id.p3card2);
        cardsP[11] = findViewById(R.id.p3card3);
        cardsP[12] = findViewById(R.id.p4card1);
        cardsP[13] = findViewById(R.id.p4card2);
        cardsP[14] = findViewById(R.id.p4card3);
        // Runs on the worker: pickPlayers reads the name window and draws the four computer
        // balances.
        akHandler.post(new Runnable() {
            @Override
            public void run() {
                setGame();
            }
        });
        // The deal starts two seconds after the layout is set, on the UI thread.
        insideProg.postDelayed(new Runnable() {
            @Override
            public void run() {
                distributeCards();
            }
        }, 2000);
    }

    /**
     * Plays the deal. Each seat's boot label flies to the pot, then fifteen cards fly out 300 ms
     * apart from 300 ms on, going round seats 0 to 4 three times, with seat 0's cards at twice
     * their size. Meanwhile assignCards deals and ranks on the worker, and a short thread resets
     * the per-hand state. The last card lands at 4800 ms and sets the pot, and the first turn is
     * offered at 5000 ms.
     */
    public void distributeCards() {
        // The back menu is blocked until the last card's end action turns the button on again.
        final ImageView backb = findViewById(R.id.backButt);
        backb.setClickable(false);
        // Shows seat 0's balance as the hand begins.
        amoun.setText(String.valueOf(aukat[0]));
        anim_Zero();
        anim_One();
        anim_Two();
        anim_Three();
        anim_Four();
        // This player is replaced by the first card's start action, and later cards restart that
        // player with seekTo(0) while it is still playing. Both are released once the last card
        // lands.
        mediatoplay = MediaPlayer.create(getBaseContext(), R.raw.dist);
        final MediaPlayer firstPlayer = mediatoplay;
        // Each card's start delay orders the sounds. The first card creates its own player in its
        // start action, and the later cards reuse that player.
        cardsP[0].animate()
                .scaleX(2f)
                .scaleY(2f)
                .translationXBy(retSize(35))
                .translationYBy(retSize(170))
                .rotation(30)
                .setDuration(300)
                .setStartDelay(300)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        mediatoplay = MediaPlayer.create(getBaseContext(), R.raw.dist);
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[3].animate()
                .translationXBy(-retSize(191))
                .translationYBy(retSize(100))
                .rotation(15)
                .setDuration(300)
                .setStartDelay(600)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        // A clip still playing from the previous card is rewound, so each card
                        // gives its sound from the start.
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            if (sound) mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[6].animate()
                .translationXBy(-retSize(171))
                .translationYBy(-retSize(20))
                .rotation(15)
                .setDuration(300)
                .setStartDelay(900)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            if (sound) mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[9].animate()
                .translationXBy(retSize(171))
                .translationYBy(-retSize(20))
                .rotation(345)
                .setDuration(300)
                .setStartDelay(1200)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            if (sound) mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[12].animate()
                .translationXBy(retSize(191))
                .translationYBy(retSize(100))
                .rotation(345)
                .setDuration(300)
                .setStartDelay(1500)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            if (sound) mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[1].animate()
                .scaleX(2f)
                .scaleY(2f)
                .translationYBy(retSize(160))
                .setDuration(300)
                .setStartDelay(1800)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            if (sound) mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[4].animate()
                .translationXBy(-retSize(176))
                .translationYBy(retSize(107))
                .rotation(30)
                .setDuration(300)
                .setStartDelay(2100)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            if (sound) mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[7].animate()
                .translationXBy(-retSize(156))
                .translationYBy(-retSize(13))
                .rotation(30)
                .setDuration(300)
                .setStartDelay(2400)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            if (sound) mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[10].animate()
                .translationXBy(retSize(156))
                .translationYBy(-retSize(13))
                .rotation(330)
                .setDuration(300)
                .setStartDelay(2700)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[13].animate()
                .translationXBy(retSize(176))
                .translationYBy(retSize(107))
                .rotation(330)
                .setDuration(300)
                .setStartDelay(3000)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[2].animate()
                .scaleX(2f)
                .scaleY(2f)
                .translationXBy(-retSize(35))
                .translationYBy(retSize(170))
                .rotation(330)
                .setDuration(300)
                .setStartDelay(3300)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[5].animate()
                .translationXBy(-retSize(161))
                .translationYBy(retSize(120))
                .rotation(45)
                .setDuration(300)
                .setStartDelay(3600)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[8].animate()
                .translationXBy(-retSize(141))
                .rotation(45)
                .setDuration(300)
                .setStartDelay(3900)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[11].animate()
                .translationXBy(retSize(141))
                .rotation(315)
                .setDuration(300)
                .setStartDelay(4200)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                });

        cardsP[14].animate()
                .translationXBy(retSize(161))
                .translationYBy(retSize(120))
                .rotation(315)
                .setDuration(300)
                .setStartDelay(4500)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mediatoplay != null && mediatoplay.isPlaying()) {
                            mediatoplay.seekTo(0);
                        }
                        if (sound) mediatoplay.start();
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Frees both the player made before the animations and the one the first
                        // card's start action made.
                        if (firstPlayer != null) firstPlayer.release();
                        if (mediatoplay != null) mediatoplay.release();
                        // Five boots, one per seat. Example: a boot of 100 gives 500.
                        pot = basicbet * 5;
                        potli.setText(String.valueOf(pot));
                        backb.setClickable(true);
                    }
                });
        // Dealing runs on the worker, so it overlaps the animation instead of waiting for it.
        akHandler.post(new Runnable() {
            @Override
            public void run() {
                assignCards();
            }
        });
        if (insideProg != null) {
            // Resets the hand for all five seats: none packed or seen, no computer budget (-1),
            // five active, and seat 0 to act.
            Runnable myRunnablenew = new Runnable() {
                @Override
                public void run() {
                    for (byte i = 0; i < 5; i++) {
                        status[i] = 0;
                        counter[i] = -1;
                    }
                    NumberofPlayersActive = 5;
                    current = 0;

                }
            };
            Thread mythread = new Thread(myRunnablenew);
            mythread.start();
            // After 5 s the user gets the see button, the first-turn bar and the first timer;
            // current is 0 from the reset above.
            insideProg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.see).setVisibility(View.VISIBLE);
                    ShowBottomBar(false);
                    showPB(current);
                }
            }, 5000);
        }
    }


    /**
     * Raises the bet one step, which doubles it, at most once per turn and up to a multiplier of
     * 7. The call button then shows seat 0 the new price. For a boot of 100 and a multiplier going
     * from 0 to 1, a blind seat sees 200 and a seen seat sees 400.
     */
    public void incBet() {
        if (!incrbet && currentBetMultiplier < 7) {
            TextView bvtext = findViewById(R.id.call);
            incrbet = true;
            currentBetMultiplier++;
            if (status[0] == 0) {
                bvtext.setText(getString(R.string.blindbut, basicbet * (int) Math.pow(2.0, currentBetMultiplier)));
            } else {
                bvtext.setText(getString(R.string.callbut, basicbet * 2 * (int) Math.pow(2.0, currentBetMultiplier)));
            }
        }
    }

    /**
     * Takes back only the raise made in this turn. When incrbet is false it does nothing, so the
     * multiplier never drops below where the turn began.
     */
    public void decBet() {
        if (incrbet) {
            incrbet = false;
            currentBetMultiplier--;
            TextView bvtext = findViewById(R.id.call);
            if (status[0] == 0) {
                bvtext.setText(getString(R.string.blindbut, basicbet * (int) Math.pow(2.0, currentBetMultiplier)));
            } else {
                bvtext.setText(getString(R.string.callbut, basicbet * 2 * (int) Math.pow(2.0, currentBetMultiplier)));
            }
        }
    }


    /**
     * Places one bet for a seat. The amount and the balance change run on a new thread, and the
     * screen work is posted back through insideProg, so nothing after the bet happens while the
     * table is paused. The inner code reads the field current, which this method sets from the
     * parameter.
     */
    public void chaal(final byte current) {
        Log.d("Reached chaal for", String.valueOf(current));
        this.current = current;
        Runnable myRunnablenew = new Runnable() {
            @Override
            public void run() {
                // a seen player pays double the blind amount
                double betMulti = ((status[mainplay.this.current] == 1) ? (basicbet * 2 * Math.pow(2, currentBetMultiplier)) : (basicbet * Math.pow(2, currentBetMultiplier)));
                // Example: a boot of 100 with multiplier 2 gives 400 for a blind seat and 800 for
                // a seen one. The doubled values are whole numbers, so the cast loses nothing.
                final long bvValue = (long) betMulti;
                // False when the seat is packed, or when the bet is not below its balance.
                final boolean further = ChaalMain(mainplay.this.current, bvValue);
                if (insideProg != null) {
                    insideProg.post(new Runnable() {
                        @Override
                        public void run() {

                            if (further) {
                                // Only seat 0's balance is on screen, so only seat 0's text is
                                // refreshed.
                                if (mainplay.this.current == 0) {
                                    amoun.setText(String.valueOf(aukat[0]));
                                    mvz.setText(String.valueOf(bvValue));
                                    mvz.setVisibility(View.VISIBLE);
                                    // The label shows the amount for half a second before it flies
                                    // into the pot.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            anim_Zero();
                                        }
                                    }, 500);

                                } else if (mainplay.this.current == 1) {
                                    mvo.setText(String.valueOf(bvValue));
                                    mvo.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            anim_One();
                                        }
                                    }, 500);
                                } else if (mainplay.this.current == 2) {
                                    mvtw.setText(String.valueOf(bvValue));
                                    mvtw.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            anim_Two();
                                        }
                                    }, 500);

                                } else if (mainplay.this.current == 3) {
                                    mvt.setText(String.valueOf(bvValue));
                                    mvt.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            anim_Three();
                                        }
                                    }, 500);
                                } else if (mainplay.this.current == 4) {
                                    mvf.setText(String.valueOf(bvValue));
                                    mvf.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            anim_Four();
                                        }
                                    }, 500);
                                }
                                potli.setText(String.valueOf(pot));
                                final TextView tipOut = findViewById(R.id.tipOut);
                                // The message has four forms, raised blind, raised call, blind and
                                // call, chosen by the seat's status and whether this turn raised.
                                // Computer seat s is named from virtualP[lastvpcount + s - 1]; for
                                // example, window 8 and seat 3 read index 10.
                                if (status[mainplay.this.current] == 0 && incrbet) {
                                    if (mainplay.this.current != 0)
                                        tipOut.setText(getString(R.string.rblind, virtualP[lastvpcount + mainplay.this.current - 1], bvValue));
                                    else
                                        tipOut.setText(getString(R.string.rblind, getString(R.string.you), bvValue));
                                } else if (status[mainplay.this.current] == 1 && incrbet) {
                                    if (mainplay.this.current != 0)
                                        tipOut.setText(getString(R.string.rcall, virtualP[lastvpcount + mainplay.this.current - 1], bvValue));
                                    else
                                        tipOut.setText(getString(R.string.rcall, getString(R.string.you), bvValue));
                                } else if (status[mainplay.this.current] == 0) {
                                    if (mainplay.this.current != 0)
                                        tipOut.setText(getString(R.string.blind, virtualP[lastvpcount + mainplay.this.current - 1], bvValue));
                                    else
                                        tipOut.setText(getString(R.string.blind, getString(R.string.you), bvValue));
                                } else if (status[mainplay.this.current] == 1) {
                                    if (mainplay.this.current != 0)
                                        tipOut.setText(getString(R.string.call, virtualP[lastvpcount + mainplay.this.current - 1], bvValue));
                                    else
                                        tipOut.setText(getString(R.string.call, getString(R.string.you), bvValue));
                                }
                                tipOut.setSelected(true);
                                tipOut.setTextSize(15);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        tipOut.setText(" ");
                                    }
                                }, 3000);
                                // The pot limit comes first: once the pot reaches it, the hand
                                // ends whoever placed the bet.
                                if (pot >= potlimit) {
                                    checkWin();

                                } else {
                                    // With two seats left, a computer bet ends the hand, while a
                                    // bet by seat 0 passes the turn to the other seat.
                                    if (NumberofPlayersActive <= 2 && mainplay.this.current != 0) {
                                        checkWin();
                                    } else {
                                        nextTurn(mainplay.this.current);
                                    }
                                }
                            } else {
                                // A seat that cannot pay is packed, and only the user is told why.
                                if (mainplay.this.current == 0) Toast.makeText(mainplay.this, "You don't have sufficient Money!", Toast.LENGTH_LONG).show();
                                pack(mainplay.this.current);
                            }
                            // Cleared on both paths so that the next turn may raise once again.
                            incrbet = false;
                        }
                    });
                }
            }
        };
        Thread mythread = new Thread(myRunnablenew);
        mythread.start();


    }


    /**
     * Folds a seat. The sound and the dimmed frame are posted through insideProg. The status
     * change, the message and the hand-over of the turn happen at once on the calling thread.
     */
    public void pack(final byte currt) {
        if (currt == 0)
            if (insideProg != null) {
                insideProg.post(new Runnable() {
                    @Override
                    public void run() {
                        // For the user, both the two bottom bars and the first-turn bar are
                        // hidden.
                        HideBotttomBar(false);
                        HideBotttomBar(true);
                    }
                });
            }
        if (insideProg != null) {
            insideProg.post(new Runnable() {
                @Override
                public void run() {
                    if (sound) {
                        mediatoplay = MediaPlayer.create(getBaseContext(), R.raw.pack);
                        mediatoplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                            }
                        });
                        mediatoplay.start();
                    }
                    // The checks below pick the folding seat's frame, with seat 0 as the default.
                    FrameLayout packedSeat = findViewById(R.id.player0);
                    packedSeat = (currt == 1) ? findViewById(R.id.player1) : packedSeat;
                    packedSeat = (currt == 2) ? findViewById(R.id.player2) : packedSeat;
                    packedSeat = (currt == 3) ? findViewById(R.id.player3) : packedSeat;
                    packedSeat = (currt == 4) ? findViewById(R.id.player4) : packedSeat;
                    packedSeat = (currt == 0) ? findViewById(R.id.player0) : packedSeat;
                    // Half alpha marks the seat as packed for the rest of the hand.
                    packedSeat.setAlpha(0.5F);
                }
            });
        }
        Log.d("Pack reached with pl", String.valueOf(NumberofPlayersActive));
        // With more than two seats active, the seat is marked packed (2), so nextTurn and the
        // reveal skip it. Otherwise packing ends the hand through checkWin.
        if (NumberofPlayersActive > 2) {
            status[currt] = 2;
            final TextView tipOut = findViewById(R.id.tipOut);
            if (currt != 0) tipOut.setText(getString(R.string.packplayer, virtualP[lastvpcount + currt - 1]));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tipOut.setText(" ");
                }
            }, 3000);
            // The count drops after the check above, so that check saw the number of seats before
            // this fold.
            NumberofPlayersActive--;
            nextTurn(current);
        } else {
            checkWin();
        }
    }

    /**
     * Turns seat 0 from blind to seen, once per hand. From then on, the call button shows the seen
     * price, twice the blind one. The faces come from p1car, the dealt cards. In gametype 3 the
     * third view shows carddeck[0], because that card is replaced during ranking.
     */
    public void seeCards() {
        if (status[0] == 0) {
            findViewById(R.id.see).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.call)).setText(getString(R.string.callbut, basicbet * 2 * (int) Math.pow(2.0, currentBetMultiplier)));
            status[0] = 1;
            cardsP[0].setImageResource(carddeck[p1car[0]]);
            cardsP[1].setImageResource(carddeck[p1car[1]]);
            if (gametype != 3) {
                cardsP[2].setImageResource(carddeck[p1car[2]]);
            } else {
                cardsP[2].setImageResource(carddeck[0]);
            }
        }
    }

    /**
     * Runs on the worker; all table setup is done by pickPlayers.
     */
    public void setGame() {
        pickPlayers();
    }

    /**
     * Deals fifteen distinct codes from 1 to 52, drawing again whenever a slot repeats any earlier
     * slot. Even the last slot, with 14 codes taken, keeps a draw with chance 38 in 52, so the
     * loops end quickly. Seat 0's cards are copied before Result starts, because Result may sort
     * or replace them.
     */
    public void assignCards() {
        Random rand = new Random();
        byte a, b, c, d, e;
        a = (byte) (rand.nextInt(52) + 1);
        cards[0] = a;
        do {
            b = (byte) (rand.nextInt(52) + 1);
            cards[1] = b;
        } while (cards[0] == cards[1]);
        do {
            c = (byte) (rand.nextInt(52) + 1);
            cards[2] = c;
        } while (cards[0] == cards[2] || cards[1] == cards[2]);
        do {
            d = (byte) (rand.nextInt(52) + 1);
            cards[3] = d;
        } while (d == cards[0] || d == cards[1] || d == cards[2]);
        do {
            e = (byte) (rand.nextInt(52) + 1);
            cards[4] = e;
        } while (e == cards[0] || e == cards[1] || e == cards[2] || e == cards[3]);
        do {
            a = (byte) (rand.nextInt(52) + 1);
            cards[5] = a;
        } while (a == cards[0] || a == cards[1] || a == cards[2] || a == cards[3] || a == cards[4]);
        do {
            b = (byte) (rand.nextInt(52) + 1);
            cards[6] = b;
        } while (b == cards[0] || b == cards[1] || b == cards[2] || b == cards[3] || b == cards[4] || b == cards[5]);
        do {
            c = (byte) (rand.nextInt(52) + 1);
            cards[7] = c;
        } while (c == cards[0] || c == cards[1] || c == cards[2] || c == cards[3] || c == cards[4] || c == cards[5] || c == cards[6]);
        do {
            d = (byte) (rand.nextInt(52) + 1);
            cards[8] = d;
        } while (d == cards[0] || d == cards[1] || d == cards[2] || d == cards[3] || d == cards[4] || d == cards[5] || d == cards[6] || d == cards[7]);
        do {
            e = (byte) (rand.nextInt(52) + 1);
            cards[9] = e;
        } while (e == cards[0] || e == cards[1] || e == cards[2] || e == cards[3] || e == cards[4] || e == cards[5] || e == cards[6] || e == cards[7] || e == cards[8]);
        do {
            a = (byte) (rand.nextInt(52) + 1);
            cards[10] = a;
        } while (a == cards[0] || a == cards[1] || a == cards[2] || a == cards[3] || a == cards[4] || a == cards[5] || a == cards[6] || a == cards[7] || a == cards[8] || a == cards[9]);
        do {
            b = (byte) (rand.nextInt(52) + 1);
            cards[11] = b;
        } while (b == cards[0] || b == cards[1] || b == cards[2] || b == cards[3] || b == cards[4] || b == cards[5] || b == cards[6] || b == cards[7] || b == cards[8] || b == cards[9] || b == cards[10]);
        do {
            c = (byte) (rand.nextInt(52) + 1);
            cards[12] = c;
        } while (c == cards[0] || c == cards[1] || c == cards[2] || c == cards[3] || c == cards[4] || c == cards[5] || c == cards[6] || c == cards[7] || c == cards[8] || c == cards[9] || c == cards[10] || c == cards[11]);
        do {
            d = (byte) (rand.nextInt(52) + 1);
            cards[13] = d;
        } while (d == cards[0] || d == cards[1] || d == cards[2] || d == cards[3] || d == cards[4] || d == cards[5] || d == cards[6] || d == cards[7] || d == cards[8] || d == cards[9] || d == cards[10] || d == cards[11] || d == cards[12]);
        do {
            e = (byte) (rand.nextInt(52) + 1);
            cards[14] = e;
        } while (e == cards[0] || e == cards[1] || e == cards[2] || e == cards[3] || e == cards[4] || e == cards[5] || e == cards[6] || e == cards[7] || e == cards[8] || e == cards[9] || e == cards[10] || e == cards[11] || e == cards[12] || e == cards[13]);
        p1car[0] = cards[0];
        p1car[1] = cards[1];
        p1car[2] = cards[2];
        // Ranking starts right after the deal, on a background thread.
        new Result().execute();
    }

    /**
     * Ends the hand. The timers stop at once. 500 ms later the worker picks the winner, and 5 s
     * after that the UI shows the cards, the winner circle and any payout. 15 s after this call
     * the activity is recreated for a fresh hand, provided insideProg was still set when this
     * method ran.
     */
    public void checkWin() {
        Log.d("cards1", String.valueOf(cards[0]) + String.valueOf(cards[1]) + String.valueOf(cards[2]));
        Log.d("cards2", String.valueOf(cards[3]) + String.valueOf(cards[4]) + String.valueOf(cards[5]));
        Log.d("cards3", String.valueOf(cards[6]) + String.valueOf(cards[7]) + String.valueOf(cards[8]));
        Log.d("cards4", String.valueOf(cards[9]) + String.valueOf(cards[10]) + String.valueOf(cards[11]));
        Log.d("cards5", String.valueOf(cards[12]) + String.valueOf(cards[13]) + String.valueOf(cards[14]));
        hidePB();
        // Setting the field to null also makes the early finish posted by showPB do nothing.
        myCountDownTimer.cancel();
        myCountDownTimer = null;
        akHandler.postDelayed(new Runnable() {
            public void run() {
                // Gametype 5 is the lowest-wins variant. Every other type, card totals included,
                // takes the highest value.
                if (gametype != 5) {
                    determine_winner();
                } else {
                    determine_winner_muflis();
                }
                if (insideProg != null) {
                    insideProg.postDelayed(new Runnable() {
                        public void run() {
                            // Seat 0's circle is the default for the switch below.
                            ImageView winnerCircle = findViewById(R.id.wc0);
                            switch (winner) {
                                case 0:
                                    winnerCircle = findViewById(R.id.wc0);
                                    break;
                                case 1:
                                    winnerCircle = findViewById(R.id.wc1);
                                    break;
                                case 2:
                                    winnerCircle = findViewById(R.id.wc2);
                                    break;
                                case 3:
                                    winnerCircle = findViewById(R.id.wc3);
                                    break;
                                case 4:
                                    winnerCircle = findViewById(R.id.wc4);
                            }
                            if (sound) {
                                mediatoplay = MediaPlayer.create(getBaseContext(), R.raw.winner);
                                mediatoplay.start();
                                mediatoplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        mediaPlayer.release();
                                    }
                                });
                            }

                            // Seat 0's cards are always turned up; a computer seat's cards are
                            // turned up only if it is still in.
                            player0card();

                            if (status[1] != 2) {
                                player1card();
                            }
                            if (status[2] != 2) {
                                player2card();
                            }
                            if (status[3] != 2) {
                                player3card();
                            }
                            if (status[4] != 2) {
                                player4card();
                            }
                            Log.d("HandType Winner", String.valueOf(handtype[winner]) + " " + String.valueOf(winner));
                            final TextView tipOut = findViewById(R.id.tipOut);
                            // A draw shows a message and pays no one.
                            if (draw) {
                                Toast.makeText(mainplay.this, "Game Draw", Toast.LENGTH_LONG).show();
                                tipOut.setText(getString(R.string.drawg));
                            } else {
                                if (winnerCircle != null) {
                                    winnerCircle.setVisibility(View.VISIBLE);
                                    winnerCircle.setImageResource(R.drawable.circ2);
                                    winnerCircle.animate().rotation(360).setDuration(3000);
                                }
                                Toast.makeText(mainplay.this, "winner is" + String.valueOf(winner), Toast.LENGTH_LONG).show();
                                if (winner != 0)
                                    tipOut.setText(getString(R.string.wing, virtualP[lastvpcount + winner - 1]));
                                else {
                                    tipOut.setText(getString(R.string.ywing));
                                    // Only a win by seat 0 changes a stored balance. The pot is
                                    // added to aukat[0] and saved, while AI balances are not
                                    // credited. The win is counted for the home screen's level.
                                    aukat[0] += pot;
                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("aukAat", aukat[0]).apply();
                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("win", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("win", 0) + 1).apply();
                                }
                            }
                            tipOut.setSelected(true);
                        }
                    }, 5000);
                }
            }
        }, 500);
        // Posted right away, not after the reveal, so the table resets 15 s after this call
        // whatever the delays above.
        if (insideProg != null) {
            insideProg.postDelayed(new Runnable() {
                public void run() {
                    recreate();
                }
            }, 15000);
        }

    }

    /**
     * Moves the turn to the next unpacked seat. Seats run 0 to 4 and wrap to 0, counting a round,
     * and a packed seat makes the method call itself again from that seat. Example: from seat 3
     * with seat 4 packed, seat 4 is skipped, the wrap gives seat 0 and round goes up by one. The
     * recursion ends because pack marks a seat packed only while more than two seats are active.
     */
    public void nextTurn(byte cd) {
        final byte current = (byte) (cd + 1);
        Log.d("nextTurn current", String.valueOf(current));
        byte current_var = current;
        if (current > 4) {
            round++;
            current_var = 0;
        }
        this.current = current_var;
        if (status[current_var] == 2) nextTurn(current_var);
        else {
            enableplayer(current_var);
        }
    }

    /**
     * Seat 0 gets its bottom bars; every seat gets a new turn timer, which for a computer seat
     * also schedules its move.
     */
    public void enableplayer(byte current) {
        if (current == 0) {
            ShowBottomBar(true);
        }
        showPB(current);
    }


    /**
     * Converts dp to pixels using the display density, truncating toward zero. Example: 101 at
     * density 2.0 gives 202, and -70 at density 1.5 gives -105.
     */
    public int retSize(final int size) {
        Log.d("retSize", "started");
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // compute ui scaling factor.
        float widthFactor = displayMetrics.density;
        return (int) (size * widthFactor);
    }

    /**
     * Shows seat 0's controls. false shows the first-turn bar and unlocks the store button; true
     * shows the two bottom bars. It then sets up the side show button and the price on the call
     * button.
     */
    public void ShowBottomBar(boolean isCurrentZero) {
        if (!isCurrentZero) {
            findViewById(R.id.ab).setClickable(true);
            findViewById(R.id.sowbobar).setVisibility(View.VISIBLE);
        } else {
            LinearLayout bar1 = findViewById(R.id.bar1);
            LinearLayout bar2 = findViewById(R.id.bar2);
            bar1.setVisibility(View.VISIBLE);
            bar2.setVisibility(View.VISIBLE);
        }
        TextView sideBut = findViewById(R.id.sideSB);
        sideBut.setClickable(true);
        // The side show button is bright in three cases, all with seat 0 seen and more than two
        // seats left: seat 4 has seen; or seat 4 is packed and seat 3 has seen; or seats 4 and 3
        // are packed and seat 2 has seen. With exactly two seats left and seat 0 seen, it becomes
        // a show. Otherwise it is dimmed to 0.1 but stays clickable.
        if (status[0] == 1 && NumberofPlayersActive > 2 && status[4] == 1) {
            sideBut.setText(getString(R.string.sidesbu1));
            sideBut.setAlpha(1);
        } else if (NumberofPlayersActive > 2 && status[4] == 2 && status[3] == 1 && status[0] == 1) {
            sideBut.setText(getString(R.string.sidesbu1));
            sideBut.setAlpha(1);
        } else if (NumberofPlayersActive > 2 && status[4] == 2 && status[3] == 2 && status[2] == 1 && status[0] == 1) {
            sideBut.setText(getString(R.string.sidesbu1));
            sideBut.setAlpha(1);
        } else if (NumberofPlayersActive == 2 && status[0] == 1) {
            sideBut.setText(getString(R.string.sidesbu));
            sideBut.setAlpha(1);
        } else {
            sideBut.setAlpha(0.1f);
        }
        TextView bv = findViewById(R.id.call);
        // Same price rule as chaal: a blind seat pays boot × 2^m, and a seen seat pays twice that.
        if (status[0] == 0)
            bv.setText(getString(R.string.blindbut, basicbet * (int) Math.pow(2.0, currentBetMultiplier)));
        else
            bv.setText(getString(R.string.callbut, basicbet * 2 * (int) Math.pow(2.0, currentBetMultiplier)));
    }

    /**
     * Counterpart of ShowBottomBar: true hides the two bottom bars, and false hides the first-turn
     * bar.
     */
    public void HideBotttomBar(boolean isCurrentZero) {
        if (isCurrentZero) {
            LinearLayout bar1 = findViewById(R.id.bar1);
            LinearLayout bar2 = findViewById(R.id.bar2);
            bar1.setVisibility(View.INVISIBLE);
            bar2.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.sowbobar).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Click handler for buttons wired in the layout. The view is disabled, bounces, and is handled
     * by onClick, which enables it again unless it is the side show button.
     */
    public void didTapButton(View view) {
        view.setClickable(false);
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);

        view.startAnimation(myAnim);
        onClick(view);
    }

    /**
     * Same as didTapButton, but with the top bounce animation.
     */
    public void didTapButtonTop(View view) {
        view.setClickable(false);
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.topbounce);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);

        view.startAnimation(myAnim);
        onClick(view);
    }

    /**
     * On a first run it stores a window start of 0 and keeps lastvpcount at 0; later runs read the
     * stored start. Balances for seats 1 to 4 are drawn here on the worker, and the names and
     * pictures are posted to the UI.
     */
    public void pickPlayers() {
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("VirtualPlayerCount"))
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("VirtualPlayerCount", 0).apply();
        else
            lastvpcount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("VirtualPlayerCount", 0);
        byte j = 0;
        for (; j < 4; j++) generateAukat(j);
        if (insideProg != null) {
            insideProg.post(new Runnable() {
                @Override
                public void run() {
                    for (byte k = 0; k < 4; k++) {
                        // Seat k + 1 gets index lastvpcount + k. close and the switch menu item
                        // restart the window at 0 once it would pass 40, so a window they stored
                        // always ends at index 43 or lower.
                        vnames[k].setText(virtualP[lastvpcount + k]);
                        vDPs[k].setBackgroundResource(pDPs[lastvpcount + k]);
                    }
                }
            });
        }
    }


    /**
     * Gives computer label player (0 to 3, which is seat player + 1) a new balance, and the next
     * name after this table's window. This happens on a short thread, with the label change posted
     * to the UI. Example: with window 0, the first call uses index 5.
     */
    public void pick1Player(final byte player) {
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                generateAukat(player);
                if (insideProg != null) {
                    insideProg.post(new Runnable() {
                        @Override
                        public void run() {
                            vnames[player].setText(virtualP[lastvpcount + extradrawn]);
                            extradrawn++;
                        }
                    });
                }
            }
        };
        Thread myThread = new Thread(myRunnable);
        myThread.start();
    }

    /**
     * Starts seat currt's 30-second turn timer, ticking every 500 ms. For a computer seat it also
     * posts an early finish after nextInt(12) + 8 seconds, 8 to 19; a draw of 3 gives 11 s. That
     * early onFinish hides the bars, which cancels this timer, and lets AIv2 move. Seat 0 gets the
     * full 30 s, and if they run out, onFinish plays a chaal for the user.
     */
    private void showPB(final byte currt) {
        Log.d("showPB reached for", String.valueOf(currt));
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        myCountDownTimer = new MyCountDownTimer(30 * 1000, 500, currt);
        myCountDownTimer.start();
        Random r = new Random();

        final int milli = r.nextInt(12) + 8;
        // Reads the field current, which every caller has set to the same seat before calling.
        if (current != 0)
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (myCountDownTimer != null) myCountDownTimer.onFinish();
                }
            }, milli * 1000);
        Log.d("countdown started for", String.valueOf(currt));

    }

    /**
     * Zeroes the bar last shown, cancels the turn timer and hides all five bars. progressBar is
     * left on seat 4's bar until the next timer picks its own.
     */
    private void hidePB() {
        Log.d("HidePB called", String.valueOf(current));
        progressBar.setProgress(0);
        myCountDownTimer.cancel();
        progressBar = findViewById(R.id.pb0);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar = findViewById(R.id.pb1);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar = findViewById(R.id.pb2);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar = findViewById(R.id.pb3);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar = findViewById(R.id.pb4);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the picture chooser over the middle of the table; its buttons call girlTapButton.
     */
    private void girlFun() {
        View girlBit = findViewById(R.id.roomlayout);
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.girl, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ImageView dismis = popupView.findViewById(R.id.dismi);
        dismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(girlBit, Gravity.CENTER, 0, 0);
    }

    /**
     * Looks up the drawable whose name equals the tapped view's id name, so every button id in the
     * chooser layout must match a drawable. It then closes the chooser, shows the picture and
     * re-enables the picture view that onClick disabled.
     */
    public void girlTapButton(View v) {
        String resourceName = getResources().getResourceEntryName(v.getId());
        int imageId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
        popupWindow.dismiss();
        ImageView girlDis = findViewById(R.id.girl);
        girlDis.setImageResource(imageId);
        girlDis.setClickable(true);
    }


    /**
     * Draws a balance for computer seat cId + 1 of at least 512 boots and below 10752 boots.
     * Example: a boot of 100 gives 51200 up to 1075199.
     */
    private void generateAukat(byte cId) {
        Random r = new Random();
        long aukat1 = r.nextInt((basicbet * 1024 * 10)) + (basicbet * 512);
        aukat[cId + 1] = aukat1;
        Log.d("auk gen" + String.valueOf(cId), String.valueOf(aukat1));
    }

    /**
     * insideProg is cleared on pause, so posts guarded by insideProg stop until onResume restores
     * it.
     */
    @Override
    public void onPause() {
        insideProg = null;
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (insideProg == null) {
            insideProg = new Handler();
            // A turn step dropped while paused is taken up again: the turn's timer starts over.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.start();
            }
        }
    }

    /**
     * The card worker's thread ends with its table; the next table starts its own.
     */
    @Override
    public void onDestroy() {
        akThread.quitSafely();
        super.onDestroy();
    }


    /**
     * Handles both screens opened for a result. A gift changes the image at the chosen seat, and a
     * message shows its text for 5 s. Any result code other than OK changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GIFT) {
            // g1 is only the starting value; the checks below replace it with the button for
            // giftReciever.
            ImageView gift = findViewById(R.id.g1);
            if (giftReciever == 1)
                gift = findViewById(R.id.g1);
            if (giftReciever == 2)
                gift = findViewById(R.id.g2);
            if (giftReciever == 3)
                gift = findViewById(R.id.g3);
            if (giftReciever == 4)
                gift = findViewById(R.id.g4);
            if (giftReciever == 0)
                gift = findViewById(R.id.g0);
            if (resultCode == Activity.RESULT_OK) {
                gift.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The gift picture and an optional sound come back as resource ids, with -1
                // meaning no sound.
                int giftImage = data.getIntExtra("giftvalue", 0);
                int soundTrack = data.getIntExtra("soundvalue", -1);
                if (soundTrack != -1 && sound) {
                    mediatoplay = MediaPlayer.create(this, soundTrack);
                    mediatoplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                    mediatoplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                }
                // The gift is drawn at 2.5 times its size on the seat.
                gift.setScaleY(2.5f);
                gift.setScaleX(2.5f);
                gift.setImageResource(giftImage);
            }
        } else if (requestCode == msresult) {
            final TextView imtv = findViewById(R.id.mssm);
            // The text stays up for 5 s, then it is hidden and cleared.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("keyName");
                imtv.setText(result);
                imtv.setSelected(true);
                imtv.setVisibility(View.VISIBLE);
                imtv.setTextSize(20);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        imtv.setVisibility(View.INVISIBLE);
                        imtv.setText(null);
                    }
                }, 5000);

            }
        }
    }

    /**
     * Opens the table menu under the back button, offset by (-114, -200) pixels. Going to the
     * lobby nulls insideProg first, so pending game steps are dropped, and then finishes this
     * table. Stand up recreates the table with a fresh hand; switch moves to the next four
     * computer names and recreates.
     */
    void backButFunc() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.tablebackmenu, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView dismis = popupView.findViewById(R.id.clsmen);
        dismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The menu's own back button only runs the tap animation and onClick, which has no case
        // for its id.
        final ImageButton backb = popupView.findViewById(R.id.smbackButt);
        backb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didTapButton(backb);
                popupWindow.dismiss();
            }
        });
        TextView backl = popupView.findViewById(R.id.lobby);
        backl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        Intent intent = new Intent(mainplay.this, MainActivity.class);
                        insideProg = null;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        finish();
                    }
                }, 100L);
            }
        });
        TextView stnd = popupView.findViewById(R.id.standup);
        stnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                recreate();
            }
        });
        TextView howto = popupView.findViewById(R.id.howtoplay);
        howto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                howButFunc();
            }
        });
        TextView swtich = popupView.findViewById(R.id.switt);
        swtich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The window moves on by four and restarts at 0 when it would reach 44: a start of
                // 40 goes back to 0, and 36 goes to 40.
                if ((lastvpcount + 4) >= 44) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("VirtualPlayerCount", 0).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("VirtualPlayerCount", lastvpcount + 4).apply();
                }
                recreate();
            }
        });
        TextView store = popupView.findViewById(R.id.store);
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mainplay.this, shop.class);
                startActivity(i);
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        View table = findViewById(R.id.backButt);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(table, -114, -200);
    }

    /**
     * Settings panel that slides in at the right, full height. A language choice saves the
     * preference and restarts through setLocale. The sound and vibration toggles flip their field
     * and save it at once; each sound checks sound as it plays.
     */
    public void setFun() {
        View girlBit = findViewById(R.id.roomlayout);
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View settingsView = layoutInflater.inflate(R.layout.setting, null);
        PopupWindow popupWindow = new PopupWindow
                (settingsView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        TextView lanen = settingsView.findViewById(R.id.lanen);
        TextView lanhi = settingsView.findViewById(R.id.lanhi);
        lanen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("Language", 0).apply();
                setLocale("en");
            }
        });

        lanhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("Language", 1).apply();
                setLocale("hi");
            }
        });
        ImageButton backb = settingsView.findViewById(R.id.backButt);
        backb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        final ImageView onoff = settingsView.findViewById(R.id.switch1);
        final ImageView onoff2 = settingsView.findViewById(R.id.switch2);
        TextView support = settingsView.findViewById(R.id.supp);
        TextView polic = settingsView.findViewById(R.id.poli);

        // The switch pictures start from the layout's image and are set to on only when the option
        // is on.
        if (sound) onoff.setImageResource(R.drawable.on);
        if (vib) onoff2.setImageResource(R.drawable.on);
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                composeEmail();
            }
        });

        polic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyfun();
            }
        });


        onoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sound) {
                    sound = false;
                    onoff.setImageResource(R.drawable.off);
                } else {
                    onoff.setImageResource(R.drawable.on);
                    sound = true;
                }
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("Sound", sound).apply();
            }
        });

        onoff2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vib) {
                    vib = false;
                    onoff2.setImageResource(R.drawable.off);
                } else {
                    onoff2.setImageResource(R.drawable.on);
                    vib = true;
                }
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("Vibration", vib).apply();
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.rtolstyle);
        popupWindow.showAtLocation(girlBit, Gravity.TOP | Gravity.END, 0, 0);
    }

    /**
     * Changes the locale of this app's resources in place, then restarts at MainActivity and ends
     * this table. The new language shows in the screens built afterwards.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, MainActivity.class);
        startActivity(refresh);
        finish();
    }

    /**
     * Opens a mail app only when one resolves the intent; otherwise the tap does nothing.
     */
    public void composeEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "TeenPattiCrown Support");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Opens the policy address, held in a string resource, in a viewer.
     */
    private void policyfun() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.polic))));
    }

    /**
     * Shows the table rules, all derived from the boot: a chaal limit of 128 boots, a pot limit of
     * 1024 boots, and a blind limit of 4 except in gametype 1. Example: a boot of 100 shows 12800
     * and 102400. It also sets potlimit to 1024 boots again.
     */
    private void informationFunc() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.table_summary, null);
        final PopupWindow popupWindow = new PopupWindow
                (popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView bootamt = popupView.findViewById(R.id.bootAmt);
        potlimit = basicbet * 1024;
        Button dismis = popupView.findViewById(R.id.dismiss);
        dismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View infoBit = findViewById(R.id.roomlayout);
        popupWindow.showAtLocation(infoBit, Gravity.CENTER, 0, 0);
        bootamt.setText(getString(R.string.bootAmt, basicbet));
        TextView maxbcl = popupView.findViewById(R.id.maxblindcount);
        if (gametype != 1) maxbcl.setText(getString(R.string.maxblind, 4));
        else maxbcl.setText(getString(R.string.noblindlim));
        TextView chalLim = popupView.findViewById(R.id.chaallimit);
        chalLim.setText(getString(R.string.chaallimit, basicbet * 128));
        TextView potLim = popupView.findViewById(R.id.potlimit);
        potLim.setText(getString(R.string.potlimit, basicbet * 1024));
    }

    /**
     * Shows the how-to-play popup over the middle of the table.
     */
    private void howButFunc() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.howto_play, null);
        final PopupWindow popupWindow = new PopupWindow
                (popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Button dismis = popupView.findViewById(R.id.dismiss);
        dismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View infoBit = findViewById(R.id.roomlayout);
        popupWindow.showAtLocation(infoBit, Gravity.CENTER, 0, 0);
    }


    /**
     * Turns up seat 4's cards at twice their size from cards. After ranking, these hold the sorted
     * hand and any replaced cards, not the dealt order.
     */
    private void player4card() {
        cardsP[12].setScaleX(2f);
        cardsP[12].setScaleY(2f);
        cardsP[13].setScaleX(2f);
        cardsP[13].setScaleY(2f);
        cardsP[14].setScaleX(2f);
        cardsP[14].setScaleY(2f);
        cardsP[12].setImageResource(carddeck[cards[12]]);
        cardsP[13].setImageResource(carddeck[cards[13]]);
        cardsP[14].setImageResource(carddeck[cards[14]]);
    }

    /**
     * Same as player4card for seat 3, slots 9 to 11.
     */
    private void player3card() {
        cardsP[9].setScaleX(2f);
        cardsP[9].setScaleY(2f);
        cardsP[10].setScaleX(2f);
        cardsP[10].setScaleY(2f);
        cardsP[11].setScaleX(2f);
        cardsP[11].setScaleY(2f);
        cardsP[9].setImageResource(carddeck[cards[9]]);
        cardsP[10].setImageResource(carddeck[cards[10]]);
        cardsP[11].setImageResource(carddeck[cards[11]]);
    }

    /**
     * Same as player4card for seat 2, slots 6 to 8.
     */
    private void player2card() {
        cardsP[6].setScaleX(2f);
        cardsP[6].setScaleY(2f);
        cardsP[7].setScaleX(2f);
        cardsP[7].setScaleY(2f);
        cardsP[8].setScaleX(2f);
        cardsP[8].setScaleY(2f);
        cardsP[6].setImageResource(carddeck[cards[6]]);
        cardsP[7].setImageResource(carddeck[cards[7]]);
        cardsP[8].setImageResource(carddeck[cards[8]]);
    }

    /**
     * Same as player4card for seat 1, slots 3 to 5.
     */
    private void player1card() {
        cardsP[3].setScaleX(2f);
        cardsP[3].setScaleY(2f);
        cardsP[4].setScaleX(2f);
        cardsP[4].setScaleY(2f);
        cardsP[5].setScaleX(2f);
        cardsP[5].setScaleY(2f);
        cardsP[3].setImageResource(carddeck[cards[3]]);
        cardsP[4].setImageResource(carddeck[cards[4]]);
        cardsP[5].setImageResource(carddeck[cards[5]]);
    }

    /**
     * Same as player4card for seat 0, slots 0 to 2.
     */
    private void player0card() {
        cardsP[0].setScaleX(2f);
        cardsP[0].setScaleY(2f);
        cardsP[1].setScaleX(2f);
        cardsP[1].setScaleY(2f);
        cardsP[2].setScaleX(2f);
        cardsP[2].setScaleY(2f);
        cardsP[0].setImageResource(carddeck[cards[0]]);
        cardsP[1].setImageResource(carddeck[cards[1]]);
        cardsP[2].setImageResource(carddeck[cards[2]]);

    }

    /**
     * Moves a bet from a seat's balance into the pot if the seat is not packed and the bet is
     * strictly below its balance, so a bet equal to the balance fails. Example: balance 400 and
     * bet 400 return false, and chaal then packs the seat. Seat 0's new balance is saved at once.
     * It runs on the thread that chaal starts.
     */
    private boolean ChaalMain(byte currt, long investment) {
        boolean sysChaal = false;
        Log.d("Reached ChaalMain", String.valueOf(currt));
        if (status[currt] != 2 && investment < aukat[currt]) {
            aukat[currt] -= investment;
            if (currt == 0)
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("aukAat", aukat[0]).apply();
            pot += investment;
            sysChaal = true;
        }
        return sysChaal;
    }

    /**
     * Entry point for a computer seat's move. Blind seats go to AI_blind and seen seats to
     * AI_seen; packed seats and any other state just pass the turn.
     */
    private void AIv2(final byte bic) {
        Log.d("AIv2 reached for", String.valueOf(bic));
        if (status[bic] == 0) {
            Log.d("AIv2blind", String.valueOf(bic));
            AI_blind(bic);
        } else if (status[bic] == 1) {
            Log.d("AIv2chaal", String.valueOf(bic));
            AI_seen(bic);
        } else if (status[bic] == 2) {
            Log.d("AIv2 already packed", String.valueOf(bic));
            nextTurn(bic);
        } else {
            Log.d("AIv2 reached error", String.valueOf(bic));
            nextTurn(bic);
        }
    }

    /**
     * Once the user has seen, a blind computer seat also turns seen with no budget, plays its seen
     * move at once and shows its seen icon. Otherwise it bets blind within a budget set on its
     * first turn: 4 with at least half the pot limit, or 2 with at least a quarter. Example: limit
     * 102400 and balance 60000 set 4. The blind bets leave 3, 2, 1 and 0, and the fifth turn
     * switches the seat to seen.
     */
    private void AI_blind(final byte player) {
        if (status[0] == 1) {
            Log.d("Player seen cards", String.valueOf(player));
            status[player] = 1;
            counter[player] = -2;
            Log.d("Leaving AIv2 for", "AIv2");
            AIv2(player);
            if (insideProg != null) {
                insideProg.post(new Runnable() {
                    @Override
                    public void run() {
                        // Seats 1 to 3 pick their own icon; any other value gets seat 4's.
                        ImageView seenf = player == 1 ? findViewById(R.id.p1seen)
                                : player == 2 ? findViewById(R.id.p2seen)
                                : player == 3 ? findViewById(R.id.p3seen)
                                : findViewById(R.id.p4seen);
                        seenf.setImageResource(R.drawable.seen);
                    }
                });
            }
        } else if (counter[player] == -1) {
            // First blind turn: the budget is set and this turn's bet is counted off at once.
            Log.d("Setting blind counter ", String.valueOf(player));
            if (aukat[player] >= potlimit / 2) counter[player] = 4;
            else if (aukat[player] >= potlimit / 4) counter[player] = 2;
            counter[player]--;
            Log.d("Playing blind", "1st time");
            chaal(player);
        } else if (counter[player] > 0) {
            Log.d("Playing blind ", String.valueOf(player));
            counter[player]--;
            Log.d("Leaving AIv2 for", "blind");
            chaal(player);
        } else if (counter[player] == 0) {
            Log.d("Blind counter finished ", String.valueOf(player));
            status[player] = 1;
            counter[player] = -2;
            AIv2(player);
            Log.d("Leaving AIv2 for", "AIv2");
        }
    }

    /**
     * Plays a seen computer seat. On its first seen turn the budget follows the hand: 1 chaal for
     * a high card, 3 for a pair, 4 for same suit. Stronger hands keep -2, which the decrement
     * turns into -3, meaning a call on every turn. Example, a pair with three or more seats in:
     * the chaals leave 2, 1 and 0, and the fourth turn packs. A spent budget packs while more than
     * two seats remain and calls checkWin with two.
     */
    private void AI_seen(final byte player) {
        if (counter[player] == -2) {
            // When exactly two seats are left, a weak hand on its first seen turn calls checkWin
            // instead of setting a budget, and plays no chaal.
            if (handtype[player] == 5) {
                if (NumberofPlayersActive > 2 && counter[player] == -2) counter[player] = 1;
                else if (NumberofPlayersActive == 2) {
                    Log.d("no of players active", String.valueOf(NumberofPlayersActive));
                    Log.d("Leaving AIv2 for", "check win");
                    checkWin();
                    return;
                }
            } else if (handtype[player] == 4) {
                if (NumberofPlayersActive > 2 && counter[player] == -2) counter[player] = 3;
                else if (NumberofPlayersActive == 2) {
                    Log.d("no of players active", String.valueOf(NumberofPlayersActive));
                    Log.d("Leaving AIv2 for", "check win");
                    checkWin();
                    return;
                }
            } else if (handtype[player] == 3) {
                if (NumberofPlayersActive > 2 && counter[player] == -2) counter[player] = 4;
                else if (NumberofPlayersActive == 2) {
                    Log.d("no of players active", String.valueOf(NumberofPlayersActive));
                    Log.d("Leaving AIv2 for", "check win");
                    checkWin();
                    return;
                }
            } else if (NumberofPlayersActive > 2 && counter[player] == -2) {
                counter[player] = -2;
            }
            // The decrement counts this turn's chaal, so a budget of 3 leaves 2.
            counter[player]--;
            Log.d("Leaving AIv2 for", "Chaal 1st");
            chaal(player);
        } else if (counter[player] > 0 || counter[player] == -3) {
            // -3 is never counted down, which keeps strong hands calling until the hand ends.
            if (counter[player] != -3) counter[player]--;
            chaal(player);
            Log.d("Leaving AIv2 for", "Chaal Normal");
        } else if (NumberofPlayersActive > 2) {
            Log.d("Leaving AIv2 for", "Pack");
            pack(player);
        } else {
            checkWin();
        }
    }

    /**
     * Ranks all hands away from the UI thread. onPreExecute replaces the third card of each hand
     * in gametype 3 with what joker.main returns for the other two. doInBackground turns codes
     * into ranks, applies the wild cards in gametype 4 and scores every seat.
     */
    private class Result extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            for (byte i = 0; i < 15; i++) {
                // Rank from the code: 26 % 13 is 0, so code 26 gets 13, and code 27 gives 1.
                values[i] = (byte) (cards[i] % 13);
                if (values[i] == 0) values[i] = 13;
            }
            if (gametype == 4) {
                determine_AK47();
                // the wild cards were replaced, so the ranks are taken again from the new cards
                for (byte i = 0; i < 15; i++) values[i] = (byte) (cards[i] % 13 == 0 ? 13 : cards[i] % 13);
            }
            determine_result();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {
            // Runs before doInBackground, so the replaced cards are what gets ranked and revealed.
            if (gametype == 3) {
                joker j = new joker();
                cards[2] = j.main(cards[0], cards[1]);
                cards[5] = j.main(cards[3], cards[4]);
                cards[8] = j.main(cards[6], cards[7]);
                cards[11] = j.main(cards[9], cards[10]);
                cards[14] = j.main(cards[13], cards[12]);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.i("distribute", "onCancelled()");
        }

    }

    /**
     * Highest value wins. winner is not reset here; it starts at 0 in each new activity instance.
     * A tie with the current leader sets draw, and a later strictly higher seat clears it. With
     * values 500, 700 and 700, seat 1 leads and seat 2 makes it a draw. A packed seat 0 gives up
     * the lead to the first unpacked seat.
     */
    private void determine_winner() {
        for (byte i = 1; i < 5; i++) {
            if (status[i] != 2) {
                // A packed leader always gives up the lead, whatever its value.
                if (status[winner] == 2 || value[winner] < value[i]) {
                    winner = i;
                    draw = false;
                } else if (value[winner] == value[i]) {
                    draw = true;
                }
            }
        }

    }

    /**
     * Lowest value wins. The same tie rule applies as in determine_winner.
     */
    private void determine_winner_muflis() {
        winner = 0;
        for (byte i = 1; i < 5; i++) {
            if (status[i] != 2) {
                if (status[winner] == 2 || value[winner] > value[i]) {
                    winner = i;
                    draw = false;
                } else if (value[winner] == value[i]) {
                    draw = true;
                }
            }
        }
    }

    /**
     * Sorts each hand's ranks from high to low, moving the cards with them, then fills the suits
     * and every seat's class. An ace, rank 1, sorts last, so ace, king and queen become 13, 12, 1.
     */
    private void sorting_val() {
        // sort each hand's three values in descending order, keeping the cards aligned
        for (byte i = 0; i < 15; i += 3) {
            if (values[i] < values[i + 1]) {
                if (values[i] < values[i + 2] && values[i + 1] < values[i + 2]) {
                    byte temp = values[i];
                    values[i] = values[i + 2];
                    values[i + 2] = temp;
                    temp = cards[i];
                    cards[i] = cards[i + 2];
                    cards[i + 2] = temp;
                } else if (values[i] > values[i + 2]) {
                    byte temp = values[i + 1];
                    values[i + 1] = values[i];
                    values[i] = temp;
                    temp = cards[i + 1];
                    cards[i + 1] = cards[i];
                    cards[i] = temp;
                } else if (values[i] < values[i + 2] && values[i + 1] > values[i + 2]) {
                    // Example: 3, 9, 5 reaches this case and becomes 9, 5, 3.
                    byte temp = values[i + 2];
                    values[i + 2] = values[i];
                    values[i] = values[i + 1];
                    values[i + 1] = temp;
                    temp = cards[i + 2];
                    cards[i + 2] = cards[i];
                    cards[i] = cards[i + 1];
                    cards[i + 1] = temp;
                }
            } else {
                // First card not below the second but below the third. Example: 4, 4, 9 becomes 9,
                // 4, 4.
                if (values[i] < values[i + 2]) {
                    byte temp = values[i];
                    values[i] = values[i + 2];
                    values[i + 2] = values[i + 1];
                    values[i + 1] = temp;
                    temp = cards[i];
                    cards[i] = cards[i + 2];
                    cards[i + 2] = cards[i + 1];
                    cards[i + 1] = temp;
                } else if (values[i] > values[i + 2] && values[i + 1] < values[i + 2]) {

                    byte temp = values[i + 2];
                    values[i + 2] = values[i + 1];
                    values[i + 1] = temp;
                    temp = cards[i + 2];
                    cards[i + 2] = cards[i + 1];
                    cards[i + 1] = temp;
                }
            }
            // The suits are taken after the sort so that they line up with the moved cards.
            type[i] = (byte) ((cards[i] - 1) / 13);
            type[i + 1] = (byte) ((cards[i + 1] - 1) / 13);
            type[i + 2] = (byte) ((cards[i + 2] - 1) / 13);
        }
        for (byte i = 0; i < 5; i++) {
            determine_highCard(i);
        }
    }

    /**
     * True when all three ranks in seat currt's hand are equal.
     */
    private boolean determine_triplet(byte currt) {
        byte base = (byte) (currt * 3);
        if (values[base] == values[base + 1] && values[base] == values[base + 2]) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when all three cards share a suit; sorting_val must fill type first.
     */
    private boolean determine_colour(byte currt) {
        byte base = (byte) (currt * 3);
        if (type[base] == type[base + 1] && type[base] == type[base + 2]) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects ranks sorted high to low. Any three consecutive ranks count, which includes 3, 2, 1
     * (three, two, ace); king, queen, ace (13, 12, 1) is the other accepted run.
     */
    private boolean determine_sequence(byte currt) {
        byte base = (byte) (currt * 3);
        if (values[base] == values[base + 1] + 1 && values[base] == values[base + 2] + 2) {
            return true;
        } else if (values[base] == 13 && values[base + 1] == 12 && values[base + 2] == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the pair's rank in dcard and the odd card in highcard, each with an ace as 14. It
     * returns true only when exactly two ranks are equal. Example: sorted 9, 9, 1 gives dcard 9
     * and highcard 14.
     */
    private boolean determine_double(byte currt) {
        byte base = (byte) (currt * 3);
        if (values[base] == values[base + 1] && values[base] != values[base + 2]) {
            dcard[base / 3] = values[base];
            if (values[base] == 1) dcard[base / 3] = 14;
            highcard[base / 3] = values[base + 2];
            if (highcard[base / 3] == 1) {
                highcard[base / 3] = 14;
            }
        } else if (values[base + 1] == values[base + 2] && values[base + 1] != values[base]) {
            dcard[base / 3] = values[base + 1];
            if (values[base + 1] == 1) {
                dcard[base / 3] = 14;
            }
            highcard[base / 3] = values[base];
            if (highcard[base / 3] == 1) {
                highcard[base / 3] = 14;
            }
        } else if (values[base] == values[base + 2] && values[base] != values[base + 1]) {
            dcard[base / 3] = values[base];
            if (values[base] == 1) {
                dcard[base / 3] = 14;
            }
            highcard[base / 3] = values[base + 1];
            if (highcard[base / 3] == 1) {
                highcard[base / 3] = 14;
            }
        }
        // Three equal ranks store nothing above and return false here, since determine_triplet
        // claims them first.
        if (values[base] == values[base + 1] && values[base] == values[base + 2]) {
            return false;
        } else if (values[base] == values[base + 1] && values[base] != values[base + 2]) {
            return true;
        } else if (values[base + 1] == values[base + 2] && values[base + 1] != values[base]) {
            return true;
        } else if (values[base] == values[base + 2] && values[base] != values[base + 1]) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Classifies seat i, testing three of a kind, sequence, same suit, pair and high card in that
     * order, and fills highcard, plus dcard for same suit. An ace, which sorts last, becomes 14
     * wherever it is the top card.
     */
    private void determine_highCard(byte i) {
        if (determine_triplet(i)) {
            highcard[i] = (values[i * 3] == 1) ? 14 : values[i * 3];
            handtype[i] = 0;
        } else if (determine_sequence(i)) {
            // An ace sorted last means the run is K Q A or 3 2 A, and both take 14.
            if (values[(i * 3) + 2] == 1) highcard[i] = 14;
            else highcard[i] = values[i * 3];
            if (determine_colour(i)) handtype[i] = 1;
            else handtype[i] = 2;
        } else if (determine_colour(i)) {
            // Example: hearts 9, 5, A sort to 9, 5, 1, giving dcard 14 and highcard 9.
            if (values[(i * 3) + 2] == 1) {
                dcard[i] = 14;
                highcard[i] = values[i * 3];
            } else {
                dcard[i] = values[i * 3];
                highcard[i] = values[(i * 3) + 1];
            }
            handtype[i] = 3;
        } else if (determine_double(i)) {
            handtype[i] = 4;
        } else {
            if (values[(i * 3) + 2] == 1) highcard[i] = 14;
            else highcard[i] = values[i * 3];
            handtype[i] = 5;
        }
    }

    /**
     * Totals seat currt's hand for gametype 6. Ranks 10 to 13 count as 10, written back into
     * values. Each ace adds 9 more while the total is 12 or less: A, 5, 2 gives 8 + 9 = 17. A, A,
     * 5 gives 7 + 9 = 16, since the second ace no longer fits.
     */
    private byte determine_blackjack(byte currt) {
        byte base = (byte) (currt * 3);
        byte value = 0;
        if (values[base] >= 10) values[base] = 10;
        if (values[base + 1] >= 10) values[base + 1] = 10;
        if (values[base + 2] >= 10) values[base + 2] = 10;
        value = (byte) (values[base] + values[base + 1] + values[base + 2]);
        // an ace counts as 10 instead of 1 while the total allows it
        if (values[base] == 1 && value <= 12) value += 9;
        if (values[base + 1] == 1 && value <= 12) value += 9;
        if (values[base + 2] == 1 && value <= 12) value += 9;
        // A bust scores 0, below every total of 21 or less, so it loses to any of them under
        // determine_winner.
        value = (value > 21) ? 0 : value;
        return value;
    }

    /**
     * Gametypes 0 to 5 all sort, classify and score the same way. The variants differ only in the
     * card replacement done before and in the winner rule after.
     */
    private void determine_result() {
        switch (gametype) {
            case 0: {
                sorting_val();
                for (byte i = 0; i < 5; i++) {
                    determine_highCard(i);
                }
                determineRank();
                break;
            }
            case 1: {
                sorting_val();
                for (byte i = 0; i < 5; i++) {
                    determine_highCard(i);
                }
                determineRank();
                break;
            }
            case 2: {
                sorting_val();
                for (byte i = 0; i < 5; i++) {
                    determine_highCard(i);
                }
                determineRank();
                break;
            }
            case 3: {
                sorting_val();
                for (byte i = 0; i < 5; i++) {
                    determine_highCard(i);
                }
                determineRank();
                break;
            }
            case 4: {
                sorting_val();
                for (byte i = 0; i < 5; i++) {
                    determine_highCard(i);
                }
                determineRank();
                break;
            }
            case 5: {
                sorting_val();
                for (byte i = 0; i < 5; i++) {
                    determine_highCard(i);
                }
                determineRank();
                break;
            }
            // Gametype 6 skips sorting and classing and scores card totals instead.
            case 6: {
                for (byte i = 0; i < 5; i++) {
                    value[i] = determine_blackjack(i);
                    Log.d("valueblackjack", String.valueOf(value[i]));
                }
            }
        }
    }

    /**
     * Turns class and key cards into one score: 50000 three of a kind, 40000 same-suit run, 30000
     * run, 20000 + 100 × dcard same suit, 10000 + 100 × dcard pair, 0 high card, each plus
     * highcard. Since highcard is at most 14 and 100 × dcard at most 1400, the classes never
     * overlap: the best pair, 11414, stays under 20000. Example: nines with an ace give 10914.
     * Lower cards are not compared.
     */
    private void determineRank() {
        for (byte i = 0; i < 5; i++) {
            byte htype = handtype[i];
            if (htype == 0) value[i] = 50000;
            else if (htype == 1) value[i] = 40000;
            else if (htype == 2) value[i] = 30000;
            else if (htype == 3) {
                value[i] = 20000;
                value[i] += dcard[i] * 100;
            } else if (htype == 4) {
                value[i] = 10000;
                value[i] += dcard[i] * 100;
            } else if (htype == 5) {
                value[i] = 0;
            }
            value[i] += highcard[i];
            Log.d("handtype", String.valueOf(htype));
            Log.d("Value Hand", String.valueOf(value[i]));
        }
    }

    /**
     * Applies gametype 4's wild cards to each hand. pos marks the joker slots as digits, 100 for
     * the first, 10 for the second and 1 for the third, and j counts them. Aces are set to 14 in
     * values first, so that they pass the joker test.
     */
    private void determine_AK47() {
        // cards valued A, K, 7 or 4 act as jokers and are replaced to complete the hand
        for (byte i = 0; i < 15; i += 3) {
            byte a1, a2, a3;
            byte j = 0, pos = 0;
            a1 = cards[i];
            a2 = cards[i + 1];
            a3 = cards[i + 2];
            if (a1 % 13 == 1) values[i] = 14;
            if (a2 % 13 == 1) values[i + 1] = 14;
            if (a3 % 13 == 1) values[i + 2] = 14;
            if (values[i] == 14 || values[i] == 13 || values[i] == 7 || values[i] == 4) {
                pos += 100;
                j++;
            }
            if (values[i + 1] == 14 || values[i + 1] == 13 || values[i + 1] == 7 || values[i + 1] == 4) {
                pos += 10;
                j++;
            }
            if (values[i + 2] == 14 || values[i + 2] == 13 || values[i + 2] == 7 || values[i + 2] == 4) {
                pos += 1;
                j++;
            }
            Log.d("No of j and pos", String.valueOf(j) + String.valueOf(pos));
            // Three jokers become the aces coded 1, 14 and 27, a three of a kind. One joker is
            // replaced through joker.main, using the other two cards.
            if (j == 3) {
                cards[i] = 1;
                cards[i + 1] = 14;
                cards[i + 2] = 27;
            } else if (j == 2) {
                // The two replaced cards take the remaining card's rank in other suits, stepping
                // by 13. For example, a remaining 5 of spades (5) gives 18 and 31. When the step
                // up passes 52, they step down: a remaining club (40..52) gives 13 and 26 less.
                if (pos == 110) {
                    if (a3 + 13 <= 52) {
                        a1 = (byte) (a3 + 13);
                        if (a1 + 13 > 52) a2 = (byte) (a3 - 13);
                        else a2 = (byte) (a1 + 13);
                    } else {
                        a1 = (byte) (a3 - 13);
                        a2 = (byte) (a3 - 26);
                    }
                    cards[i] = a1;
                    cards[i + 1] = a2;
                    cards[i + 2] = a3;
                } else if (pos == 101) {
                    if (a2 + 13 <= 52) {
                        a1 = (byte) (a2 + 13);
                        if (a1 + 13 > 52) a3 = (byte) (a2 - 13);
                        else a3 = (byte) (a1 + 13);
                    } else {
                        a1 = (byte) (a2 - 13);
                        a3 = (byte) (a2 - 26);
                    }
                    cards[i] = a1;
                    cards[i + 1] = a2;
                    cards[i + 2] = a3;
                } else if (pos == 11) {
                    if (a1 + 13 <= 52) {
                        a2 = (byte) (a1 + 13);
                        if (a2 + 13 <= 52) a3 = (byte) (a2 + 13);
                        else a3 = (byte) (a1 - 13);
                    } else {
                        a2 = (byte) (a1 - 13);
                        a3 = (byte) (a1 - 26);
                    }
                    cards[i] = a1;
                    cards[i + 1] = a2;
                    cards[i + 2] = a3;
                }
            } else if (j == 1) {
                joker j1 = new joker();
                if (pos == 100) {
                    a1 = j1.main(a2, a3);
                    cards[i] = a1;
                    cards[i + 1] = a2;
                    cards[i + 2] = a3;
                }
                if (pos == 10) {
                    a2 = j1.main(a1, a3);
                    cards[i] = a1;
                    cards[i + 1] = a2;
                    cards[i + 2] = a3;
                }
                if (pos == 1) {
                    a3 = j1.main(a1, a2);
                    cards[i] = a1;
                    cards[i + 1] = a2;
                    cards[i + 2] = a3;
                }
            }
        }
    }

    /**
     * The volume keys move the media stream and are consumed. Back goes to the confirm popup once
     * per press, ignoring key repeats. Any other key returns false for default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Increase the media volume
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Decrease the media volume
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_BACK:
                // Doing the Common Back Action
                // here we ignore the repeat,
                // if user hold down the back key
                if (event.getRepeatCount() == 0)
                    onBackPressed();
                return true;
        }
        return false;
    }

    public void show() {
    }

    /**
     * Asks for confirmation instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
        areyousureFunc();
    }

    /**
     * Leaves the table for good. It moves the name window on by four with the same wrap as the
     * switch item, and nulls insideProg so pending steps are dropped. It then finishes the task's
     * activities, quits the worker through onDestroy and opens MainActivity.
     */
    public void close() {
        if ((lastvpcount + 4) >= 44) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("VirtualPlayerCount", 0).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("VirtualPlayerCount", lastvpcount + 4).apply();
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        insideProg = null;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finishAffinity();
        onDestroy();
        startActivity(intent);
    }

    /**
     * Confirm popup: yes runs close, and cancel only dismisses it.
     */
    public void areyousureFunc() {
        View infoBit = findViewById(R.id.roomlayout);
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View areyousure = layoutInflater.inflate(R.layout.areyousure, null);
        PopupWindow popupWindow = new PopupWindow
                (areyousure, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ImageButton sure = areyousure.findViewById(R.id.sure);
        ImageButton canc = areyousure.findViewById(R.id.canc);
        canc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                close();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.rtolstyle);
        popupWindow.showAtLocation(infoBit, Gravity.CENTER, 0, 0);
    }

    /**
     * The chosen message comes back in onActivityResult under msresult.
     */
    void messFunc() {
        Intent intent = new Intent(this, msblay.class);
        startActivityForResult(intent, msresult);

    }

    /**
     * Asks for a side show from the nearest unpacked seat: seat 4, then seat 3, otherwise seat 2.
     * That seat's icon changes for 4.5 s. Then every branch shows the refusal, puts back the seen
     * icon and makes seat 0 pay a chaal.
     */
    void sidesow() {
        final TextView tipOut = findViewById(R.id.tipOut);
        if (status[4] != 2) {
            ImageView seenf = findViewById(R.id.p4seen);
            seenf.setImageResource(R.drawable.tink);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tipOut.setText(getString(R.string.sidereject));
                    tipOut.setSelected(true);
                    ImageView seenf = findViewById(R.id.p4seen);
                    seenf.setImageResource(R.drawable.seen);
                    chaal((byte) 0);
                }
            }, 4500);
        } else if (status[3] != 2) {
            ImageView seenf = findViewById(R.id.p3seen);
            seenf.setImageResource(R.drawable.tink);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tipOut.setText(getString(R.string.sidereject));
                    ImageView seenf = findViewById(R.id.p3seen);
                    seenf.setImageResource(R.drawable.seen);
                    chaal((byte) 0);
                }
            }, 4500);
        } else if (status[2] != 4) {
            ImageView seenf = findViewById(R.id.p2seen);
            seenf.setImageResource(R.drawable.tink);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tipOut.setText(getString(R.string.sidereject));
                    ImageView seenf = findViewById(R.id.p2seen);
                    seenf.setImageResource(R.drawable.seen);
                    chaal((byte) 0);
                }
            }, 4500);
        }
    }

    /**
     * Turn timer for one seat. The constructor points progressBar at that seat's bar and shows it,
     * the ticks fill the bar, and the finish makes the move for a seat that did not act.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public byte currt;

        public MyCountDownTimer(long millisInFuture, long countDownInterval, byte current) {
            super(millisInFuture, countDownInterval);
            currt = current;
            if (currt == 0) progressBar = findViewById(R.id.pb0);
            else if (currt == 1) progressBar = findViewById(R.id.pb1);
            else if (currt == 2) progressBar = findViewById(R.id.pb2);
            else if (currt == 3) progressBar = findViewById(R.id.pb3);
            else progressBar = findViewById(R.id.pb4);
            progressBar.setVisibility(View.VISIBLE);
            Log.d("Mycounter initized", String.valueOf(currt));
            Log.d("progressbar value", String.valueOf(progressBar.getId()));
        }

        @Override
        public void onTick(long millis) {
            // Remaining time in tenths of a second. Example: 12000 ms left gives 120, so the bar
            // shows its max minus 120.
            int progress = (int) (millis / 100);
            progressBar.setProgress(progressBar.getMax() - progress);
        }

        @Override
        public void onFinish() {
            // Dropped while paused; onResume restarts the timer, so it finishes again later.
            if (insideProg != null) {
                insideProg.post(new Runnable() {
                    @Override
                    public void run() {
                        hidePB();
                        // A computer seat decides its own move. When the user runs out of time, a
                        // chaal is played for them at the current price.
                        if (currt != 0) {
                            AIv2(currt);
                        } else {
                            HideBotttomBar(true);
                            chaal((byte) 0);
                        }
                    }
                });
            }
        }
    }
}
