/*
 * Adapts the multipart entity's ProgressListener callback to the UpYunUpload given at
 * construction. Each transfer call is a single pass-through with no filtering or scaling.
 */
package com.mitevan.lib_basic.upyun;

/**
 * Relays each multipart transfer progress value to the owning upload's publishProgress.
 */
class UpYunUploadProgressListener implements SimpleMultipartEntity.ProgressListener {
    final UpYunUpload upYunUpload;

    UpYunUploadProgressListener(UpYunUpload upYunUpload) {
        super();
        this.upYunUpload = upYunUpload;
    }

    @Override
    public void transfer(int progress) {
        upYunUpload.publishProgress(progress);
    }
}
