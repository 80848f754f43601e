/*
 * Builds the "a" sound list screen. It inflates a layout holding a ListView and titles the action
 * bar. It then resolves one raw sound id per index by name and hands titles, sound ids, the "a"
 * tag and row images to CustomvvAdapter. The same tag is the prefix of the raw resource names
 * here, and the adapter rebuilds names from it when sharing or setting ringtones.
 */
package com.alsafen.fragmentvvpack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ronaldo.ringtones.R;
import com.alsafen.soundyyboard.CustomvvAdapter;
import com.alsafen.soundyyboard.MyConstants;
import com.alsafen.utilsvv.GetResources;

public class FragmentA extends Fragment {

    public static String TAG_NAME_A = "a";
    ListView listView;
    String[] soundName;
    /**
     * Indexed by row position. The adapter only uses it when it has more than two entries, and
     * then reads images[position], so it needs an entry for every row.
     */
    public int[] images = new int[]{
            R.drawable.uuu01,
            R.drawable.uuu02,
            R.drawable.uuu03,
            R.drawable.uuu04,
            R.drawable.uuu05,
            R.drawable.uuu06,
            R.drawable.uuu07,
            R.drawable.uuu08,
            R.drawable.uuu09,
            R.drawable.uuu10,
            R.drawable.uuu11,
            R.drawable.uuu12,
            R.drawable.uuu13,
            R.drawable.uuu14,
            R.drawable.uuu15,
            R.drawable.uuu16,
            R.drawable.uuu17,
            R.drawable.uuu18,

    };
    /**
     * Sized by the same constant that bounds the lookup loop, so every slot is filled before the
     * adapter reads it.
     */
    int[] sound = new int[MyConstants.TOTAL_SOUND_A];
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast on the next call requires the host to be an AppCompatActivity with a support
        // action bar.
        View rootView = inflater.inflate(R.layout.fragmenta, container, false);
        listView = rootView.findViewById(R.id.listview);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.str_Fragment_A));

        for (int i = 0; i < MyConstants.TOTAL_SOUND_A; i++) {
            // The name is the tag followed by the index, so i = 3 looks up raw resource "a3".
            // getIdentifier returns 0 when no such resource exists.
            String resourceName = TAG_NAME_A + String.valueOf(i);
            sound[i] = getResources().getIdentifier(resourceName, "raw", getActivity().getPackageName());
        }

        // Titles, sound ids and images are parallel and read by the same row position inside the
        // adapter.
        CustomvvAdapter customvvAdapter = new CustomvvAdapter(getActivity(), GetResources.ArrayResourceA(getActivity(), soundName), sound, TAG_NAME_A,images);
        listView.setAdapter(customvvAdapter);
        return rootView;
    }


}
