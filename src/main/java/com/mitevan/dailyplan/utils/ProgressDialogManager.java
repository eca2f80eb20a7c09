package com.mitevan.dailyplan.utils;

/**
 * The loading dialog under this build's name: the same class as
 * {@link com.mitevan.lib_basic.ProgressDialogManager}.
 */
public class ProgressDialogManager extends com.mitevan.lib_basic.ProgressDialogManager {
}
