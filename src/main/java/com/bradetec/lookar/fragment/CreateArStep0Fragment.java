/*
 * First step of AR creation: it chooses between local and cloud creation. On every creation it
 * resets the shared CreateArManager. A local choice records the LOCAL_CREATE type and replaces the
 * content area with step 1 on the back stack. The cloud button only shows a toast.
 */
package com.bradetec.lookar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.manager.CreateArManager;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.qupai.Contant;

public class CreateArStep0Fragment extends BaseFragment {
    private static final String TAG = "CreateArStep0Fragment";
    protected CreateArManager mCreateArManager;
    @Bind(R.id.localCreate)
    TextView localCreate;
    @Bind(R.id.cloudCreate)
    TextView cloudCreate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
        // The application context is passed so the shared manager does not keep a reference to
        // this activity.
        mCreateArManager = CreateArManager.getInstance(getActivity().getApplicationContext());
        // Reset runs on each creation, so each new flow starts from the manager's reset state
        // instead of a previous attempt's data.
        mCreateArManager.reset();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_ar_step0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has inflated the layout, so the button ids can be
        // found in rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @OnClick(R.id.localCreate)
    public void localCreate(View view){
        // Local creation is refused when the stored user's local AR count equals 5; any other
        // count goes on.
        if (LoginManager.getInstace(getActivity()).getUser().getLocalArCount() == 5){
            showToast("您的免费创建次数已经使用完毕");
        } else {
            // The type is set before step 1 opens, because step 1 reads it to choose which count
            // limits recording.
            mCreateArManager.setType(Contant.LOCAL_CREATE);
            // The transaction is added to the back stack, so Back returns to this choice.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, new CreateArStep1Fragment()).addToBackStack(null).commit();
        }
    }


    @OnClick(R.id.cloudCreate)
    public void cloudCreate(View view){
        // Cloud creation only tells the user it is not available yet.
        showToast("暂未开放");
    }
}
