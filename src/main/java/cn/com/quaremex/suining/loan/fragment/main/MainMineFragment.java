/*
 * Builds the account tab. onCreateBKView picks the care-mode or standard layout from the
 * sp_care_mode preference, and updateUserInfo fills the name, portrait, auth label and account
 * figures from the account manager's cached user info. Whenever the fragment resumes while logged
 * in, it requests fresh user info; receiveResult and the message events of type 3 or 5 redraw the
 * screen afterwards. onViewCreated binds the voice and care-mode switches to their preferences.
 * isCloseEye is shared by updateUserInfo and the eye toggle in onClick, so the loan total stays
 * masked or shown across redraws.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.address.QueryAddressActivity;
import cn.com.quaremex.suining.loan.activity.card.QueryCardActivity;
import cn.com.quaremex.suining.loan.activity.coupon.MineCouponActivity;
import cn.com.quaremex.suining.loan.activity.setting.AboutUsActivity;
import cn.com.quaremex.suining.loan.activity.setting.SafeCenterActivity;
import cn.com.quaremex.suining.loan.activity.setting.UserCenterActivity;
import cn.com.quaremex.suining.loan.bean.AccountInfo;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.fragment.AHpFragment;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.com.quaremex.suining.loan.util.StringUtil;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;
import com.hp.mob.utils.ToastUtil;
import com.hp.ui.view.fresco.CommonDraweeView;

public class MainMineFragment extends AHpFragment implements IResultReceiver {
    TextView userName;

    CommonDraweeView userPortrait;

    TextView userAuth;

    TextView couponCount;

    TextView redCount;

    TextView applyMoney;

    TextView loanMoney;

    TextView useMoney;

    TextView drawMoney;

    Switch careSwitch;

    Switch careTTS;

    ImageView eyeImage;


    /**
     * Starts hidden, so the loan total first appears as asterisks.
     */
    private boolean isCloseEye = true;

    /**
     * Tags the user-info request so that receiveResult acts only on a finished task of this type.
     */
    private static final int TASK_TYPE_USER = 0x01;

    public static final MainMineFragment newInstance() {
        return new MainMineFragment();
    }

    @Override
    protected View onCreateBKView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same preference that MainLoanLoadView reads; the layout chosen here stays in place
        // until the view is inflated again.
        boolean isCareMode = (boolean) imContext.getSharedPrefManager().get("sp_care_mode", false);
        if (isCareMode) {
            return LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_mine_care, null);
        } else {
            return LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_mine, null);
        }
    }

    @Override
    protected void initViewData(View contentView, Bundle savedInstanceState) {
        updateUserInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context ctx = getActivity();
        // This captured value is the saved mode, and the care-switch listener compares each new
        // state against it.
        boolean isCareMode = (boolean) imContext.getSharedPrefManager().get("sp_care_mode", false);
        boolean isVoice = (boolean) imContext.getSharedPrefManager().get("sp_tts_mode", false);
        // The switch is set before its listener is attached, so setting the starting state does
        // not write the preference back.
        careTTS.setChecked(isVoice);
        careTTS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves every toggle right away, with no confirmation, unlike care mode.
                imContext.getSharedPrefManager().set("sp_tts_mode", careTTS.isChecked());
            }
        });
        // Also set before the listener is attached, so the starting state does not open the
        // restart dialog.
        careSwitch.setChecked(isCareMode);
        careSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Care mode is saved only on confirm. All activities are then finished so every
                // layout is inflated again under the new mode. A cancelled dialog puts the switch
                // back to the saved mode, which asks nothing.
                if (isChecked == isCareMode) return;
                // The title says the app has to restart; the dialog has only a confirm button, so
                // dismissing it counts as a cancel.
                new AlertDialog.Builder(ctx).setTitle("模式切换需要重启APP")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // At this point the switch holds the newly chosen state, and that
                                // state is what gets saved.
                                imContext.getSharedPrefManager().set("sp_care_mode", careSwitch.isChecked());
                                imContext.getActivityLifecycleHelper().finishAllActivity();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                careSwitch.setChecked(isCareMode);
                            }
                        }).show();
            }
        });

        // The call button is wired only in care mode.
        if (isCareMode) {
            view.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100"));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResumeFragment() {
        super.onResumeFragment();
        // When logged out, no request is made and the screen keeps whatever updateUserInfo last
        // drew.
        if (imContext.getAccountManager().isLogin()) {
            // The result comes back to receiveResult tagged with TASK_TYPE_USER.
            imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_USER), UserInfoService.class);
        }
    }

    private void updateUserInfo() {
        UserInfo userInfo = imContext.getAccountManager().getUserInfo();
        String noLogin = "登录/注册";
        String noAuth = "未认证";
        String auth = "已认证";
        String defaultPortrait = System.getProperty("loan.image.host", "https://app.example/");
        String defaultMoney = "0.00";
        String hideMoney = "******";
        // With no cached user, placeholder values are shown, with an apply amount of 30 and a loan
        // total of 0.00 or asterisks.
        if (userInfo == null) {
            userName.setText(noLogin);
            userPortrait.loadImageUrl("", R.drawable.ic_mine_default);
            userAuth.setText(noAuth);
            couponCount.setText("0");
            redCount.setText("0");
            applyMoney.setText("30");
            loanMoney.setText(isCloseEye ? hideMoney : defaultMoney);
            useMoney.setText("0");
            drawMoney.setText("0");
        } else {
            // With no name set, the name shown is the phone number after
            // StringUtil.encryptPhoneNumber.
            userName.setText(TextUtils.isEmpty(userInfo.getName()) ? StringUtil.encryptPhoneNumber(userInfo.getPhone()) : userInfo.getName());
            // The portrait URL is a host prefix, read from the loan.image.host system property
            // with a built-in fallback, joined with the user's head path.
            userPortrait.loadImageUrl(defaultPortrait + userInfo.getHeadPath(), R.drawable.ic_mine_default);
            // Only userState 1 is shown as authenticated; any other value shows the
            // unauthenticated label.
            userAuth.setText(userInfo.getUserState() == 1 ? auth : noAuth);

            AccountInfo accountInfo = userInfo.getPublicData();
            if (accountInfo != null) {
                couponCount.setText(accountInfo.getCouponCount() + "");
                redCount.setText(accountInfo.getRedPacketCount() + "");
                // The int cast truncates, so a maximum of 5000.75 shows as "5000".
                applyMoney.setText((int) accountInfo.getMaxAmount() + "");
                // "%.02f" gives two decimals: a total of 1234.5 shows as "1234.50" unless the eye
                // is closed.
                loanMoney.setText(isCloseEye ? hideMoney : String.format("%.02f", accountInfo.getJkze()));
                useMoney.setText(String.format("%.02f", accountInfo.getKyed()));
                drawMoney.setText(String.format("%.02f", accountInfo.getByHkje()));
            } else {
                couponCount.setText("0");
                redCount.setText("0");
                applyMoney.setText("30");
                loanMoney.setText(isCloseEye ? hideMoney : defaultMoney);
                useMoney.setText("0");
                drawMoney.setText("0");
            }
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        TypeTaskMark typeTaskMark = (TypeTaskMark) taskMark;
        // Errors and unfinished tasks are ignored, and the screen keeps its previous values.
        if (typeTaskMark.getType() == TASK_TYPE_USER && taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            updateUserInfo();
        }
    }

    /**
     * When logged out, a click on any listed layout goes to login instead; mine_eye_view and
     * mine_about_layout still work without login.
     */
    void onClick(View view) {
        if (!imContext.getAccountManager().isLogin()) {
            boolean checkLogin = view.getId() == R.id.user_layout || view.getId() == R.id.mine_coupon_layout
                    || view.getId() == R.id.mine_red_layout || view.getId() == R.id.mine_apply_layout
                    || view.getId() == R.id.mine_member_layout || view.getId() == R.id.mine_safe_layout
                    || view.getId() == R.id.mine_card_layout || view.getId() == R.id.mine_address_layout
                    || view.getId() == R.id.mine_merchant_layout;
            if (checkLogin) {
                imContext.getAccountManager().login();
                return;
            }
        }
        // The merchant entry also needs authentication; this check runs after the login gate, so a
        // logged-out user is sent to login first.
        if (!imContext.getAccountManager().isAuth() && view.getId() == R.id.mine_merchant_layout) {
            imContext.getAccountManager().auth();
            return;
        }
        switch (view.getId()) {
            case R.id.user_layout:
            case R.id.mine_member_layout:
                startActivity(new Intent(getActivity(), UserCenterActivity.class));
                break;
            case R.id.mine_coupon_layout:
                startActivity(new Intent(getActivity(), MineCouponActivity.class));
                break;
            case R.id.mine_red_layout:
                ToastUtil.toast(imContext, "开发中");
                break;
            case R.id.mine_apply_layout:
                // Past the login gate, a click on this layout does nothing.
                break;
            case R.id.mine_eye_view:
                // The toggle redraws only the loan total, using the cached account data and not a
                // new request.
                isCloseEye = !isCloseEye;
                eyeImage.setImageResource(isCloseEye ? R.drawable.ic_eye_hide : R.drawable.ic_eye_show);
                String defaultMoney = "0.00";
                String hideMoney = "******";
                if (imContext.getAccountManager().isLogin()) {
                    // show the user's real loan total when available
                    UserInfo loginUser = imContext.getAccountManager().getUserInfo();
                    AccountInfo accountInfo = loginUser == null ? null : loginUser.getPublicData();
                    loanMoney.setText(isCloseEye ? hideMoney
                            : accountInfo != null ? String.format("%.02f", accountInfo.getJkze()) : defaultMoney);
                } else {
                    loanMoney.setText(isCloseEye ? hideMoney : defaultMoney);
                }
                break;
            case R.id.mine_safe_layout:
                startActivity(new Intent(getActivity(), SafeCenterActivity.class));
                break;
            case R.id.mine_card_layout:
                startActivity(new Intent(getActivity(), QueryCardActivity.class));
                break;
            case R.id.mine_address_layout:
                startActivity(new Intent(getActivity(), QueryAddressActivity.class));
                break;
            case R.id.mine_merchant_layout:
                UserInfo userInfo = imContext.getAccountManager().getUserInfo();

                // Non-merchant accounts get a toast and stay on this screen.
                if (!userInfo.isMerchant()) {
                    ToastUtil.toast(imContext, "您不是商户账号不能进入商户服务");
                    return;
                }
                // Stores the parameters for the H5 page first, then opens it.
                imContext.getRawCache().setMpaasOpenParam("SYT",
                        "", "", 0);
                imContext.getAccountManager().startH5Page("");
                break;
            case R.id.mine_about_layout:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        Log.e("aaaaaa", "messageEvent : " + event.eventType);
        // Events 3 and 5 redraw from the cached user info without a new request; every other event
        // type only reaches the log.
        if (event.eventType == 3
                || event.eventType == 5) {
            updateUserInfo();
        }
    }
}
