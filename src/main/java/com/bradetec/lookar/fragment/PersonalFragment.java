/*
 * Drives the personal-centre screen: a fixed ten-row menu list, the user's surname, avatar upload
 * and daily sign-in. loadData fills mList from PersonalItem.getList, and onItemClick and
 * convertObject2View both rely on that list's order by index. An avatar change flows from onClick
 * through showImageDialog and the gallery, back through onActivityResult into upLoadImg, which
 * shows the returned image URL. onResume refreshes the message row and re-fetches the user from
 * the server.
 */
package com.bradetec.lookar.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArCollectActivity;
import com.bradetec.lookar.activity.ArTemplateActivity;
import com.bradetec.lookar.activity.EnterpriseInfoActivity;
import com.bradetec.lookar.activity.MessageActivity;
import com.bradetec.lookar.activity.ArStoredInServerActivity;
import com.bradetec.lookar.activity.MyIntegralActivity;
import com.bradetec.lookar.activity.EditPersonalInfoActivity;
import com.bradetec.lookar.activity.SeeArLibraryActivity;
import com.bradetec.lookar.activity.SettingActivity;
import com.bradetec.lookar.activity.SignInActivity;
import com.bradetec.lookar.activity.ViewArHistoryActivity;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.enums.EnumUploadPhotoType;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.manager.ShareManager;
import com.bradetec.lookar.net.HttpMultipartPost;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.utils.ImageProvider;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.ImageTools;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseRecyclerViewFragment<PersonalFragment.PersonalItem> {

    private static final String TAG = "HEAD";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * Created in onCreate with clipping on, so it exists before any avatar click opens the
     * gallery; the same instance must receive onActivityResult so the picked image reaches
     * upLoadImg.
     */
    ImageTools mImageTools;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageTools = new ImageTools(this);
        mImageTools.setShouldClip(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when no user is stored; it is read before binding, and binding wires the sign_in
        // click to signIn.
        User user = LoginManager.getInstace(getActivity()).getUser();
        ButterKnife.bind(this, view);
        // Both checks can run in order: the name is first cleared when the login check fails, then
        // overwritten with the surname whenever a stored user exists.
        if (!LoginManager.checkLogin(this, false)) {
            setTextViewText(R.id.name, "");
        }
        if (user != null) {
            setTextViewText(R.id.name, user.getUser().getSurname());
        }
        // Avatar clicks go to onClick: the login check, then the gallery dialog.
        findViewById(R.id.avatar_area).setOnClickListener(this);
    }

    @OnClick(R.id.sign_in)
    public void signIn(View view) {
        // Every click handler in this class passes true here, unlike the false in onViewCreated;
        // when the check fails nothing else happens.
        if (!LoginManager.checkLogin(this, true)) {
            return;
        }
        showProgressDialog("正在签到...");
        // Success and error both open SignInActivity and cancel the dialog; only success adds the
        // "show" extra set to true, while error also toasts the server message.
        mYFHttpClient.signIn(getActivity(), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("show", true));
                cancelProgressDialog();
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                showToast(msg);
                startActivity(new Intent(getActivity(), SignInActivity.class));
                cancelProgressDialog();
            }
        });
    }

    /**
     * Receives clicks from avatar_area, registered in onViewCreated; a logged-in user gets the
     * picture-source dialog.
     */
    @Override
    public void onClick(View v) {
        if (!LoginManager.checkLogin(this, true)) {
            return;
        }
        showImageDialog();
    }

    private void showImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Index 0 opens the gallery; index 1, the cancel entry, has no case, so choosing it just
        // closes the dialog.
        builder.setItems(new String[]{"图片库", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        mImageTools.openGallery();
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    public void loadData() {
        // The menu is static, so refresh and paging are off; clearing before addAll keeps repeated
        // calls at exactly ten rows.
        enableSwipeRefresh(false);
        enableLoadMore(false);
        mList.clear();
        mList.addAll(PersonalItem.getList());
        setListAdapter();
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, PersonalItem personalItem, int position, long id) {
        if (!LoginManager.checkLogin(this, true)) {
            return;
        }
        // Positions follow PersonalItem.getList order; for example position 7 first clears the
        // message red dot, then opens MessageActivity, and the next onResume redraws that row
        // without the dot.
        switch (position) {
            case 0:
                // Safe to call getUser here only because the login check above passed; enterprise
                // users get a different profile screen from personal users.
                if (mLoginManager.getUser().isEnterpriseUser()) {
                    startActivity(new Intent(getActivity(), EnterpriseInfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), EditPersonalInfoActivity.class));
                }
                break;
            case 1:
                startActivity(new Intent(getActivity(), ArTemplateActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), SeeArLibraryActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), ArStoredInServerActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), ArCollectActivity.class));
                break;
            case 5:
                startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                break;
            case 6:
                startActivity(new Intent(getActivity(), ViewArHistoryActivity.class));
                break;
            case 7:
                LoginManager.getInstace(getActivity()).setMessageRedDot(false);
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case 8:
                // Position 8 starts no activity and passes the stored user's user name to the
                // invite share instead.
                ShareManager.invite(getActivity(), LoginManager.getInstace(getActivity()).getUser().getUser().getUserName());
                break;
            case 9:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, since the RecyclerView
        // adds the row itself.
        return getActivity().getLayoutInflater().inflate(R.layout.list_item_personal, parent, false);
    }

    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        PersonalItem personalItem = mList.get(position);
        holder.setText(R.id.title, personalItem.name);
        ImageView imageView = holder.getView(R.id.img);
        imageView.setImageResource(personalItem.resId);
        // Only row 7, the message entry, can show the dot; every other row hides it explicitly
        // because a recycled view may still carry a visible dot from row 7.
        if (position == 7) {
            boolean showRed = LoginManager.getInstace(getActivity()).shouldShowMessageRedDot();
            if (showRed) {
                holder.getView(R.id.red_dot).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.red_dot).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.red_dot).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mImageTools turns the gallery result into a bitmap and file path; only the path is used,
        // as the upload source.
        mImageTools.onActivityResult(requestCode, resultCode, data, new ImageTools.OnBitmapCreateListener() {
            @Override
            public void onBitmapCreate(Bitmap bitmap, String path) {
                showToast("已获取到图片路径");
                upLoadImg(path);
            }
        });
    }


    private void upLoadImg(String path) {
        showProgressDialog("正在上传");
        // The upload is tagged as a head portrait; progress callbacks are ignored, and on success
        // the dialog closes and the avatar view loads the URL the server returns.
        mYFHttpClient.uploadFile(getActivity(), path, EnumUploadPhotoType.headPortrait, new HttpMultipartPost.OnUploadListener() {
            @Override
            public void onUpload(long current, long total, long progress) {

            }

            @Override
            public void onUploadSuccess(HttpMultipartPost.UploadResult result) {
                cancelProgressDialog();
                ImageProvider.displayArListImg((ImageView) findViewById(R.id.avatar), result.getResult().getUrl());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds row 7 so its red dot matches the current message state, for example after
        // returning from MessageActivity.
        mAdapter.notifyItemChanged(7);
        // With a stored user, fresh data is fetched, saved through mLoginManager and its surname
        // shown; on error the shown name stays as it was, and with no stored user a not-logged-in
        // label is shown.
        User user = LoginManager.getInstace(getActivity()).getUser();
        if (user != null) {
            mYFHttpClient.getCurrentUserLoginInfo(getActivity(), new YFAjaxCallBack() {
                @Override
                public void onReceiveData(String function, String data, String msg) {
                    User user = JsonUtils.parse(data, User.class);
                    mLoginManager.saveUser(user);
                    setTextViewText(R.id.name, user.getUser().getSurname());
                }

                @Override
                public void onReceiveError(String function, int errorCode, String msg) {

                }
            });
        } else {
            setTextViewText(R.id.name, "未登录");
        }
    }

    /**
     * One menu row: a label for the title view and a drawable resource for the icon.
     */
    static class PersonalItem {
        String name;
        int resId;

        public PersonalItem(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }

        /**
         * Builds a new list on each call; its order fixes the indices used elsewhere, such as 0
         * for the profile row, 7 for messages, 8 for invite and 9 for settings.
         */
        public static List<PersonalItem> getList() {
            List<PersonalItem> list = new ArrayList<>();
            list.add(new PersonalItem("基本资料", R.drawable.pro_ico));
            list.add(new PersonalItem("模版", R.drawable.pro_ico2));
            list.add(new PersonalItem("看库", R.drawable.pro_icon3));
            list.add(new PersonalItem("我的创建", R.drawable.pro_ico4));
            list.add(new PersonalItem("我的收藏", R.drawable.pro_ico5));
            list.add(new PersonalItem("我的积分", R.drawable.pro_ico6));
            list.add(new PersonalItem("浏览足迹", R.drawable.pro_ico7));
            list.add(new PersonalItem("消息", R.drawable.pro_ico8));
            list.add(new PersonalItem("邀请好友", R.drawable.pro_ico_yaoqinghaoyou));
            list.add(new PersonalItem("设置", R.drawable.pro_ico9));
            return list;
        }
    }
}
