package com.dranebex.hfbapp.ui.view;

import android.support.v4.app.FragmentActivity;

/**
 * Base of BaseSwipeBackableActivity. Closing the screen is left to the back key.
 */
public class SwipeBackActivity extends FragmentActivity {
}
