/*
 * Rotates footer ad images taken from the footer folder under the ads path, and opens an
 * advertiser details popup when the image is tapped. The set of file names not yet shown is kept
 * in SharedPreferences. Each shown name is removed, and the folder is listed again once every name
 * has been shown. startFooterRotation starts a self-reposting FooterRotationTask on a Handler and
 * sets the click listener. stopRotation cancels all pending rotations. A tap reads the numeric
 * prefix of the current file name and shows that advertiser's database row in a dialog.
 */
package com.velrerix.biogascalculator.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerix.biogascalculator.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    private final int footerSlots = 8;
    private final int searchSlots = 5;
    /**
     * False until the first image is shown, so the first rotation does not drop a name that was
     * never displayed.
     */
    private boolean hasDisplayedAd = false;
    private String footerDir;
    private String searchPageDir;
    /**
     * File names still waiting to be shown; also the source of the current image through
     * currentIndex.
     */
    private Set<String> footerFiles;
    private SharedPreferences prefs;
    private boolean footerLoaded = false;
    /**
     * Index into footerFiles.toArray(); the click handler and currentAdId read the same position
     * while the set is unchanged.
     */
    private int currentIndex;
    private Handler handler;
    /**
     * Blocks a second popup while one is loading or visible; cleared by the dismiss listener, or
     * when no advertiser row is found.
     */
    private boolean popupOpen = false;

    /**
     * Both folders are derived from adsPath, and the footer set is loaded right away so rotation
     * can start.
     */
    public AdManager(Context context, String adsPath) {
        footerDir = adsPath + "footer/";
        searchPageDir = adsPath + "search_page/";

        loadFooterPrefs(context);
    }

    private String geoLink(String address) {
        // Builds a geo: link that searches maps for the address, using the address as the link
        // text.
        return "<a href=\"geo:0,0?q=" + address + "\">" + address + "</a> ";
    }

    /**
     * Lists the footer folder only on the first run. After FOOTER_ADS_LOADED is true, the
     * remaining set is read from preferences, so progress through the ads carries over between
     * launches.
     */
    private void loadFooterPrefs(Context context) {
        boolean footerLoaded;

        prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        footerLoaded = prefs.getBoolean("FOOTER_ADS_LOADED", false);
        // A copy: the set that SharedPreferences returns is its own and must not be changed.
        footerFiles = new HashSet<>(prefs.getStringSet("FOOTER", new HashSet<String>()));

        if (!footerLoaded) {
            File dir = new File(footerDir);
            String[] files = dir.list();

            // A missing folder lists nothing and is listed again on the next launch.
            footerFiles = files == null ? new HashSet<String>() : new HashSet<>(Arrays.asList(files));

            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("FOOTER_ADS_LOADED", files != null);
            prefsEditor.putStringSet("FOOTER", new HashSet<>(footerFiles));
            prefsEditor.apply();
        }
    }

    /**
     * Fills the popup with HTML: company in bold, then product, map, phone, mail and website
     * links. LinkMovementMethod makes those links tappable inside the TextView.
     */
    private void populateAdvertiserViews(TextView companyName, TextView details, AdvertiserInfo advertiserInfo) {
        companyName.setText(
                Html.fromHtml("<b>" + advertiserInfo.getField("Company") + "</b>")
        );

        details.setText(
                Html.fromHtml(
                        "<b>Products/Services:</b><br>" +
                                advertiserInfo.getField("Product") +
                                "<br><br><b>Address:</b><br>" +
                                geoLink(advertiserInfo.getField("Address")) +
                                "<br><br><b>Contact:</b><br>" +
                                telLink(advertiserInfo.getField("Contact")) +
                                "<br><br><b>Email:</b><br>" +
                                mailtoLink(advertiserInfo.getField("Email")) +
                                "<br><br><b>Website:</b><br>" +
                                websiteLinks(advertiserInfo.getField("Website"))
                )
        );

        details.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private String telLink(String contactNum) {
        return "<a href=\"tel:" + contactNum + "\"> " + contactNum + "</a> ";
    }

    private String mailtoLink(String email) {
        // The mailto link pre-fills a fixed subject line.
        return "<a href=\"mailto:" + email + "?subject=Biogas Calculator Information\">" + email + "</a> ";
    }

    /**
     * Persists the current remaining set under FOOTER.
     */
    private void saveFooterSet() {
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.remove("FOOTER");
        prefsEditor.apply();

        prefsEditor.putStringSet("FOOTER", new HashSet<>(footerFiles));
        prefsEditor.apply();
    }

    private String websiteLinks(String website) {
        String links = "";

        if (!website.equalsIgnoreCase("N/A")) {
            String[] lines = website.split(" ; ");

            for (int i = 0; i != lines.length; i++) {
                if (!lines[i].startsWith("http://") && !lines[i].startsWith("https://")) {
                    lines[i] = "http://" + lines[i];
                }

                links += "<a href=\"" + lines[i] + "\">" + lines[i] + "</a> ";
            }

            return links;
        }

        return website;
    }

    /**
     * Lists the footer folder again to start a new cycle once every file has been shown.
     */
    private void reloadFooterFiles() {
        File dir = new File(footerDir);
        String[] files = dir.list();

        footerFiles = files == null ? new HashSet<String>() : new HashSet<>(Arrays.asList(files));
    }

    /**
     * Takes the text before the first underscore of the current file name as the advertiser id, so
     * "12_x.png" gives 12.
     */
    public int currentAdId() {
        String fileName = (String) footerFiles.toArray()[currentIndex];

        fileName = fileName.substring(0, fileName.indexOf("_"));

        return Integer.valueOf(fileName);
    }

    public void startFooterRotation(final Context context, ImageView imageView) {
        if (imageView != null) {
            // The Handler belongs to the calling thread, and every later rotation posts to it.
            handler = new Handler();

            // Posted at once, so the first image appears without waiting the 8 seconds.
            handler.post(new FooterRotationTask(imageView));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = (String) footerFiles.toArray()[currentIndex];
                    String adId = fileName.substring(0, fileName.indexOf("_"));

                    // A prefix of "x" (any case) marks an image with no advertiser, so no popup
                    // opens.
                    if (!adId.equalsIgnoreCase("x")) {
                        showPopupAd(context, currentAdId());
                    }
                }
            });
        }
    }

    /**
     * Builds the dialog but does not show it; showAdvertiserPopup shows it once the advertiser row
     * has loaded.
     */
    private void showPopupAd(Context context, int adId) {
        if (!popupOpen) {
            popupOpen = true;
            final AlertDialog dialog;
            // 500 dp converted to pixels, for example 1000 px at a density of 2.
            int desiredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, context.getResources().getDisplayMetrics());

            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.layout_popup_ads, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(v);

            dialog = builder.create();

            dialog.setCancelable(true);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    popupOpen = false;
                }
            });

            v.findViewById(R.id.buttonPopupClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final TextView companyName = (TextView) v.findViewById(R.id.textViewAdvertisersPopupCompanyName);
            final TextView details = (TextView) v.findViewById(R.id.textViewAdvertisersPopupDetails);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            // Starts from the window's current attributes and changes only the width and height.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = desiredHeight;

            showAdvertiserPopup(context, App.getInstance().getDatabaseHelper(), dialog, lp, companyName, details, adId);
        }
    }

    /**
     * Runs the advertiser lookup off the UI thread behind a progress dialog, then fills and shows
     * the popup. If no row matches, the popup is never shown and popupOpen goes back to false.
     */
    public void showAdvertiserPopup(final Context context, final AppDatabase appDatabase, final AlertDialog dialog, final WindowManager.LayoutParams layoutParams, final TextView companyName, final TextView details, final int advertiserId) {
        AsyncTask<Void, Void, AdvertiserInfo> task = new AsyncTask<Void, Void, AdvertiserInfo>() {
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = ProgressDialog.show(context, null, "Please wait...", true);
            }

            @Override
            protected AdvertiserInfo doInBackground(Void[] params) {
                // The id is an int, so the query text can only contain digits and a sign.
                String query = "SELECT * FROM ADVERTISER WHERE ID = " + advertiserId;

                Cursor cursor = appDatabase.query(query);
                AdvertiserInfo advertiserInfo = null;

                if (cursor != null) {
                    // If several rows match, the last one wins.
                    while (cursor.moveToNext()) {
                        String crumbCompany = cursor.getString(1),
                                crumbProduct = cursor.getString(2),
                                crumbAddress = cursor.getString(3),
                                crumbContact = cursor.getString(4),
                                crumbEmail = cursor.getString(5),
                                crumbWebsite = cursor.getString(6);

                        // Missing columns become "N/A", which websiteLinks also treats as "no
                        // link".
                        crumbCompany = (crumbCompany == null ? "N/A" : cursor.getString(1));
                        crumbProduct = (crumbProduct == null ? "N/A" : crumbProduct);
                        crumbAddress = (crumbAddress == null ? "N/A" : crumbAddress);
                        crumbContact = (crumbContact == null ? "N/A" : crumbContact);
                        crumbEmail = (crumbEmail == null ? "N/A" : crumbEmail);
                        crumbWebsite = (crumbWebsite == null ? "N/A" : crumbWebsite);

                        JSONObject crumbData = new JSONObject();

                        try {
                            crumbData.put("Company", crumbCompany);
                            crumbData.put("Product", crumbProduct);
                            crumbData.put("Address", crumbAddress);
                            crumbData.put("Contact", crumbContact);
                            crumbData.put("Email", crumbEmail);
                            crumbData.put("Website", crumbWebsite);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The JSON keys match the names populateAdvertiserViews passes to
                        // getField.
                        advertiserInfo = new AdvertiserInfo(crumbData);
                    }

                    cursor.close();
                }

                return advertiserInfo;
            }

            @Override
            protected void onPostExecute(final AdvertiserInfo advertiserInfo) {
                super.onPostExecute(advertiserInfo);

                // Dismissed before the null check, so it closes even when nothing is found.
                progressDialog.dismiss();

                if (advertiserInfo != null) {
                    populateAdvertiserViews(companyName, details, advertiserInfo);

                    dialog.show();
                    // Width and height are applied to the dialog's window after it is shown.
                    dialog.getWindow().setAttributes(layoutParams);
                }

                popupOpen = advertiserInfo != null;
            }
        };

        task.execute(null, null, null);
    }

    /**
     * Adds another rotation 8 seconds later, but only after startFooterRotation has created the
     * handler.
     */
    public void scheduleRotation(ImageView imageView) {
        if (handler != null) {
            handler.postDelayed(new FooterRotationTask(imageView), 8000);
        }
    }

    public void stopRotation() {
        if (handler != null) {
            // A null token removes every pending callback, including the self-reposting rotation
            // task.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One rotation step: drop the last shown file, pick a random remaining one, show it, and
     * repost after 8 seconds.
     */
    private class FooterRotationTask implements Runnable {
        private ImageView imageView;

        public FooterRotationTask(ImageView imageView) {
            this.imageView = imageView;
        }

        public void run() {
            if (imageView != null) {
                if (footerFiles.size() != 0) {
                    if (hasDisplayedAd) {
                        // Removing the shown name before picking means each image appears once per
                        // cycle.
                        footerFiles.remove(footerFiles.toArray()[currentIndex]);

                        // When the last name has just been removed, the folder listing starts a
                        // full new cycle.
                        if (footerFiles.size() == 0) {
                            reloadFooterFiles();
                        }

                        saveFooterSet();
                    }

                    // Picks a uniform index from 0 to size - 1; with 5 names, a random value of
                    // 0.73 gives 3.
                    currentIndex = (int) (Math.random() * footerFiles.size());
                    hasDisplayedAd = true;

                    imageView.setImageDrawable(Drawable.createFromPath(footerDir + footerFiles.toArray()[currentIndex]));
                }
            }

            // Reposts on every run, even with a null view or an empty set, so only stopRotation
            // ends the loop.
            handler.postDelayed(this, (8 * 1000));
        }
    }
}
