package com.calrovel.live.activity;

/** FragmentMgrActivity over a see-through window (the manifest gives its theme). */
public class FragmentTransparentActivtiy extends FragmentMgrActivity {
}
