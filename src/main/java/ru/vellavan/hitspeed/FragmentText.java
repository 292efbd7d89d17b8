/*
 * Fragment that inflates the fragment_images layout without attaching it and keeps no reference to
 * the result. The empty public constructor lets the framework recreate it.
 */
package ru.vellavan.hitspeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentText extends Fragment
{

    public FragmentText(){
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_images, container, false);
    }

}
