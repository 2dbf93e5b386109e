/*
 * HttpHelper calls onResult on the main thread with the status and the full bundle.
 */
package com.dh.social.net;

import android.os.Bundle;

/**
 *  接收子线程 http请求的结果
 */
public interface RequestResult {
    void onResult(int responseCode, Bundle bundle);
}
