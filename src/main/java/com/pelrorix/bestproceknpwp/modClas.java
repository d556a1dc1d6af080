package com.pelrorix.bestproceknpwp;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class modClas {

    // The shared interstitial, created and loaded by MainActivity; the result screens show it on
    // back and up when their own is not loaded.
    public static InterstitialAd interstitial;

    public void alertView(String message, Context context, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
