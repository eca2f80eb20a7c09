package com.mitevan.lib_basic.upyun;

/**
 * Relays each multipart transfer progress value to the owning task's publishProgress.
 */
class UpYunTask$1 implements SimpleMultipartEntity.ProgressListener {
    final UpYunTask upYunTask;

    UpYunTask$1(UpYunTask uploadChunkRunnable) {
        super();
        upYunTask = uploadChunkRunnable;
    }

    @Override
    public void transfer(int progress) {
        upYunTask.publishProgress(progress);
    }
}
