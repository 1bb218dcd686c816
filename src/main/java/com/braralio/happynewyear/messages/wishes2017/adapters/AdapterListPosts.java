/*
 * Builds one row per post map, showing a two-digit position number, the post name, and a line that
 * joins the language and the category name. The name colour and the note line depend on the map's
 * "po_favorite" and "po_programmed" values, each compared with the string "1".
 */
package com.braralio.happynewyear.messages.wishes2017.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braralio.happynewyear.messages.wishes2017.R;
import com.braralio.happynewyear.messages.wishes2017.database.Variables;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterListPosts extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    Context context;
    private String name, description;
    /**
     * These fields are overwritten on every getView call, so they only hold the values of the row
     * bound last.
     */
    private String category, language, programmed, favorite, share, id;

    public AdapterListPosts(Activity act, ArrayList<HashMap<String, String>> items){
        activity = act;
        data = items;
        context = act;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;


        if(vi == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_posts_row, parent, false);
        }


        TextView tvName = (TextView)vi.findViewById(R.id.tv_one_post_name);
        TextView tvDescription = (TextView)vi.findViewById(R.id.tv_one_post_description);
        TextView tvNumber = (TextView)vi.findViewById(R.id.tv_one_post_number);
        TextView tvNote = (TextView)vi.findViewById(R.id.tv_one_post_note);


        HashMap<String, String> post = data.get(position);
        name = post.get("po_name");
        id= post.get(Variables.POST_ID);
        description = post.get("po_description");
        category = post.get("ca_name");
        language = post.get("po_language");
        favorite = post.get("po_favorite");
        programmed = post.get("po_programmed");
        share = post.get("po_share");


        // favorite and programmed must be non-null here because equals is called on them, and any
        // value other than "1" takes the else branch.
        if (favorite.equals("1")){
            tvName.setTextColor(Color.parseColor("#4ccdd9"));
        }
        else {
            tvName.setTextColor(Color.parseColor("#000000"));
        }
        if (programmed.equals("1")){
            tvNote.setText(R.string.message_programmed);

        }
        else {
            tvNote.setText("");
        }

        // Positions are shown one-based and padded to two digits below 10: position 0 gives "01",
        // position 9 gives "10" and position 120 gives "121".
        tvNumber.setText(position+1 < 10 ? "0"+(position+1): ""+(position+1));
        tvName.setText(name);
        // A null language drops the prefix, so only the category shows; for language "en" and
        // category "Family" the text is "en - Family".
        tvDescription.setText((language==null ? "" : language +" - ")+category);


        return vi;
    }

}
