/*
 * Only onSuccess must be implemented; permission refusal and cancelling do nothing unless
 * overridden.
 */
package com.hapi.mediapicker;

import java.util.List;

/** What a picker hands back: the picked files' paths, or why there are none. */
public interface PickCallback {
    void onSuccess(List<String> pathList);

    default void onPermissonNotGet(String permission) {
    }

    default void onCancel() {
    }
}
