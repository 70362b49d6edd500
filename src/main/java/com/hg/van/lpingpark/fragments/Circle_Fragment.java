package com.hg.van.lpingpark.fragments;

import com.hg.van.lpingpark.fragments.circle.CircleTopic_Fragment;

/*
    圈子 (the circle tab is CircleTopic_Fragment)
 */
public class Circle_Fragment extends CircleTopic_Fragment {
}
