package com.quararen.moment.dynamic;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the moments pages of one activity: whether the video page is visible, its page state, and the
 * moments page's current page.
 */
public class DynamicPageVm extends ViewModel {
    private final MutableLiveData<Integer> currentPage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> visibleLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> pageStateLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> getCurrentPage() {
        return currentPage;
    }

    public MutableLiveData<Boolean> getVisibleLiveData() {
        return visibleLiveData;
    }

    public MutableLiveData<Integer> getPageStateLiveData() {
        return pageStateLiveData;
    }
}
