/*
 * Shows a WebFragment inside a cancelable, bottom-anchored dialog. Callers take the shared
 * instance from getInstance, bind a WebTransportModel (which also subscribes the dialog to
 * EventBus), then show it; init marks the model, works out the dialog type, loads the URL into a
 * new child WebFragment and adds it to the flRoot container. A MessageEvent carrying "CLOSE_WEB"
 * dismisses the dialog. onDestroyView clears the shared instance, unsubscribes from EventBus and,
 * for the top-shortcut type, raises a flag on the activity's FirstDialogViewModel.
 */
package web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.galmeto.base.R;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.dialog.FirstDialogViewModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@NBSInstrumented
public class WebDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    View contentView;

    /**
     * Shared instance handed out by getInstance and cleared in onDestroyView.
     */
    static WebDialogFragment instance;
    public static final int TYPE_NORMAL = 0;//普通
    public static final int TYPE_FULL = 1;//全屏
    /**
     * Only this type triggers the tryGotoTops flag when the dialog's view is destroyed.
     */
    public static final int TYPE_TOP_SHORTCUT = 2;//充值，关闭时回到tops
    public static final int TYPE_ROOM_PAY = 3;//房间充值

    public NBSTraceUnit _nbs_trace;


    /**
     * Once created, the same instance is returned on every call until its view is destroyed
     * (dismissal, or the host going away). Creation is unsynchronized, so call this from one thread.
     */
    public static WebDialogFragment getInstance() {
        if (instance == null)
            instance = new WebDialogFragment();
        return instance;
    }

    /**
     * Must be called before init runs, or no URL is loaded. The isRegistered check lets the shared
     * instance be bound repeatedly without registering twice, which EventBus rejects with an
     * exception.
     */
    public void bindTransportModel(WebTransportModel transportModel) {
        this.transportModel = transportModel;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    WebTransportModel transportModel;
    private FirstDialogViewModel viewModel;


    public WebDialogFragment() {
        super();
        // Applied at construction, so every instance is cancelable and anchored to the bottom.
        applyCancelable(true);
        applyGravityStyle(GravityEnum.Bottom);

    }

    @Override
    public int getViewLayoutId() {

        return R.layout.webdialog_view;
    }

    private RelativeLayout rootLayout;


    private WebFragment webFragment;
    /**
     * Stays TYPE_NORMAL when no model is bound.
     */
    private int dialogType = TYPE_NORMAL;

    @Override
    public void init() {
        contentView = getView();

        webFragment = new WebFragment();

        // Without a bound model the WebFragment is still added, but nothing is loaded into it.
        if (transportModel != null) {
            transportModel.setTrans(true);
            dialogType = transportModel.getType();
            // The room-pay URL check overrides the model's own type: a model of type 0 (or even 2)
            // whose URL contains the room-pay path ends up as TYPE_ROOM_PAY (3).
            if (transportModel.url.contains(WebUrlConfig.INSTANCE.getROOM_PAY())) dialogType = TYPE_ROOM_PAY;
            webFragment.loadUrl(transportModel);
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The transaction goes on the child back stack under an empty name.
        fragmentTransaction.addToBackStack("");


        fragmentTransaction.add(R.id.flRoot, webFragment, "WebDialogFragment").show(webFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that it may be lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();


    }

    @Override
    public void createViewModelAndObserveLiveData() {
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(WebDialogFragment.class.getName(), "web.WebDialogFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(WebDialogFragment.class.getName(), "web.WebDialogFragment");
        return view;
    }


    @Override
    public void onDestroyView() {
        // Clearing the instance makes the next getInstance call build a fresh dialog instead of
        // returning this destroyed one.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Needs an attached activity to reach the activity-scoped view model.
        if (getActivity() != null && dialogType == TYPE_TOP_SHORTCUT) {
            viewModel = ViewModelProviders.of(getActivity()).get(FirstDialogViewModel.class);
            // Observers of tryGotoTops receive true once this dialog closes.
            viewModel.getTryGotoTops().setValue(true);
        }
        super.onDestroyView();

    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {

        // Only the exact message "CLOSE_WEB" dismisses the dialog; every other message is ignored.
        if (messageEvent.getMessage().equals("CLOSE_WEB")) {
            dismiss();
        }

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(WebDialogFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(WebDialogFragment.class.getName(), "web.WebDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(WebDialogFragment.class.getName(), "web.WebDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's creation work is included.
        NBSTraceEngine.startTracingInFragment(WebDialogFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(WebDialogFragment.class.getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(WebDialogFragment.class.getName(), "web.WebDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(WebDialogFragment.class.getName(), "web.WebDialogFragment");
    }
}
