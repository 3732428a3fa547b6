package com.dalsaren.clashot.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.module.ActivityModule;

import dagger.ObjectGraph;

/**
 * Base of the app's activities: holds the activity's object graph (the application graph plus
 * ActivityModule) that inject() uses, and is registered on App.BUS while resumed, like
 * BaseFragment.
 */
public class BaseActivity extends AppCompatActivity {

    private ObjectGraph activityGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityGraph();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.BUS.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.BUS.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityGraph = null;
    }

    /**
     * Injects the given activity, fragment or adapter from this activity's graph. Fragments
     * restored by super.onCreate come here before onCreate returns, so the graph is made on first
     * use.
     */
    public void inject(Object object) {
        getActivityGraph().inject(object);
    }

    private ObjectGraph getActivityGraph() {
        if (activityGraph == null) {
            activityGraph = App.app.getApplicationGraph().plus(new ActivityModule(this));
        }
        return activityGraph;
    }
}
