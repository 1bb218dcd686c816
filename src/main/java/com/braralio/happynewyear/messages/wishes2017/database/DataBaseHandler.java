/*
 * Serves a database file shipped in the app's assets. createDataBase must run first: it copies the
 * file to the path that getDatabasePath gives. openDataBase then opens that copy read-only and
 * keeps it in dataBase. close shuts that handle and any database the helper opened itself.
 */
package com.braralio.happynewyear.messages.wishes2017.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database bundled in assets, copied into the app's databases folder on first run. The
 * file carries user_version 1, so onCreate and onUpgrade have nothing to do.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "wishes.db";
    private Context context;
    private SQLiteDatabase dataBase;

    public DataBaseHandler(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Copy the bundled database out of assets unless it is already in place.
     */
    public void createDataBase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        // An existing copy is never replaced, so a changed asset does not reach an install that
        // already holds the file.
        if (file.exists()) {
            return;
        }
        // The databases folder may not exist yet, and FileOutputStream cannot create it.
        file.getParentFile().mkdirs();
        InputStream input = context.getAssets().open(DB_NAME);
        OutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop. Each pass writes only the
        // bytes actually read.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.close();
        input.close();
    }

    public void openDataBase() throws SQLException {
        // If createDataBase has not run, the file is missing and opening fails with an
        // SQLException. The handle is read-only, so writes through it fail.
        dataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        // dataBase stays null when openDataBase was never called.
        if (dataBase != null) {
            dataBase.close();
        }
        // super.close closes any database the helper opened through getReadableDatabase or
        // getWritableDatabase.
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
