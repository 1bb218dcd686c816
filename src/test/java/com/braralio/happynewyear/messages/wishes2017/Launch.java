/*
 * Launches MainActivity the way a device would, then prints one line per category row: its name,
 * its description and its post count. It reads each row from the list's adapter and does not check
 * anything.
 */
package com.braralio.happynewyear.messages.wishes2017;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a device would and prints the categories its first screen
 * lists. Not a test: run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // setup runs create, start and resume, so the list adapter is set before it is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter prints nothing instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // With no view to reuse, the adapter builds a new row from its current data.
            View row = adapter.getView(i, null, list);
            System.out.println(text(row, R.id.tv_name) + ": " + text(row, R.id.tv_description)
                    + " (posts: " + text(row, R.id.tv_count) + ")");
        }
    }

    /**
     * Fails with a cast or null error if the row has no TextView with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
