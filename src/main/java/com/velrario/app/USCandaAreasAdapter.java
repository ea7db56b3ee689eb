/*
 * Builds the list of area names for the running app variant and shows each one as a row with its
 * name and a flag image, narrowed by a text filter. The constructor reads the package name once,
 * records a purchased flag and an ad unit id on the shared TrafficApplication object, and fills
 * alist from the first matching branch; allAreas then keeps that full list. getView draws rows
 * from alist. QueryFilter searches allAreas on the filter's worker thread, and publishResults
 * swaps its matches into alist and notifies the list view. Filtering never changes allAreas, so
 * each new query starts from the full set, not from the previous result.
 */
package com.velrario.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.idaho.R;
import com.veldabex.common.TrafficApplication;

import java.util.ArrayList;

/**
 * Lists the areas available for the installed app variant, each with its flag, and filters them by name.
 */
public class USCandaAreasAdapter extends BaseAdapter implements Filterable {

    /**
     * Rows currently shown. It starts as the full list and is replaced, not edited, by each
     * published filter result, so getCount, getItem and getView always read the latest filter
     * output.
     */
    public ArrayList<String> alist = new ArrayList<>();
    /**
     * Created on first use by getFilter and reused for every later query.
     */
    private QueryFilter queryFilter;
    /**
     * Source list for every query. It is set once at the end of the constructor and never
     * reassigned or changed afterwards.
     */
    ArrayList<String> allAreas;
    /**
     * Match list built by the most recent performFiltering call; each call replaces it with a new
     * list.
     */
    ArrayList<String> filterStateList;

    /**
     * Leaves alist empty and allAreas unset, so getCount returns 0 and no area list is ever built.
     */
    public USCandaAreasAdapter() {

    }

    /**
     * Runs the setup once per adapter, and the ordering of the steps matters: first the purchased
     * flag, then one branch that both fills alist and sets the ad unit id, and last the copy of
     * the reference into allAreas.
     */
    public USCandaAreasAdapter(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        // The test is a plain substring check anywhere in the package name. For example, a package
        // named com.bravelia.ohio.pro counts as purchased and, further down, gets the Ohio list.
        if (ai.packageName.contains("pro")) {
            TrafficApplication.getApplication().setPurchased(true);
        } else {
            TrafficApplication.getApplication().setPurchased(false);
        }
        // The branches are tested top to bottom and only the first match runs. Each check uses the
        // case-sensitive String.contains, so a package name can hold more than one fragment, and
        // the earlier branch wins.
        if (ai.packageName.contains("bravelia.ct")) {
            alist.add("Connecticut");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_1");
        } else if (ai.packageName.contains("bravelia.maryland")) {
            alist.add("Maryland");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_1");
        } else if (ai.packageName.contains("bravelia.ohio")) {
            alist.add("Ohio");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_2");
        } else if (ai.packageName.contains("bravelia.co")) {
            alist.add("Colorado");
            alist.add("CO Live");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_3");
        } else if (ai.packageName.contains("bravelia.nyc")) {
            alist.add("NYC");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.ny")) {
            alist.add("New York");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.oregon")) {
            alist.add("Oregon");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_5");
        } else if (ai.packageName.contains("bravelia.wsdot")) {
            alist.add("Washington");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.california")) {
            alist.add("California");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.i5")) {
            alist.add("California");
            alist.add("Oregon");
            alist.add("Washington");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.i90")) {
            alist.add("Idaho");
            alist.add("Illinois");
            alist.add("Indiana");
            alist.add("Massachusetts");
            alist.add("Minnesota");
            alist.add("New York");
            alist.add("Ohio");
            alist.add("Washington");
            alist.add("Wisconsin");
            alist.add("Wyoming");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.i70")) {
            alist.add("Colorado");
            alist.add("Illinois");
            alist.add("Indiana");
            alist.add("Kansas");
            alist.add("Maryland");
            alist.add("Ohio");
            alist.add("Utah");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.i80")) {
            alist.add("California");
            alist.add("Illinois");
            alist.add("Indiana");
            alist.add("Iowa");
            alist.add("New Jersey");
            alist.add("Ohio");
            alist.add("Wyoming");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.ontario")) {
            alist.add("Ontario");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.wisconsin")) {
            alist.add("Wisconsin");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.indiana")) {
            alist.add("Indiana");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.pennsylvania")) {
            alist.add("Pennsylvania");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.minnesota")) {
            alist.add("Minnesota");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.michigan")) {
            alist.add("Michigan");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.illinois")) {
            alist.add("Illinois");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.wyoming")) {
            alist.add("Wyoming");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.nj")) {
            alist.add("New Jersey");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.houston")) {
            alist.add("Houston");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.mass")) {
            alist.add("Massachusetts");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.iowa")) {
            alist.add("Iowa");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.kentucky")) {
            alist.add("Kentucky");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.Kansas")) {
            alist.add("Kansas");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.virginia")) {
            alist.add("Virginia");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.louisiana")) {
            alist.add("Louisiana");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.delaware")) {
            alist.add("Delaware");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.idaho")) {
            alist.add("Idaho");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.tennessee")) {
            alist.add("Tennessee");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.miami")) {
            alist.add("Miami");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.greatlakes")) {
            alist.add("Illinois");
            alist.add("Indiana");
            alist.add("Michigan");
            alist.add("Minnesota");
            alist.add("Ohio");
            alist.add("Ontario");
            alist.add("Wisconsin");
            TrafficApplication.getApplication().setAdunitId("YOUR_AD_UNIT_ID_4");
        } else if (ai.packageName.contains("bravelia.i95")) {
            alist.add("Delaware");
            alist.add("Maryland");
            alist.add("Massachusetts");
            alist.add("Miami");
            alist.add("New Jersey");
            alist.add("New York");
            alist.add("NYC");
            alist.add("Tennessee");
            alist.add("Virginia");
            alist.add("North Carolina");
            alist.add("South Carolina");
        } else {
            alist.add("Arizona");
            alist.add("California");
            alist.add("Colorado");
            alist.add("Delaware");
            alist.add("Idaho");
            alist.add("Illinois");
            alist.add("Indiana");
            alist.add("Iowa");
            alist.add("Kansas");
            alist.add("Kentucky");
            alist.add("Louisiana");
            alist.add("Maryland");
            alist.add("Massachusetts");
            alist.add("Michigan");
            alist.add("Minnesota");
            alist.add("Mississippi");
            alist.add("Nevada");
            alist.add("New Mexico");
            alist.add("New York");
            alist.add("North Carolina");
            alist.add("NYC");
            alist.add("Ohio");
            alist.add("Ontario");
            alist.add("Oregon");
            alist.add("South Carolina");
            alist.add("Tennessee");
            alist.add("Toronto");
            alist.add("Texas");
            alist.add("Virginia");
            alist.add("Washington");
            alist.add("Wisconsin");
            alist.add("Wyoming");
        }

        // alist and allAreas point at the same ArrayList object, not at a copy. It stays complete
        // because publishResults assigns a new list to alist and does not edit this one.
        allAreas = alist; // full, unfiltered list the filter searches
    }

    @Override
    public int getCount() {
        // Counts the filtered list, so the list view only asks for positions that exist in the
        // current result.
        return alist.size();
    }

    @Override
    public Object getItem(int i) {
        // An index outside 0 to getCount()-1 makes ArrayList.get throw IndexOutOfBoundsException
        // instead of returning null.
        return alist != null ? alist.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so the same area can get a different id after
        // filtering.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        // Returns false because the ids are positions, and those shift whenever a filter result
        // replaces alist.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, so everything set below must be set again on every
        // call.
        if (convertView == null) {
            final LayoutInflater viewInflater = LayoutInflater.from(parent.getContext());
            // Passing false for attachToRoot returns the inflated row without adding it to the
            // parent; the list view adds it itself.
            convertView = viewInflater.inflate(R.layout.state_list, parent, false);
        }

        // The name doubles as the row text and as the key for choosing the flag.
        String key = alist.get(position);
        TextView tv = (TextView) convertView.findViewById(R.id.state_view);
        tv.setText(key);
        // The text colour is set on every bind, so a recycled row always shows black text.
        tv.setTextColor(Color.BLACK);
        ImageView iv = (ImageView) convertView.findViewById(R.id.flag_view);
        // A switch on a String compares with equals, so a match needs the exact spelling and case.
        // "Ohio" matches, while "ohio" would fall through to default.
        switch (key) {

            case "Alabama":
                iv.setImageResource(R.drawable.alabama);
                break;
            case "Alaska":
                iv.setImageResource(R.drawable.alaska);
                break;
            case "Arizona":
                iv.setImageResource(R.drawable.arizona);
                break;
            case "Arkansas":
                iv.setImageResource(R.drawable.arkansas);
                break;
            case "California":
                iv.setImageResource(R.drawable.california);
                break;
            case "Colorado":
                iv.setImageResource(R.drawable.colorado);
                break;
            case "Connecticut":
                iv.setImageResource(R.drawable.connecticut);
                break;
            case "Delaware":
                iv.setImageResource(R.drawable.delaware);
                break;
            case "Florida":
                iv.setImageResource(R.drawable.florida);
                break;
            case "Georgia":
                iv.setImageResource(R.drawable.georgia);
                break;
            case "Hawaii":
                iv.setImageResource(R.drawable.hawaii);
                break;
            case "Idaho":
                iv.setImageResource(R.drawable.idaho);
                break;
            case "Illinois":
                iv.setImageResource(R.drawable.illinois);
                break;
            case "Indiana":
                iv.setImageResource(R.drawable.indiana);
                break;
            case "Iowa":
                iv.setImageResource(R.drawable.iowa);
                break;
            case "Kansas":
                iv.setImageResource(R.drawable.kansas);
                break;
            case "Kentucky":
                iv.setImageResource(R.drawable.kentucky);
                break;
            case "Louisiana":
                iv.setImageResource(R.drawable.louisiana);
                break;
            case "Maine":
                iv.setImageResource(R.drawable.maine);
                break;
            case "Maryland":
                iv.setImageResource(R.drawable.maryland);
                break;
            case "Massachusetts":
                iv.setImageResource(R.drawable.massachusetts);
                break;
            case "Michigan":
                iv.setImageResource(R.drawable.michigan);
                break;
            case "Minnesota":
                iv.setImageResource(R.drawable.minnesota);
                break;
            case "Mississippi":
                iv.setImageResource(R.drawable.mississippi);
                break;
            case "Missouri":
                iv.setImageResource(R.drawable.missouri);
                break;
            case "Montana":
                iv.setImageResource(R.drawable.montana);
                break;
            case "Nebraska":
                iv.setImageResource(R.drawable.nebraska);
                break;
            case "Nevada":
                iv.setImageResource(R.drawable.nevada);
                break;
            case "New Hampshire":
                iv.setImageResource(R.drawable.new_hampshire);
                break;
            case "New Jersey":
                iv.setImageResource(R.drawable.new_jersey);
                break;
            case "New Mexico":
                iv.setImageResource(R.drawable.new_mexico);
                break;
            case "New York":
                iv.setImageResource(R.drawable.new_york);
                break;
            // NYC has no flag of its own and shows the New York flag.
            case "NYC":
                iv.setImageResource(R.drawable.new_york);
                break;
            case "North Carolina":
                iv.setImageResource(R.drawable.north_carolina);
                break;
            case "North Dakota":
                iv.setImageResource(R.drawable.north_dakota);
                break;
            case "Ohio":
                iv.setImageResource(R.drawable.ohio);
                break;
            case "Oklahoma":
                iv.setImageResource(R.drawable.oklahoma);
                break;
            case "Oregon":
                iv.setImageResource(R.drawable.oregon);
                break;
            case "Pennsylvania":
                iv.setImageResource(R.drawable.pennsylvania);
                break;
            case "Rhode Island":
                iv.setImageResource(R.drawable.rhode_island);
                break;
            case "South Carolina":
                iv.setImageResource(R.drawable.south_carolina);
                break;
            case "South Dakota":
                iv.setImageResource(R.drawable.south_dakota);
                break;
            case "Tennessee":
                iv.setImageResource(R.drawable.tennessee);
                break;
            case "Texas":
                iv.setImageResource(R.drawable.texas);
                break;
            case "Utah":
                iv.setImageResource(R.drawable.utah);
                break;
            case "Vermont":
                iv.setImageResource(R.drawable.vermont);
                break;
            case "Virginia":
                iv.setImageResource(R.drawable.virginia);
                break;
            case "Washington":
                iv.setImageResource(R.drawable.washington);
                break;
            case "West Virginia":
                iv.setImageResource(R.drawable.west_virginia);
                break;
            case "Wisconsin":
                iv.setImageResource(R.drawable.wisconsin);
                break;
            case "Wyoming":
                iv.setImageResource(R.drawable.wyoming);
                break;
            // The entries from here to the end of the switch are not states, and most of them
            // borrow a state's flag: CO Live uses Colorado, Houston and Dallas use Texas, and
            // Miami uses Florida.
            case "CO Live":
                iv.setImageResource(R.drawable.colorado);
                break;
            case "Houston":
                iv.setImageResource(R.drawable.texas);
                break;
            case "Dallas":
                iv.setImageResource(R.drawable.texas);
                break;
            case "Ontario":
                iv.setImageResource(R.drawable.ontario);
                break;
            case "Miami":
                iv.setImageResource(R.drawable.florida);
                break;
            // A name with no case, such as Toronto from the fallback list, leaves the image view
            // exactly as it was.
            default:
                break;
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Creating the filter lazily means every caller of getFilter shares one QueryFilter
        // instance.
        if (queryFilter == null)
            queryFilter = new QueryFilter();
        return queryFilter;
    }

    /**
     * Matches area names by case-insensitive substring against allAreas. Its result is only
     * applied to the adapter in publishResults.
     */
    private class QueryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // Since length() is never negative, any non-null prefix takes this branch, including
            // an empty one.
            if (prefix != null && prefix.length() >= 0) {
                // A new list is built on each call, so a result already handed to publishResults
                // is never changed by a later query.
                filterStateList = new ArrayList<>();
                for (int i = 0; i < allAreas.size(); i++) {
                    // This is a substring match, not a prefix match, and both sides are lowercased
                    // in the default locale. With the fallback list, "new" matches New Mexico and
                    // New York, and an empty string matches every name.
                    if (allAreas.get(i).toLowerCase().contains(prefix.toString().toLowerCase())) {
                        filterStateList.add(allAreas.get(i));
                    }
                }
                results.count = filterStateList.size();
                results.values = filterStateList;

            } else {
                // A null constraint returns the allAreas object itself, so after it is published,
                // alist and allAreas are once again the same list.
                results.count = allAreas.size();
                results.values = allAreas;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering and replaces the shown list with the
            // matches. The unchecked cast holds because performFiltering only ever stores an
            // ArrayList of String in values.
            alist = (ArrayList<String>) results.values;
            // Tells the list view to requery getCount and getView against the new alist; without
            // this call the old rows would stay on screen.
            USCandaAreasAdapter.this.notifyDataSetChanged();

        }

    }

}
