/*
 * Runs in the background to detect nearby Eddystone-UID beacons and, on entering one, asks the
 * server for a new release at that beacon's kiosk. onStartCommand registers the frame parser and
 * binds to the beacon manager; once connected, onBeaconServiceConnect monitors and ranges a
 * catch-all region. Each ranged beacon whose namespace matches that region's unique id gets a
 * monitored region of its own. Entering it sends a RequestNewRelease with the kiosk id decoded
 * from the instance id and the stored user id. A successful response with products either posts a
 * notification that opens UpdatesActivity or, when the static isRunning flag is set, broadcasts
 * the same extras.
 */
package com.elmenix.xpress.beacon;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.elmenix.xpress.R;
import com.elmenix.xpress.UpdatesActivity;
import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.KioskBasedInventory;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.request.RequestNewRelease;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Acts as its own BeaconConsumer, range notifier, monitor notifier and new-release listener, so
 * every callback in the chain comes back to this instance.
 */
public class EddyBeaconService extends Service implements BeaconConsumer
        , RequestNewRelease.Listener, RangeNotifier, MonitorNotifier {
    protected static final String TAG = "MonitoringActivity";

    /**
     * Set in onStartCommand before bind, because onBeaconServiceConnect, the region callbacks and
     * onDestroy all use it.
     */
    private BeaconManager beaconManager;
    private String currentKID;

    /**
     * Public and static so other classes can change it; when true, results are broadcast as
     * ACTION_BEACON_IN_RANGE instead of being posted as a notification.
     */
    public static boolean isRunning = false;

    /**
     * Unique id of the catch-all region; ranging keeps only beacons whose id1 string equals this
     * value, ignoring case.
     */
    public static final String BEACON_UNIQUE_ID = "0xd592f7974eab518e46c8";

    /**
     * Extra keys shared by the notification intent and the broadcast, so both kinds of receiver
     * read the same five values.
     */
    public static final String ARGS_KIOSK_ID = "kioskID";
    public static final String ARGS_PRODUCT_ID = "productID";
    public static final String ARGS_TITLE = "title";
    public static final String ARGS_TAX_RATE = "taxRate";
    public static final String ARGS_RENTAL_PRICE = "rentalPrice";


    /**
     * Returning null means clients cannot bind; the service runs only through start requests.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onBeaconServiceConnect() {
        // A region whose three identifiers are all null matches any beacon, so ranging reports
        // every beacon the parsers decode and filtering happens in didRangeBeaconsInRegion.
        Region region = new Region(BEACON_UNIQUE_ID, null, null, null);

        try {
            beaconManager.startMonitoringBeaconsInRegion(region);
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        beaconManager.setRangeNotifier(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        beaconManager = BeaconManager.getInstanceForApplication(this);
        // Eddystone-UID frame layout
        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"));
        // bind connects asynchronously; onBeaconServiceConnect runs once the connection is up, and
        // that is where the regions are started.
        beaconManager.bind(this);
        System.out.println("isRunning onStartCommand : " + isRunning);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        for (Beacon b : beacons) {
            // 0xfeaa is the Eddystone service UUID and type code 0x00 is the UID frame, matching
            // the parser added in onStartCommand; the id1 check then rejects other namespaces.
            if (b.getServiceUuid() == 0xfeaa && b.getBeaconTypeCode() == 0x00
                    && region.getUniqueId().equalsIgnoreCase(String.valueOf(b.getId1()))) {
                Identifier namespaceId = b.getId1();
                Identifier instanceId = b.getId2();
                Log.d(TAG, "I see a beacon transmitting namespace id: " + namespaceId +
                        " \nand instance id: " + instanceId +
                        " \napproximately " + b.getDistance() + " meters away.");

                String kioskID = Integer.decode(instanceId.toString()).toString();
                System.out.println("KID : " + kioskID);

                // The monitor notifier is registered only after a matching beacon has been ranged,
                // so enter and exit callbacks reach this service from then on.
                beaconManager.setMonitorNotifier(this);
                // Building the region from the beacon's full identifier list makes it match only
                // this beacon, so entering it pins down a single kiosk.
                Region beaconRegion = new Region(b.toString(), b.getIdentifiers());
                try {
                    beaconManager.startMonitoringBeaconsInRegion(beaconRegion);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the binding made in onStartCommand.
        beaconManager.unbind(this);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        System.out.println("onTaskRemoved : " + rootIntent);
        System.out.println("isRunning onTaskRemovedB : " + isRunning);
        // Cleared when the app's task is removed, so later results become notifications rather
        // than broadcasts.
        isRunning = false;
        System.out.println("isRunning onTaskRemovedF : " + isRunning);
    }

    @Override
    public void didEnterRegion(Region region) {
        System.out.println("isRunning didEnterRegion : " + isRunning);
        // For a per-beacon region, id2 is the instance id, decoded the same way as in ranging to
        // give the kiosk id sent with the request. The catch-all region has none.
        if (region.getId2() == null) {
            return;
        }
        // Identifier prints a six-byte id as 0x-prefixed hex, which Integer.decode reads as
        // hexadecimal: 0x00000000002a gives 42. A value above Integer.MAX_VALUE throws
        // NumberFormatException, and nothing here catches it.
        int kioskID = Integer.decode(region.getId2().toString());
        PreferenceData preferenceData = new PreferenceData(this);
        new RequestNewRelease(this, RequestIdentifier.REQUEST_ID_NEW_RELEASE, this).request(kioskID, preferenceData.getUserID(), 1);
    }

    /**
     * Compares the package of the top activity in the most recent task with the app's package,
     * ignoring case; get(0) requires getRunningTasks to return at least one task.
     */
    public boolean isApplicationRunning(){
        ActivityManager.RunningTaskInfo foregroundTaskInfo = ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo .topActivity.getPackageName();
        if(foregroundTaskPackageName.equalsIgnoreCase("com.elmenix.xpress"))
            return true;
        else
            return false;
    }

    @Override
    public void didExitRegion(Region region) {
        Log.i(TAG, "I no longer see an beacon");

        try {
            // Stops monitoring whichever region was exited; ranging keeps running, so the next
            // ranging pass over the same beacon starts monitoring it again.
            beaconManager.stopMonitoringBeaconsInRegion(region);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didDetermineStateForRegion(int i, Region region) {
        Log.i(TAG, "I have just switched from seeing/not seeing beacons: " + region.getUniqueId());
    }

    @Override
    public void onRequestStarted(int requestId) {

    }

    @Override
    public void onRequestStopped(int requestId) {

    }

    @Override
    public void onNewReleaseResponseSuccess(KioskBasedInventory response) {
        // An empty product list produces nothing; this check also guards every get(0) below, and
        // only the first product is reported.
        if (response.getReturnItem().getProducts().size() > 0) {

            if (!isRunning) {
                Intent i = new Intent(getApplicationContext(), UpdatesActivity.class);
                i.putExtra(ARGS_KIOSK_ID, response.getReturnItem().getKioskID());
                i.putExtra(ARGS_PRODUCT_ID, response.getReturnItem().getProducts().get(0).getProductID());
                i.putExtra(ARGS_RENTAL_PRICE, response.getReturnItem().getProducts().get(0).getRentalPrice());
                i.putExtra(ARGS_TAX_RATE, response.getReturnItem().getTaxRate());
                i.putExtra(ARGS_TITLE, response.getReturnItem().getProducts().get(0).getTitleName());
                // The kiosk id is the request code, so each kiosk's notification keeps its own
                // PendingIntent and FLAG_UPDATE_CURRENT only refreshes that kiosk's extras.
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), response.getReturnItem().getKioskID(), i, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                // setDefaults is called twice and the later call replaces DEFAULT_ALL, leaving
                // only sound and lights. setOnlyAlertOnce stops a repeat notify for the same kiosk
                // from alerting again.
                builder.setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .setDefaults(android.app.Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.img_dvd)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml("Your nearest kiosk have disc of the latest movie <b>" + response.getReturnItem().getProducts().get(0).getTitleName() +"</b>")))
                        .setContentTitle("DVD Xpress")//Set the first line of text in the platform notification template.
                        .setContentText(Html.fromHtml("Your nearest kiosk have disc of the latest movie <b>" + response.getReturnItem().getProducts().get(0).getTitleName() +"</b>")).setSubText(response.getReturnItem().getProducts().get(0).getTitleName())
                        .setDefaults(android.app.Notification.DEFAULT_SOUND | android.app.Notification.DEFAULT_LIGHTS)
                        .setContentIntent(pendingNotificationIntent);

                NotificationManager notificationManager = (NotificationManager) getApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);
                // Using the kiosk id as the notification id means a later result for the same
                // kiosk replaces its notification instead of adding another.
                notificationManager.notify(response.getReturnItem().getKioskID(), builder.build());
            } else {
                // While isRunning is set, the same extras go out as a broadcast on
                // BaseActivity.ACTION_BEACON_IN_RANGE and no notification is shown.
                Intent i = new Intent(BaseActivity.ACTION_BEACON_IN_RANGE);
                i.putExtra(ARGS_KIOSK_ID, response.getReturnItem().getKioskID());
                i.putExtra(ARGS_PRODUCT_ID, response.getReturnItem().getProducts().get(0).getProductID());
                i.putExtra(ARGS_RENTAL_PRICE, response.getReturnItem().getProducts().get(0).getRentalPrice());
                i.putExtra(ARGS_TAX_RATE, response.getReturnItem().getTaxRate());
                i.putExtra(ARGS_TITLE, response.getReturnItem().getProducts().get(0).getTitleName());
                sendBroadcast(i);
            }

        }
    }

    @Override
    public void onNewReleaseResponseError(ResponseModel error) {

    }
}
