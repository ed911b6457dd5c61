package com.quavotec.fragment;

import android.support.v4.app.Fragment;

/**
 * 我的家的图片Fragment
 */
public class FgPic extends Fragment {
}
