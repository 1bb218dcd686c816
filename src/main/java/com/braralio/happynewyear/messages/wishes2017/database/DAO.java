package com.braralio.happynewyear.messages.wishes2017.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * Database access object
 */
public class DAO {

    private DataBaseHandler dbHandler;
    /**
     * Assigned only in open(); the constructor's openDataBase call does not set it, so open() must
     * run before any query or update here.
     */
    private SQLiteDatabase database;

    /**
     * Create the database if needed and open it.
     */
    public DAO(Context context) {
        dbHandler = new DataBaseHandler(context);
        try {
            dbHandler.createDataBase();

        } catch (IOException e) {
            // A failure to create the database becomes an Error, which handlers catching Exception
            // will not catch.
            throw new Error("Unable to create database");
        }

        try {
            dbHandler.openDataBase();
        }catch (SQLException sqle){

            throw sqle;

        }
    }

    /**
     * Get all posts from database
     */
    public Cursor getPosts(){
        String query="SELECT * FROM posts JOIN categories ON po_category = _caid";
        Cursor cursor = database.rawQuery(query,null);

        // Every query positions the cursor on its first row before returning. On an empty result
        // moveToFirst returns false and the cursor stays before the first row. The caller owns the
        // cursor and closes it.
        cursor.moveToFirst();

        return cursor;
    }

    public Cursor getFavoritePosts(){
        String query="SELECT * FROM posts JOIN categories ON po_category = _caid WHERE po_favorite = 1";
        Cursor cursor = database.rawQuery(query,null);

        cursor.moveToFirst();

        return cursor;
    }

    /**
     * Get all posts with a specific category id.
     */
    public Cursor getCategoryPosts(String categoryID){
        String query="SELECT * FROM posts JOIN categories ON po_category = _caid WHERE po_category = ?";
        Cursor cursor = database.rawQuery(query,new String[]{categoryID});

        cursor.moveToFirst();

        return cursor;
    }

    public Cursor getOnePost (String postID){
        String query="SELECT * FROM posts JOIN categories ON po_category = _caid WHERE _poid = ?";
        Cursor cursor = database.rawQuery(query,new String[]{postID});

        cursor.moveToFirst();

        return cursor;
    }

    /**
     * Get all the information of a post randomly
     */
    public Cursor getRandomPost(){
        String query="SELECT * FROM posts JOIN categories ON po_category = _caid ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = database.rawQuery(query,null);

        cursor.moveToFirst();

        return cursor;
    }

    public Cursor getRandomPost(int idcat){
        // idcat is an int, so concatenating it can only add digits; the string ids in the other
        // queries are bound through "?" instead.
        String query="SELECT * FROM posts JOIN categories ON po_category = _caid where po_category= "+idcat+" ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = database.rawQuery(query,null);

        cursor.moveToFirst();

        return cursor;
    }

    /**
     * Mark a post as favorites.
     * @param id identificate number of the post.
     * @param favorites 1 if you want to add one entry and 0 to remove the entry.
     * @return the number of rows updated.
     */
    public int addOrRemoveFavorites(String id, String favorites){
        ContentValues valUpdate = new ContentValues();
        valUpdate.put(Variables.POST_FAVORITE, favorites);

        return database.update(Variables.TABLE_POSTS, valUpdate, Variables.POST_ID+"=?", new String[]{id});
    }

    /**
     * Set the counter of the number of times a post has been shared.
     * @param id identificate number of the post.
     * @return the number of rows updated
     */
    public int addShare(String id, String share){
        ContentValues valUpdate = new ContentValues();
        valUpdate.put(Variables.POST_SHARE, share);

        return database.update(Variables.TABLE_POSTS, valUpdate, Variables.POST_ID+"=?", new String[]{id});
    }

    /**
     * Set the counter of the number of times a post has been visited.
     * @param id identificate number of the post.
     * @return the number of rows updated.
     */
    public int addVisit(String id, String visits){
        ContentValues valUpdate = new ContentValues();
        valUpdate.put(Variables.POST_VISITS, visits);

        return database.update(Variables.TABLE_POSTS, valUpdate, Variables.POST_ID+"=?",new String[]{id});
    }

    public Cursor getAllCategories(){
        // The inner join drops categories without posts, and grouping by name merges categories
        // that share one; count is the number of posts per name.
        String query="SELECT *, COUNT(po_category) AS count FROM categories JOIN posts ON _caid = po_category GROUP BY  ca_name ORDER BY  ca_name ASC";
        Cursor cursor = database.rawQuery(query,null);

        cursor.moveToFirst();

        return cursor;
    }

    public Integer getPostsCount(){
        // COUNT on a column skips rows whose po_description is NULL.
        String query="SELECT COUNT(po_description) AS count FROM posts";
        Cursor cursor = database.rawQuery(query,null);

        cursor.moveToFirst();
        Integer count = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();

        return count;
    }

    /**
     * Get a random id of the posts
     */
    public Integer getRandomPostId(){
        String query="SELECT _poid FROM posts ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = database.rawQuery(query,null);

        cursor.moveToFirst();
        Integer id = cursor.getInt(cursor.getColumnIndex(Variables.POST_ID));
        cursor.close();

        return id;
    }


    /**
     * Open the database.
     * @throws SQLException
     */
    public void open () throws SQLException {
        database = dbHandler.getReadableDatabase();

    }

    /**
     * Close the database
     */
    public void closeDatabase(){
        dbHandler.close();
    }

}
