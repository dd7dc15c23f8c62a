/*
 * Common superclass for the app's activities, with no added behaviour.
 */
package com.lanrolin.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
