/*
 * Callback reporting the outcome of a permission request: granted, or the denied permission names.
 */
package com.zenrotor.user.permission;

import java.util.List;

public interface AcpListener {
    /**
     * 已获得批准的许可
     */
    void onGranted();

    /**
     * 被拒
     */
    void onDenied(List<String> permissions);
}
