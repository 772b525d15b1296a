// Stand-in for the customer-service module, whose chat service can't be had: opening the customer service
// only logs who asked for it.
package com.galmeto.customerservicemodule;

import android.content.Context;
import android.util.Log;

public class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String uid, String nickname, String avatar, String groupId, String title,
                     String device, String source) {
        Log.d("CustomerService", "init for " + uid + " (" + nickname + "): " + title + ", " + device + ", " + source);
    }

    public void openCustomerService(Context context, String uid, String nickname, String avatar, String groupId,
                                    String title, String device, String source) {
        Log.d("CustomerService", "open for " + uid + " (" + nickname + "): " + title + ", " + device + ", " + source);
    }
}
