/*
 * Hosts the app's three-tab main screen, swapping home, loan and mine fragments in one container
 * as tabs are picked, after startup passes a signing-certificate check, a root/emulator check, a
 * first-run privacy consent dialog and a permission explanation. Startup runs onCreate, then the
 * protocol or root dialog, then handleRequestPermissions and requestPermissions, whose grant
 * callback starts the dist and update services. Service results return through receiveResult,
 * routed by the TypeTaskMark type. EventBus events in handleMessageEvent refresh user info, switch
 * tabs and start a group-allot query that CountDownHandler repeats every 5 seconds until a
 * successful result removes the pending message.
 */
package cn.com.quaremex.suining.loan.activity.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.SignatureValidator;
import cn.com.quaremex.suining.loan.activity.ANoToolBarHpActivity;
import cn.com.quaremex.suining.loan.activity.common.CommonWebActivity;
import cn.com.quaremex.suining.loan.activity.gesture.GestureSettingActivity;
import cn.com.quaremex.suining.loan.bean.DistTreeInfo;
import cn.com.quaremex.suining.loan.bean.GroupAllotResult;
import cn.com.quaremex.suining.loan.bean.UpdateInfo;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.fragment.AHpFragment;
import cn.com.quaremex.suining.loan.fragment.main.MainHomeFragment;
import cn.com.quaremex.suining.loan.fragment.main.MainLoanFragment;
import cn.com.quaremex.suining.loan.fragment.main.MainMineFragment;
import cn.com.quaremex.suining.loan.impl.DownloadAppManager;
import cn.com.quaremex.suining.loan.service.common.AppUpdateService;
import cn.com.quaremex.suining.loan.service.common.GetDistService;
import cn.com.quaremex.suining.loan.service.user.GroupAllotQueryService;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.com.quaremex.suining.loan.util.CommonUtil;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.widget.tablayout.TabLayout;
import cn.com.quaremex.suining.loan.widget.tablayout.TabMenu;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;
import com.hp.ui.activity.permission.PermissionActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends ANoToolBarHpActivity  implements
        TabLayout.OnTabSelectedListener ,
        IResultReceiver {
    /**
     * Task type codes passed to TypeTaskMark so receiveResult can tell which service answered;
     * TASK_ALLOT_QUERY (4), declared further down, belongs to the same set and each value must
     * stay distinct.
     */
    private static final int TASK_TYPE_USER = 1;
    private static final int TASK_TYPE_DIST = 2;
    private static final int TASK_TYPE_UPDATE = 3;

    /**
     * The fragment now shown in main_container_frame; each handleMain* method hides it before
     * showing its own fragment and then takes its place.
     */
    private AHpFragment currentFragment;
    private FragmentManager mFragmentManager;
    /**
     * Each tab fragment is created lazily on its first selection and then kept, so later switches
     * only hide and show it and its state survives.
     */
    private MainHomeFragment homeFragment;
    private MainLoanFragment loanFragment;
    private MainMineFragment mineFragment;

    TabLayout tabLayout;
    /**
     * Index of the selected tab, -1 before the first selection; onTabSelected uses it to skip
     * repeats, to revert a blocked selection and to reset the previous tab's icon.
     */
    private int currentPosition = -1;
    private List<TabMenu> tabMenuList = new ArrayList<>();
    /**
     * Filled by getTabView in tab order, so index i holds the icon of tab i, matching tabMenuList
     * and the TAB_* constants.
     */
    private List<ImageView> tabImageList = new ArrayList<>();
    /**
     * Tab selected at startup; with 0 the home tab is shown first.
     */
    private int selectIndex = 0;
    private AlertDialog exitAlertDialog;
    /**
     * Becomes true only once the user opens the privacy-policy page from the protocol dialog; the
     * agree button refuses to proceed until then.
     */
    private boolean isReadProtocol = false;

    /**
     * Tab positions, matching the order in which initViewData adds the menus.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_LOAN = 1;
    public static final int TAB_MINE = 2;
    TextToSpeech toSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mFragmentManager = getSupportFragmentManager();
        // Speech engine used to announce tab names when the sp_tts_mode preference is on.
        toSpeech = new TextToSpeech(HomeActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {


            }
        });
        initViewData();
        // Selecting the start tab runs onTabSelected, which adds and shows the first fragment; if
        // that tab is already current, onTabSelected returns at once.
        tabLayout.getTabAt(selectIndex).select();
        // First-run flag, true until the user agrees in the protocol dialog, which stores false.
        boolean first= (boolean) imContext.getSharedPrefManager().get("sp_is_first_yszc",true);
        String fixedMd5 = "39:00:BE:F4:D9:11:25:38:54:7C:A0:82:11:37:FE:56:FF:75:8A:B2:87:7C:29:31:9B:E3:61:69:4C:62:0F:B2";
        // The validator is given the expected certificate fingerprint; when check fails, a dialog
        // offers only exit and onCreate returns before the root check, the consent flow and the
        // handler setup.
        SignatureValidator signatureValidator = new SignatureValidator(this, fixedMd5);
        if(!signatureValidator.check()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("警告")
                    .setMessage("侦测到未经授权的修改,请勿使用")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            doExitClient();
                        }
                    });
            // Non-cancelable so back presses or outside taps can't dismiss the warning and reach
            // the app.
            builder.setCancelable(false);
            builder.show();
            return;
        }
        // A rooted or non-real device gets the root dialog instead; its cancel path can still open
        // the protocol dialog on first run, but it never starts the permission request directly.
        if(CommonUtil.isRoot()||CommonUtil.checkIsNotRealPhone()){
            showRootExit();
        }else {
            if (first) {
                showPotocol();
            } else {
                handleRequestPermissions();
            }
        }
        // Handler for the periodic group-allot query; it holds the activity only weakly.
        handler = new CountDownHandler(this);

    }


    /**
     * Adds three menus and builds a custom view for each; the order here fixes the tab positions
     * TAB_HOME, TAB_LOAN and TAB_MINE.
     */
    private void initViewData() {
        tabLayout.addOnTabSelectedListener(this);
        TabMenu homeMenu = new TabMenu("ic_home_s", "ic_home_n", "首页");
        TabMenu loanMenu = new TabMenu("ic_loan_s", "ic_loan_n", "贷款");
        TabMenu mineMenu = new TabMenu("ic_user_s", "ic_user_n", "我的");
        tabMenuList.add(homeMenu);
        tabMenuList.add(loanMenu);
        tabMenuList.add(mineMenu);
        for (int i = 0; i < tabMenuList.size(); i++) {
            TabMenu tabMenu = tabMenuList.get(i);
            // The TabMenu is kept as the tab's tag, and the tab whose index equals selectIndex is
            // added as selected.
            tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(tabMenu, i)).setTag(tabMenu),selectIndex==i);
        }

    }

    /**
     * Builds one tab view: the care-mode preference picks the layout, the label is the menu name,
     * and the icon starts as the unchecked drawable looked up by name. The icon view is appended
     * to tabImageList, so each tab must be built once and in order for the indices onTabSelected
     * uses to line up.
     */
    public View getTabView(TabMenu tabMenu, int index) {
        View view;
        boolean isIconMode =  (boolean) imContext.getSharedPrefManager().get("sp_care_mode",false);
        if (isIconMode ){
            view = LayoutInflater.from(imContext).inflate(R.layout.layout_item_mian_tab_care, null);
        }else {
            view = LayoutInflater.from(imContext).inflate(R.layout.layout_item_mian_tab, null);
        }
        TextView tvName = (TextView) view.findViewById(R.id.tv_tab_name);
        tvName.setText(tabMenu.getName());
        ImageView icon = (ImageView) view.findViewById(R.id.iv_tab_icon);
        // getIdentifier resolves the drawable from its string name at run time, so the names given
        // to TabMenu must match drawable resources.
        int resId = getResources().getIdentifier(tabMenu.getUncheckedIcon(), "drawable", getPackageName());
        icon.setImageDrawable(getResources().getDrawable(resId));
        tabImageList.add(icon);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        // The engine made in onCreate holds a binding to the speech service.
        toSpeech.shutdown();
        super.onDestroy();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.e("HomeActivity","onTabSelected");
        if (currentPosition==tab.getPosition()){
            return;
        }
        // Example: a logged-out user on home (0) taps loan (1); home is selected again, which
        // returns early because currentPosition is still 0, and the login flow starts instead.
        if(!imContext.getAccountManager().isLogin()){
            if (tab.getPosition()==TAB_LOAN){
                tabLayout.getTabAt(currentPosition).select();
                imContext.getAccountManager().login();
                return;
            }
        }
        // Same guard for a logged-in user who isn't authenticated yet; only the loan tab is gated,
        // while home and mine always open.
        if(!imContext.getAccountManager().isAuth()){
            if (tab.getPosition()==TAB_LOAN){
                tabLayout.getTabAt(currentPosition).select();
                imContext.getAccountManager().auth();
                return;
            }
        }

        boolean isIconMode =  (boolean) imContext.getSharedPrefManager().get("sp_care_mode",false);
        // Resets the previously selected icon to its unchecked drawable; skipped on the first
        // selection, when currentPosition is still -1.
        if (currentPosition != -1 && currentPosition < tabLayout.getTabCount()) {
            ImageView iv = tabImageList.get(currentPosition);
            String unCheckedIcon = tabMenuList.get(currentPosition).getUncheckedIcon();
            int resId = getResources().getIdentifier(unCheckedIcon, "drawable", getPackageName());
            iv.setImageDrawable(getResources().getDrawable(resId));

        }
        Log.e("HomeActivity","onTabSelected currentPosition:"+currentPosition);
        // The new position is stored before the icon lookup and the switch below, since both read
        // it.
        currentPosition = tab.getPosition();
        Log.e("HomeActivity","onTabSelected currentPosition:"+currentPosition);

        ImageView iv = tabImageList.get(currentPosition);
        String checkedIcon = tabMenuList.get(currentPosition).getCheckedIcon();
        int resId = getResources().getIdentifier(checkedIcon, "drawable", getPackageName());
        iv.setImageDrawable(getResources().getDrawable(resId));

        boolean isTTs =  (boolean) imContext.getSharedPrefManager().get("sp_tts_mode",false);

        // Home and mine switch fragments before speaking, loan speaks first. Each speak follows
        // stop and uses QUEUE_FLUSH, so a quick run of taps voices only the last tab; the tab
        // index serves as the utterance id.
        switch (currentPosition) {
            case TAB_HOME:
                handleMainHome();
                if(isTTs) {
                    toSpeech.stop();
                    toSpeech.speak("首页", TextToSpeech.QUEUE_FLUSH, null, TAB_HOME+"");
                }
                break;
            case TAB_LOAN:
                if(isTTs) {
                    toSpeech.stop();
                    toSpeech.speak("贷款", TextToSpeech.QUEUE_FLUSH, null, TAB_LOAN+"");
                }
                handleMainLoan();
                break;
            case TAB_MINE:
                handleMainMine();
                if(isTTs) {
                    toSpeech.stop();
                    toSpeech.speak("我的", TextToSpeech.QUEUE_FLUSH, null, TAB_MINE+"");
                }
                break;

        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Hides whatever fragment is showing, then adds homeFragment on first use or shows it again,
     * and records it as current. commitAllowingStateLoss lets the swap commit even after the
     * activity state has been saved, in which case the change may be lost on restore.
     * handleMainLoan and handleMainMine follow the same steps for their fragments.
     */
    private void handleMainHome() {
        Log.e("HomeActivity","handleMainHome currentPosition:"+currentPosition);
        if (currentFragment != null) {
            Log.e("HomeActivity","handleMainHome hide:"+currentPosition);
            // Hide and add/show are separate transactions, each committed on its own.
            mFragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }
        if (homeFragment == null) {
            homeFragment = MainHomeFragment.newInstance();
            mFragmentManager.beginTransaction().add(R.id.main_container_frame, homeFragment).show(homeFragment).commitAllowingStateLoss();
        } else {
            Log.e("HomeActivity","handleMainHome show:"+currentPosition);
            mFragmentManager.beginTransaction().show(homeFragment).commitAllowingStateLoss();
        }
        currentFragment = homeFragment;
        Log.e("HomeActivity","handleMainHome homeFragment:"+currentPosition);
    }

    /**
     * Same hide, add-or-show and record steps as handleMainHome, for the loan fragment.
     */
    private void handleMainLoan() {

        if (currentFragment != null) {
            mFragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }
        if (loanFragment == null) {
            loanFragment = MainLoanFragment.newInstance();
            mFragmentManager.beginTransaction().add(R.id.main_container_frame, loanFragment).show(loanFragment).commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction().show(loanFragment).commitAllowingStateLoss();
        }
        currentFragment = loanFragment;
    }

    /**
     * Same steps again, for the mine fragment.
     */
    private void handleMainMine() {

        if (currentFragment != null) {
            mFragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }
        if (mineFragment == null) {
            mineFragment = MainMineFragment.newInstance();
            mFragmentManager.beginTransaction().add(R.id.main_container_frame, mineFragment).show(mineFragment).commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction().show(mineFragment).commitAllowingStateLoss();
        }
        currentFragment = mineFragment;
    }

    /**
     * Shown when the device looks rooted or virtual. The null-or-not-showing test keeps a second
     * call from stacking another dialog. Exit closes the app, cancel dismisses and opens the
     * privacy dialog on first run, and close only dismisses.
     */
    private void showRootExit() {

        if (exitAlertDialog == null || !exitAlertDialog.isShowing()) {
            exitAlertDialog = new AlertDialog.Builder(this).create();
            // The dialog is shown first and its window's content is then replaced with the custom
            // layout, so the views below are looked up through the window.
            exitAlertDialog.show();
            exitAlertDialog.setCancelable(false);
            exitAlertDialog.getWindow().setContentView(R.layout.layout_dialog_common);
            LinearLayout layout = (LinearLayout) exitAlertDialog.getWindow().findViewById(R.id.ut_ll_dialog);
            TextView contentView = (TextView) layout.findViewById(R.id.contentView);
            contentView.setText("您当前设备被root或在虚拟环境，请让应用在安全的环境中运行!");
            TextView exitTv = (TextView) layout.findViewById(R.id.ut_tv_exit);
            exitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitAlertDialog != null && exitAlertDialog.isShowing()) {
                        exitAlertDialog.dismiss();
                        // Clearing the field lets a later showRootExit build a fresh dialog.
                        exitAlertDialog = null;
                    }
                    doExitClient();

                }
            });
            TextView clearTv = (TextView) layout.findViewById(R.id.ut_tv_cancle);
            clearTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitAlertDialog != null && exitAlertDialog.isShowing()) {
                        exitAlertDialog.dismiss();
                        exitAlertDialog = null;
                    }
                    boolean first= (boolean) imContext.getSharedPrefManager().get("sp_is_first_yszc",true);
                    if (first) {
                        showPotocol();
                    }

                }

            });
            ImageView colse = (ImageView) layout.findViewById(R.id.ut_iv_dialog_close);
            colse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitAlertDialog != null && exitAlertDialog.isShowing()) {
                        exitAlertDialog.dismiss();
                        exitAlertDialog = null;
                    }
                }

            });
        }
    }

    /**
     * First-run consent dialog: the long protocol text and the close icon are hidden, leaving the
     * bottom link, exit and agree. Opening the link sets isReadProtocol and opens the policy page
     * in CommonWebActivity; agree then starts the permission flow, stores false in
     * sp_is_first_yszc so later launches skip this dialog, and dismisses.
     */
    private void showPotocol() {
        final AlertDialog alertDialog = (new AlertDialog.Builder(this)).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setContentView(R.layout.layout_dialog_protocol);
        LinearLayout layout = (LinearLayout) alertDialog.getWindow().findViewById(R.id.ut_ll_dialog);
        TextView contentView = (TextView) layout.findViewById(R.id.contentView);
        contentView.setText(Html.fromHtml(getString(R.string.ut_protocol_content)));
        contentView.setVisibility(View.GONE);
        TextView bottomView = (TextView) layout.findViewById(R.id.bottomView);
        bottomView.setText(Html.fromHtml(getString(R.string.ut_protocol_bottom)));
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReadProtocol = true;
                CommonWebActivity.startActivity(HomeActivity.this, "https://app.loan.example/minh5/ysqzc/index.html#/","隐私政策", false);
            }
        });
        ImageView colse = (ImageView) layout.findViewById(R.id.ut_iv_dialog_close);
        colse.setVisibility(View.GONE);
        TextView exitTv = (TextView) layout.findViewById(R.id.ut_tv_exit);
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExitClient();
            }
        });
        TextView agreeTv = (TextView) layout.findViewById(R.id.ut_tv_agree);
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping agree before opening the policy only shows a toast and leaves the dialog
                // up.
                if (!isReadProtocol) {
                    ToastUtils.toast(imContext, "请点击《示例银行App用户隐私政策》阅读详细信息。");
                } else {
                    handleRequestPermissions();
                    imContext.getSharedPrefManager().set("sp_is_first_yszc", false);
                    alertDialog.dismiss();
                }

            }

        });

    }

    /**
     * Permission explanation built on the protocol layout: header and bottom parts and the exit
     * button are hidden, the content text explains the permissions, and both the relabelled agree
     * button and the close icon run requestPermissions and dismiss.
     */
    private void showPermissions() {
        final AlertDialog alertDialog = (new android.app.AlertDialog.Builder(this)).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setContentView(R.layout.layout_dialog_protocol);
        LinearLayout layout = (LinearLayout) alertDialog.getWindow().findViewById(R.id.ut_ll_dialog);
        TextView titleView= (TextView) layout.findViewById(R.id.titleView);
        titleView.setText("权限说明");
        View headerLayout=layout.findViewById(R.id.headerLayout);
        headerLayout.setVisibility(View.GONE);
        View bottomLayout=layout.findViewById(R.id.bottomLayout);
        bottomLayout.setVisibility(View.GONE);
        TextView contentView = (TextView) layout.findViewById(R.id.contentView);
        contentView.setText(Html.fromHtml(getString(R.string.ut_protocol_content)));
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });
        ImageView colse = (ImageView) layout.findViewById(R.id.ut_iv_dialog_close);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
                alertDialog.dismiss();
            }
        });
        TextView exitTv = (TextView) layout.findViewById(R.id.ut_tv_exit);
        exitTv.setVisibility(View.GONE);
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExitClient();
            }
        });
        TextView agreeTv = (TextView) layout.findViewById(R.id.ut_tv_agree);
        agreeTv.setText("我知道了");
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
                alertDialog.dismiss();
            }

        });

    }

    /**
     * On Android 6.0 and later without the camera permission, the explanation dialog comes first;
     * otherwise the request runs straight away. Before 6.0 permissions are granted at install
     * time, so the request is made directly.
     */
    private void handleRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                showPermissions();
            } else {
                requestPermissions();
            }
        } else {

            requestPermissions();
        }
    }

    /**
     * Asks for camera and storage permissions through the base class; the dist and update services
     * start only from the superPermission callback, so both wait on this step.
     */
    protected void requestPermissions() {
        checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                handleGetDists();
                                handleCheckUpdate();
                            }
                        }, Manifest.permission.CAMERA ,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Each service runs through the service wrapper with this activity as receiver; the
     * TypeTaskMark type is how receiveResult routes the answer.
     */
    private void handleGetUserInfo() {
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_USER), UserInfoService.class);
    }

    private void handleCheckUpdate() {
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_UPDATE), AppUpdateService.class);
    }
    private void handleGetDists() {
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_DIST), GetDistService.class);
    }

    /**
     * Offered after login when gesture login is off: the relabelled exit button dismisses and
     * opens GestureSettingActivity, while cancel and close only dismiss.
     */
    private void showGestureLoginSetting() {
        final AlertDialog alertDialog = (new AlertDialog.Builder(this)).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setContentView(R.layout.layout_dialog_common);
        LinearLayout layout = (LinearLayout) alertDialog.getWindow().findViewById(R.id.ut_ll_dialog);

        TextView contentView = (TextView) layout.findViewById(R.id.contentView);
        contentView.setText("您还未设置手势密码，是否确定设置？");

        TextView exitTv = (TextView) layout.findViewById(R.id.ut_tv_exit);
        exitTv.setText("去设置");
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(imContext, GestureSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                imContext.startActivity(intent);
            }
        });

        TextView clearTv = (TextView) layout.findViewById(R.id.ut_tv_cancle);
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }

        });

        ImageView colse = (ImageView) layout.findViewById(R.id.ut_iv_dialog_close);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }

        });

    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        TypeTaskMark mark = (TypeTaskMark) taskMark;
        if (mark.getType() == TASK_TYPE_USER && taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            EventBus.getDefault().post(new MessageEvent(3));
        } else if (mark.getType() == TASK_TYPE_DIST && taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            DistTreeInfo info = (DistTreeInfo) result;
            imContext.getRawCache().setDistTreeInfo(info);
        }  else if (mark.getType() == TASK_TYPE_UPDATE && taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            UpdateInfo info = (UpdateInfo) result;
            if (TextUtils.isEmpty(info.getVersion())) {
                return;
            }
            if ("0".equals(info.getIsNewest())) {
                DownloadAppManager appManager = DownloadAppManager.getInstance(imContext);
                appManager.showUpdateDialog(this, info.getDownloadUrl(), Boolean.valueOf(info.getUpdateFlag()), info.getVersionName());
            }
        } else if (mark.getType() == TASK_ALLOT_QUERY && taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            GroupAllotResult allotResult = (GroupAllotResult) result;
            if(allotResult.isResult()){
                if(!StringUtil.isEmptyString(allotResult.getRemark()))
                    ToastUtils.toast(imContext,allotResult.getRemark());
                else
                    ToastUtils.toast(imContext,"群体分配已完成");
                handler.removeMessages(MSG_TIMER);
                EventBus.getDefault().post(new MessageEvent(34));
            }
        }
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        if (event.eventType == 1) {
            handleGetUserInfo();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!imContext.getAccountManager().isOpenGestureLogin()){
                        showGestureLoginSetting();
                    }
                }
            });
        }  else if (event.eventType == 4) {
            handleGetUserInfo();
        } else if (event.eventType == 6) {
            if (currentPosition == TAB_LOAN) {
                TabLayout.Tab at = tabLayout.getTabAt(TAB_HOME);
                at.select();
            }

        }else if(event.eventType==33){
            handleGroupAllotQuery();
        }else if(event.eventType== 35){
            if(currentPosition!= TAB_LOAN) {
                TabLayout.Tab at = tabLayout.getTabAt(TAB_LOAN);
                at.select();
            }
        }
    }

    //群体分配查询接口
    private void handleGroupAllotQuery(){
        // Each call sends one query and re-arms a 5-second timer; removing first keeps at most one
        // timer pending, so repeated events don't multiply the polling. Example: query at 0 s
        // without success, the timer fires at 5 s, queries again and re-arms for 10 s, until a
        // successful result clears it.
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_ALLOT_QUERY), GroupAllotQueryService.class);
        //如果没回，就一直发
        handler.removeMessages(MSG_TIMER);
        handler.sendEmptyMessageDelayed(MSG_TIMER,5000);

    }


    /**
     * Created at the end of onCreate.
     */
    private CountDownHandler handler;
    private static final int MSG_TIMER=0x01;
    private static final int TASK_ALLOT_QUERY=4;
    /**
     * Static and holding only a weak reference, so queued messages don't keep a finished activity
     * alive.
     */
    private static class CountDownHandler extends Handler {
        private WeakReference<HomeActivity> weakReference;

        private CountDownHandler(HomeActivity homeActivity) {
            weakReference = new WeakReference<>(homeActivity);
        }


        @Override
        public void handleMessage(Message msg) {
            HomeActivity activity = weakReference.get();
            // Messages arriving after the activity is finishing or collected are dropped, which
            // ends the polling chain since handleGroupAllotQuery is what re-arms the timer.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_TIMER:
                    activity.handleGroupAllotQuery();
                    break;

            }
        }
    }
}
