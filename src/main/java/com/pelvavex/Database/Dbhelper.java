/*
 * Keeps identity card records in one local SQLite table, one row per card with a holder name, a
 * card type string and front and back image bytes. Callers add rows with addCard, query by type
 * with listdata and getCardCount, read one row by key with getCardFromID, read every row with
 * getAllCards, and change or delete rows by _id with updateCard and removeCard. The query methods
 * read columns by position, so the column order in CREATE_TABLE must match what those cursors
 * expect. addCard, getCardCount and updateCard close the database handle when they finish, while
 * getCardFromID, listdata and getAllCards close only their cursor.
 */
package com.pelvavex.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.utils.Debug;
import com.pelvavex.objects.Userbean;

import java.util.ArrayList;

public class Dbhelper extends SQLiteOpenHelper {
    Context context;

    /**
     * File name of the database on the device; a different name makes the helper open a separate,
     * empty database rather than the existing one.
     */
    private static final String DATABASE_NAME = "IdwalletCard";
    private static final String TABLE_NAME = "UserIdCard";
    private static final int DATABASE_VERSION = 1;
    /**
     * The key column is an INTEGER PRIMARY KEY, so SQLite assigns a new rowid when addCard inserts
     * a row without it.
     */
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "Username";
    private static final String KEY_IMAGE_FRONT = "Frontimage";
    private static final String KEY_IMAGE_BACK = "Backimage";
    private static final String KEY_CARD_TYPE = "Cardtype";

    /**
     * The column order _id, Username, Cardtype, Frontimage, Backimage fixes indexes 0 to 4, which
     * getCardFromID and listdata read by position; reordering the columns here changes what those
     * methods return.
     */
    String CREATE_TABLE = "CREATE TABLE UserIdCard("+
            "_id INTEGER PRIMARY KEY,"+
            "Username TEXT,"+
            "Cardtype TEXT,"+
            "Frontimage BLOB,"+
            "Backimage BLOB"+ ")";

    public Dbhelper(Context context){
        // onUpgrade runs only when DATABASE_VERSION rises above the version stored on the device.
        super(context,DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    private String TAG = Dbhelper.class.getSimpleName();
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Runs only when the database file does not exist yet, and creates the single table.
        sqLiteDatabase.execSQL(CREATE_TABLE);

    }


    /**
     * Left empty, so a higher DATABASE_VERSION leaves the existing table and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldversion, int newVersion) {

    }

    public void addCard(Userbean card) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, card.getUser_name());
        values.put(KEY_CARD_TYPE, card.getCard_type());
        values.put(KEY_IMAGE_FRONT, card.getFront_img());
        values.put(KEY_IMAGE_BACK, card.getBack_img());

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }
    public int getCardCount(String card_name) {
        // The card type is bound as a query argument, and the match is exact text equality.
        String countQuery = "SELECT COUNT (*) FROM " + TABLE_NAME + " WHERE Cardtype = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(card_name)});
        int count = 0;
        if (cursor != null) {
            // COUNT returns one row even when no card matches, so an unknown type gives 0.
            // String.valueOf turns a null card_name into the text "null", which then matches only
            // rows stored with that text.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                count = cursor.getInt(0);
            }
            cursor.close();
        }

        db.close();
        // return count
        return count;
    }

    /**
     * Returns the row whose _id equals id as a Userbean, or null when no row matches. Fields are
     * read by column position in CREATE_TABLE order.
     */
    public Userbean getCardFromID (int id) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE _id = '" + id + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Userbean userbean = null;
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            String user_name = cursor.getString(1);
            String card_type = cursor.getString(2);
            byte[] front_img = cursor.getBlob(3);
            byte[] back_img = cursor.getBlob(4);
            userbean = new Userbean(id,user_name,card_type,front_img,back_img);
        }
        cursor.close();
        return userbean;
    }

    /**
     * Collects every card of one type in the order the cursor returns them. It returns an empty
     * list, never null, when nothing matches.
     */
    public ArrayList<Userbean> listdata(String card_name){
        Debug.e(TAG,"card: " + card_name);
        ArrayList<Userbean> userbeans = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE Cardtype = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(card_name)});
        if (cursor.getCount() > 0){
            // The do-while reads the current row before it advances, so it needs this move to the
            // first row; the getCount check above ensures that row exists.
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(0);
                String user_name = cursor.getString(1);
                String card_type = cursor.getString(2);
                byte[] front_img = cursor.getBlob(3);
                byte[] back_img = cursor.getBlob(4);
                Userbean userbean = new Userbean(id,user_name,card_type,front_img,back_img);
                userbeans.add(userbean);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return userbeans;
    }
    /**
     * Deletes the row whose _id equals cardId. It returns true when at least one row was removed
     * and false when none matched.
     */
    public boolean removeCard(long cardId){
        SQLiteDatabase db = this.getReadableDatabase();
        int result = db.delete(TABLE_NAME, KEY_ID + "=" + cardId, null);
        if (result > 0)
            return true;
        else
            return false;
    }
    /**
     * Looks up each column index by name, so unlike listdata it does not depend on the
     * CREATE_TABLE order. The loop runs count times and advances after each row, and with zero
     * rows it never enters. Beans are built with the constructor that takes no id.
     */
    public ArrayList<Userbean> getAllCards(){
        ArrayList<Userbean> userbeans = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(TABLE_NAME,
                new String[]{KEY_ID, KEY_NAME, KEY_CARD_TYPE, KEY_IMAGE_FRONT, KEY_IMAGE_BACK},
                null, null, null, null, null);
        int count = cursor.getCount();

        cursor.moveToFirst();
        for (int i=1; i<=count; i++){
            String Username = cursor.getString(cursor.getColumnIndex(KEY_NAME));
            String Card_type = cursor.getString(cursor.getColumnIndex(KEY_CARD_TYPE));
            byte[] Front_img = cursor.getBlob(cursor.getColumnIndex(KEY_IMAGE_FRONT));
            byte[] Back_img = cursor.getBlob(cursor.getColumnIndex(KEY_IMAGE_BACK));
            Userbean userbean = new Userbean(Username,Card_type,Front_img,Back_img);
            userbeans.add(userbean);
            cursor.moveToNext();
        }
        cursor.close();
        return userbeans;
    }

    public void updateCard(Userbean card) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Writing _id back with the same value leaves the key unchanged. The WHERE clause selects
        // the row by that id, so an id with no matching row updates nothing.
        values.put(KEY_ID,card.getId());
        values.put(KEY_NAME, card.getUser_name());
        values.put(KEY_CARD_TYPE, card.getCard_type());
        values.put(KEY_IMAGE_FRONT, card.getFront_img());
        values.put(KEY_IMAGE_BACK, card.getBack_img());

        // updating row
        db.update(TABLE_NAME, values,  KEY_ID+"="+card.getId(), null);
        db.close(); // Closing database connection
    }

    public void open(){
        // Opens the database ahead of the first query, and creates it if needed; the returned
        // handle is not kept.
        this.getWritableDatabase();
    }

}
