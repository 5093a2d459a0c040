package com.fennomex.step.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Superclass of the app's activities: a support activity, so they can host support Fragments.
 */
public class BaseActivity extends AppCompatActivity {
}
