/*
 * Runs the app's screens under Robolectric against the bundled database and checks what each one
 * shows and stores. Robolectric records started intents instead of launching them. So follow takes
 * the last recorded intent, checks its target class and builds that activity from it with the same
 * extras. openCategory and openFamilyPost chain these steps from MainActivity. tap, menu and
 * performClick act as the user, row and text read back what adapters and views display, and saved
 * reopens the database through DAO to prove that a click reached the stored row and not only the
 * screen.
 */
package com.braralio.happynewyear.messages.wishes2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braralio.happynewyear.messages.wishes2017.database.DAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each job of the app, run from MainActivity on the bundled database: categories Family (post 3,
 * programmed) and Friends (posts 1 and 2), none favorite.
 */
@RunWith(RobolectricTestRunner.class)
public class WishesAppTest {

    /**
     * setup runs the activity through create, start and resume, so its views and adapters are
     * filled before a test reads them.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts what the last tap or menu item of the given activity started. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be followed
        // once. If nothing was started it gives null, and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Comes back to a post left for another screen: its onRestart starts it again. */
    private static PostActivity comeBack(PostActivity post) {
        // Only onRestart runs on the old instance. The checks that follow read the new instance
        // built from the intent that onRestart started.
        new Instrumentation().callActivityOnRestart(post);
        return follow(post, PostActivity.class);
    }

    private static void tap(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // The row view passed is null, so this works only while the list's item listener uses the
        // position or id and not the clicked view.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    private static void menu(Activity activity, int itemId) {
        // Delivers the item id as if it had been picked from the options menu, so the activity's
        // menu handling runs without a menu being shown.
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Asks the adapter for a new row with no view to reuse, so it reflects the adapter's data
        // as it stands, not a row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static int listed(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    /**
     * Family is the first category, and its only post has id 3, which the tests below look up with
     * saved.
     */
    private static PostActivity openFamilyPost() {
        ListActivity family = openCategory(0);
        tap(family, R.id.list_posts, 0);
        return follow(family, PostActivity.class);
    }

    private static ListActivity openCategory(int position) {
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.list, position);
        return follow(main, ListActivity.class);
    }

    /**
     * A fresh DAO opens its own connection, so the value read is what the app stored. Values come
     * back as strings, hence comparisons such as "1".
     */
    private static String saved(String postId, String column) {
        DAO dao = new DAO(RuntimeEnvironment.getApplication());
        dao.open();
        Cursor c = dao.getOnePost(postId);
        String value = c.getString(c.getColumnIndex(column));
        c.close();
        dao.closeDatabase();
        return value;
    }

    @Test
    public void mainListsCategoriesWithDescriptionAndPostCount() {
        MainActivity main = start(MainActivity.class, null);

        // Family counts 1 and Friends 2, matching post 3 against posts 1 and 2 in the bundled
        // data.
        assertEquals(2, listed(main, R.id.list));
        View family = row(main, R.id.list, 0);
        assertEquals("Family", text(family, R.id.tv_name));
        assertEquals("Wishes for your family", text(family, R.id.tv_description));
        assertEquals("1", text(family, R.id.tv_count));
        View friends = row(main, R.id.list, 1);
        assertEquals("Friends", text(friends, R.id.tv_name));
        assertEquals("2", text(friends, R.id.tv_count));
    }

    @Test
    public void categoryOpensItsPostsTitledWithItsName() {
        ListActivity friends = openCategory(1);

        // Friends, the second row, sends postsType 1; the favorites menu below sends 2.
        assertEquals(1, friends.getIntent().getIntExtra("postsType", 0));
        assertEquals("Friends", friends.getActionBar().getTitle());
        assertEquals(2, listed(friends, R.id.list_posts));
        View named = row(friends, R.id.list_posts, 0);
        // Numbers are shown with two digits, so post 1 reads 01.
        assertEquals("01", text(named, R.id.tv_one_post_number));
        assertEquals("Best wishes", text(named, R.id.tv_one_post_name));
        assertEquals("Friends", text(named, R.id.tv_one_post_description));
        // The second Friends post has no name, so its row shows cut-off text ending in " ... " in
        // place of a name, and its description gains an "en - " prefix.
        View unnamed = row(friends, R.id.list_posts, 1);
        assertEquals("Wishing you a bright and peace ... ", text(unnamed, R.id.tv_one_post_name));
        assertEquals("en - Friends", text(unnamed, R.id.tv_one_post_description));
    }

    @Test
    public void favoriteMenuWithNoFavoriteShowsEmptyResult() {
        MainActivity main = start(MainActivity.class, null);
        menu(main, R.id.action_favori);
        ListActivity favorites = follow(main, ListActivity.class);

        assertEquals(2, favorites.getIntent().getIntExtra("postsType", 0));
        // With no post marked favorite, the list is empty and the no-result message shows instead.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.tv_null_result).getVisibility());
    }

    @Test
    public void postShowsItsTextAndSavesOneMoreVisit() {
        PostActivity post = openFamilyPost();

        View screen = post.getWindow().getDecorView();
        assertEquals("For someone dear:", text(screen, R.id.tv_post_name));
        assertEquals("Happy New Year, dear ...! Cheers to the year ahead.", text(screen, R.id.tv_post_description));
        assertEquals("Family", text(screen, R.id.tv_stats_category));
        // Opening the post counts one visit, both on screen and in po_visits of post 3.
        assertEquals("Visits: 1", text(screen, R.id.tv_stats_visits));
        assertEquals("1", saved("3", "po_visits"));
    }

    @Test
    public void favoriteButtonAddsThePostToFavoritesAndTakesItOut() {
        PostActivity post = openFamilyPost();
        post.findViewById(R.id.button_favorite).performClick();

        // One click stores 1 in po_favorite and switches the button label to the remove text.
        assertEquals("1", saved("3", "po_favorite"));
        assertEquals(post.getString(R.string.favorite_remove), text(post.getWindow().getDecorView(), R.id.button_favorite));
        menu(post, R.id.action_favori);
        ListActivity favorites = follow(post, ListActivity.class);
        // The favorites list now holds this one post, and its row shows the name without the colon
        // that the post screen adds.
        assertEquals(1, listed(favorites, R.id.list_posts));
        assertEquals("For someone dear", text(row(favorites, R.id.list_posts, 0), R.id.tv_one_post_name));

        // The new instance reads the favorite state from the database again, and a second click
        // sets it back to 0.
        PostActivity back = comeBack(post);
        assertEquals(post.getString(R.string.favorite_remove), text(back.getWindow().getDecorView(), R.id.button_favorite));
        back.findViewById(R.id.button_favorite).performClick();
        assertEquals("0", saved("3", "po_favorite"));
    }

    @Test
    public void typedTextStandsInPlaceOfThePlaceholder() {
        PostActivity post = openFamilyPost();
        TextView programmed = (TextView) post.findViewById(R.id.et_post_programmed);
        // Post 3 is programmed, so its screen shows the field for a name.
        assertEquals(View.VISIBLE, programmed.getVisibility());

        programmed.setText("Anna");
        View screen = post.getWindow().getDecorView();
        // The typed name replaces the ... placeholder, so "dear ...!" becomes "dear Anna!".
        assertEquals("Happy New Year, dear Anna! Cheers to the year ahead.", text(screen, R.id.tv_post_description));
        // The length follows the new text: "Happy New Year, dear Anna! Cheers to the year ahead."
        // has 52 characters.
        assertEquals("Length: 52", text(screen, R.id.tv_stats_length));
    }

    @Test
    public void shareStartsAChooserWithTheShownTextAndCountsIt() {
        PostActivity post = openFamilyPost();
        ((TextView) post.findViewById(R.id.et_post_programmed)).setText("Anna");
        post.findViewById(R.id.button_share).performClick();

        // Share starts a chooser that wraps the send intent as EXTRA_INTENT, carrying the text
        // with the typed name in place.
        Intent chooser = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Happy New Year, dear Anna! Cheers to the year ahead.", send.getStringExtra(Intent.EXTRA_TEXT));
        // The share is counted when the chooser is started, before any app is picked.
        assertEquals("1", saved("3", "po_share"));
        assertEquals("Shares: 1", text(post.getWindow().getDecorView(), R.id.tv_stats_share));

        PostActivity back = comeBack(post);
        // The new instance shows the stored count, and sharing again raises it to 2, so counts add
        // up across visits.
        assertEquals("Shares: 1", text(back.getWindow().getDecorView(), R.id.tv_stats_share));
        back.findViewById(R.id.button_share).performClick();
        assertEquals("2", saved("3", "po_share"));
    }

    @Test
    public void randomPostRowShowsAPostOfTheSameCategoryAndOpensIt() {
        PostActivity post = openFamilyPost();
        View screen = post.getWindow().getDecorView();
        // The row under the post shows a random post of the same category. Family holds only post
        // 3, so the post appears beside itself, marked as programmed.
        assertEquals("For someone dear", text(screen, R.id.tv_one_post_name));
        assertEquals(post.getString(R.string.message_programmed), text(screen, R.id.tv_one_post_note));
        assertEquals("Family", text(screen, R.id.tv_one_post_description));

        // The view with id test is the clickable random row, and it passes the chosen post as the
        // string extra PostId.
        post.findViewById(R.id.test).performClick();
        PostActivity random = follow(post, PostActivity.class);
        assertEquals("3", random.getIntent().getStringExtra("PostId"));
        assertEquals("For someone dear:", text(random.getWindow().getDecorView(), R.id.tv_post_name));
    }

    @Test
    public void postImageOpensItsCategoryList() {
        PostActivity post = openFamilyPost();
        // Clicking the image opens the list of the post's own category.
        post.findViewById(R.id.iv_post).performClick();

        ListActivity family = follow(post, ListActivity.class);
        assertEquals("Family", family.getActionBar().getTitle());
        assertEquals(1, listed(family, R.id.list_posts));
    }

    @Test
    public void postImageWinsOverCategoryImageAndPlaceholderShowsWithoutEither() {
        ListActivity friends = openCategory(1);
        tap(friends, R.id.list_posts, 1);
        ImageView withImage = (ImageView) follow(friends, PostActivity.class).findViewById(R.id.iv_post);
        // Post 2 names fireworks.png as its image, so the first pixel must come from that image
        // and not from its category's.
        assertEquals(0xFF1E88E5, ((BitmapDrawable) withImage.getDrawable()).getBitmap().getPixel(0, 0));

        ImageView without = (ImageView) openFamilyPost().findViewById(R.id.iv_post);
        // Post 3 has no image, so the view holds no drawable and takes its background from
        // no_image_available.
        assertNull(without.getDrawable());
        assertEquals(R.drawable.no_image_available, shadowOf(without.getBackground()).getCreatedFromResId());
    }

    @Test
    public void homeMenuOpensMainFromListAndPost() {
        ListActivity family = openCategory(0);
        menu(family, R.id.action_home);
        follow(family, MainActivity.class);

        // follow only reads the recorded intent, so the same list activity can still be tapped
        // after its home item was used.
        tap(family, R.id.list_posts, 0);
        PostActivity post = follow(family, PostActivity.class);
        menu(post, R.id.action_home);
        follow(post, MainActivity.class);
    }

    @Test
    public void daoQueriesAnswerFromTheBundledData() {
        DAO dao = new DAO(RuntimeEnvironment.getApplication());
        dao.open();

        // The bundled data holds posts 1 to 3.
        assertEquals(3, dao.getPosts().getCount());
        Cursor unnamed = dao.getOnePost("2");
        // Post 2 is the one with a null po_name, which the unnamed row above relies on.
        assertTrue(unnamed.isNull(unnamed.getColumnIndex("po_name")));
        assertEquals("fireworks.png", unnamed.getString(unnamed.getColumnIndex("po_image")));
        assertEquals("Friends", unnamed.getString(unnamed.getColumnIndex("ca_name")));
        // An unknown id gives an empty cursor, not null.
        assertEquals(0, dao.getOnePost("9").getCount());
        assertEquals(1, dao.getRandomPost().getCount());
        assertEquals(Integer.valueOf(3), dao.getPostsCount());
        int id = dao.getRandomPostId();
        // The range holds because the bundled ids are exactly 1, 2 and 3.
        assertTrue(id >= 1 && id <= 3);
        dao.closeDatabase();
    }

    @Test
    public void otherAppsMenuListsEachAppWithItsDescription() {
        MainActivity main = start(MainActivity.class, null);
        menu(main, R.id.action_other_apps);
        OtherAppsActivity apps = follow(main, OtherAppsActivity.class);

        String[] titles = apps.getResources().getStringArray(R.array.apps_titles);
        String[] descriptions = apps.getResources().getStringArray(R.array.apps_descriptions);
        // There is one row per title, so the row count follows the string array.
        assertEquals(titles.length, listed(apps, R.id.list_apps));
        for (int i = 0; i < titles.length; i++) {
            View app = row(apps, R.id.list_apps, i);
            assertEquals(titles[i], text(app, R.id.tv_name));
            assertEquals(descriptions[i], text(app, R.id.tv_description));
        }
    }

    @Test
    public void websiteLinkOpensTheSiteInABrowser() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_website).performClick();

        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.newyear-messages.example", browser.getDataString());
        // No component is set, so the system picks which app opens the address.
        assertNull(browser.getComponent());
    }
}
