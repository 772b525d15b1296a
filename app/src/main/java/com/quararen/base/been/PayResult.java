package com.quararen.base.been;

import java.util.Map;

/** What the Alipay client answered: resultStatus 9000 paid, 6001 cancelled, 8000 being confirmed. */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
