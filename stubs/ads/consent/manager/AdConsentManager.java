package ads.consent.manager;

import android.content.Context;

/**
 * Stand-in for the maker's ad-consent library (not served): consent is not required unless a
 * test's own call to setConsentRequired says so.
 */
public class AdConsentManager {
    public static final int STATUS_REQUIRED = 2;
    public static final int STATUS_OBTAINED = 3;

    public interface ConsentListener {
        void onResult(boolean required, int status);
    }

    private static boolean consentRequired;

    public static boolean isConsentRequired(Context context) {
        return consentRequired;
    }

    public static void setConsentRequired(boolean required) {
        consentRequired = required;
    }
}
