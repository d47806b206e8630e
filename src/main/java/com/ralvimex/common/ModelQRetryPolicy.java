package com.ralvimex.common;

import com.android.volley.DefaultRetryPolicy;

public class ModelQRetryPolicy extends DefaultRetryPolicy {
    // a negative retry count means requests are never retried
    public ModelQRetryPolicy() {
        super(Common.MY_SOCKET_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public ModelQRetryPolicy(int timeout) {
        super(timeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
