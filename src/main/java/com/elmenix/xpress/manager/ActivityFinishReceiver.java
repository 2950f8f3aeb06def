/*
 * Finishes the receiving activity on any broadcast. The Context must be an Activity, which holds
 * when an activity registers the receiver itself.
 */
package com.elmenix.xpress.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActivityFinishReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = (Activity) context;
        activity.finish();
    }
}
