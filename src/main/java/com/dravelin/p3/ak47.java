/*
 * Rewrites a deal of five three-card hands so that wild cards take real card values, working in
 * place on the array it is given. Cards run from 1 to 52 in four blocks of 13, so a card's rank is
 * its offset inside its block, with aces lifted to 14. For each hand, main counts the wild ranks
 * and records where they sit as a place-value code. Three wild cards become three aces, two take
 * the rank of the remaining card in other blocks, and one is replaced by a card jkr1 picks from
 * the other two. Hands with no wild card are left as they are.
 */
package com.dravelin.p3;

public class ak47
{
    /**
     * These hold the ranks of the current hand, 2 to 14 once aces are lifted. Because they are
     * fields, a rank carries over into the next hand unless a card between 1 and 52 overwrites it.
     */
    private byte cardRank1;
    private byte cardRank2;
    private byte cardRank3;
    private byte jokerCount=0;
    private byte jokerPos=0;
    private joker jkr1=new joker();
    /**
     * dealer.cardval is set to the caller's array, so every write below lands in that array, and
     * the reference returned is that same array.
     */
    private teen_patti_dealer dealer = new teen_patti_dealer();


    /**
     * Reads indices 0 to 14 as five hands: 0-2, 3-5, and so on up to 12-14.
     */
    public byte[] main(byte[] cardval)
    {
        dealer.cardval=cardval;
        for(int i = 0; i < 15; i += 3)
        {
            byte card1 = dealer.cardval[i];
            byte card2 = dealer.cardval[i + 1];
            byte card3 = dealer.cardval[i + 2];

            // Joker position code and joker count are kept per hand
            jokerPos = 0;
            jokerCount = 0;

            // Block offset: card 20 lies in 14 to 26, so its rank is 20 - 13 = 7, which is wild.
            if(card1 >= 1 && card1 <= 13)
            {
                cardRank1 = card1;
            }
            else if(card1 >= 14 && card1 <= 26)
            {
                cardRank1 = (byte) (card1 - 13);
            }
            else if(card1 >= 27 && card1 <= 39)
            {
                cardRank1 = (byte) (card1 - 26);
            }
            else if(card1 >= 40 && card1 <= 52)
            {
                cardRank1 = (byte) (card1 - 39);
            }

            if(card2 >= 1 && card2 <= 13)
            {
                cardRank2 = card2;
            }
            else if(card2 >= 14 && card2 <= 26)
            {
                cardRank2 = (byte) (card2 - 13);
            }
            else if(card2 >= 27 && card2 <= 39)
            {
                cardRank2 = (byte) (card2 - 26);
            }
            else if(card2 >= 40 && card2 <= 52)
            {
                cardRank2 = (byte) (card2 - 39);
            }

            if(card3 >= 1 && card3 <= 13)
            {
                cardRank3 = card3;
            }
            else if(card3 >= 14 && card3 <= 26)
            {
                cardRank3 = (byte) (card3 - 13);
            }
            else if(card3 >= 27 && card3 <= 39)
            {
                cardRank3 = (byte) (card3 - 26);
            }
            else if(card3 >= 40 && card3 <= 52)
            {
                cardRank3 = (byte) (card3 - 39);
            }

            // Block offsets give an ace rank 1; lifting it to 14 makes 14 the ace value that the
            // wild test below looks for.
            if(cardRank1 == 1)
            {
                cardRank1 = 14;
            }
            if(cardRank2 == 1)
            {
                cardRank2 = 14;
            }
            if(cardRank3 == 1)
            {
                cardRank3 = 14;
            }
            // Aces, kings, sevens and fours are jokers; jokerPos marks their positions (100, 10, 1)
            if(cardRank1 == 14 || cardRank1 == 13 || cardRank1 == 7 || cardRank1 == 4)
            {
                jokerPos += 100;
                jokerCount++;
            }
            if(cardRank2 == 14 || cardRank2 == 13 || cardRank2 == 7 || cardRank2 == 4)
            {
                jokerPos += 10;
                jokerCount++;
            }
            if(cardRank3 == 14 || cardRank3 == 13 || cardRank3 == 7 || cardRank3 == 4)
            {
                jokerPos++;
                jokerCount++;
            }
            {
                // Example: jokers in first and third place give jokerPos = 100 + 1 = 101.
                if(jokerCount == 3)
                {
                    // Each of 1, 14 and 27 has rank 1 in a different block, so three wild cards
                    // become three aces.
                    dealer.cardval[i]=1;
                    dealer.cardval[i+1]=14;
                    dealer.cardval[i+2]=27;
                }

                else if(jokerCount == 2)
                {
                    // jokerPos tells which card is real: 110 leaves card3, 101 leaves card2 and 11
                    // leaves card1. Only that real card's byte is used to build the other two.
                    if(jokerPos == 110)
                    {
                        // The two jokers take card3's rank in other runs: card3 5 gives 18 and 31;
                        // card3 30 gives 43, then 56 is past 52, so 17; card3 45, a club, steps
                        // down to 32 and 19.
                        if(card3 + 13 <= 52)
                        {
                            card1 = (byte) (card3 + 13);
                            // The second copy goes one further block up when that stays within 52;
                            // otherwise it goes one block below the real card. Either way the
                            // three cards land in three different blocks.
                            if(card1 + 13 <= 52)
                            {
                                card2 = (byte) (card1 + 13);
                            }
                            else
                            {
                                card2 = (byte) (card3 - 13);
                            }
                        }
                        else
                        {
                            card1 = (byte) (card3 - 13);
                            card2 = (byte) (card3 - 26);
                        }
                        dealer.cardval[i] = card1;
                        dealer.cardval[i + 1] = card2;
                        dealer.cardval[i + 2] = card3;
                    }
                    else if(jokerPos == 101)
                    {
                        // With card2 real, card2 20 gives card1 33 and card3 46, all rank 7.
                        if(card2 + 13 <= 52)
                        {
                            card1 = (byte) (card2 + 13);
                            if(card1 + 13 <= 52)
                            {
                                card3 = (byte) (card1 + 13);
                            }
                            else
                            {
                                card3 = (byte) (card2 - 13);
                            }
                        }
                        else
                        {
                            card1 = (byte) (card2 - 13);
                            card3 = (byte) (card2 - 26);
                        }
                        dealer.cardval[i] = card1;
                        dealer.cardval[i + 1] = card2;
                        dealer.cardval[i + 2] = card3;
                    }
                    else if(jokerPos == 11)
                    {
                        // With card1 real, card1 40 fails the first test, so card2 is 27 and card3
                        // is 14, all rank 1.
                        if(card1 + 13 <= 52)
                        {
                            card2 = (byte) (card1 + 13);
                            if(card2 + 13 <= 52)
                            {
                                card3 = (byte) (card2 + 13);
                            }
                            else
                            {
                                card3 = (byte) (card1 - 13);
                            }
                        }
                        else
                        {
                            card2 = (byte) (card1 - 13);
                            card3 = (byte) (card1 - 26);
                        }
                        dealer.cardval[i] = card1;
                        dealer.cardval[i + 1] = card2;
                        dealer.cardval[i + 2] = card3;
                    }
                }

                else if(jokerCount == 1)
                {
                    // With one wild card, jokerPos is 100, 10 or 1. That slot gets the byte
                    // jkr1.main returns for the other two cards, passed in hand order, and those
                    // two are written back unchanged.
                    if(jokerPos == 100)
                    {
                        byte joker = jkr1.main(card2, card3);
                        dealer.cardval[i] = joker;
                        dealer.cardval[i + 1] = card2;
                        dealer.cardval[i + 2] = card3;
                    }
                    if(jokerPos == 10)
                    {
                        byte joker = jkr1.main(card1, card3);
                        dealer.cardval[i] = card1;
                        dealer.cardval[i + 1] = joker;
                        dealer.cardval[i + 2] = card3;
                    }
                    if(jokerPos == 1)
                    {
                        byte joker = jkr1.main(card1, card2);
                        dealer.cardval[i] = card1;
                        dealer.cardval[i + 1] = card2;
                        dealer.cardval[i + 2] = joker;
                    }
                }
            }
        }
        return dealer.cardval;
    }

}
