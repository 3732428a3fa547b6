/*
 * Adapter for a grid of cover choices, where each Cover is either a solid colour or an image to
 * load. getView recycles rows through a ViewHolder stored in the view's tag and rebinds the holder
 * for each position. Binding a colour cover cancels any pending Picasso load into that view before
 * painting the colour, so an image requested for a previous item cannot land on a recycled tile.
 */
package com.dalsaren.clashot.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.Cover;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CoversGalleryAdapter extends ArrayAdapter<Cover> {
    private static final int RES_ID = R.layout.gv_item_covers;

    private Context context;

    public CoversGalleryAdapter(Context context) {
        super(context, RES_ID, new ArrayList<Cover>());
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(RES_ID, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Cover cover = getItem(position);
        viewHolder.applyDataToViewHolder(cover);

        return view;
    }

    private class ViewHolder {
        ImageView iv_cover;

        ViewHolder(View convertView) {
            iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        }

        void applyDataToViewHolder(Cover cover) {
            if (cover.type == Cover.Type.color) {
                Picasso.with(context).cancelRequest(iv_cover);
                // Clears any image left from an earlier binding so the colour shows through.
                iv_cover.setImageResource(0);
                // Color.parseColor throws IllegalArgumentException if the data string is not a
                // colour format it accepts.
                iv_cover.setBackgroundColor(Color.parseColor(cover.data));
            } else if (cover.type == Cover.Type.image) {
                // The grey background shows while Picasso loads the image from the cover's data
                // string.
                iv_cover.setBackgroundColor(context.getResources().getColor(R.color.grey));
                // A cover of any other type leaves the tile exactly as its previous binding left
                // it.
                Picasso.with(context).load(cover.data).into(iv_cover);
            }
        }
    }
}
