/*
 * Builds the favorites list from saved preferences. It sizes three parallel arrays from a stored
 * "arraySize" count and scans every index of the A list. Each index whose stored value is not -1
 * is packed into the next free slot: the stored int becomes the sound id, along with a title and
 * the "a"+index nickname. CustomvvAdapter reads the static soundNick array to pick icons and to
 * share, set or remove a favorite row.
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
import com.alsafen.utilsvv.PrefMemory;

public class FragmentFavorite extends Fragment {

    static ListView listView;
    private String[] soundName;
    public static String[] soundNick;
    private int sound[];
    public static CustomvvAdapter customvvAdapter;
    /**
     * Starts at -1 so the first match, after the increment, lands in slot 0.
     */
    private int favoriteIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmenta, container, false);
        listView = rootView.findViewById(R.id.listview);

        // The stored count must be at least the number of entries that are not -1; if it is
        // smaller, writing slot favoriteIndex runs past the array end. If it is larger, the
        // trailing slots stay null or 0.
        soundName = new String[PrefMemory.ReadArraySize(getActivity(), "arraySize")];
        soundNick = new String[PrefMemory.ReadArraySize(getActivity(), "arraySize")];
        sound = new int[PrefMemory.ReadArraySize(getActivity(), "arraySize")];

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.str_Fragment_F));

        for (int i = 0; i < MyConstants.TOTAL_SOUND_A; i++) {

            if (PrefMemory.ReadStringPreferences(getActivity(), FragmentA.TAG_NAME_A + String.valueOf(i)) != -1) {

                favoriteIndex++;

                sound[favoriteIndex] = PrefMemory.ReadStringPreferences(getActivity(), FragmentA.TAG_NAME_A + String.valueOf(i));
                // The name is taken at the full-list index i, while the slot is the packed index
                // favoriteIndex.
                soundName[favoriteIndex] = GetResources.ArrayResourceA(getActivity(), soundName)[i];
                soundNick[favoriteIndex] = FragmentA.TAG_NAME_A + i;
            }
        }
        // An empty array keeps the adapter's images.length > 2 test false, so favorite rows keep
        // their nickname-based icons.
        int[] images = new int[0];
        customvvAdapter = new CustomvvAdapter(getActivity(), soundName, sound, "f", images);
        listView.setAdapter(customvvAdapter);
        return rootView;
    }


}
