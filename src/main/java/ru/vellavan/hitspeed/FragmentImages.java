/*
 * Fragment that only inflates the fragment_images layout and keeps the inflated root in
 * myFragmentView; it has no arguments or other logic. The empty public constructor lets the
 * framework recreate it.
 */
package ru.vellavan.hitspeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentImages extends Fragment {
    private View myFragmentView;

    public FragmentImages(){
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myFragmentView = inflater.inflate(R.layout.fragment_images, container, false);

        return myFragmentView;
    }

}
