/*
 * Lets the user change the stored gesture password in two steps on one GestureLockViewGroup.
 * initView loads the saved path as the expected answer and connects the group's callbacks to
 * gestureEvent and firstSetPattern, while m_successCount tracks progress across callbacks. The
 * first match verifies the old gesture and switches the group into first-set mode. The second
 * match saves the newly chosen path and closes the screen with RESULT_OK a second later.
 */
package cn.com.quaremex.suining.loan.activity.gesture;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.widget.GestureLockViewGroup;

public class GestureUpdateActivity extends ABackHpActivity {
  /**
   * 1 means the old gesture was verified and 2 that the new one was confirmed; later matches
   * change nothing.
   */
  private int m_successCount = 0;

  @BindView(R.id.gesture_prompt)
  TextView promptText;

  @BindView(R.id.lock_group)
  GestureLockViewGroup lockViewGroup;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_gesture_update);
    setToolBarMiddleTitle("修改手势密码");
    setToolBarStyle(TOOLBAR_STYLE_WHITE);
    initView();
  }

  private void initView() {
    String path = imContext.getAccountManager().getGestureLoginPath();
    lockViewGroup.setAnswer(path);
    lockViewGroup.setShowPath(true);  // 默认显示输入的路径
    lockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {

      @Override
      public void onFirstSetPattern(boolean isNumPassLimit) {
        firstSetPattern(isNumPassLimit);
      }

      @Override
      public void onUnmatchedExceedBoundary() {
      }

      @Override
      public void onGestureEvent(boolean isMatched) {
        gestureEvent(isMatched);
      }
    });
  }

  private void gestureEvent(boolean isMatched) {
    if (isMatched) {
      m_successCount++;
      if (m_successCount == 1) {
        promptText.setText("请输入新的手势密码");
        lockViewGroup.isFirstSet(true);
      }
      else if (m_successCount == 2) {
        promptText.setText("手势密码修改成功");
        // The new path is read from the group's current choice and replaces the saved one.
        final String path = lockViewGroup.getChooseStr();
        imContext.getAccountManager().setGestureLoginPath(path);

        // Waits 1000 ms so the success text stays visible before the screen closes.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            setResult(RESULT_OK); // 设置结果
            finish();
          }
        }, 1000);
      }
    }
    else {
      // 验证错误（原密码输入错误、新密码输入错误）
      int remainCount = lockViewGroup.getTryTimes();
      promptText.setText("再次输入手势错误，还剩" + remainCount + "次");
    }
  }

  private void firstSetPattern(boolean isNumPassLimit) {
    if (!isNumPassLimit) {
      // 连接点数小于4个
      promptText.setText("连接点需要四个以上");
    }
    else {
      promptText.setText("请再次输入以确认");
    }
  }
}
