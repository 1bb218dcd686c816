/*
 * Holds the table and column names that the database queries use and that the adapters use to read
 * values out of row maps, plus two mutable static counters, countAds and countAds2.
 */
package com.braralio.happynewyear.messages.wishes2017.database;

/**
 * Variables used to get the query from the database.
 */
public class Variables {

    //posts
    public static final String TABLE_POSTS = "posts";
    public static final String POST_ID = "_poid";
    public static final String POST_CATEGORY = "po_category";
    public static final String POST_LANGUAGE = "po_language";
    public static final String POST_NAME = "po_name";
    public static final String POST_DESCRIPTION = "po_description";
    public static final String POST_IMAGE = "po_image";
    public static final String POST_PROGRAMMED = "po_programmed";
    public static final String POST_FAVORITE = "po_favorite";
    public static final String POST_VISITS = "po_visits";
    public static final String POST_SHARE = "po_share";

    //categories
    public static final String TABLE_CATEGORIES = "categories";
    public static final String CATEGORY_ID= "_caid";
    public static final String CATEGORY_NAME = "ca_name";
    public static final String CATEGORY_DESCRIPTION = "ca_description";
    public static final String CATEGORY_IMAGE = "ca_image";

    /**
     * These two counters are not final, so any code can change them; they start at 2 and 0.
     */
    public static int countAds = 2;
    public static int countAds2 = 0;

}
