/*
 * A transparent, full-screen dialog with no dimming that hosts a TsRewardView from dialog_reward.
 * The view reports back through this fragment: onReward passes the reward to an optional outside
 * callback, and onFinish closes the dialog. showRewardWhenReady checks every 200 ms until
 * onActivityCreated has bound the view, then shows the reward 800 ms later. show(manager) sets the
 * public showing flag and dismiss clears it. The back key is consumed, and the lifecycle overrides
 * wrap their super calls in instrumentation session calls.
 */
package com.galmeto.live.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.TSAnimationCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@NBSInstrumented
public class TsRewardDialogFragment extends DialogFragment implements View.OnClickListener, TSAnimationCallback {

    public NBSTraceUnit _nbs_trace;

    View rootView;

    TsRewardView rewardView;
    /**
     * Optional. When it is null, reward events from the view are dropped.
     */
    TSAnimationCallback callback;

    public static TsRewardDialogFragment newInstance() {
        return new TsRewardDialogFragment();
    }

    @Override
    public void onReward(TsRewardBean bean) {
        if (callback != null) {
            callback.onReward(bean);
        }
    }

    /**
     * Set to true only in onActivityCreated, once rewardView is bound. No shown code sets it back
     * to false.
     */
    boolean viewReady;

    public void showRewardWhenReady(final TsRewardBean bean) {
        if (viewReady) {
            // Shows the reward on the main thread 800 ms after the view is found to be ready.
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardView.showReward(bean);
                }
            }, 800);
        } else {
            // View not created yet: retry shortly
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checks again every 200 ms. For example, if the view becomes ready 500 ms
                    // after the call, the checks run at 200, 400 and 600 ms, and the reward
                    // appears at 1400 ms.
                    showRewardWhenReady(bean);
                }
            }, 200);
        }
    }

    @Override
    public void onFinish() {
        // Runs when the reward view finishes. It goes through the overridden dismiss, so showing
        // is cleared too.
        this.dismiss();
    }

    public boolean showing;


    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the dialog's own dismiss, so showing is false whichever path closes the
        // dialog through this method.
        showing = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window's background and size are set here, once the dialog and its window exist.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView = getView();
        rewardView = rootView.findViewById(R.id.tsRewardView);
        // Makes this fragment the reward view's callback, so its reward and finish events reach
        // onReward and onFinish.
        rewardView.setCallback(this);
        // Marking the view ready last means a queued showRewardWhenReady call only uses rewardView
        // after it is bound.
        viewReady = true;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Nothing is handled between the enter and exit calls.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TsRewardDialogFragment.class.getName(),
                "com.galmeto.live.view.TsRewardDialogFragment", container);
        // Inflated without attaching to the container. The dialog's window hosts the returned
        // view.
        rootView = inflater.inflate(R.layout.dialog_reward, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TsRewardDialogFragment.class.getName(),
                "com.galmeto.live.view.TsRewardDialogFragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rewardView != null) {
            // The null check covers a view that is destroyed before onActivityCreated could bind
            // rewardView.
            rewardView.release();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TsRewardDialogFragment.class.getName(),
                        "com.galmeto.live.view.TsRewardDialogFragment");
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowPrams = window.getAttributes();
        // A dim amount of 0 keeps the screen behind the dialog at full brightness.
        windowPrams.dimAmount = 0.0f;
        window.setAttributes(windowPrams);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back never closes the dialog.
                // Other keys fall through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        NBSFragmentSession.fragmentStartEnd(TsRewardDialogFragment.class.getName(),
                "com.galmeto.live.view.TsRewardDialogFragment");
    }

    public void show(FragmentManager manager) {
        // The flag is set before super.show, so callers see showing as true right after this call
        // returns.
        showing = true;
        super.show(manager, "ts");
    }

    public void setCallback(TSAnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end mark comes after it, so the
        // timing covers the whole super call.
        NBSTraceEngine.startTracingInFragment(TsRewardDialogFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(TsRewardDialogFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TsRewardDialogFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TsRewardDialogFragment.class.getName(),
                "com.galmeto.live.view.TsRewardDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TsRewardDialogFragment.class.getName(),
                "com.galmeto.live.view.TsRewardDialogFragment");
    }
}
