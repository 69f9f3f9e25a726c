package ads.core.manager;

import android.app.Activity;
import android.app.AlertDialog;

import ads.consent.manager.AdConsentManager;

/**
 * Stand-in for the maker's ad library (not served): loads no ads, so every load answers "loaded,
 * no splash ad"; the consent dialog is a plain question whose answer goes to the listener.
 */
public class AdManager {
    public interface LoadListener {
        void onLoaded(boolean needShowSplash);
    }

    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void load(LoadListener listener) {
        listener.onLoaded(false);
    }

    public void showConsentDialog(final AdConsentManager.ConsentListener listener) {
        final boolean required = AdConsentManager.isConsentRequired(activity);
        new AlertDialog.Builder(activity)
                .setMessage("맞춤 광고를 위해 데이터 사용에 동의하십니까?")
                .setPositiveButton("동의", (dialog, which) -> listener.onResult(required, AdConsentManager.STATUS_OBTAINED))
                .setNegativeButton("거부", (dialog, which) -> listener.onResult(required, AdConsentManager.STATUS_REQUIRED))
                .show();
    }
}
