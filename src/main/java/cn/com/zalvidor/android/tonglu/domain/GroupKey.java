package cn.com.zalvidor.android.tonglu.domain;

/**
 * Group header of GroupTravelLineTwoAdapter; only used as a type.
 */
public class GroupKey {
}
