/*
 * Base for the create-AR step fragments. onCreate turns on the options menu and gets the
 * CreateArManager singleton through the application context. After the activity is created, it
 * sets the host activity's R.id.img to the picture for step 1, 2 or 3, depending on which step
 * subclass this is.
 */
package com.bradetec.lookar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.manager.CreateArManager;

public class BaseCreateArFragment extends BaseFragment {
    protected CreateArManager mCreateArManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The application context is passed so the manager does not hold on to this activity.
        mCreateArManager = CreateArManager.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView imageView = getActivity().findViewById(R.id.img);
        // The host layout may not contain the image view, and then nothing is changed.
        if (imageView != null) {
            // Any subclass other than the three steps leaves the image as it is.
            if (this instanceof CreateArStep1Fragment) {
                imageView.setImageResource(R.drawable.picture);
            }
            if (this instanceof CreateArStep2Fragment) {
                imageView.setImageResource(R.drawable.picture_2);
            }
            if (this instanceof CreateArStep3Fragment) {
                imageView.setImageResource(R.drawable.picture_3);
            }
        }
    }
}
