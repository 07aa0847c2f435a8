package com.dravelin.p3;

public class blackjack { //Blackjack Game


    public byte ct1;
    public byte ct2;
    public byte ct3;
    public byte tav = 0;
    public byte cv1;
    public byte cv2;
    public byte cv3;

    /**
     * Each Ace (value 1) adds 9 while the total is still 12 or less, checked in card order. For
     * example, A, 5, 2 gives 8, which becomes 17. A, A, 5 gives 7, which becomes 16, and the
     * second Ace stays 1 because 16 is over 12.
     */
    public void play() { //The play function takes the input 3 cards and determines the hand total of the 3 cards.
        // Three cards add up to at most 30, which fits in a byte.
        tav = (byte) (cv1 + cv2 + cv3);

        if (cv1 == 1) {
            if (tav <= 12) {
                cv1 += 9;
                tav += 9;
            }
        }
        if (cv2 == 1) {
            if (tav <= 12) {
                cv2 += 9;
                tav += 9;
            }
        }
        if (cv3 == 1) {
            if (tav <= 12) {
                cv3 += 9;
                tav += 9;
            }
        }

        if (tav > 21)  //if the total is above 21, the hand is busted.
        {
            // A return of 0 therefore means a bust.
            tav = 0;
        }

    }

    public int main(byte card1, byte card2, byte card3) { //Input is the three input cards. The input cards are 1 to 52 values.
        if ((card1 >= 1) && (card1 <= 13)) {
            cv1 = card1;
            ct1 = 1;
        } else if ((card1 >= 14) && (card1 <= 26)) {
            cv1 = (byte) (card1 - 13);
            ct1 = 2;
        } else if ((card1 >= 27) && (card1 <= 39)) {
            cv1 = (byte) (card1 - 26);
            ct1 = 3;
        } else if ((card1 >= 40) && (card1 <= 52)) {
            cv1 = (byte) (card1 - 39);
            ct1 = 4;
        }

        if ((card2 >= 1) && (card2 <= 13)) {
            cv2 = card2;
            ct2 = 1;
        } else if ((card2 >= 14) && (card2 <= 26)) {
            cv2 = (byte) (card2 - 13);
            ct2 = 2;
        } else if ((card2 >= 27) && (card2 <= 39)) {
            cv2 = (byte) (card2 - 26);
            ct2 = 3;
        } else if ((card2 >= 40) && (card2 <= 52)) {
            cv2 = (byte) (card2 - 39);
            ct2 = 4;
        }

        if ((card3 >= 1) && (card3 <= 13)) {
            cv3 = card3;
            ct3 = 1;
        } else if ((card3 >= 14) && (card3 <= 26)) {
            cv3 = (byte) (card3 - 13);
            ct3 = 2;
        } else if ((card3 >= 27) && (card3 <= 39)) {
            cv3 = (byte) (card3 - 26);
            ct3 = 3;
        } else if ((card3 >= 40) && (card3 <= 52)) {
            cv3 = (byte) (card3 - 39);
            ct3 = 4;
        }


        // A card outside 1 to 52 keeps the value from the previous call.
        if (cv1 >= 10) {
            cv1 = 10; //10, J, Q, K
        }
        if (cv2 >= 10) {
            cv2 = 10; //10, J, Q, K
        }
        if (cv3 >= 10) {
            cv3 = 10; //10, J, Q, K
        }

        play();

        return tav;
    }
}
