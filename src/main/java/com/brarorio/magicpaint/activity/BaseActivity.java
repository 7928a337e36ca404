/*
 * Shared AppCompatActivity base for the app's screens, adding no behaviour.
 */
package com.brarorio.magicpaint.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
