/*
 * Ships a prebuilt SQLite file in assets and copies it into the app's database path on first use.
 * A first use is detected when opening the existing file fails. onCreate and onUpgrade do nothing,
 * so the schema and data come entirely from the copied file. openDatabase must run before query,
 * because query reads the database field set there. query runs raw SQL and returns null when the
 * database is closed.
 */
package com.velrerix.biogascalculator.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AppDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase database;

    public AppDatabase(Context context) {
        // Version 5 is passed to the helper; because onUpgrade is empty, a version change leaves
        // the existing file untouched.
        super(context, "biogas.db", null, 5);

        // The copy happens inside the constructor, before openDatabase, so the helper opens the
        // copied file rather than creating an empty one.
        boolean isNewInstall = !databaseExists(context);

        if (isNewInstall) {
            copyDatabaseFromAssets(context);
        }
    }

    private static void copyDatabaseFromAssets(Context context) {
        InputStream assetsDB = null;
        OutputStream dbOut = null;

        try     {
            assetsDB = context.getAssets().open("biogas.db");
            // Removes the file name from the full path to get the directory, which may not exist
            // yet on a new install.
            String databasePath = context.getDatabasePath("biogas.db").toString().replace("biogas.db", "");
            File dir = new File(databasePath);

            if (!dir.exists()) {
                dir.mkdir();
            }

            dbOut = new FileOutputStream(context.getDatabasePath("biogas.db").toString());
            byte[] buffer = new byte[1024];
            int length;

            // Copies in 1 KB chunks until read returns no more bytes. Any exception is printed and
            // the partial file is removed, so the next start copies the database again.
            while ((length = assetsDB.read(buffer))>0){
                dbOut.write(buffer,0,length);
            }

            dbOut.flush();
            dbOut.close();
            assetsDB.close();
        } catch (Exception e) {
            e.printStackTrace();
            context.getDatabasePath("biogas.db").delete();
        } finally {
            // Closes what a failed copy left open; closing a closed stream does nothing.
            try {
                if (dbOut != null) {
                    dbOut.close();
                }
                if (assetsDB != null) {
                    assetsDB.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only if the file could be opened as a database; any failure counts as missing.
     */
    private static boolean databaseExists(Context context) {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = context.getDatabasePath("biogas.db").toString();

            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            checkDB.close();
        } catch (Exception e) { /* check failed, give up */ }

        return checkDB != null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Returns a cursor that the caller must close.
     */
    public Cursor query(String query) {
        Cursor cursor = null;

        if (database.isOpen()) {
            cursor = database.rawQuery(query, null);
        }

        return cursor;
    }

    public void openDatabase() {
        database = getWritableDatabase();
    }
}
