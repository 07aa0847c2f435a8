/*
 * Scores a three-card hand given as card numbers 1–52 and returns one int that ranks by category
 * first. main splits each card into a value and a suit, turns aces into 14 and calls play. play
 * calls sort to order distinct values from high to low, then tests for three of a kind, one suit,
 * a pair and a run, including ace-2-3. All steps share state through the public fields, so play
 * and sort only give meaningful results after main has filled them.
 */
package com.dravelin.p3;

public class muflis {

    /**
     * Values 2 to 14 after main; sort moves only these, which is enough because suits are only
     * compared all-equal.
     */
    public byte cv1;
    public byte cv2;
    public byte cv3;
    public byte ct1;
    public byte ct2;
    public byte ct3;
    /**
     * Deciding card added to the score: the highest card, or the paired or tripled value.
     */
    public byte tav = 0;
    /**
     * Category code: 101 three of a kind, 100 run in one suit, 11 run, 10 one suit, 1 pair.
     */
    public byte t = 0;

    public byte play()
    {  sort();
        // if all are equal
        if (cv1== cv2 && cv1== cv3)
        {
            tav = cv1;
            t = 101;
            return t;
        }
        // 97 means not found; b becomes 98 for one suit, r 100 for a pair, s 99 for a run.
        byte r = 97;
        byte b = 97;
        byte s = 97;
        // if all are of same suit
        if (ct1 == ct2 && ct2 == ct3)
        {
            b = 98;
        }
        // two cards of the same value
        if (cv1 == cv2 || cv1 == cv3 || cv2 == cv3)
        {
            r = 100; // a pair
            if (cv1 == cv2)
            {
                tav = cv1;
            }

            if (cv2 == cv3)
            {tav = cv3;
            }

            if (cv1 == cv3)
            {tav = cv1;
            }
        }
        // ab dekhte hai kisi ka sequence to nahin hai
        if (cv1 == 14 || cv2 == 14 || cv3 == 14)
        {
            // Each level rules out one ordering of ace, 3 and 2, and an else means it matched. A,
            // 2, 3 sorts to 14, 3, 2; 14 = 3 + 11 and 14 = 2 + 12, so s becomes 99 at the outer
            // else.
            if (cv1 != (cv2 + 11) || cv1 != (cv3 + 12))
            {
                if (cv1 != (cv3 + 11) || cv1 != (cv2 + 12))
                {
                    if (cv2 != (cv1 + 11) || cv2 != (cv3 + 12))
                    {
                        if (cv2 != (cv3 + 11) || cv2 != (cv1 + 12))
                        {
                            if (cv3 != (cv1 + 11) || cv3 != (cv2 + 12))
                            {
                                if (cv3 == (cv2 + 11))
                                {
                                    if (cv3 == (cv1 + 12))
                                    {
                                        s = 99;
                                    }
                                }
                            }
                            else
                            {
                                s = 99;// an ace with 2 and 3 -- 14, 2, 3
                            }
                        }
                        else
                        {
                            s = 99;
                        }
                    }
                    else
                    {
                        s = 99;
                    }
                }
                else
                {
                    s = 99;
                }
            }
            else
            {
                s = 99;
            }
        }
        // Plain runs are tested with or without an ace, so 14, 13, 12 counts too.
        if (cv1 == (cv2 + 1) && cv1 == (cv3 + 2)
                || cv1 == (cv3 + 1) && cv1 == (cv2 + 2)
                || cv2 == (cv1 + 1) && cv2 == (cv3 + 2)
                || cv2 == (cv3 + 1) && cv2 == (cv1 + 2)
                || cv3 == (cv2 + 1) && cv3 == (cv1 + 2)) // sequence
        {
            // After sort the first test fits: Q, K, A gives 14, 13, 12, with 14 = 13 + 1 and 14 =
            // 12 + 2.
            s = 99;
        }
        else if (cv3 == (cv1 + 1))
        {
            if (cv3 == (cv2 + 2))
            {
                s = 99;
            }
        }

        // dono ek sequence, eak suit hai? agar hai toh wo sabse zyaada

        if (s == 99 && b == 98)

        {   t = 100;
            return t;

        }
        if (s == 99)
        {
            t = 11;
            return t;
        }


        else if (b == 98)
        {
            t = 10;
            return t;
        }
        else if (r == 100)
        {
            t = 1;
            return t;
        }

        // No category: the score is the high card alone, and t keeps its value from an earlier
        // call.
        return 0;
   }

    /**
     * For distinct values exactly one of six branches fires, leaving cv1 > cv2 > cv3 and tav the
     * top value; 4, 9, 7 takes the fifth and becomes 9, 7, 4. If two values are equal, no branch
     * fires and the order stays as given.
     */
    void sort()
    {
        if (cv1 > cv2 && cv2 > cv3)
        {
            tav = cv1;
        }

        if (cv1 > cv2 && cv1 < cv3)
        {

            byte temp = cv1;
            cv1 = cv3;
            cv3 = cv2;
            cv2 = temp;
            tav = cv1;
        }



        if (cv1 < cv2 && cv1 > cv3)
        {
            byte temp = cv2;
            cv2 = cv1;
            cv1 = temp;
            tav = cv1;
        }


        if (cv1 > cv2 && cv2 < cv3 && cv1 > cv3)
        {
            byte temp = cv3;
            cv3 = cv2;
            cv2 = temp;
            tav = cv1;
        }

        if (cv1 < cv2 && cv1 < cv3 && cv2 > cv3)
        {
            byte temp = cv2;
            cv2 = cv3;
            cv3 = cv1;
            cv1 = temp;
            tav = cv1;
        }

        if (cv1 < cv2 && cv1 < cv3 && cv2 < cv3)
        {
            byte temp = cv1;
            cv1 = cv3;
            cv3 = temp;
            tav = cv1;
        }

    }

    // cards 1-52 map to a value 1-13 and a suit 1-4; an ace counts as 14
    public int main(byte x, byte y, byte z)
    {


        // Each block of 13 is one suit: 27 becomes value 1 in suit 3. A card outside 1–52 leaves
        // that slot's old value and suit.
        if (x >= 1 && x <= 13)
        {
            cv1 = x;
            ct1 = 1;
        }
        else if (x >= 14 && x <= 26)
        {
            cv1 = (byte) (x - 13);
            ct1 = 2;
        }
        else if (x >= 27 && x <= 39)
        {
            cv1 = (byte)  (x - 26);
            ct1 = 3;
        }
        else if (x >= 40 && x <= 52)
        {
            cv1 = (byte) (x - 39);
            ct1 = 4;
        }

        if (y >= 1 && y <= 13)
        {
            cv2 = y;
            ct2 = 1;
        }
        else if (y >= 14 && y <= 26)
        {
            cv2 = (byte) (y - 13);
            ct2 = 2;
        }
        else if (y >= 27 && y <= 39)
        {
            cv2 = (byte) (y - 26);
            ct2 = 3;
        }
        else if (y >= 40 && y <= 52)
        {
            cv2 = (byte) (y - 39);
            ct2 = 4;
        }

        if (z >= 1 && z <= 13)
        {
            cv3 = z;
            ct3 = 1;
        }
        else if (z >= 14 && z <= 26)
        {
            cv3 = (byte) (z - 13);
            ct3 = 2;
        }
        else if (z >= 27 && z <= 39)
        {
            cv3 = (byte) (z - 26);
            ct3 = 3;
        }
        else if (z >= 40 && z <= 52)
        {
            cv3 = (byte) (z - 39);
            ct3 = 4;
        }
        // Making the ace 14 ranks it above the king and lets A, K, Q pass the plain run test.
        if (cv1 == 1)
        {
            cv1 = 14;
        }

        if (cv2 == 1)
        {
            cv2 = 14;
        }

        if (cv3 == 1)
        {
            cv3 = 14;
        }

        // With valid cards tav is at most 14, so the category outweighs the card: three kings give
        // 101 * 100 + 13 = 10113, a pair of sevens 107.
        return (play() * 100) + tav;

    }

}
