package com.galmeto.base.bean.live;

public class IsLiveModel {
}
