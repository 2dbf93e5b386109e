/*
 * Receives a bundle with its id; ThreadPoolExecutors calls it on the main thread.
 */
package com.dh.social.net;

import android.os.Bundle;

public  interface MainThreadRecipient {
    void receive(int bundleId, Bundle bundle);
}
