/*
 * Hosts the web page screen: a WebFragment declared in the layout is driven by a WebTransportModel
 * that arrives in the launching intent. start() packs that model into the intent together with the
 * current user info and login model from UserInfoManager, and setViewData reads them back,
 * restores the user data, initializes routing, sharing and analytics, sets the title and hands the
 * model to the fragment. The back key and the toolbar navigation button both route to the
 * fragment's goBack, and the fragment shows or hides the toolbar through a callback. The lifecycle
 * overrides wrap each super call in performance instrumentation hooks.
 */
package web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.prouter.PRouter;
import com.quararen.ut.AppCache;
import com.quararen.ut.ClickUtil;
import com.quararen.ut.SpUtil;
import com.quararen.ut.constans.Constants;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.R;
import com.galmeto.base.SimpleBaseActivity;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class WebActivity extends SimpleBaseActivity {

    /**
     * webView 回退 和 返回键
     */
    private boolean shouldInterceptBack() {
        // The fragment's answer decides whether the back key is consumed; webFragment is only
        // assigned in setViewData, so this depends on that having run.
        return   webFragment.goBack();

    }

    private WebFragment webFragment;
    /**
     * Preference file and key under which the current process id is stored.
     */
    private final String spFileName = "qiyu";
    private final String processKeyName = "processKey";

    private UserInfo userInfo;
    private LoginModel loginModel;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WebActivity.class.getName());
        // Back is consumed only when the fragment reports it handled it; for any other key, and
        // for an unhandled back, false is returned and super.onKeyDown is not called.
        return keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack();
    }

    @Override
    protected int requestLayoutId() {
        // Fresco initialization runs each time this is called, ahead of returning the layout id.
        Fresco.initialize(this);
        return R.layout.activity_web;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        //记录当前进程号
        SpUtil.get(spFileName).getInt(processKeyName, -1);
        int pid = android.os.Process.myPid();
        // Overwrites any previously stored process id with this process's id.
        SpUtil.get(spFileName).putInt(processKeyName, pid);
        UserInfoManager.INSTANCE.init();
        PRouter.init(AppCache.getContext(), Constants.DEBUG);
        //初始化友盟分享相关sdk
        BaseApplication.Companion.initUShare(AppCache.getContext());
        //初始化友盟统计功能
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(AppCache.getContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // The fragment comes from the inflated layout, so this lookup needs the layout to be in
        // place already.
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.webFragment);
        // Same extra key that start() writes the model under.
        transportModel = (WebTransportModel) getIntent().getSerializableExtra("web_url_model");


        userInfo = getIntent().getParcelableExtra("key_web_userinfo");
        loginModel = getIntent().getParcelableExtra("key_web_login_model");
        // Both extras are optional; only the non-null ones replace the state held by
        // UserInfoManager, which was initialized just above.
        if (userInfo != null) {
            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        }
        if (loginModel != null) {
            UserInfoManager.INSTANCE.updateLoginModel(loginModel);
        }


        setTitle(transportModel.title);

        webFragment.setToolbarCallBack(new WebFragment.ToolbarCallBack() {
            @Override
            public void display(boolean display) {
                // GONE rather than INVISIBLE, so a hidden toolbar also gives up its space.
                getToolbar().setVisibility(display ? View.VISIBLE : View.GONE);
            }
        });

        // The toolbar callback is set before this, so it is already in place for any display
        // change the load reports.
        webFragment.loadUrl(transportModel);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // ClickUtil throttles repeated taps; the result of goBack is ignored here, unlike
                // in onKeyDown.
                if (ClickUtil.canClick()) {
                    webFragment.goBack();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }


    String getChannelName() {
        return ChannelUtil.getChannel(this);
    }

    WebTransportModel transportModel;

    /**
     * Snapshots the current user info and login model so the new screen can restore them in
     * setViewData.
     */
    public static void start(Context activity, WebTransportModel transportModel) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("web_url_model", transportModel);
        intent.putExtra("key_web_userinfo", UserInfoManager.INSTANCE.getUserInfo());
        intent.putExtra("key_web_login_model", UserInfoManager.INSTANCE.getLoginModel());
        activity.startActivity(intent);
    }

    public void updateTitle(String title) {
        setTitle(title);
    }
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(WebActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WebActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WebActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the state monitor before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(WebActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WebActivity.class.getName());
        super.onStop();
    }
}
