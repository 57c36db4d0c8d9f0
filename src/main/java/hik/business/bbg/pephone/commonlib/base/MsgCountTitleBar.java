/*
 * Binds a toolbar that has a back arrow, a title, a right-hand icon and a message-count badge,
 * using a BaseActivity's view lookup. init must run first, after the activity has set a content
 * view that holds these ids. count and onIvRightClick use the views that init stored.
 */
package hik.business.bbg.pephone.commonlib.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import hik.business.bbg.pephone.R;

public class MsgCountTitleBar {

  public ImageView ivLeft;
  public ImageView ivRight;
  public TextView tvTitle;
  public TextView tvCount;
  public Toolbar toolbar;
  private BaseActivity mActivity;

  public void init(BaseActivity activity, String title, int msgCount) {
    init(activity, title, -1, msgCount);
  }

  /**
   * A null activity leaves every field unset. A rightRes of -1 keeps whatever image the layout
   * gives ivRight.
   */
  public void init(BaseActivity activity, String title, int rightRes, int msgCount) {
    if (activity == null) {
      return;
    }
    this.mActivity = activity;
    toolbar = findView(R.id.toolBar);
    ivLeft = (ImageView) findView(R.id.ivLeft);
    ivRight = (ImageView) findView(R.id.ivRight);
    tvTitle = (TextView) findView(R.id.tvTitle);
    tvCount = (TextView) findView(R.id.tvCount);
    tvTitle.setText(title);
    if (rightRes != -1) {
      ivRight.setImageResource(rightRes);
    }
    ivLeft.setOnClickListener(view -> {
      mActivity.finish();
    });
    count(msgCount);
  }

  /**
   * A count of 0 hides the badge, and any other value shows it. The text is set in both cases, so
   * a count of 5 shows "5".
   */
  public void count(int count) {
    if (count == 0) {
      tvCount.setVisibility(View.GONE);
    } else {
      tvCount.setVisibility(View.VISIBLE);
    }
    tvCount.setText(count + "");
  }


  public void onIvRightClick(View.OnClickListener listener) {
    ivRight.setOnClickListener(listener);
  }

  @SuppressWarnings("unchecked")
  private <T extends View> T findView(int resId) {
    return mActivity.$(resId);
  }
}
