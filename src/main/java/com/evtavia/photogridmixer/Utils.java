/*
 * Static helpers for network checks, alert dialogs and string preferences. Two stores are used:
 * getSharePref and saveSharePref work on the default shared preferences, while getValue and
 * saveValue use a private file named after the package, so a key written through one pair is not
 * visible to the other. Flag helpers store the string "YES" to mean set and an empty string to
 * mean cleared, and the offline counter is kept as a decimal string under the key "Offline".
 */
package com.evtavia.photogridmixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.HashMap;

public class Utils {

    /**
     * Returns a boxed Boolean; when no active network is connected or connecting it also shows a
     * modal alert, so the context passed in must be one that can display a dialog.
     */
    public static Boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        showAlert(context, "Alert", "Internet is not Available");
        return false;
    }

    /**
     * Same test as isOnline but with no dialog, for callers that only need the answer.
     */
    public static boolean isOnlineWithoutAlert(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static void trackOpen(Context context, String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("open", key);
    }

    public static void trackFrameOpen(Context context, String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("frame", key);
    }

    /**
     * Returns the empty string when the key is absent, so a missing key never comes back as null.
     */
    public static String getSharePref(Context context, String key) {

        SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(context);
        return shPref.getString(key, "");
    }

    /**
     * True only for the exact value "YES"; an absent, empty or any other string gives false.
     */
    public static boolean isNewStickerFound(Context cntx) {
        String value = Utils.getSharePref(cntx, "new_sticker_found");
        if (value != null && value.equals("YES")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Clears the flag by storing an empty string, which isNewStickerFound reads as false.
     */
    public static void resetStickerFound(Context cntx) {
        trackOpen(cntx, "new_sticker_found");
        saveSharePref(cntx, "new_sticker_found", "");
    }

    /**
     * A null key or value is ignored silently. commit writes synchronously on the calling thread,
     * and any exception is printed and swallowed, so callers cannot tell whether the write
     * happened.
     */
    public static void saveSharePref(Context context, String key, String value) {

        try {

            if (key != null && value != null) {

                SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor shEditor = shPref.edit();
                shEditor.putString(key, value);
                shEditor.commit();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores "YES" the first time it runs; later calls find the flag and change nothing.
     */
    public static void newInstallationFound(Context cntx) {
        String value = Utils.getSharePref(cntx, "new_installation");
        if (value != null && value.equals("YES")) {

        } else {
            trackOpen(cntx, "new_installation");
            saveSharePref(cntx, "new_installation", "YES");
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch; its single button only dismisses
     * it.
     */
    public static void showAlert(Context context, String title, String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Writes to the package-named private file, not the default preferences used by saveSharePref;
     * commit is synchronous.
     */
    public static void saveValue(Activity cntx, String key, String value) {
        SharedPreferences mPrefs = cntx.getSharedPreferences(
                cntx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * Returns the empty string when the key is absent from the package-named file.
     */
    public static String getValue(Context cntx, String key) {
        SharedPreferences mPrefs = cntx.getSharedPreferences(
                cntx.getPackageName(), Context.MODE_PRIVATE);
        return mPrefs.getString(key, "");
    }

    /**
     * Reads, adds one and writes back, so a stored "3" becomes "4". A non-numeric stored value
     * makes parseInt throw, which is caught and leaves the stored value unchanged.
     */
    public static void incrementOfflineValue(Activity cntx) {
        try {
            String value = getOfflineValue(cntx);
            int offLineValue = Integer.parseInt(value);
            value = offLineValue + 1 + "";
            saveSharePref(cntx, "Offline", value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a missing or empty entry to "0" so incrementOfflineValue can always parse a number from
     * an unset counter.
     */
    public static String getOfflineValue(Activity cntx) {
        String offlineValue = Utils.getSharePref(cntx, "Offline");
        if (offlineValue == null || offlineValue.equals("")) {
            offlineValue = "0";
        }
        return offlineValue;
    }

    /**
     * Stores "0", the same value getOfflineValue reports for a missing entry.
     */
    public static void resetOfflineValue(Activity cntx) {
        saveSharePref(cntx, "Offline", "0");
    }

}
