package com.dravelin.p3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The hand rule classes as public calls, on hands made here. Cards are 1 to 52, 13 a suit. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static byte[] hand(int... cards) {
        byte[] out = new byte[cards.length];
        for (int i = 0; i < cards.length; i++) {
            out[i] = (byte) cards[i];
        }
        return out;
    }

    private static int basic(int a, int b, int c) {
        return new basic_table().main((byte) a, (byte) b, (byte) c);
    }

    private static int muf(int a, int b, int c) {
        return new muflis().main((byte) a, (byte) b, (byte) c);
    }

    private static int bj(int a, int b, int c) {
        return new blackjack().main((byte) a, (byte) b, (byte) c);
    }

    @Test
    public void jokerCompletesTheBestHandItCan() {
        joker j = new joker();
        assertEquals(6, j.main((byte) 5, (byte) 4));
        assertEquals(1, j.main((byte) 13, (byte) 12));
        assertEquals(6, j.main((byte) 7, (byte) 5));
        assertEquals(3, j.main((byte) 1, (byte) 2));
        assertEquals(2, j.main((byte) 1, (byte) 16));
        assertEquals(13, j.main((byte) 1, (byte) 9));
        assertEquals(1, j.main((byte) 9, (byte) 4));
        assertEquals(22, j.main((byte) 9, (byte) 17));
        assertEquals(31, j.main((byte) 44, (byte) 5));
        assertEquals(15, j.main((byte) 41, (byte) 28));
        // equal values never give back the other input: one suit further, or below from suit 3
        assertEquals(31, j.main((byte) 5, (byte) 18));
        assertEquals(17, j.main((byte) 30, (byte) 43));
        // an Ace with a Queen gives its own King; an Ace over a King gives the King's Queen
        assertEquals(26, j.main((byte) 14, (byte) 25));
        assertEquals(25, j.main((byte) 1, (byte) 26));
    }

    @Test
    public void ak47RewritesTheWildCardsInPlace() {
        byte[] cards = hand(1, 13, 27, 1, 13, 5, 32, 26, 30, 4, 9, 10, 2, 3, 5);
        byte[] out = new ak47().main(cards);
        assertSame(cards, out);
        assertArrayEquals(hand(1, 14, 27, 18, 31, 5, 32, 45, 19, 11, 9, 10, 2, 3, 5), out);

        // two wilds with a six of clubs in each place take the six in diamonds and hearts
        byte[] clubs = new ak47().main(hand(1, 26, 45, 13, 45, 20, 45, 7, 40, 2, 3, 5, 2, 3, 5));
        assertArrayEquals(hand(32, 19, 45, 32, 45, 19, 45, 32, 19, 2, 3, 5, 2, 3, 5), clubs);
    }

    @Test
    public void akshiScoresFiveHandsPerGameType() {
        // three aces, three kings, 2-3-4 of clubs, a pair of fives, a jack high
        byte[] teenPatti = hand(1, 14, 27, 13, 26, 39, 41, 42, 43, 5, 18, 35, 2, 20, 37);
        akshi scored = new akshi(teenPatti, (byte) 0);
        assertEquals(0, scored.getValue()[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int[] value = scored.getValue();
        assertTrue(value[0] > value[1] && value[1] > value[2] && value[2] > value[3] && value[3] > value[4]);
        assertEquals(0, scored.getHandType((byte) 1));
        assertEquals(1, scored.getHandType((byte) 2));
        assertEquals(4, scored.getHandType((byte) 3));
        assertSame(teenPatti, scored.getnewCards());
        scored.reset();
        assertNull(scored.getnewCards());

        // K-Q-J of spades runs; K-Q-5 of spades is a colour; aces pair above twos
        akshi kings = new akshi(hand(13, 12, 11, 13 + 39, 12 + 39, 5 + 39, 1, 14, 30, 2, 15, 29, 6, 20, 35), (byte) 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, kings.getHandType((byte) 0));
        assertEquals(3, kings.getHandType((byte) 1));
        assertTrue(kings.getValue()[2] > kings.getValue()[3]);

        // ak47: A-K-5 becomes three fives, above the 8-9 with a wild seven
        akshi wild = new akshi(hand(1, 26, 31, 46, 47, 48, 2, 16, 35, 3, 22, 50, 6, 19, 29), (byte) 4);
        assertEquals(0, wild.getHandType((byte) 0));
        assertEquals(1, wild.getHandType((byte) 1));
        assertTrue(wild.getValue()[0] > wild.getValue()[1]);
        akshi clubs = new akshi(hand(1, 26, 45, 13, 45, 20, 45, 7, 40, 2, 3, 5, 2, 3, 5), (byte) 4);
        for (byte seat = 0; seat < 3; seat++) {
            assertEquals(0, clubs.getHandType(seat));
        }

        // A-2-A keeps its pair of aces above a pair of twos with a five
        akshi acePair = new akshi(hand(1, 2, 14, 15, 28, 5, 3, 16, 30, 3, 16, 30, 3, 16, 30), (byte) 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(acePair.getValue()[0] > acePair.getValue()[1]);

        // 21 points: K-Q-J is 30, a bust; A-K-Q is 21; 9-9-2 is 20
        akshi points = new akshi(hand(13, 12, 11, 1, 26, 38, 9, 22, 2, 3, 4, 5, 6, 19, 29), (byte) 6);
        assertEquals(0, points.getValue()[0]);
        assertEquals(21, points.getValue()[1]);
        assertEquals(20, points.getValue()[2]);
    }

    @Test
    public void basicTableRanksEachHandKind() {
        assertEquals(10114, basic(1, 14, 27));
        assertEquals(10013, basic(13, 12, 11));
        assertEquals(10014, basic(12, 13, 1));
        assertEquals(1114, basic(1, 2, 16));
        assertEquals(1011, basic(2, 7, 11));
        assertEquals(105, basic(5, 18, 35));
        assertEquals(11, basic(2, 20, 37));
    }

    @Test
    public void blackjackCountsFacesAsTenAndAcesAsTenWhileTheyFit() {
        assertEquals(17, bj(1, 5, 2));
        assertEquals(16, bj(1, 14, 5));
        assertEquals(21, bj(1, 26, 38));
        assertEquals(0, bj(13, 12, 5));
    }

    @Test
    public void muflisScoresHandsForTheLowestToWin() {
        assertEquals(10114, muf(1, 14, 27));
        assertEquals(10014, muf(12, 13, 1));
        assertEquals(1114, muf(1, 2, 16));
        assertEquals(1105, muf(3, 18, 30));
        assertEquals(1011, muf(2, 7, 11));
        assertEquals(105, muf(5, 18, 35));
        assertEquals(5, muf(2, 16, 31));
    }

    @Test
    public void dealerTakesCallsAndRaisesAndRefusesWhatASeatCannotPay() {
        teen_patti_dealer dealer = new teen_patti_dealer();
        assertEquals(3, dealer.main(1, 1));
        dealer.player12 = 1000;
        assertEquals(0, dealer.main(1, 1));
        assertEquals(900, dealer.player12);
        assertEquals(600, dealer.pot);

        assertEquals(0, dealer.main(2, 3));
        assertEquals(200, dealer.current);
        assertEquals(151283, dealer.player3[2]);
        assertEquals(800, dealer.pot);

        assertEquals(2, dealer.main(3, 5));
        dealer.npa = 2;
        assertEquals(1, dealer.main(3, 4));
        assertEquals(1200, dealer.pot);
        // a raise the seat cannot pay at the doubled stake is refused and charges nothing
        dealer.player12 = 300;
        assertEquals(3, dealer.main(2, 1));
        assertEquals(300, dealer.player12);
        assertEquals(200, dealer.current);
        assertEquals(1200, dealer.pot);

        dealer.player2[5] = 4;
        assertEquals(3, dealer.main(1, 2));
        assertEquals(3, dealer.main(9, 1));
        assertEquals(0, dealer.main(1, 6));
        assertEquals(1200, dealer.pot);
    }
}
