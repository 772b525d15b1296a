/*
 * Shows a viewer the end-of-stream screen and turns its taps into callbacks. setHostInfo stores
 * the room id and loads the host avatar, and each later switch to VISIBLE fetches recommendations
 * for that id from RoomReposity and rebuilds the grid from the response. The two back buttons and
 * the grid items each report to an optional listener set through its own setter, and a tap with no
 * listener set does nothing. roomId is the one value these calls share, which is why the host info
 * must be set before the view is shown.
 */
package com.galmeto.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.GlideBlurformation;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Viewer's end-of-stream screen: a blurred host backdrop, back buttons and a two-column grid of
 * recommended rooms.
 */
public class ViewerQuitView extends RelativeLayout {

    /**
     * Kept from initView because setHostInfo needs it to build the blur transformation.
     */
    Context context;
    TextView backViewerButton;
    TextView backButton;
    CircleImageView avatarImage;
    ImageView coverImage;
    /**
     * Its adapter and layout manager are replaced on each successful fetch rather than updated in
     * place.
     */
    RecyclerView recommendList;


    public ViewerQuitView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this layout, so the ids looked up below are children of this view.
        LayoutInflater.from(context).inflate(R.layout.viewer_end_new, this);
        avatarImage = this.findViewById(R.id.ivViewAvatar);
        coverImage = this.findViewById(R.id.ivCover);
        recommendList = this.findViewById(R.id.recommendAnchor);
        backViewerButton = this.findViewById(R.id.btnBackViewer);
        backButton = this.findViewById(R.id.btnBack);
        // Listeners are looked up at click time, so they may be set after construction.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (backListener != null) {
                    backListener.onBackClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        backViewerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (backViewListener != null) {
                    backViewListener.onBackViewClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Every time the view is made VISIBLE, recommendations are fetched again. setHostInfo must run
     * first, because Integer.valueOf throws NumberFormatException on a null or non-numeric roomId.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setVisibility(int visibility) {
        // The super call runs before the fetch, so the visibility change still applies when
        // Integer.valueOf throws on a bad roomId and the exception reaches the caller.
        super.setVisibility(visibility);
        // GONE and INVISIBLE only change visibility; no pending request is cancelled and the grid
        // is not cleared.
        if (visibility == VISIBLE) {
            // Each VISIBLE call starts its own request, and whichever response arrives last
            // decides what the grid shows.
            ReposityManager.getInstance().getReposity(RoomReposity.class)
                    .getRecommendViewer(Integer.valueOf(roomId))
                    .subscribe(models -> {
                        // The layout manager and adapter are rebuilt on each response, replacing
                        // the previous grid.
                        layoutManager = new GridLayoutManager(getContext(), 2);
                        recommendAdapter = new com.galmeto.live.room.adapter.RecommendAdapter(R.layout.item_viewer_recommend, models);
                        recommendList.setAdapter(recommendAdapter);
                        recommendList.setLayoutManager(layoutManager);
                        recommendAdapter.setNewData(models);
                        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Clicks are ignored when no room listener is set. selectedModel
                                // is only recorded when one is.
                                if (roomListener != null) {
                                    // Reads from the recommendAdapter field, which always holds
                                    // the newest adapter, not from the adapter passed to this
                                    // callback.
                                    selectedModel = recommendAdapter.getItem(position);
                                    roomListener.onRoomClick(selectedModel);
                                }
                            }
                        });
                    }, throwable -> throwable.printStackTrace());
        }
    }

    /**
     * Parsed as a decimal integer for the fetch, so "123" is sent as 123, while "" or "abc"
     * throws.
     */
    String roomId;
    BaseQuickAdapter<LiveModel, BaseViewHolder> listAdapter;
    GridLayoutManager layoutManager;
    com.galmeto.live.room.adapter.RecommendAdapter recommendAdapter;
    /**
     * The last recommended room handed to roomListener; it stays null until a grid tap happens
     * while a listener is set.
     */
    LiveModel selectedModel;

    public ViewerQuitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewerQuitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores roomId for the next fetch. The avatar is loaded twice: sharp in the circle, and
     * blurred through GlideBlurformation at 20 as the backdrop.
     */
    public void setHostInfo(LiveModel.HostBean model, String roomId) {
        this.roomId = roomId;
        ImageLoader.with(this)
                .load(model.getAvatar())
                .into(avatarImage);
        Glide.with(this)
                .load(model.getAvatar())
                .apply(RequestOptions.bitmapTransform(new GlideBlurformation(context, 20)))
                .into(coverImage);
    }

    /**
     * All three listeners start null and can be replaced at any time, because each tap reads the
     * current field.
     */
    ClickBackViewListener backViewListener;

    ClickBackListener backListener;
    ClickRoomListener roomListener;

    /**
     * Passing null turns grid taps off again without touching the adapter.
     */
    public void setRoomListener(ClickRoomListener roomListener) {
        this.roomListener = roomListener;
    }

    public void setBackViewListener(ClickBackViewListener backViewListener) {
        this.backViewListener = backViewListener;
    }

    public void setBackListener(ClickBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Callbacks for the two back buttons and for choosing a recommended room.
     */
    public interface ClickBackViewListener {
        void onBackViewClick();
    }

    public interface ClickBackListener {
        void onBackClick();
    }

    public interface ClickRoomListener {
        void onRoomClick(LiveModel model);
    }
}
