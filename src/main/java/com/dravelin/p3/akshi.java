/*
 * Scores five three-card hands dealt as 15 bytes, using the rules picked by gametype. The
 * constructor turns each card into a face value from 1 to 13 and runs determine_result. For most
 * game types this sorts each hand, classes it as triplet, sequence, colour, pair or high card, and
 * folds that into one number per hand. Game type 4 first turns wild cards into real ones, and type
 * 6 sums card totals instead. The cards array is the caller's own and is sorted and rewritten in
 * place; getnewCards, getValue and getHandType hand back the results.
 */
package com.dravelin.p3;

import android.os.Handler;

public class akshi
{
    private byte gametype;
    /**
     * values holds face values in card order, and type holds each card's block index, 0 to 3.
     * highcard, handtype and dcard each have one entry per hand.
     */
    private byte[] values, cards, type,highcard,handtype,dcard;
    public boolean draw=false;
    private boolean[] colour;
    /**
     * value holds one score per hand, larger for stronger hand types, or the card total for game
     * type 6.
     */
    private int[] value;

    /**
     * Needs at least 15 cards between 1 and 52. Only the reference is kept, so the later sorting
     * and joker rewrites change the caller's array.
     */
    public akshi(byte[] cards, byte gametype)
    {

        values=new byte[15];
        type=new byte[15];
        highcard=new byte[5];
        handtype=new byte[5];
        dcard=new byte[5];
        value=new int[5];
        colour=new boolean[5];

        this.cards = cards;
        this.gametype = gametype;


        for(byte i = 0; i < 15; i++)
        {
            // Example: card 27 gives value 1 and card 26, a king, gives 13; hands are compared
            // through these values, not the raw cards.
            values[i] =(byte)(cards[i]%13);
            if(values[i] == 0)
                values[i] = 13;
        }

        determine_result();

    }

    /**
     * Drops the card reference and sets gametype to -1, but leaves the computed arrays. After
     * this, getValue still returns the last scores, while getnewCards returns null.
     */
    public void reset()
    {
        cards = null;
        gametype = -1;
        draw = false;
    }

    // Sorts each hand's three values in descending order, moving the cards along
    private void sorting_val()
    {
        // Each hand's values a, b, c are split first on a < b and then compared with c. For 5, 9,
        // 2 the a > c branch swaps the first two, giving 9, 5, 2. Card bytes are swapped in step
        // so cards stay aligned with values. An ace has value 1 here, so it sorts last, which the
        // ace checks in determine_highCard rely on.
        for(byte i = 0; i < 15; i+=3)
        {
            if(values[i] < values[i + 1])
            {
                if(values[i] < values[i + 2] && values[i + 1] < values[i + 2])
                {

                    byte temp_val = values[i];
                    values[i] = values[i + 2];
                    values[i + 2] = temp_val;

                    temp_val = cards[i];
                    cards[i] = cards[i + 2];
                    cards[i + 2] = temp_val;
                }

                else if(values[i] > values[i + 2])
                {

                    byte temp_val = values[i];
                    values[i] = values[i + 1];//1 0 2
                    values[i + 1] = temp_val;

                    temp_val = cards[i];
                    cards[i] = cards[i + 1];
                    cards[i + 1] = temp_val;
                }
                else if(values[i] < values[i + 2] && values[i + 1] > values[i + 2])
                {
                    byte temp_val = values[i + 2];
                    values[i + 2] = values[i];
                    values[i] = values[i + 1];
                    values[i + 1] = temp_val;

                    temp_val = cards[i + 2];
                    cards[i + 2] = cards[i];
                    cards[i] = cards[i + 1];
                    cards[i + 1] = temp_val;
                }
            }
            else
            {
                // When a >= b, 4, 2, 8 rotates to 8, 4, 2, while 9, 2, 5 swaps its last two
                // values. A hand already in descending order is left alone.
                if(values[i] < values[i + 2])
                {
                    byte temp_val = values[i];
                    values[i] = values[i + 2];
                    values[i + 2] = values[i + 1];
                    values[i + 1] = temp_val;

                    temp_val = cards[i];
                    cards[i] = cards[i + 2];
                    cards[i + 2] = cards[i + 1];
                    cards[i + 1] = temp_val;
                }
                else if(values[i] > values[i + 2] && values[i + 1] < values[i + 2])
                {
                    byte temp_val = values[i + 2];
                    values[i + 2] = values[i + 1];
                    values[i + 1] = temp_val;

                    temp_val = cards[i + 2];
                    cards[i + 2] = cards[i + 1];
                    cards[i + 1] = temp_val;
                }
            }
            // type is (card - 1) / 13, taken after the swaps so it follows each card to its new
            // place; card 27 gives 2.
            type[i]=(byte)((cards[i]-1)/13);
            type[i+1]=(byte)((cards[i+1]-1)/13);
            type[i+2]=(byte)((cards[i+2]-1)/13);
        }

        // Classes all five hands right after sorting, so handtype and highcard are ready even
        // before any delayed ranking runs.
        for(byte j = 0; j < 5; j++)
        {
            determine_highCard(j);
        }
    }

    private boolean determine_triplet(byte d)
    {

        if(values[3*d] == values[3*d + 1] && values[3*d] == values[3*d + 2])
            return true;
        else
            return false;
    }

    /**
     * Relies on type, which sorting_val fills, so it must run after sorting. Card 27 and card 30
     * share block 2.
     */
    private boolean determine_colour(byte c)
    {

        if(type[3*c] == type[3*c + 1] &&  type[3*c] == type[3*c + 2] )
            return true;
        else
            return false;
    }


    /**
     * Expects descending values, so 8, 7, 6 passes the first test. K, Q, A sorts to 13, 12, 1 and
     * passes the second, and A, 2, 3 sorts to 3, 2, 1 and passes the first. The empty if bodies
     * keep m true; only the final else clears it.
     */
    private boolean determine_sequence(byte cd)
    {
        boolean m = true;

        if(values[cd*3] == values[cd*3+1] + 1 &&  values[3*cd] == values[3*cd + 2] + 2);
        else if(values[cd*3] == 13 && values[3*cd + 1] == 12 && values[3*cd + 2] == 1);
        else
            m = false;

        return m;
    }

    /**
     * Puts the paired value in dcard and the odd card in highcard. For example, 9, 9, 5 gives
     * dcard 9 and highcard 5, while 9, 5, 5 gives dcard 5 and highcard 9.
     */
    private boolean determine_double(byte d)
    {
        boolean m = true;
        if(values[d*3] == values[3*d+1] && values[d*3]!= values[3*d+2])
        {
            dcard[d] = values[d*3];
            highcard[d] = values[3*d+2];
            if(highcard[d] == 1)
                highcard[d] = 14;
        }
        else if(values[d*3 + 2] == values[3*d+1] && values[3*d] != values[d*3 + 2])
        {
            dcard[d] = values[3*d+1];
            if(dcard[d] == 1)
                dcard[d] = 14;
            highcard[d] = values[d*3];
            if(highcard[d] == 1)
                highcard[d] = 14;
        }

        else if(values[d*3] == values[d*3+2] && values[3*d+1]!= values[3*d])
        {
            dcard[d] = values[3*d];
            if(dcard[d] == 1)
                dcard[d] = 14;
            highcard[d] = values[3*d+1];
            if(highcard[d] == 1)
                highcard[d] = 14;
        }

        // True only when exactly two of the three values match
        if(values[d*3] == values[d*3 + 1] && values[d*3] != values[d*3 + 2]);
        else if(values[d*3 + 1] == values[d*3 + 2] && values[d*3] != values[d*3 + 2]);
        else if(values[d*3] == values[d*3 + 2] && values[d*3] != values[d*3 + 1]);

        else
            m=false;

        return m;
    }


    /**
     * Tests run from strongest to weakest, so a sequence in one colour becomes type 1, not 3. The
     * codes are 0 triplet, 1 sequence in one colour, 2 sequence, 3 colour, 4 pair and 5 high card.
     */
    private void determine_highCard(byte i)
    {
        if(determine_triplet(i))
        {

            // Three aces have value 1 here but score as 14.
            this.highcard[i] = (values[i*3] == 1) ? 14 : values[i*3];

            this.handtype[i] =0;

        }
        else if(determine_sequence(i))
        {
            // An ace sorted to the last slot makes the high card 14, so Q, K, A and A, 2, 3 both
            // get 14.
            if(values[i*3+2]==1)
                highcard[i]=14;
            else
                highcard[i]=values[i*3];
            if(determine_colour(i))
                this.handtype[i] = 1 ;
            else
                this.handtype[i] = 2 ;
        }
        else if(determine_colour(i))
        {
            if(values[i*3+2]==1)
                highcard[i]=14;
            else
                highcard[i]=values[i*3];

            this.handtype[i] =3;

        }
        else if(determine_double(i))
        {

            // determine_double has already set dcard and highcard for this hand.
            this.handtype[i] =4;

        }
        else
        {
            if(values[i*3+2]==1)
                highcard[i]=14;
            else
                highcard[i]=values[i*3];

            handtype[i] =5;

        }


    }

    /**
     * Tens and face cards count 10 and each ace counts 1, then each ace adds 9 more while the
     * total is 12 or less. So 1, 2, 5 gives 8 + 9 = 17, and 1, 1, 5 gives 7 + 9 = 16. A total over
     * 21 becomes 0. The caps of 10 are written into values itself.
     */
    private byte determine_blackjack(byte j)
    {
        byte val=0;

        if(values[j*3] >= 10)
        {
            values[j*3]= 10;
        }

        if(values[j*3 + 1] >= 10)
        {
            values[j*3 + 1] = 10;
        }
        if(values[j*3 + 2] >= 10)
        {
            values[j*3 + 2] = 10;
        }

        val = (byte)(values[j*3] + values[j*3 + 1] + values[j*3 + 2]);

        if(values[j*3] == 1 && val <= 12 )
            val += 9;

        if(values[j*3 + 1] == 1 && val <= 12 )
            val += 9;

        if(values[j*3 + 2] == 1 && val <= 12 )
            val += 9;

        if(val > 21  )
            val = 0;

        return val;
    }

    private byte joker_helper(byte z)
    {
        byte val=0;
        if(values[z*3] == values[3*z+1])
        {
            if(cards[z*3] >= 40)
            {
                val = (byte)(cards[z*3] - 13);
                if(val == cards[3*z+1])
                    val = (byte)(cards[3*z+1] - 13);
            }
            else
            {
                val = (byte)(cards[z*3] + 13);
            }
        }
        else if((values[z*3] ==  values[3*z+1] + 1) || (values[z*3] ==  values[3*z+1] + 2))
        {
            if(values[z*3]== values[3*z+1] + 1)
            {
                if(values[z*3]<14)
                    val = (byte)(cards[z*3] + 1);

            }
            else if(values[z*3] == values[3*z+1] + 2)
            {
                val = (byte)(cards[z*3] - 1);
            }
        }

        else if(values[z*3] == 14)
        {
            if(values[z*3 + 1] == 2)
            {
                val = (byte)(cards[3*z + 1] + 1);

            }
            else if(values[z*3 + 1] == 3)
            {
                val = (byte) (cards[3*z] + 1);
            }
            else
            {
                if(cards[3*z] >= 40)
                {
                    val = (byte)(cards[z*3] - 13);

                }
                else
                {
                    val = (byte)(cards[z*3] + 13);

                }
            }
        }
        else if(type[3*z] == type[3*z+1])
        {
            if(values[3*z] == 14)
            {
                val =(byte)(cards[z*3] - 1);
            }

            else if (type[3*z] == 1)
            {
                val = 1;

            }
            else if (type[3*z] == 2)
            {
                val = 14;

            }
            else if (type[3*z] == 3)
            {
                val = 27;
            }
            else if (type[3*z] == 4)
            {
                val = 40;
            }
        }

        else
        {
            if(cards[3*z] >= 40)
            {
                val = (byte)(cards[3*z] - 13);
            }
            else
            {
                val = (byte)(cards[3*z] + 13);
            }
        }
        return val;
    }

    /**
     * Applies the same wild-card rewrite as ak47.main, but to this object's own cards, before any
     * sorting, so hands are read in dealt order. Face values come from the constructor, where a
     * king is 13 and an ace is 1.
     */
    private void determine_AK47()
    {
        byte card1,card2,card3;
        for(byte i=0;i<15;i+=3)
        {
            // Joker position code and joker count are kept per hand
            byte jokerPos=0;
            byte jokerCount=0;

            card1 = cards[i];
            card2 = cards[i + 1];
            card3 = cards[i + 2];


            // The 14 marks an ace as wild here; the values are taken again once the cards are
            // rewritten.
            if(values[i]==1)
            {
                values[i]=14;
            }
            if(values[i+1]==1)
            {
                values[i+1]=14;
            }
            if (values[i+2]==1)

            {
                values[i+2]=14;
            }
            if(values[i] == 14 || values[i] == 13 || values[i] == 7 || values[i] == 4)
            {
                jokerPos += 100;
                jokerCount++;
            }
            if(values[i+1] == 14 || values[i+1] == 13 || values[i+1] == 7 || values[i+1] == 4)
            {
                jokerPos += 10;
                jokerCount++;
            }
            if(values[i+2] == 14 || values[i+2] == 13 || values[i+2] == 7 || values[i+2] == 4)
            {
                jokerPos++;
                jokerCount++;
            }

            {

                // 1, 14 and 27 are aces in three different blocks.
                if(jokerCount == 3)
                {


                    cards[i]=1;
                    cards[i+1]=14;
                    cards[i+2]=27;

                }
                else if(jokerCount == 2)
                {
                    // Two wild cards copy the real card's face into other blocks of 13. With
                    // jokerPos 110 the real card is card3, so card3 12 gives 25 and then 38.
                    if(jokerPos == 110)
                    {
                        if(card3 + 13 <= 52)
                        {
                            card1 =(byte)(card3 + 13);
                            if(card1 + 13 <= 52)
                            {
                                card2 = (byte)(card1 + 13);
                            }
                            else
                            {
                                card2 = (byte)(card3 - 13);
                            }
                        }
                        else
                        {
                            card1 = (byte)(card3 - 13);
                            card2 = (byte)(card3 - 26);
                        }
                        cards[i] = card1;
                        cards[i + 1] = card2;
                        cards[i + 2] = card3;

                    }

                    else if(jokerPos == 101)
                    {
                        if(card2 + 13 <= 52)
                        {
                            card1 =(byte)(card2 + 13);
                            if(card1 + 13 <= 52)
                            {
                                card3 = (byte)(card1 + 13);
                            }
                            else
                            {
                                card3 = (byte)(card2 - 13);
                            }
                        }
                        else
                        {
                            card1 = (byte)(card2 - 13);
                            card3 = (byte)(card2 - 26);
                        }

                        cards[i] = card1;
                        cards[i + 1] = card2;
                        cards[i + 2] = card3;

                    }

                    else if(jokerPos == 11)
                    {
                        if(card1 + 13 <= 52)
                        {
                            card2 = (byte)(card1 + 13);
                            if(card2 + 13 <= 52)
                            {
                                card3 = (byte)(card2 + 13);
                            }
                            else
                            {
                                card3 = (byte)(card1 - 13);
                            }
                        }
                        else
                        {
                            card2 = (byte)(card1 - 13);
                            card3 = (byte)(card1 - 26);
                        }

                        cards[i] = card1;
                        cards[i + 1] = card2;
                        cards[i + 2] = card3;
                    }
                }

                else if(jokerCount == 1)
                {
                    // A fresh joker is made for each hand with one wild card.
                    joker jkr1=new joker();
                    if(jokerPos == 100)
                    {
                        byte joker = jkr1.main(card2, card3);
                        cards[i] = joker;
                        cards[i+1] = card2;
                        cards[i+2] = card3;
                    }
                    if(jokerPos == 10)
                    {
                        byte joker = jkr1.main(card1, card3);
                        cards[i] = card1;
                        cards[i+1] = joker;
                        cards[i+2] = card3;
                    }
                    if(jokerPos == 1)
                    {
                        byte joker = jkr1.main(card1, card2);
                        cards[i] = card1;
                        cards[i+1] = card2;
                        cards[i+2] = joker;
                    }
                }
            }
        }
    }


    /**
     * Builds one number per hand from a base by hand type, 50000 down to 0, plus 100 times the
     * paired value for pairs, plus highcard. A pair of 9s with a 5 scores 10000 + 900 + 5 = 10905.
     * A pair tops out at 10000 + 1400 + 14 = 11414, below the 20000 a colour starts at, so the
     * base always decides between hand types.
     */
    private void determineRank()
    {
        for(byte u = 0; u < 5; u++)
        {
            if(handtype[u] == 0)
            {
                value[u] = 50000;
            }
            else if(handtype[u] == 1)
            {
                value[u] = 40000;
            }
            else if(handtype[u] == 2)
            {
                value[u] = 30000;
            }
            else if(handtype[u] == 3)
            {
                value[u] = 20000;
            }
            else if(handtype[u] == 4)
            {
                value[u] = 10000;
                value[u] += dcard[u]*100;
            }
            else if(handtype[u] == 5)
            {
                value[u] = 0;
            }
            value[u]+= highcard[u];
        }
    }


    /**
     * Types 0 to 3 sort and class the hands at once, but value stays all zero until the posted
     * task reruns determine_highCard and determineRank. Types 4 and 5 rank at once. Any other
     * gametype leaves value at zero.
     */
    private void determine_result()
    {
        switch(gametype)
        {
            case 0:
            case 1:
            case 2:
                sorting_val();
                // The no-argument Handler binds to the constructing thread's Looper, so this
                // constructor must run on a thread that has one.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        for(byte j = 0; j < 5; j++)
                        {
                            determine_highCard(j);
                        }
                        determineRank();
                    }
                }, 500);
                break;

            case 3:
                sorting_val();
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        for(byte j = 0; j < 5; j++)
                        {
                            determine_highCard(j);
                        }
                        determineRank();
                    }
                }, 500);
                break;

            case 4:
                // Rewriting comes first so that sorting and classing see the replaced cards.
                determine_AK47();
                // the jokers were rewritten, so the values are taken again from the new cards
                for(byte i = 0; i < 15; i++)
                    values[i] = (byte)(cards[i]%13 == 0 ? 13 : cards[i]%13);
                sorting_val();
                for(byte j = 0; j < 5; j++)
                {
                    determine_highCard(j);
                }
                determineRank();
                break;
            case 5:
                sorting_val();
                for(byte j = 0; j < 5; j++)
                {
                    determine_highCard(j);
                }
                determineRank();
                break;
            case 6:
                // Totals come from the unsorted values, and handtype is not set for this type.
                for(byte m = 0; m < 5; m++)
                {
                    value[m] = determine_blackjack(m);
                }
                break;
        }
    }

    /**
     * Returns the internal array, so a caller holding it sees the scores once the delayed task
     * fills them.
     */
    public int[] getValue()
    {
        return value;
    }

    public byte getHandType(byte j)
    {
        return handtype[j];
    }

    /**
     * Returns the array given to the constructor, now sorted within each hand and, for type 4,
     * with wild cards replaced.
     */
    public byte[] getnewCards()
    {
        return cards;
    }
}
