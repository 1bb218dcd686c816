/*
 * Shows one row per category map, reading a name, a description, a posts count stored under the
 * key "posts_num" and an image file name from each map. The image is decoded from the app's assets
 * under categories_images, and a placeholder background is used when the map has no image name or
 * the file cannot be opened.
 */
package com.braralio.happynewyear.messages.wishes2017.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralio.happynewyear.messages.wishes2017.R;
import com.braralio.happynewyear.messages.wishes2017.database.Variables;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class AdapterListCategories extends BaseAdapter {

    private Activity activity;
    /**
     * The inflater is static, so every instance shares it and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> data;
    Context context;



    public AdapterListCategories(Activity act, ArrayList<HashMap<String, String>> items){
        activity = act;
        data = items;
        context = act;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the category map, which is the same value
        // getItemId gives.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Only a null convertView is inflated; a recycled row keeps its views and is rebound
        // below.
        if(convertView == null)
            vi = inflater.inflate(R.layout.list_categories_row, null);

        TextView name = (TextView)vi.findViewById(R.id.tv_name); // title
        TextView description = (TextView)vi.findViewById(R.id.tv_description); // description
        TextView postsCount = (TextView)vi.findViewById(R.id.tv_count);
        ImageView image = (ImageView)vi.findViewById(R.id.iv_image); // image

        HashMap<String, String> category = data.get(position);

        // Setting all values in listview
        name.setText(category.get(Variables.CATEGORY_NAME));
        description.setText(category.get(Variables.CATEGORY_DESCRIPTION));
        postsCount.setText(category.get("posts_num"));
        if (category.get(Variables.CATEGORY_IMAGE) != null){
            InputStream istr = null;
            try {
                AssetManager assetManager = context.getAssets();
                // For example, an image value of "gifts.png" is opened as
                // categories_images/gifts.png inside the assets.
                istr = assetManager.open("categories_images/"+category.get(Variables.CATEGORY_IMAGE));
            } catch (IOException e) {
                image.setBackgroundResource(R.drawable.no_image_available);
                e.printStackTrace();
            }
            Bitmap bmp = BitmapFactory.decodeStream(istr);
            // The stream is closed after decoding. A failure to close is only logged, and the
            // decoded bitmap is still set on the image.
            try {
                if (istr != null) istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            image.setImageBitmap(bmp);
        }
        else {
            image.setBackgroundResource(R.drawable.no_image_available);
        }
        return vi;


    }

}
