package com.dravelin.p3;

/**
 * Given two cards numbered 1 to 52, picks a third card to return based on how their values relate.
 */
public class joker { //Joker Game


    public byte i1;
    public byte i2;
    public byte ct1;
    public byte ct2;
    public byte cv1;
    public byte cv2;

    public byte main(byte card1, byte card2) { //Input is the two input cards. The input cards are 1 to 52 values.
        // i1 and i2 must be set before sorti, which swaps them along with the values so that i1 is
        // always the higher-value card.
        i1 = card1;
        i2 = card2;
        sorti(card1,card2);
        byte output = 40; //Output is the return(Opposite) card.(1-52)
        // Equal values give the same value in the next suit up, and up once more if that is the
        // other input: 5 and 18 give 31; from suit 4 that is i1's value a suit below, so 30 and
        // 43 give 17. Suit 4 goes down a suit instead, and down once more if that is the other
        // input: 41 and 28 give 28, then 15.
        if (cv1 == cv2) {
            if (i1 >= 40) //Input card 1 is of suit 4
            {
                output = (byte) (i1 - 13);
                if (output == i2) {
                    output = (byte) (i2 - 13);
                }

            } else {
                output = (byte) (i1 + 13);
                if (output == i2) {
                    output = (byte) (i2 + 13 <= 52 ? i2 + 13 : i1 - 13);
                }
            }
        } else if ((cv1 == cv2 + 1) || (cv1 == cv2 + 2)) { //1st value is the 2nd value + 1 OR the 2nd value + 2
            // For example, the 5 and 4 of suit 1 give 6. A King over a Queen gives i1 - 12, the
            // Ace of the King's suit, and an Ace over a King gives i2 - 1, the King's Queen.
            if ((cv1 == cv2 + 1)) { //1st value is the 2nd value + 1
                if (cv1 < 13) {
                    output = (byte) (i1 + 1);
                } else if (cv1 == 13) {
                    output = (byte) (i1 - 12);//A
                } else {
                    output = (byte) (i2 - 1);
                }

            } else if ((cv1 == cv2 + 2)) { //1st value is the 2nd value + 2
                // For values two apart, returns the card just below i1 in its suit, which holds
                // the value between them; below an Ace that is its suit's King, i1 + 12.
                output = (byte) (cv1 == 14 ? i1 + 12 : i1 - 1);
            } else {
                output = 0;
            }

        } else if (cv1 == 14) { //the 1st card is an Ace
            // An Ace with a 2 gives the 3 of the 2's suit. An Ace with a 3 gives i1 + 1, the 2 of
            // the Ace's suit, because the card number still counts the Ace as 1.
            if (cv2 == 2) {
                output = (byte) (i2 + 1);
            } else if (cv2 == 3) {
                output = (byte) (i1 + 1);
            } else {
                if (ct1 == ct2) { //Both cards are of the same suit
                    // Same suit: i1 + 12 is the King of the Ace's suit, e.g. 27 gives 39.
                    output = (byte) (i1 + 12);
                } else { //Both cards are of different suits
                    if (i1 >= 40) //Input card 1 is of suit 4
                    {
                        output = (byte) (i1 - 13);
                    } else {
                        output = (byte) (i1 + 13);
                    }
                }
            }
        } else {
            // For unrelated values, the same suit gives that suit's Ace, and different suits give
            // i1's value in the adjacent suit.
            if (ct1 == ct2) {  //Both cards are of the same suit

                if (cv1 == 14) //if the 1st card is an Ace.
                {
                    output = (byte) (i1 + 12);
                } else if (ct1 == 1) {
                    output = 1; //Ace of suit 1
                } else if (ct1 == 2) {
                    output = 14; //Ace of suit 2
                } else if (ct1 == 3) {
                    output = 27; //Ace of suit 3
                } else if (ct1 == 4) {
                    output = 40; //Ace of suit 4
                } else {
                    output = 0; //Invalid
                }
            } else {
                if (i1 >= 40) //Input card 1 is of suit 4
                {
                    output = (byte) (i1 - 13);
                } else {
                    output = (byte) (i1 + 13);
                }
            }
        }


        return output;
    }

    public void sorti(byte card1, byte card2) {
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
        // an Ace counts as 14
        if (cv1 == 1) {
            cv1 = 14;
        }
        if (cv2 == 1) {
            cv2 = 14;
        }
        // the higher value goes first; the input cards are swapped along with it
        if (cv1 < cv2) {
            byte temp;
            temp = cv1;
            cv1 = cv2;
            cv2 = temp;
            temp = i2;
            i2 = i1;
            i1 = temp;
        }
    }
}
