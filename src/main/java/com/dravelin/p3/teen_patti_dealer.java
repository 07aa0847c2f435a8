/*
 * Keeps the betting state for a five-seat round: each seat's chips, amount staked and stake
 * multiplier, plus the shared current stake and the pot. main applies one action for one seat,
 * moving current × multiplier from that seat's chips into its staked total and into the pot. It
 * returns a code telling the caller whether the move went through. Seat 1's chips are held in the
 * long player12 rather than in player1[2], and every seat shares current, so a raise by one seat
 * changes what later calls cost.
 */
package com.dravelin.p3;

/**
 * All state lives in instance fields, so one instance tracks one table and main changes it in
 * place.
 */
public class teen_patti_dealer {
    // per-player state: [0] player number, [2] chips, [3] amount staked, [5] stake multiplier
    int[] player1 = {1, 1, 0, 0, 0, 1};
    /**
     * Seats 2 to 5 start with 151483 chips, nothing staked and multiplier 1.
     */
    int[] player2 = {2, 1, 151483, 0, 0, 1};
    int[] player3 = {3, 1, 151483, 0, 0, 1};
    int[] player4 = {4, 1, 151483, 0, 0, 1};
    int[] player5 = {5, 1, 151483, 0, 0, 1};
    byte[] cardval = new byte[15];
    /**
     * Seat 1's chip count, starting at 0; main checks and debits this value for player 1.
     */
    long player12 = 0;
    /**
     * Active-player count, read only by action 3: it returns 2 while this is above 2 and 1
     * otherwise.
     */
    int npa = 5;
    /**
     * Starts at 500 and grows by every amount main takes from a seat.
     */
    long pot = 500;
    int sow = 0;
    /**
     * Shared stake, starting at 100; only a raise changes it, by doubling.
     */
    int current = 100;


    /**
     * Returns 0 for an accepted call or raise, 2 or 1 for action 3, and 3 for a refusal. A player
     * number outside 1 to 5 changes nothing and returns 0.
     */
    int main(int action, int player) {
/*
 * action:
 * 1: call
 * 2: raise (doubles the current stake)
 * 3: pays the stake; returns 2 while more than two players are active, else 1
 *
 * Returns 3 when the player cannot make the move.
 * */


        if (player == 1) {
            // A multiplier of 4 refuses every action for this seat before its chips are checked.
            if (player1[5] == 4) {
                return 3;
            } else if (current <= player12) {
                // Reached only when the seat's chips are at least current; example: player12 at 50
                // against current 100 skips to the final return 3.
                if (action == 1) {
                    // call
                    player12 -= (current) * player1[5];
                    // The same amount, current × multiplier, leaves the chips and is added to both
                    // the staked total and the pot, so chips plus staked stays constant for the
                    // seat.
                    player1[3] += (current) * player1[5];
                    pot += current * player1[5];
                    return 0;
                } else if (action == 2) {
                    // A raise doubles the shared stake first and then charges the doubled amount:
                    // 100 becomes 200, and 200 × multiplier is moved. Later calls by any seat also
                    // pay the doubled stake. A seat that cannot pay the doubled amount is refused.
                    if (current * 2 * player1[5] > player12) {
                        return 3;
                    }
                    // Doubling happens only after the affordability check, so a refused raise
                    // leaves current unchanged.
                    current *= 2;
                    player12 -= (current) * player1[5];
                    player1[3] += (current) * player1[5];
                    pot += current * player1[5];
                    return 0;
                } else if (action == 3) {
                    // Example: with npa at 5 the stake is paid and 2 is returned; with npa at 2
                    // the same stake is paid and 1 is returned.
                    if (npa > 2) {
                        player12 -= (current) * player1[5];
                        player1[3] += (current) * player1[5];
                        pot += current * player1[5];
                        return 2;
                    } else {
                        player12 -= (current) * player1[5];
                        player1[3] += (current) * player1[5];
                        pot += current * player1[5];
                        return 1;
                    }


                }
            }
            // An unknown action value, or chips below current, ends here with a refusal and no
            // state change.
            return 3;
        } else if (player == 2) {
            // Seats 2 to 5 repeat seat 1's logic on their own array: chips at index 2, staked
            // total at index 3, multiplier at index 5.
            if (player2[5] == 4) {
                return 3;
            } else if (current <= player2[2]) {
                if (action == 1) {
                    player2[2] -= (current) * player2[5];
                    player2[3] += (current) * player2[5];
                    pot += current * player2[5];
                    return 0;
                } else if (action == 2) {
                    // Example: current 100, multiplier 1, chips 150: 200 > 150, so the raise is
                    // refused, while a call of 100 would still pass.
                    if (current * 2 * player2[5] > player2[2]) {
                        return 3;
                    }
                    current *= 2;
                    player2[2] -= (current) * player2[5];
                    player2[3] += (current) * player2[5];
                    pot += current * player2[5];
                    return 0;
                } else if (action == 3) {
                    if (npa > 2) {
                        player2[2] -= (current) * player2[5];
                        player2[3] += (current) * player2[5];
                        pot += current * player2[5];
                        return 2;
                    } else {
                        player2[2] -= (current) * player2[5];
                        player2[3] += (current) * player2[5];
                        pot += current * player2[5];
                        return 1;
                    }


                }
            }
            return 3;

        } else if (player == 3) {
            // Same checks and moves as seat 2, applied to player3.
            if (player3[5] == 4) {
                return 3;
            } else if (current <= player3[2]) {


                if (action == 1) {

                    player3[2] -= (current) * player3[5];
                    player3[3] += (current) * player3[5];
                    pot += current * player3[5];
                    return 0;
                } else if (action == 2) {
                    if (current * 2 * player3[5] > player3[2]) {
                        return 3;
                    }
                    current *= 2;
                    player3[2] -= (current) * player3[5];
                    player3[3] += (current) * player3[5];
                    pot += current * player3[5];
                    return 0;
                } else if (action == 3) {
                    if (npa > 2) {
                        player3[2] -= (current) * player3[5];
                        player3[3] += (current) * player3[5];
                        pot += current * player3[5];
                        return 2;
                    } else {
                        player3[2] -= (current) * player3[5];
                        player3[3] += (current) * player3[5];
                        pot += current * player3[5];
                        return 1;
                    }


                }
            }
            return 3;
        } else if (player == 4) {
            // Same checks and moves as seat 2, applied to player4.
            if (player4[5] == 4) {
                return 3;
            } else if (current <= player4[2]) {


                if (action == 1) {
                    player4[2] -= (current) * player4[5];
                    player4[3] += (current) * player4[5];
                    pot += current * player4[5];
                    return 0;
                } else if (action == 2) {
                    if (current * 2 * player4[5] > player4[2]) {
                        return 3;
                    }
                    current *= 2;
                    player4[2] -= (current) * player4[5];
                    player4[3] += (current) * player4[5];
                    pot += current * player4[5];
                    return 0;
                } else if (action == 3) {
                    if (npa > 2) {
                        player4[2] -= (current) * player4[5];
                        player4[3] += (current) * player4[5];
                        pot += current * player4[5];
                        return 2;
                    } else {
                        player4[2] -= (current) * player4[5];
                        player4[3] += (current) * player4[5];
                        pot += current * player4[5];
                        return 1;
                    }


                }
            }
            return 3;

        } else if (player == 5) {
            // Same checks and moves as seat 2, applied to player5.
            if (player5[5] == 4) {
                return 3;
            } else if (current <= player5[2]) {


                if (action == 1) {
                    player5[2] -= (current) * player5[5];
                    player5[3] += (current) * player5[5];
                    pot += current * player5[5];
                    return 0;
                } else if (action == 2) {
                    // Checked against the doubled stake before current changes, as for the other
                    // seats.
                    if (current * 2 * player5[5] > player5[2]) {
                        return 3;
                    }
                    current *= 2;
                    player5[2] -= (current) * player5[5];
                    player5[3] += (current) * player5[5];
                    pot += current * player5[5];
                    return 0;
                } else if (action == 3) {
                    if (npa > 2) {
                        player5[2] -= (current) * player5[5];
                        player5[3] += (current) * player5[5];
                        pot += current * player5[5];
                        return 2;
                    } else {
                        player5[2] -= (current) * player5[5];
                        player5[3] += (current) * player5[5];
                        pot += current * player5[5];
                        return 1;
                    }


                }
            }
            // Refusal for seat 5 when the action is unknown or its chips are below current.
            return 3;
        }


        // Reached only for a player number outside 1 to 5; nothing is changed.
        return 0;
    }



}
