/*
 * Runs the main screen: it lists the main menu entries carried in the launching intent's "data"
 * extra, sets up ads when the stored settings allow them, and asks before exiting. onCreate builds
 * the exit dialog once, through either showEndPopup or showBannerPopup, and stores it in the
 * shared dialog field that onBackPressed later shows. When a full-screen ad key is set, onCreate
 * starts AdActivity and loads an interstitial in the background. onNewIntent shows that
 * interstitial when an intent arrives carrying "adshow" true. Registration with the helper in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.belbera.baseapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belbera.baseapp.AppUtils;
import com.belbera.baseapp.BaseActivity;
import com.belbera.baseapp.HelperProvider;
import com.belbera.baseapp.menu.ItemSpaceDecoration;
import com.belbera.baseapp.menu.MainMenuAdapter;
import com.belbera.baseapp.server.FCMResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hotfortune.tojong.R;

public class MainActivity extends BaseActivity {
    /**
     * Exit dialog built in onCreate by showEndPopup or showBannerPopup, and shown only from
     * onBackPressed.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Toolbar toolbar;
    /**
     * Last "adshow" value read in onNewIntent; it is not read anywhere else here.
     */
    private boolean adshow;
    private FCMResult fcmResult;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Stays null until the load callback fires, so onNewIntent can run before an ad is ready.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; leaving happens only through the dialog's exit
        // button, which calls finish.
        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //애니메이션 설정
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_main);
        // Paired with unregister in onDestroy.
        HelperProvider.getHelper().register(this);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);

        // The end-popup case wins: when "end_popup_link" is non-empty, no banner or interstitial
        // is set up even if "showad" is "true". When neither applies, the exit dialog is built
        // without an ad.
        if (!AppUtils.getStringSetting(this, "end_popup_link").isEmpty()) {
            showEndPopup();
        } else if (AppUtils.getStringSetting(this, "showad").equals("true")) {
            FrameLayout BannerLayout = findViewById(R.id.BannerView);
            // The banner is added only for a non-null, non-empty key; otherwise BannerView keeps
            // the visibility set in the layout.
            if (AppUtils.getStringSetting(this,"ad_banner_key") != null && !AppUtils.getStringSetting(this,"ad_banner_key").isEmpty()) {
                BannerLayout.setVisibility(View.VISIBLE);
                BaseAdView adView = new AdView(this);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(AppUtils.getStringSetting(this,"ad_banner_key"));
                adView.setAdSize(AdSize.BANNER);
                BannerLayout.addView(adView);
                adView.loadAd(adRequest);
            }
            // Called even when the banner key is empty; showBannerPopup then hides the dialog's ad
            // slot itself.
            showBannerPopup(true);
            if (AppUtils.getStringSetting(this,"ad_full_key") != null && !AppUtils.getStringSetting(this,"ad_full_key").isEmpty()) {
                // AdActivity is started and, in parallel, an interstitial is preloaded for a later
                // "adshow" intent.
                Intent intent = new Intent(this, AdActivity.class);
                startActivity(intent);
                // Kept for an "adshow" intent (onNewIntent).
                InterstitialAd.load(this, AppUtils.getStringSetting(this,"ad_full_key"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }
                });
            }
        } else {
            showBannerPopup(false);
        }
        setSupportActionBar(toolbar);
        // The menu data must arrive as a serializable FCMResult under "data", and this assignment
        // must come before setupMenu, which reads it.
        fcmResult = (FCMResult) getIntent().getExtras().getSerializable("data");

        // A span count of 1 with every item spanning 1 gives a single-column list.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setReverseLayout(false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager); // set LayoutManager to RecyclerView
        recyclerView.addItemDecoration(new ItemSpaceDecoration(1, 0, true));
        setupMenu();

    }

    private void setupMenu() {
        // Each tapped entry opens FortuneInfoActivity, passing the entry's subcat as "type" and
        // its name as "name".
        MainMenuAdapter mainMenuAdapter = new MainMenuAdapter(this, fcmResult.getMainmenu(), new MainMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FCMResult.mainmenu mainMenuItem) {
                Intent intent = new Intent(MainActivity.this, FortuneInfoActivity.class);
                intent.putExtra("type", mainMenuItem.getSubcat());
                intent.putExtra("name", mainMenuItem.getName());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mainMenuAdapter);

    }

    private void showBannerPopup(boolean isAd) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because AlertDialog.Builder.setView attaches the view itself.
        LinearLayout adView = (LinearLayout) layoutInflater.inflate(R.layout.ad_item, null);
        // With isAd false, the ad slot is left as the inflated layout defines it and no ad request
        // is made.
        if (isAd) {
            FrameLayout bannerView = adView.findViewById(R.id.BannerView);
            if (AppUtils.getStringSetting(this,"ad_banner_key") != null && !AppUtils.getStringSetting(this,"ad_banner_key").isEmpty()) {
                bannerView.setVisibility(View.VISIBLE);
                BaseAdView mBannerAd = new AdView(this);
                AdRequest adRequest = new AdRequest.Builder().build();
                mBannerAd.setAdUnitId(AppUtils.getStringSetting(this,"ad_banner_key"));
                // The dialog uses the larger MEDIUM_RECTANGLE size, while the main screen uses
                // BANNER.
                mBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                bannerView.addView(mBannerAd);
                mBannerAd.loadAd(adRequest);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(adView);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(getResources().getText(R.string.exit_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialogBuilder.setNegativeButton(getResources().getText(R.string.cancel_txt), new DialogInterface.OnClickListener() {
            // Left empty on purpose: AlertDialog dismisses itself on any button press, so cancel
            // just closes the dialog.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogBuilder.setNeutralButton(getResources().getText(R.string.review_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If no app can handle the store link, startActivity throws
                // ActivityNotFoundException, which is swallowed so the tap does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hotfortune.tojong"));
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
        // The dialog is created but not shown here; only onBackPressed shows it.
        dialog = dialogBuilder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_newsmain, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_setting) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            return true;
        }

        // Unhandled items return false without going through super.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "adshow" flag is honoured only while "showad" is "true"; a missing "adshow" extra
        // reads as false.
        if (AppUtils.getStringSetting(this, "showad").equals("true")) {
            adshow = intent.getExtras().getBoolean("adshow");
            if (adshow) {
                try {
                    // If the interstitial has not loaded yet, this throws on the null field and
                    // the exception is swallowed, so no ad appears.
                    mInterstitialAd.show(this);
                }catch (Exception e) {

                }
            }
        }
    }

    private void showEndPopup() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_ad, null);
            ImageView adimage = view.findViewById(R.id.ad_image);
            TextView adtext = view.findViewById(R.id.ad_text);
            // Loads the image from the "end_popup_image" setting, shows a thumbnail at 0.6 of full
            // size first, and crops to fill the view.
            Glide.with(MainActivity.this).load(AppUtils.getStringSetting(this, "end_popup_image")).thumbnail(0.6f).centerCrop().into(adimage);
            // An empty title hides the text view; otherwise the title is rendered as HTML.
            if (AppUtils.getStringSetting(this, "end_popup_title").isEmpty()) {
                adtext.setVisibility(View.GONE);
            } else {
                adtext.setVisibility(View.VISIBLE);
                adtext.setText(Html.fromHtml(AppUtils.getStringSetting(this, "end_popup_title")));
            }
            adimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read again at tap time, so it reflects the stored value when the
                    // image is clicked.
                    String url = AppUtils.getStringSetting(MainActivity.this, "end_popup_link");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            // Builds the same three-button exit dialog as showBannerPopup, but with the end-popup
            // view as its content.
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(view);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setPositiveButton(getResources().getText(R.string.exit_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialogBuilder.setNegativeButton(getResources().getText(R.string.cancel_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder.setNeutralButton(getResources().getText(R.string.review_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hotfortune.tojong"));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
            dialog = dialogBuilder.create();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, mirroring the registration in onCreate.
        HelperProvider.getHelper().unregister(this);
        super.onDestroy();
    }
}
