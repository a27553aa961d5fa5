/*
 * Shows the current points from the stored user and pages through the points log. Each response
 * appends a page, advances mSkip by mMax and reports the total to checkCount; a load from skip 0
 * replaces the list instead.
 */
package com.bradetec.lookar.activity;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.IntegralLog;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

/**
 * My points: the user's points over the integral log, newest first, page by page.
 */
public class MyIntegralActivity extends BaseRecyclerViewActivity<IntegralLog.ItemsEntity> {

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(R.layout.activity_my_integral);
  }

  @Override
  public void loadData() {
    // read here: loadData first runs before BaseRecyclerViewActivity sets mLoginManager
    User user = LoginManager.getInstace(getActivity()).getUser();
    if (user != null) {
      setTextViewText(R.id.integral, "当前积分：" + user.getUser().getIntegral() + "分");
    }
    mYFHttpClient.getIntegralLogPagedList(getActivity(), mSkip, mMax, new YFAjaxCallBack() {
      @Override
      public void onReceiveData(String function, String data, String msg) {
        IntegralLog integralLog = JsonUtils.parse(data, IntegralLog.class);
        // With mMax 10, the first response clears the list, fills rows 0 to 9 and sets mSkip to
        // 10, so the next request asks from 10.
        if (mSkip == 0) {
          mList.clear();
        }
        mSkip += mMax;
        checkCount(integralLog.getTotalCount());
        mList.addAll(integralLog.getItems());
        setListAdapter();
      }

      @Override
      public void onReceiveError(String function, int errorCode, String msg) {
        showToast(msg);
        // A failed page turns load-more off, so no further page is requested automatically.
        mAdapter.setShouldLoadMore(false);
        setListAdapter();
      }
    });
  }

  @Override
  public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, IntegralLog.ItemsEntity item, int position, long id) {
  }

  @Override
  public View getView(ViewGroup parent, int viewType) {
    return getLayoutInflater().inflate(R.layout.list_item_integral, parent, false);
  }

  @Override
  public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
    IntegralLog.ItemsEntity item = mList.get(position);
    // source 0 is the daily sign-in (SignInActivity asks for it), 1 a share
    holder.setText(R.id.title, item.getSource() == 0 ? "签到" : item.getSource() == 1 ? "分享" : "积分");
    // Gains get a plus sign: 5 shows as +5 and 0 as +0, while -3 keeps its own minus.
    holder.setText(R.id.value, (item.getChangeValue() >= 0 ? "+" : "") + item.getChangeValue());
    // A null time shows as blank; otherwise the T between date and time becomes a space.
    holder.setText(R.id.date, item.getCreationTime() == null ? "" : item.getCreationTime().replace('T', ' '));
  }
}
