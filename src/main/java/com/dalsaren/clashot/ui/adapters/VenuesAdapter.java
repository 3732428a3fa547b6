/*
 * Supplies list rows for venues, each showing the venue name and a location line built from city,
 * country and a formatted distance. getView reuses recycled rows through a ViewHolder kept in the
 * view tag. The isGlobal flag switches the location line between the full city-country-distance
 * text and the distance alone. The list passed to the constructor is held directly, so clear and
 * addAll change it in place.
 */
package com.dalsaren.clashot.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.response.Venue;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

public class VenuesAdapter extends BaseAdapter {

    private DecimalFormat decimalFormat;
    private final String meterSign;  // m
    private final String kmSign;   // km

    BaseActivity context;
    ArrayList<Venue> venueList;
    boolean isGlobal;

    public VenuesAdapter(BaseActivity activity, ArrayList<Venue> venueList){
        // The "0.#" pattern keeps at most one fraction digit, so 1.5 formats as "1.5" and 3.0 as
        // "3".
        decimalFormat = new DecimalFormat("0.#");
        context = activity;
        this.venueList = venueList;
        meterSign = activity.getString(R.string.meter_sign);  // m
        kmSign = activity.getString(R.string.km_sign);   // km
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    @Override
    public int getCount() {
        return venueList.size();
    }

    @Override
    public Venue getItem(int position) {
        return venueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only fresh rows are inflated and bound; recycled rows take their holder back from the
        // tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_location, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        Venue venue = venueList.get(position);
        holder.name.setText(venue.getName());

        boolean haveLocation = venue.getLocation() != null;
        // With no location the distance view is hidden, and getTextPlace returns an empty string
        // for it.
        holder.distance.setVisibility(haveLocation ? View.VISIBLE : View.GONE);
        holder.distance.setText(getTextPlace(venue));

        return convertView;
    }


    @Override
    public boolean isEmpty() {
        // Reports non-empty even when venueList has zero items.
        return false;
    }


    // LOCATION
    private String getDistance(Venue venue) {
        String distanceString = "";
        // A null distance gives an empty string, which getTextPlace treats as "no distance" and
        // falls back to the city and country text.
        if (venue.getLocation().getDistance() == null) return distanceString;

        int distance = venue.getLocation().getDistance();
        // Example: 850 gives "850 m". 1234 gives km = 1.234, which outside global mode is under 20
        // and prints as "1.2 km". 25000 passes the truncated 25 to getFormattedCount.
        if (distance < 1000) {  // m
            distanceString = distance + " " + meterSign;
        } else {
            float km = distance / 1000f;
            // In global mode, any distance of 1000 or more prints whole kilometres in parentheses,
            // whatever its size.
            if (isGlobal) distanceString = String.format("(%s %s)", ClashotUtils.getFormattedCount((int) km), kmSign);
            else if (km < 20) distanceString = String.format("%s %s", decimalFormat.format(km), kmSign);
            else distanceString = String.format("%s %s", ClashotUtils.getFormattedCount((int) km), kmSign);
        }
        return distanceString;
    }

    private String getTextPlace(Venue venue) {
        String output = "";
        if (venue == null || venue.getLocation() == null) return output;

        String distance = getDistance(venue);

        String city = venue.getLocation().getCity();
        String country = venue.getLocation().getCountry();
        // The comma appears only when both city and country are non-empty.
        String coma = !TextUtils.isNullOrEmptry(city) && !TextUtils.isNullOrEmptry(country) ? "," : "";
        // Example: city "Oslo", country "Norway" and distance "3 km" give "Oslo, Norway 3 km".
        // Missing parts leave extra spaces, which trim removes only at the ends.
        output = String.format("%s%s %s %s", TextUtils.nullToEmpty(city), coma, TextUtils.nullToEmpty(country), distance);

        // Global mode returns the full line. Otherwise the distance alone is returned, or the city
        // and country line when the distance is empty.
        if (isGlobal) return TextUtils.nullToEmpty(output).trim();
        else return TextUtils.nullToEmpty(TextUtils.isNullOrEmptry(distance) ? output : distance).trim();
    }

    public void clear() {
        venueList.clear();
    }

    public void addAll(Collection<Venue> items) {
        venueList.addAll(items);
    }

    /**
     * Both fields are filled by ButterKnife.inject in getView through the view injector.
     */
    class ViewHolder {
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.distance)
        TextView distance;
    }
}
