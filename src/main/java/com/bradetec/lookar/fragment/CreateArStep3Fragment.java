/*
 * Final step of creating an AR entry: collects a title, subtitle and category, then sends the
 * configuration built in earlier steps to the server. onViewCreated caps the title length, loads
 * categories into the spinner and records the selected category id. createNetAr validates the
 * input, marks the builder as cloud or local by the manager's type, and submits the build. On
 * success it stores the path record and adds the count to the user's local or server tally. It
 * then shows a dialog with the remaining quota, and dismissing that dialog finishes the activity.
 */
package com.bradetec.lookar.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ArCategory;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.manager.ArHistoryManager;
import com.bradetec.lookar.manager.LocalArManager;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.qupai.Contant;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.List;

public class CreateArStep3Fragment extends BaseCreateArFragment {
    @Bind(R.id.create_ar)
    TextView createAr;
    @Bind(R.id.title)
    EditText mEditTextTitle;
    @Bind(R.id.spinner)
    Spinner mSpinner;

    /**
     * Used whenever no spinner selection has been reported; otherwise it holds the chosen
     * category's id.
     */
    private int mCurrentCategoryId = 1;
    /**
     * Stays null until getCategory succeeds, and createNetAr refuses to submit while it is null.
     */
    private List<ArCategory.ItemsEntity> mCategories;

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Titles are capped at 8 characters.
        mEditTextTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});


        getCategory();
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mCategories directly, because the adapter is built from that
                // same list.
                mCurrentCategoryId = mCategories.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void getCategory() {
        mYFHttpClient.getArCategory(getActivity(), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                ArCategory arCategory = JsonUtils.parse(data, ArCategory.class);
                mCategories = arCategory.getItems();
                // The plain ArrayAdapter shows each item's toString in text1.
                CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), android.R.layout.simple_spinner_item, android.R.id.text1, mCategories);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinner.setAdapter(categoryAdapter);
            }

            // An error leaves mCategories null; the next create tap asks again.
            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                showToast("获取分类信息失败，请重试");
            }
        });
    }


    @OnClick(R.id.create_ar)
    public void createNetAr(View view) {
        // Read by view id through a base helper; subTitle has no bound field.
        String title = getTextViewText(R.id.title);
        String subTitle = getTextViewText(R.id.subTitle);
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
        } else if (TextUtils.isEmpty(subTitle)) {
            showToast("请输入简介");
        } else if (mCategories == null) {
            showToast("正在获取分类信息，请稍候");
            // Retries the fetch so a later tap can succeed once categories arrive.
            getCategory();
        } else {
            showProgressDialog("正在创建...");
            // storedInServer is true only for CLOUD_CREATE.
            mCreateArManager.getBuilder().storedInServer(mCreateArManager.getType() == Contant.CLOUD_CREATE);
            mYFHttpClient.createAr(getActivity(), mCreateArManager
                            .getBuilder()
                            .title(title)
                            .subTitle(subTitle)
                            .count(1)
                            .category(mCurrentCategoryId)
                            .build()
                    , new YFAjaxCallBack() {
                        @Override
                        public void onReceiveData(String function, String data, String msg) {
                            // Runs first on every successful response, before the data is parsed.
                            saveToArLibrary();
                            cancelProgressDialog();
                            ArFromServer.ItemsEntity itemsEntity = JsonUtils.parse(data, ArFromServer.ItemsEntity.class);
                            User user =LoginManager.getInstace(getActivity()).getUser();
                            // Any type other than CLOUD_CREATE counts against the local tally and
                            // is also saved in the local AR list.
                            if (mCreateArManager.getType() != Contant.CLOUD_CREATE) {
                                // For example, a local tally of 2 plus the config's count, set to
                                // 1 above, gives 3.
                                int count =user.getLocalArCount();
                                count+=mCreateArManager.getBuilder().getCreateArConfig().getCount();
                                user.setLocalArCount(count);

                                // The tally is updated before the dialog, so the remaining count
                                // it shows already includes this creation.
                                showSuccessDialogLocal(itemsEntity);
                                LocalArManager.getInstance(getActivity()).save(new ArHistoryManager.ArFromServerContainer(itemsEntity));
                            } else {
                                int count =user.getServerArCount();
                                count+=mCreateArManager.getBuilder().getCreateArConfig().getCount();
                                user.setServerArCount(count);
                                showSuccessDialog(itemsEntity);
                            }
                            showToast("创建成功");
                        }

                        @Override
                        public void onReceiveError(String function, int errorCode, String msg) {
                            // The fragment stays open, so the user can tap create again.
                            showToast("创建失败");
                            cancelProgressDialog();
                        }
                    }
            );
        }

    }








    /**
     * Shows the remaining local quota as 5 minus the user's local tally, so a tally of 3 displays
     * 2; any dismissal (OK, outside tap or Back, since it is cancelable) finishes the activity.
     */
    private void showSuccessDialogLocal(ArFromServer.ItemsEntity itemsEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.dialog_create_ar_success_local);
        builder.setCancelable(true);
        final Dialog dialog = builder.show();
        // The window exists only after show, so the background is set here.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_white);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Dialog views are looked up after show, once the custom layout has been installed.
        TextView count = dialog.findViewById(R.id.count);
        User user =LoginManager.getInstace(getActivity()).getUser();

        int restCount = 5 - user.getLocalArCount();

        count.setText(String.format("%d", restCount));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
    }










    /**
     * Same as the local dialog, but it shows the server quota as 5 minus the server tally, plus
     * the entry's look code.
     */
    private void showSuccessDialog(ArFromServer.ItemsEntity itemsEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.dialog_create_ar_success);
        builder.setCancelable(true);
        final Dialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_white);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView code = dialog.findViewById(R.id.see_code);
        // Shows the entry's look code after the label 看码.
        code.setText(String.format("看码：%s", itemsEntity.getLookCode()));
        TextView count = dialog.findViewById(R.id.count);
        User user =LoginManager.getInstace(getActivity()).getUser();

        int restCount = 5 - user.getServerArCount();

        count.setText(String.format("%d", restCount));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
    }


    @OnClick(R.id.cancel)
    public void cancelCreateAr(View view) {
        // Finishes the whole activity, leaving every step of the flow.
        getActivity().finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_ar_step3;
    }

    /**
     * Persists the manager's stored path record.
     */
    public void saveToArLibrary() {
        mCreateArManager.savePathToDb();
    }

    /**
     * Adds nothing to ArrayAdapter, so spinner rows show each entity's toString.
     */
    class CategoryAdapter extends ArrayAdapter<ArCategory.ItemsEntity> {

        public CategoryAdapter(Context context, int resource, int textViewResourceId, List<ArCategory.ItemsEntity> objects) {
            super(context, resource, textViewResourceId, objects);
        }
    }
}
