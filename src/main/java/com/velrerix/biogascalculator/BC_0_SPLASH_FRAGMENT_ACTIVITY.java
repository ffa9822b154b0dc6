/*
 * Runs the app's start-up: one second after creation a background LoadTask compares the stored
 * version code with the installed one, wipes the database and the copied ads folder when they
 * differ, copies the "ads" asset tree to the ads path if that folder is missing, and opens the
 * database through App. Its onPostExecute builds the footer AdManager and calls navigateNext. The
 * first such call shows the splash image and reposts the same runnable, so LoadTask runs a second
 * time and its completion adds the login fragment. Pausing cancels the pending runnable, and
 * resuming reposts it until the login fragment exists.
 */
package com.velrerix.biogascalculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velrerix.biogascalculator.utils.App;
import com.velrerix.biogascalculator.utils.AdManager;
import com.velrerix.biogascalculator.utils.AppDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The handler, runnable and preferences are created in onCreate, and LoadTask and the lifecycle
 * methods depend on them being set.
 */
public class BC_0_SPLASH_FRAGMENT_ACTIVITY extends FragmentActivity {
    private Activity activity;
    private Runnable launchRunnable;
    private Handler mHandler;
    private SharedPreferences prefs;
    private final int initialState = 1;
    /**
     * True until the first navigateNext call, which decides whether that call shows the splash
     * image or the login fragment.
     */
    private boolean showingSplash = true;
    /**
     * Set only by onPause, so the first onResume after onCreate does not post the runnable a
     * second time.
     */
    private boolean paused = false;

    class LoadTask extends AsyncTask<Object, Void, Void> {
        private Context context;
        private String path;

        /**
         * Expects params[0] to be a Context and params[1] the ads folder path as a String,
         * matching the call in onCreate.
         */
        @Override
        protected Void doInBackground(Object... params) {
            PackageInfo packageInfo = null;
            this.context = (Context) params[0];
            this.path = (String) params[1];
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A missing key gives -1. On a first install with version code 5, -1 != 5 triggers the
            // wipe, and 5 is then stored.
            int lastKnownVer = prefs.getInt("LAST_KNOWN_VERSION", -1);
            // If the package lookup failed, the current version counts as 0.
            int currentVer = packageInfo != null ? packageInfo.versionCode : 0;
            // a changed app version drops the database and the copied ad files
            if (lastKnownVer != currentVer || lastKnownVer == -1) {
                deleteDatabase("biogas.db");
                deleteRecursively(new File(this.path));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("LAST_KNOWN_VERSION", currentVer);
                editor.apply();
            }
            try {
                // The copy runs only when the folder is absent, either after a wipe or after a
                // failed earlier copy.
                if (!new File(this.path).exists()) {
                    copyAssets(this.context, this.path);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // a partial copy is dropped, so the next start copies the ads again
                deleteRecursively(new File(this.path));
            }
            // Each run replaces App's database helper with a new one and opens it.
            App.getInstance().setDatabaseHelper(new AppDatabase(this.context));
            App.getInstance().getDatabaseHelper().openDatabase();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the AdManager is built on the main thread before
            // navigation.
            App.getInstance().setFooterAdManager(new AdManager(this.context, this.path));
            navigateNext();
        }
    }

    /**
     * Walks exactly two levels: each subfolder of "ads" and the files directly inside it. The
     * first IOException stops the whole walk.
     */
    private void copyAssets(Context context, String folderPath) throws IOException {
        String[] folders = context.getAssets().list("ads");
        int i = 0;
        while (i != folders.length) {
            String[] files = context.getAssets().list("ads/" + folders[i]);
            int j = 0;
            while (j != files.length) {
                copyAssetFile(context, folderPath, folders[i], files[j]);
                j++;
            }
            i++;
        }
    }

    /**
     * targetFolder is joined to the folder name with no separator, so it must already end with
     * one.
     */
    private void copyAssetFile(Context c, String targetFolder, String folder, String filename) throws IOException {
        String folderPath = targetFolder + folder;
        // Creates the subfolder and any missing parents before the file is opened.
        new File(folderPath).mkdirs();
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File result = new File(folderPath + "/" + filename);
            // Existing files are skipped, so a repeated copy never overwrites or appends to a
            // finished file.
            if (!result.exists()) {
                is = c.getAssets().open("ads/" + folder + "/" + filename);
                // Opens the file in append mode, but only for a file that was absent a moment
                // earlier.
                fos = new FileOutputStream(result, true);
                byte[] buffer = new byte[1024];
                // Copies the asset in 1024-byte chunks until read returns -1 at end of stream.
                while (true) {
                    int read = is.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fos.write(buffer, 0, read);
                }
            }
        } finally {
            // Both streams are closed even when the copy throws, and the exception still reaches
            // copyAssets.
            if (fos != null) {
                fos.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Deletes children depth-first, because a directory can only be removed once it is empty.
     * Returns the result of deleting the top entry.
     */
    private boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private void showSplashImage(int resId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The same fade pair is used for entering, leaving and back-stack pops.
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        Bundle newFragmentArgs = new Bundle();
        newFragmentArgs.putInt("DRAWABLE", resId);
        SplashFragment f = new SplashFragment();
        f.setArguments(newFragmentArgs);
        fragmentTransaction.add(R.id.relativeLayoutSplashContainer, f);
        fragmentTransaction.commit();
    }

    private void navigateNext() {
        if (this.showingSplash) {
            showSplashImage(R.drawable.img_splash_avc);
            // Reposts the loader after 1.5 s, so the splash image stays up while LoadTask runs
            // again.
            this.mHandler.postDelayed(this.launchRunnable, 1500L);
            this.showingSplash = false;
            return;
        }
        FragmentManager fragMan = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragMan.beginTransaction();
        // The "LOGIN" tag check keeps a repeated load from stacking a second login fragment.
        if (fragMan.findFragmentByTag("LOGIN") == null) {
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            fragmentTransaction.add(R.id.relativeLayoutSplashContainer, new SplashLoginFragment(), "LOGIN");
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_bc_0_splash);
        this.activity = this;
        this.prefs = this.activity.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        this.mHandler = new Handler();
        this.launchRunnable = new Runnable() {
            @Override
            public void run() {
                new LoadTask().execute(activity, App.getInstance().getAdsPath());
            }
        };
        // The first load starts after a one-second delay rather than immediately.
        this.mHandler.postDelayed(this.launchRunnable, 1000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any load still waiting to start. A task that is already running is not stopped.
        this.mHandler.removeCallbacks(this.launchRunnable);
        this.paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // once the start screen shows, loading is done and is not run again
        if (this.paused && getSupportFragmentManager().findFragmentByTag("LOGIN") == null) {
            // Resuming waits three seconds before loading again.
            this.mHandler.postDelayed(this.launchRunnable, 3000L);
            this.paused = false;
        }
    }
}
