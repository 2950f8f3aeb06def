/*
 * Registers one receiver for the three app actions in onCreate and unregisters it in onDestroy, so
 * a subclass gets onSessionFailed, onHomeRefresh and onBeaconInRange calls only between those two
 * points. The progress dialog is built on the first showProgress call and reused after that.
 * onDestroy dismisses it so a dialog that is showing does not outlive its window.
 */
package com.elmenix.xpress.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elmenix.xpress.R;

import dmax.dialog.SpotsDialog;

/**
 * Parent of the app's screens. While a screen exists it receives the app's session-failed,
 * home-refresh and beacon broadcasts, and it owns one progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final String ACTION_SESSION_FAILED = "com.elmenix.xpress.SESSION_FAILED";
    public static final String ACTION_HOME_REFRESH = "com.elmenix.xpress.HOME_REFRESH";
    public static final String ACTION_BEACON_IN_RANGE = "com.elmenix.xpress.BEACON_IN_RANGE";

    private AlertDialog progressDialog;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches by action, and an intent with any other action is ignored.
            if (ACTION_SESSION_FAILED.equals(intent.getAction())) onSessionFailed(context, intent);
            else if (ACTION_HOME_REFRESH.equals(intent.getAction())) onHomeRefresh(context, intent);
            else if (ACTION_BEACON_IN_RANGE.equals(intent.getAction())) onBeaconInRange(context, intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_SESSION_FAILED);
        filter.addAction(ACTION_HOME_REFRESH);
        filter.addAction(ACTION_BEACON_IN_RANGE);
        // From API 33 registerReceiver takes an export flag. RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        dismissProgress();
        super.onDestroy();
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new SpotsDialog(this, R.style.ProgressRequest);
            progressDialog.setCancelable(false);
        }
        // Does nothing when the dialog is already visible, or when the activity is finishing and
        // its window is going away.
        if (!progressDialog.isShowing() && !isFinishing()) progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public abstract void onSessionFailed(Context context, Intent intent);

    public abstract void onHomeRefresh(Context context, Intent intent);

    public abstract void onBeaconInRange(Context context, Intent intent);
}
