/*
 * Hosts the main screen's five tabs, pairing each title, fragment class and icon by index. When
 * the tab changes, it sets the activity title. It adds an options menu whose create-AR action
 * requires a logged-in user and, for some accounts, a bound phone first. Back presses are passed
 * to the search tab when it is showing; otherwise it reports that back was not handled.
 */
package com.bradetec.lookar.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.BindPhoneStep1Activity;
import com.bradetec.lookar.activity.CreateArActivity2;
import com.bradetec.lookar.activity.MainActivity2;
import com.bradetec.lookar.manager.LoginManager;
import com.ly.quickdev.library.fragment.BaseTabFragment;

public class MainTabFragment extends BaseTabFragment implements
        MainActivity2.Backable {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public String[] getTabTitles() {
        // The titles, fragment classes and icons are matched by index, so the three arrays must
        // keep the same length and order.
        return new String[]{"首页", "看精品", "看搜索", "看资讯", "看客中心"};
    }

    @Override
    public Class[] getFragments() {
        return new Class[]{HomeFragment.class,
                SeeBoutiqueFragment.class,
                SeeSearchFragment.class,
                SeeNewsFragment.class,
                PersonalFragment.class};
    }

    @Override
    public Bundle getFragmentArguments(int position) {
        // No tab fragment receives arguments.
        return null;
    }

    @Override
    public int[] getTabIcons() {
        return new int[]{R.drawable.tab_indicator_home,
                R.drawable.tab_indicator_2,
                R.drawable.tab_indicator_search,
                R.drawable.tab_indicator_information,
                R.drawable.tab_indicator_user,
        };
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        int current = mFragmentTabHost.getCurrentTab();
        // The home tab uses its own activity title instead of its tab label.
        if (current == 0) {
            getActivity().setTitle("看一看");
        } else {
            getActivity().setTitle(getTabTitles()[mFragmentTabHost.getCurrentTab()]);
        }
    }

    @Override
    public View getIndicatorView(int index) {
        View view = super.getIndicatorView(index);
        TextView title = view.findViewById(R.id.title);
        // Guards against indicator layouts that have no title view.
        if (title != null)
            title.setTextColor(getResources().getColorStateList(R.color.tab_text));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle = false;
        if (item.getItemId() == R.id.create_ar) {//生成ar的操作
            // Goes further only when checkLogin reports a logged-in user.
            if (LoginManager.checkLogin(this, true)) {
                // A non-enterprise user whose name contains "cloud" or equals the unbound marker
                // is treated as having no bound phone. The dialog sends them to the binding screen
                // with bindFrom set to 1; everyone else goes to the create screen.
                if (!LoginManager.getInstace(getActivity()).getUser().isEnterpriseUser() && (LoginManager.getInstace(getActivity()).getUser().getUser().getUserName().contains("cloud") || "未绑定".equals(LoginManager.getInstace(getActivity()).getUser().getUser().getUserName()))) {
                    new AlertDialog.Builder(getActivity()).setMessage("您尚未绑定手机号，\n请先去完成手机号的绑定").setPositiveButton("绑定手机号", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(getActivity(), BindPhoneStep1Activity.class).putExtra("bindFrom", 1));
                        }
                    }).show();
                } else {
                    startActivity(new Intent(getActivity(), CreateArActivity2.class));
                }
            }
            // The item counts as handled even when the login check fails.
            isHandle = true;
        } else {
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }

    @Override
    public boolean goBack() {
        // Only the search tab, at index 2, gets back handling. Its fragment is found by a tag
        // equal to its tab title; in every other case false is returned so the caller handles back
        // itself.
        if (mFragmentTabHost.getCurrentTab() == 2) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("看搜索");
            if (fragment != null && fragment instanceof MainActivity2.Backable) {
                return ((MainActivity2.Backable) fragment).goBack();
            }
        }
        return false;
    }
}
