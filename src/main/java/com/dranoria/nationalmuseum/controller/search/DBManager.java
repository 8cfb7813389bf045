/*
 * Builds the gallery search database. The constructor picks a schema version, creates a private
 * SQLiteOpenHelper and opens a writable connection at once, so creating or rebuilding the
 * COLLECTIONS table happens during construction. onCreate makes the table and seeds 56 collection
 * rows, with colldist 1 to 7 and dist 0, plus two event rows with colldist 0 and dist 1. onUpgrade
 * drops the table and reruns onCreate, so a version change rebuilds every row. The helper is
 * handed out through getOpener.
 */
package com.dranoria.nationalmuseum.controller.search;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranoria.nationalmuseum.R;

public class DBManager {
    /**
     * Fallback schema version, used only when the package info lookup fails.
     */
    public static final int dbVersion = 1;
    /**
     * File name under the app's database directory. This one file holds the single table.
     */
    private static final String dbName = "museum_nasional_indonesia.db";
    /**
     * Shared by the CREATE, every INSERT and the DROP, so changing it renames the table everywhere
     * in this class.
     */
    private static final String tableName = "COLLECTIONS";
    private OpenHelper opener;
    /**
     * Writable connection opened in the constructor. Opening it is what triggers onCreate or
     * onUpgrade.
     */
    private SQLiteDatabase db;
    private Context context;

    public DBManager(Context context) {
        this.context = context;
        // The version is the app's versionCode (dbVersion if it cannot be read), so the first open
        // after an app update reaches onUpgrade, which seeds the rows again with this build's
        // drawable ids.
        int version = dbVersion;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // SQLiteOpenHelper's constructor throws IllegalArgumentException for a version below 1. No
        // database is opened until getWritableDatabase below.
        opener = new OpenHelper(context, dbName, null, version);
        // The first open creates the file and runs onCreate. Later opens of an existing file skip
        // it, so the seed rows below appear on a fresh install, after app data is cleared, or
        // through onUpgrade after an update.
        db = opener.getWritableDatabase();
    }

    /**
     * Returns the same helper that opened db, and SQLiteOpenHelper hands back its cached
     * connection while that connection is open, so callers share it rather than getting a second
     * one.
     */
    public OpenHelper getOpener() {
        return opener;
    }

    /**
     * Keeps its own Context so that onCreate can read string resources for the event rows.
     */
    private class OpenHelper extends SQLiteOpenHelper {
        Context context;

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, null, version);
            this.context = context;
        }

        /**
         * SQLiteOpenHelper calls this inside a transaction and records the version only after it
         * returns. If any statement below throws, the table and all seed rows roll back together,
         * and the next open runs onCreate again.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Passing null for _id lets AUTOINCREMENT assign it, so on a new table ids follow
            // insert order: 'LARGE WATER JAR (TEMPAYAN)' gets 1 and the last event row gets 58.
            // img holds an R.drawable id as an integer. colldist is 1 to 7 for collection rows and
            // 0 for events, while dist is 0 for collection rows and 1 for events.
            String createTable = "CREATE TABLE " + tableName + "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "name TEXT, " +
                    "img INTEGER, " +
                    "period TEXT, " +
                    "site TEXT, " +
                    "colldist INTEGER, " +
                    "dist INTEGER);";

            sqLiteDatabase.execSQL(createTable);

            // collection rows store the literal text 'null' in the period column
            String url = null;
            // Values follow column order: _id, name, img, period, site, colldist, dist. The
            // drawable id is concatenated as a bare number, and url is placed inside quotes.
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'LARGE WATER JAR (TEMPAYAN)', " + R.drawable.gallery_list_img_1 + ", '" + url + "', 'Hall A', 1, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SPEAR AND SADDLE', " + R.drawable.gallery_bikol_img_10 + ", '" + url + "', 'Hall A', 1, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'ROOM PARTITION', " + R.drawable.gallery_bikol_img_11 + ", '" + url + "', 'Hall A', 1, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'BELL', " + R.drawable.gallery_bikol_img_12 + ", '" + url + "', 'Hall A', 1, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'CASE', " + R.drawable.gallery_bikol_img_13 + ", '" + url + "', 'Hall A', 1, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'RAFFLES STATUE', " + R.drawable.gallery_bikol_img_14 + ", '" + url + "', 'Hall A', 1, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'PADRAO', " + R.drawable.gallery_bikol_img_2 + ", '" + url + "', 'Hall A', 1, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'CANNON', " + R.drawable.gallery_bikol_img_3 + ", '" + url + "', 'Hall A', 1, 0);");
            // colldist moves from 1 to 2 here. Each group is one consecutive block, with 8, 6, 12,
            // 8, 9, 8 and 5 rows for groups 1 to 7, which makes 56.
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SHIP COMPAS', " + R.drawable.gallery_bikol_img_4 + ", '" + url + "', 'Hall A', 2, 0);");
            // The doubled quote is SQL's escape for an apostrophe, so the stored name is SHIP'S
            // COMPASS. A lone quote would end the literal early and make execSQL throw.
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SHIP''S COMPASS', " + R.drawable.gallery_bikol_img_5 + ", '" + url + "', 'Hall A', 2, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'PINISI BOAT', " + R.drawable.gallery_bikol_img_6 + ", '" + url + "', 'Hall A', 2, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'PISTOL', " + R.drawable.gallery_bikol_img_7 + ", '" + url + "', 'Hall A', 2, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'GLOBE', " + R.drawable.gallery_bikol_img_8 + ", '" + url + "', 'Hall A', 2, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SOUNDE STRAIT', " + R.drawable.gallery_bikol_img_9 + ", '" + url + "', 'Hall A', 2, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'JAR', " + R.drawable.gallery_list_img_10 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'STONE PAINTING', " + R.drawable.gallery_list_img_11 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'RATTAN BAG', " + R.drawable.gallery_list_img_12 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'QUADRANGULAR AXE', " + R.drawable.gallery_list_img_13 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'CURVED AXE', " + R.drawable.gallery_list_img_14 + ", '" + url + "', 'Hall A', 3, 0);");
            // There is no unique constraint on name, so a repeated name such as this second CURVED
            // AXE is kept as a separate row with its own _id and img.
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'CURVED AXE', " + R.drawable.gallery_list_img_15 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'BEADS', " + R.drawable.gallery_list_img_16 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'BAG (NOKEN)', " + R.drawable.gallery_list_img_17 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'CEREMONIAL AXE', " + R.drawable.gallery_list_img_18 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'BRACELET', " + R.drawable.gallery_list_img_2 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'KENDI', " + R.drawable.gallery_list_img_3 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'ADZE', " + R.drawable.gallery_list_img_5 + ", '" + url + "', 'Hall A', 3, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'YUAN VASE', " + R.drawable.gallery_sw_img_1 + ", '" + url + "', 'Hall A', 4, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'VASE', " + R.drawable.gallery_sw_img_2 + ", '" + url + "', 'Hall A', 4, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'VASE', " + R.drawable.gallery_sw_img_3 + ", '" + url + "', 'Hall A', 4, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'TANG WATER VESEL (KENDI)', " + R.drawable.gallery_sw_img_4 + ", '" + url + "', 'Hall A', 4, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SIRIH LIME POT', " + R.drawable.gallery_sw_img_5 + ", '" + url + "', 'Hall A', 4, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'PLATE', " + R.drawable.gallery_sw_img_6 + ", '" + url + "', 'Hall A', 4, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'PLATE', " + R.drawable.gallery_sw_img_7 + ", '" + url + "', 'Hall A', 4, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'JAR (GUCI JANTAN)', " + R.drawable.gallery_sw_img_8 + ", '" + url + "', 'Hall A', 4, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'WALL HANGING (DALEMSE)', " + R.drawable.gallery_tn_img_1 + ", '" + url + "', 'Hall A', 5, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SONGKET SASH (ULOS RAGI IDUP)', " + R.drawable.gallery_tn_img_10 + ", '" + url + "', 'Hall A', 5, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SONGKET SAMBAS (SARUNG SONGKET PETAK)', " + R.drawable.gallery_tn_img_11 + ", '" + url + "', 'Hall A', 5, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SIMBUT BATIK', " + R.drawable.gallery_tn_img_12 + ", '" + url + "', 'Hall A', 5, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SHROUD', " + R.drawable.gallery_tn_img_13 + ", '" + url + "', 'Hall A', 5, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'PATCHWORK BATIK (KAIN TAMBAL)', " + R.drawable.gallery_tn_img_14 + ", '" + url + "', 'Hall A', 5, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'DODOT CLOTH', " + R.drawable.gallery_tn_img_15 + ", '" + url + "', 'Hall A', 5, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'KAIN BATIK', " + R.drawable.gallery_tn_img_16 + ", '" + url + "', 'Hall A', 5, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'FLAG', " + R.drawable.gallery_tn_img_17 + ", '" + url + "', 'Hall A', 5, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'CANDI PULO RELIEFS', " + R.drawable.gallery_js_img_1 + ", '" + url + "', 'Hall A', 6, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'CANDI PULO RELIEFS', " + R.drawable.gallery_js_img_2 + ", '" + url + "', 'Hall A', 6, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'BUDDHA AMITABHA', " + R.drawable.gallery_js_img_3 + ", '" + url + "', 'Hall A', 6, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'DURGA', " + R.drawable.gallery_js_img_4 + ", '" + url + "', 'Hall A', 6, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SPOUT FIGURE', " + R.drawable.gallery_js_img_5 + ", '" + url + "', 'Hall A', 6, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'PRASASTI', " + R.drawable.gallery_js_img_6 + ", '" + url + "', 'Hall A', 6, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'SHIVA AS MAHADEWA (THE SUPREME GOD)', " + R.drawable.gallery_js_img_8 + ", '" + url + "', 'Hall A', 6, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'KING KERTARAJASA', " + R.drawable.gallery_js_img_9 + ", '" + url + "', 'Hall A', 6, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'RUPIAH / GULDEN', " + R.drawable.gallery_coins_img_1 + ", '" + url + "', 'Hall A', 7, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'KASHA COIN MOULD', " + R.drawable.gallery_coins_img_2 + ", '" + url + "', 'Hall A', 7, 0);");
            // The \" escapes belong to Java. SQL receives plain double quotes inside a
            // single-quoted literal and stores them as part of the name.
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, '\"GOBOG\" COIN', " + R.drawable.gallery_coins_img_3 + ", '" + url + "', 'Hall A', 7, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'MENDALS', " + R.drawable.gallery_coins_img_4 + ", '" + url + "', 'Hall A', 7, 0);");
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'STAMP', " + R.drawable.gallery_coins_img_5 + ", '" + url + "', 'Hall A', 7, 0);");
            // Event rows take their name and period from string resources, read in the locale
            // active when onCreate runs. That text is placed between single quotes without
            // escaping, so those resources must not contain an apostrophe.
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, '" + context.getString(R.string.event_title) + "', " + R.drawable.event_img_1 + ", '" + context.getString(R.string.event_date) + "', 'Hall A', 0, 1);");
            // Second event row, with a fixed name, the same image and period resource as the
            // first, and site Hall B.
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " VALUES(null, 'LOMBA DESAIN SERAGAM POLISI KHUSUS MUSEUM NASIONAL', " + R.drawable.event_img_1 + ", '" + context.getString(R.string.event_date) + "', 'Hall B', 0, 1);");

        }

        /**
         * The stored img values are the old build's R.drawable ids, so the table is made again.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // IF EXISTS keeps this from failing when the table is absent, and every row is
            // dropped, including any written since seeding. Only a higher version reaches here,
            // because a lower one goes to SQLiteOpenHelper's default onDowngrade, which throws.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
            // Reseeding runs in the same helper transaction as the drop, so the old rows disappear
            // only if the new ones commit.
            onCreate(sqLiteDatabase);
        }
    }
}
