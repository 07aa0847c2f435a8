/*
 * Finds which of the eleven BillingConstants.IN_APP_SKUS slots holds a given SKU in the default
 * SharedPreferences. Each array entry is used as a preference key whose stored string is compared
 * with the SKU, and the index of the first match is returned, or -1 if none matches.
 */
package com.dravelin.p3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dravelin.p3.billing.BillingConstants;

public class billingAssist {
    /**
     * Reads the default preferences afresh for every slot and checks the slots in order 0 to 10.
     * BillingConstants.IN_APP_SKUS needs at least 11 entries, or indexing slot 10 throws. A null
     * sku throws NullPointerException as soon as a stored key is reached.
     */
    public static byte addC(String sku, Context context){
        // Check SKU
        boolean penGrant = false;
        byte simType = -1; // index into BillingConstants.IN_APP_SKUS
        // contains is checked first, so the " " default of getString is never what gets compared.
        // The !penGrant guard skips every later slot once one has matched.
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[0])
                && !penGrant) {
            // The stored value must equal the sku exactly. If slot 2 holds the sku and slots 0 and
            // 1 are absent or differ, the method returns 2.
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[0]," "))) {
                // Setting penGrant makes the earliest matching slot win even if a later key stores
                // the same SKU.
                penGrant = true;
                simType = 0;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[1])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[1]," "))) {
                penGrant = true;
                simType = 1;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[2])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[2]," "))) {
                penGrant = true;
                simType = 2;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[3])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[3]," "))) {
                penGrant = true;
                simType = 3;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[4])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[4]," "))) {
                penGrant = true;
                simType =4;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[5])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[5]," "))) {
                penGrant = true;
                simType = 5;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[6])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[6]," "))) {
                penGrant = true;
                simType = 6;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[7])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[7]," "))) {
                penGrant = true;
                simType = 7;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[8])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[8]," "))) {
                penGrant = true;
                simType = 8;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[9])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[9]," "))) {
                penGrant = true;
                simType = 9;
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(context).contains(BillingConstants.IN_APP_SKUS[10])
                && !penGrant){
            if (sku.equals(
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(BillingConstants.IN_APP_SKUS[10]," "))) {
                // The last slot does not set penGrant, because no check follows it.
                simType = 10;
            }
        }
        // Returns -1 when no key is present or no stored value equals the sku.
        return simType;
    }
}
