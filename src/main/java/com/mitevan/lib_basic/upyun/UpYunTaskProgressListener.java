/*
 * Adapts the multipart entity's ProgressListener callback to the UpYunTask given at construction.
 * Each transfer call is a single pass-through with no filtering or scaling.
 */
package com.mitevan.lib_basic.upyun;

/**
 * Relays each multipart transfer progress value to the owning task's publishProgress.
 */
class UpYunTaskProgressListener implements SimpleMultipartEntity.ProgressListener {
    final UpYunTask upYunTask;

    UpYunTaskProgressListener(UpYunTask upYunTask) {
        super();
        this.upYunTask = upYunTask;
    }

    @Override
    public void transfer(int progress) {
        upYunTask.publishProgress(progress);
    }
}
