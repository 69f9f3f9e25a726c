/*
 * Reads the device's advertising ID from Google Play services on a background thread and delivers
 * it to an AdIdCallback on the UI thread.
 */
package com.belbera.baseapp.server;

import android.content.Context;
import android.os.AsyncTask;

import com.belbera.baseapp.util.AdIdCallback;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GoogleAppIdTask extends AsyncTask<Void, Void, String> {
    // members
    private Context mContext;
    private AdIdCallback mAdIdCallback;

    public GoogleAppIdTask(Context mContext, AdIdCallback mCallback){
        this.mAdIdCallback = mCallback;
        this.mContext = mContext;
    }


    @Override
    protected String doInBackground(Void... voids) {
        // Stays null when an IllegalStateException, IOException or
        // GooglePlayServicesNotAvailableException is caught; those cases are only logged.
        String result = null;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            result = adInfo.getId();
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (GooglePlayServicesRepairableException e) {
            throw null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        // A null or empty ID both become "", so the callback always gets a non-null string.
        String result = (s == null || s.isEmpty()) ? "" : s;

        mAdIdCallback.onAdIdReceived(result);
    }
}
