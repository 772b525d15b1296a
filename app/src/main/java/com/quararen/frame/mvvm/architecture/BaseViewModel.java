package com.quararen.frame.mvvm.architecture;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * A view model with the server repositories at hand. The second constructor takes the screen's extras.
 */
public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public BaseViewModel(@NonNull Application application, Bundle data) {
        super(application);
    }

    public <T> T getRepo(Class<T> clazz) {
        return ReposityManager.getInstance().getReposity(clazz);
    }
}
