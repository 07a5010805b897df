/*
 * The host activity is the callback, taken in onAttach. onCreateView builds a plain ListView whose
 * taps go to that callback and close the drawer handed in through setUp. onResume fills the list
 * with each device's name, read by id. setUp must run before the first tap.
 */
package ir.rentazo.Highsec550;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The device drawer: lists the stored devices by name; a tap hands the position (0 is device 1)
 * to the activity and closes the drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the host activity; position counts from 0, so the device id is position + 1.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callbacks; any other context fails this cast with a
        // ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mDrawerListView = new ListView(getActivity());
        mDrawerListView.setBackgroundColor(Color.WHITE);
        // The drawer is closed only after the callback has returned.
        mDrawerListView.setOnItemClickListener((parent, view, position, id) -> {
            mCallbacks.onNavigationDrawerItemSelected(position);
            mDrawerLayout.closeDrawer(GravityCompat.START);
        });
        return mDrawerListView;
    }

    /** Lists the devices again on every resume, so a device added meanwhile shows up. */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String> names = new ArrayList<>();
        // Reads by id rather than through the active device, so the list is in id order: device 1
        // at position 0.
        for (int i = 1; i <= mshDevice.getDeviceCount(); i++) {
            names.add(mshDevice.getDeviceNameById(i));
        }
        // A new adapter is built each time; a device with no stored name shows as an empty row.
        mDrawerListView.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, names));
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }
}
