/*
 * Activity that receives WeChat callbacks through the social library's WXCallbackActivity and adds
 * tracing hooks to four lifecycle callbacks. Each override reports its event to the tracing agent
 * before calling the superclass, keyed by the runtime class's simple name.
 */
package com.mitevan.dailylearn.wxapi;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * The annotation marks the class for the tracing agent's instrumentation; the overrides below
 * supply its hooks.
 */
@NBSInstrumented
public class WXEntryActivity extends WXCallbackActivity implements TraceFieldInterface{

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop go to the application state monitor rather than the event engine, so the
        // agent can track foreground and background state.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }

}
