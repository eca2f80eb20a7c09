package com.mitevan.lib_basic.upyun;

/**
 * Relays each multipart transfer progress value to the owning upload's publishProgress.
 */
class UpYunUpload$1 implements SimpleMultipartEntity.ProgressListener {
    final UpYunUpload upYunUpload;

    UpYunUpload$1(UpYunUpload uploadSimpleRunnable) {
        super();
        upYunUpload = uploadSimpleRunnable;
    }

    @Override
    public void transfer(int progress) {
        upYunUpload.publishProgress(progress);
    }
}
