/*
 * Fetches the Firebase instance token on a background thread and hands it to a TokenCallback on
 * the UI thread. If the task is cancelled, it shows a network error toast and closes the screen
 * instead.
 */
package com.belbera.baseapp.server;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belbera.baseapp.util.TokenCallback;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hotfortune.tojong.R;

public class FcmTokenAsync extends AsyncTask<Void, Void, String> {
    // members
    private Context mContext;
    private TokenCallback mTokenCallback;

    // Constructor
    public FcmTokenAsync(Context mContext, TokenCallback mCallback) {
        this.mTokenCallback = mCallback;
        this.mContext = mContext;
    }


    @Override
    protected String doInBackground(Void... voids) {
        String Token = "";
        // An exception leaves the result as the empty string, which reaches the callback like any
        // other token.
        try {
            Token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception ex) {

        }
        return Token;
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        // onCancelled runs only after cancel(). The context must be an Activity, because it is
        // cast to one and finished.
        Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        ((Activity) mContext).finish();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        mTokenCallback.onTokenReceived(s);
    }
}
