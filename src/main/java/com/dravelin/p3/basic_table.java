/*
 * Scores a three-card hand. main splits each card number 1-52 into a value (Ace raised to 14) and
 * a suit in shared fields, play ranks the hand, and main packs the rank code and a tie value into
 * one int. The fields persist between calls, so a card outside 1-52 keeps its value and suit from
 * the previous call.
 */
package com.dravelin.p3;

public class basic_table {

    public byte cv1;
    public byte cv2;
    public byte cv3;
    public byte ct1;
    public byte ct2;
    public byte ct3;
    /**
     * Last nonzero code from play, which is 101, 100, 11, 10 or 1. A hand scoring 0 leaves it as
     * it was.
     */
    public byte t = 0;
    public byte tav = 0;

    public byte play() { //Function runs the basic_table.

        // sort must run before the run tests so that distinct values are already high to low; 7,
        // 9, 8 become 9, 8, 7 and match the first plain-run branch.
        sort();
        boolean pair = false; //two of the cards have the same value
        boolean color = false; //same suit
        boolean sequence = false; //the cards form a sequence

        if ((cv1 == cv2) && (cv1 == cv3)) {
            t = 101;
            tav = cv1;
            return 101;
        }

        // The flush flag only ranks after the tests below, and color is checked before pair, so a
        // flush holding a pair scores 10.
        if ((ct1 == ct2) && (ct2 == ct3)) {
            color = true;
        }


        // pair?
        if (((cv1 == cv2) || (cv1 == cv3) || (cv2 == cv3))) {

            //value of the pair


            if (cv1 == cv2) {
                // Three equal values returned above, so at most one of these tests holds and tav
                // gets the one paired value.
                tav = cv1;
            }
            if (cv2 == cv3) {
                tav = cv3;
            }
            if (cv1 == cv3) {
                tav = cv1;
            }

            pair = true;
        } else {
            // With an Ace present, the run A-3-2 is tested with the Ace as 14: 14 is 11 above the 3
            // and 12 above the 2. The six branches cover every order of the three cards. The plain
            // runs below are tested for every hand, so A-K-Q counts too.
            if ((cv1 == 14) || (cv2 == 14) || (cv3 == 14)) {
                if ((cv1 == cv2 + 11) && (cv1 == cv3 + 12)) { //A 3 2 sequence

                    sequence = true;
                }
                else if ((cv1 == cv3 + 11) && (cv1 == cv2 + 12)) {

                    sequence = true;
                }
                else if ((cv2 == cv1 + 11) && (cv2 == cv3 + 12)) {

                    sequence = true;
                }
                else if ((cv2 == cv3 + 11) && (cv2 == cv1 + 12)) {

                    sequence = true;
                }
                else if ((cv3 == cv1 + 11) && (cv3 == cv2 + 12)) {

                    sequence = true;
                }
                else if ((cv3 == cv2 + 11) && (cv3 == cv1 + 12)) {

                    sequence = true;
                }


            }
            if ((cv1 == cv2 + 1) && (cv1 == cv3 + 2)) {

                sequence = true;
            } else if ((cv1 == cv3 + 1) && (cv1 == cv2 + 2)) {

                sequence = true;
            } else if ((cv2 == cv1 + 1) && (cv2 == cv3 + 2)) {

                sequence = true;
            } else if ((cv2 == cv3 + 1) && (cv2 == cv1 + 2)) {

                sequence = true;
            } else if ((cv3 == cv2 + 1) && (cv3 == cv1 + 2)) {

                sequence = true;
            } else if ((cv3 == cv1 + 1) && (cv3 == cv2 + 2)) {

                sequence = true;
            }

        }
        byte code;
        if (sequence && color) {
            code = 100;
        } else if (sequence) {
            code = 11;
        } else if (color) {
            code = 10;
        } else if (pair) {
            code = 1;
        } else {
            code = 0;
        }

        if (code != 0) { // a hand without any combination keeps the previous result code
            t = code;
        }
        return code;
    }

    /**
     * Handles only three distinct values: each of the six strict orders has a branch, and once one
     * fires the later ones no longer match. With a tie nothing fires and play's pair test sets
     * tav. 9, 5, 12 hits the second branch and becomes 12, 9, 5 with tav 12.
     */
    void sort() {// sorts the 3 cards according to the value max to min.
        byte temp;

        if (cv1 > cv2 && cv2 > cv3) {
            tav = cv1;
        }

        if (cv1 > cv2 && cv1 < cv3) {

            temp = cv3;
            cv3 = cv2;
            cv2 = cv1;
            cv1 = temp;

            tav = temp;


        }

        if (cv1 < cv2 && cv1 > cv3) {

            temp = cv1;
            cv1 = cv2;
            cv2 = temp;
            tav = cv1;


        }
        if (cv1 > cv2 && cv2 < cv3 && cv1 > cv3) {

            temp = cv3;
            cv3 = cv2;
            cv2 = temp;
            tav = cv1;


        }
        if (cv1 < cv2 && cv1 < cv3 && cv2 > cv3) {

            temp = cv1;
            cv1 = cv2;
            cv2 = cv3;
            cv3 = temp;
            tav = cv1;


        }
        if (cv1 < cv2 && cv1 < cv3 && cv2 < cv3) {

            temp = cv1;
            cv1 = cv3;
            cv3 = temp;

            tav = cv1;


        }


    }

    /**
     * Suit 1 is 1-13, suit 2 is 14-26, suit 3 is 27-39 and suit 4 is 40-52, and the value is the
     * card minus the suit's offset, so 30 is value 4 of suit 3.
     */
    public int main(byte card1, byte card2, byte card3) { //Input is the three input cards. The input cards are 1 to 52 values.

        if ((card1 >= 1) && (card1 <= 13)) {
            cv1 = card1;
            ct1 = 1;
        } else if ((card1 >= 14) && (card1 <= 26)) {
            cv1 = (byte)(card1 - 13);
            ct1 = 2;
        } else if ((card1 >= 27) && (card1 <= 39)) {
            cv1 = (byte)(card1 - 26);
            ct1 = 3;
        } else if ((card1 >= 40) && (card1 <= 52)) {
            cv1 = (byte)(card1 - 39);
            ct1 = 4;
        }

        if ((card2 >= 1) && (card2 <= 13)) {
            cv2 = card2;
            ct2 = 1;
        } else if ((card2 >= 14) && (card2 <= 26)) {
            cv2 = (byte)(card2 - 13);
            ct2 = 2;
        } else if ((card2 >= 27) && (card2 <= 39)) {
            cv2 = (byte)(card2 - 26);
            ct2 = 3;
        } else if ((card2 >= 40) && (card2 <= 52)) {
            cv2 = (byte)(card2 - 39);
            ct2 = 4;
        }

        if ((card3 >= 1) && (card3 <= 13)) {
            cv3 = card3;
            ct3 = 1;
        } else if ((card3 >= 14) && (card3 <= 26)) {
            cv3 = (byte)(card3 - 13);
            ct3 = 2;
        } else if ((card3 >= 27) && (card3 <= 39)) {
            cv3 = (byte)(card3 - 26);
            ct3 = 3;
        } else if ((card3 >= 40) && (card3 <= 52)) {
            cv3 = (byte)(card3 - 39);
            ct3 = 4;
        }

        // an Ace counts as 14
        if (cv1 == 1) {
            cv1 = 14;
        }
        if (cv2 == 1) {
            cv2 = 14;
        }
        if (cv3 == 1) {
            cv3 = 14;
        }



        // For valid cards tav is at most 14, so the result decodes as code = result / 100 and tav
        // = result % 100. K, K, 5 gives 1 * 100 + 13 = 113, and three 7s give 10107.
        return play() * 100 + tav;
    }
}
