/*
 * Lists the given names for a list-style view, colouring the selected name with the enabled blue
 * and all others with the normal colour. The selection starts at
 * PlateProvinces.getDefaultProvince(), and setSelectedCity refreshes every row. Row views are
 * recycled through a view holder stored as the view's tag.
 */
package hik.business.bbg.pvsphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.bbg.pvsphone.R;
import hik.business.bbg.pvsphone.util.PlateProvinces;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> cities;
    private String selectedCity = PlateProvinces.getDefaultProvince();

    public CityAdapter(Context context, ArrayList<String> cities) {
        this.context = context;
        this.cities = cities;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Must not be null, because getView calls equals on it.
     */
    public void setSelectedCity(String city){
        selectedCity = city;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must look names up in their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CityViewHolder cityViewHolder;
        if (view == null) {
            // Inflated only when no view is recycled, with no parent; later calls reuse the holder
            // from the tag.
            view = inflater.inflate(R.layout.bbg_pvsphone_layout_city_item, null);
            cityViewHolder = new CityViewHolder();
            cityViewHolder.cityNameText = view.findViewById(R.id.tv_name);
            view.setTag(cityViewHolder);
        } else {
            cityViewHolder = (CityViewHolder) view.getTag();
        }

        // Both branches set a colour because a recycled view keeps the colour of the row it showed
        // before.
        if (selectedCity.equals(cities.get(position))){
            cityViewHolder.cityNameText.setTextColor(ContextCompat.getColor(context, R.color.bbg_pvsphone_color_blue_enable));
        }else{
            cityViewHolder.cityNameText.setTextColor(ContextCompat.getColor(context, R.color.bbg_pvsphone_color_city_text_normal));
        }

        cityViewHolder.cityNameText.setText(cities.get(position));
        return view;
    }

    private static class CityViewHolder {
        TextView cityNameText;
    }
}
