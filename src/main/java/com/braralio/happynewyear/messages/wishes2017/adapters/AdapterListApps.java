/*
 * Fills rows of a list with an image, a title and a description taken from three parallel arrays
 * that share one index. The row count comes from the titles array passed to the superclass, so the
 * description and image arrays need at least as many entries as titles.
 */
package com.braralio.happynewyear.messages.wishes2017.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralio.happynewyear.messages.wishes2017.R;

public class AdapterListApps  extends ArrayAdapter<String> {

    private String[] titles;
    private String[] descriptions;
    private int [] images;
    private Context context;


    public AdapterListApps(Context context, String[] titles, String[] descriptions, int[] imgs) {
        super(context, R.layout.list_apps_row, titles);
        this.context = context;
        this.images = imgs;
        this.titles = titles;
        this.descriptions= descriptions;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as it is and only a null one is inflated, so each call just
        // rebinds the three views.
        if (row == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_apps_row,parent,false);
        }

        TextView tvName = (TextView)row.findViewById(R.id.tv_name);
        TextView tvDescription = (TextView)row.findViewById(R.id.tv_description);
        ImageView imageView = (ImageView)row.findViewById(R.id.iv_image);

        imageView.setImageResource(images[position]);
        tvName.setText(titles[position]);
        tvDescription.setText(descriptions[position]);

        return row;
    }

}
