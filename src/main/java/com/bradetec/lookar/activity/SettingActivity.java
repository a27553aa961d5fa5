/*
 * Shows a fixed settings list and a logout control. loadData fills mList from SettingItem.getList
 * with refresh and paging off, getView and convertObject2View bind each entry's name and icon, and
 * onItemClick maps list positions to actions, so the order in getList decides which row does what.
 * Logout clears the token on the shared HTTP client and the stored user before closing the screen;
 * the first row opens a chat only after a login check.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.interfaces.KFCallBack;
import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFHttpClient;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.ly.quickdev.library.activity.DevBaseRecyclerViewActivity;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends DevBaseRecyclerViewActivity<SettingActivity.SettingItem> {
    protected YFHttpClient mYFHttpClient;
    private LoginManager mLoginManager;
    private FrameLayout flExit;
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mYFHttpClient = YFHttpClientImpl.getInstance();
        mLoginManager=LoginManager.getInstace(this);
        flExit=findView(R.id.exit);
        // Logout clears the token on the singleton client first, so later requests from anywhere
        // go out without it, then drops the saved user so later login checks fail, and closes the
        // screen.
        flExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYFHttpClient.setAuthToken(null);
                mLoginManager.saveUser(null);
                showToast("您已成功退出登录");
                finish();
            }
        });

    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(RecyclerView recyclerView) {
        return null;
    }

    @Override
    public void loadData() {
        // The list is static, so pull-to-refresh and load-more are off; mList is cleared before
        // filling so a repeated call yields six rows, not twelve.
        enableSwipeRefresh(false);
        enableLoadMore(false);
        mList.clear();
        mList.addAll(SettingItem.getList());
        setListAdapter();
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, SettingItem settingItem, int position, long id) {
        // Positions follow the order in SettingItem.getList: 0 is the first entry (the chat) and 3
        // the fourth (change password); tapping any other row does nothing.
        switch (position) {
            case 0:
                contactKefu();
                break;
            case 3:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
        }

    }

    /**
     * checkLogin with true gates the chat, so getUser is read only once a login is confirmed; the
     * head portrait from the nested user object goes to the chat, and the callback keeps the
     * default top-right button action, declines a self-handled FAQ and leaves the other hooks
     * empty.
     */
    public void contactKefu() {
        if (LoginManager.checkLogin(getActivity(), true)) {
            User user = LoginManager.getInstace(getActivity()).getUser();
            KFAPIs.startChat(getActivity(),
                    "kanyikankefu",
                    "意见反馈",
                    null,
                    false,
                    10,
                    null,
                    user.getUser().getHeadPortrait(),
                    false,
                    false,
                    new KFCallBack() {
                        @Override
                        public Boolean useTopRightBtnDefaultAction() {
                            return true;
                        }

                        @Override
                        public void OnChatActivityTopRightButtonClicked() {

                        }

                        @Override
                        public void OnECGoodsImageViewClicked(String s) {

                        }

                        @Override
                        public void OnECGoodsTitleDetailClicked(String s) {

                        }

                        @Override
                        public void OnECGoodsPriceClicked(String s) {

                        }

                        @Override
                        public void OnEcGoodsInfoClicked(String s) {

                        }

                        @Override
                        public Boolean userSelfFaqAction() {
                            return false;
                        }

                        @Override
                        public void OnFaqButtonClicked() {

                        }
                    }

            );
        }
    }

    @Override
    public View getView(ViewGroup parent, int itemType) {
        return getLayoutInflater().inflate(R.layout.list_item_personal, parent, false);
    }

    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        // Every row uses the same layout, so binding only sets the title text and icon resource of
        // the item at this position.
        SettingItem settingItem = mList.get(position);
        holder.setText(R.id.title, settingItem.name);
        ImageView imageView = holder.getView(R.id.img);
        imageView.setImageResource(settingItem.resId);
    }

    /**
     * Holds a row's label and drawable resource id; getList builds a fresh six-entry list on each
     * call, and the click positions depend on its order.
     */
    static class SettingItem {
        public SettingItem(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }

        String name;
        int resId;

        public static List<SettingItem> getList() {
            List<SettingItem> list = new ArrayList<SettingItem>();
            list.add(new SettingItem("意见反馈", R.drawable.set_icon1));
            list.add(new SettingItem("软件版本", R.drawable.set_icon2));
            list.add(new SettingItem("许可协议", R.drawable.set_icon3));
            list.add(new SettingItem("修改密码", R.drawable.set_icon4));
            list.add(new SettingItem("帮助", R.drawable.set_icon5));
            list.add(new SettingItem("关于我们", R.drawable.set_icon6));
            return list;
        }
    }
}
