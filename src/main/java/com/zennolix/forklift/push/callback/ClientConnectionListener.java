package com.zennolix.forklift.push.callback;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * Notify the caller of a result together with the client.
 */

public interface ClientConnectionListener {
    /**
     * This method is called when client process result.
     *
     * @param rst result.
     * @param client {@link HuaweiApiClient}
     */
    void onClientResult(int rst, HuaweiApiClient client);
}
