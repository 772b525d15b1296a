package com.quararen.moment.dynamic;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the moments pages of one activity: whether the video page is visible, its page state, the
 * moments page's current page, and whether the home tab is selected.
 */
public class DynamicPageVm extends ViewModel {
    private final MutableLiveData<Integer> currentPage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> visibleLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> pageStateLiveData = new MutableLiveData<>();
    private boolean homeSelected;

    public MutableLiveData<Integer> getCurrentPage() {
        return currentPage;
    }

    public MutableLiveData<Boolean> getVisibleLiveData() {
        return visibleLiveData;
    }

    public MutableLiveData<Integer> getPageStateLiveData() {
        return pageStateLiveData;
    }

    public void setHomeSelected(boolean homeSelected) {
        this.homeSelected = homeSelected;
    }

    /** The main screen's page: the video page (2) is visible while it is selected. */
    public void setCurrentPage(int page) {
        currentPage.setValue(page);
        visibleLiveData.setValue(page == 2);
    }
}
